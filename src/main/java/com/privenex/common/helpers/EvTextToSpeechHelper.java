/*
 * Reads document text aloud with the Android TextToSpeech engine, pausing other music while it
 * speaks and resuming it when reading ends. The constructor pauses music, requests audio focus and
 * starts the engine; onInit then calls the core interface, builds the list of available languages
 * and applies the device locale. Text arrives through speechString, each finished utterance posts
 * message 0 to messageHandler, which in auto mode calls the core again, and a null text ends
 * reading and posts message 1 to run finalize. m_nTTSStatus and m_bClose are shared by all these
 * paths and decide whether a delayed message still acts.
 */
package com.privenex.common.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.widget.Toast;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.UxDocViewerBase;
import com.privenex.evengine.E;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;

import java.util.HashMap;
import java.util.Locale;

public class EvTextToSpeechHelper implements TextToSpeech.OnUtteranceCompletedListener, TextToSpeech.OnInitListener, E.EV_DOCEXTENSION_TYPE
{
    /**
     * Reading states kept in m_nTTSStatus: Play_Auto calls the core again after each utterance,
     * Pause makes pending step messages do nothing, and Play_AutoCur means the current text is to
     * be spoken again once the next step message arrives.
     */
    final int		eTTSStatus_Play_Auto																= 0;
    final int		eTTSStatus_Pause																	= 1;
    final int		eTTSStatus_Play_AutoCur																= 4;
    private int		m_nTTSStatus																		= eTTSStatus_Pause;
    
    /**
     * Language codes used by setLanguage and stored in mSupportLangIndex; any value outside 0 to
     * 10 falls back to US English in setLanguage.
     */
    final int   	eTTSLang_US                                                                     	= 0;
    final int   	eTTSLang_UK                                                                     	= 1;
    final int   	eTTSLang_GERMAN                                                                 	= 2;
    final int   	eTTSLang_FRANCE                                                                 	= 3;
    final int   	eTTSLang_ITALY                                                                  	= 4;
    final int   	eTTSLang_SPAIN                                                                  	= 5;
    final int   	eTTSLang_KOREA                                                                  	= 6;
    final int		eTTSLang_SIMPLE_CHINA																= 7;
    final int		eTTSLang_TRADI_CHINA																= 8;
    final int		eTTSLang_TAIWAN																		= 9;
    final int		eTTSLang_JAPAN																		= 10;
    
    /**
     * Parallel lists filled by chaeckLanguage in the same order: display names returned by
     * getLanguages and the matching language codes, so a position chosen from the names maps to
     * the code at the same position here.
     */
    CharSequence[]  mSupportLangStrs                                                                  = null;
    int[]           mSupportLangIndex                                                                  = null;
    
    /**
     * Utterance id put into DUMMY_PARAMS; onUtteranceCompleted only advances reading for
     * utterances carrying this id.
     */
    String 			strHashMap																			= "officeTTS";
    protected CoCoreFunctionInterface	m_oCoreInterface												= null;	
    
    TextToSpeech    m_TtsEngine                                                                         = null;
    /**
     * Passed to every speak call so the engine reports completion with the strHashMap id.
     */
    private HashMap DUMMY_PARAMS                                                                        = new HashMap();
    /**
     * Last text handed to speechString; a null value ends reading.
     */
    String          m_strReadTTS                                                                        = null;
    
    AudioManager 	m_audioManager																		= null;
    Activity        mActivity                                                                           = null;
    /**
     * Position in the supported language lists, not a language code; finalize saves it to
     * preferences.
     */
    int             m_nTTSLangIndex                                                                     = 0;
    
    /**
     * Set by finalize so later handler messages and repeated finalize calls return at once;
     * m_bTTSInit becomes true only after a successful init that finds at least one available
     * language.
     */
    boolean			m_bClose																				= false;
    boolean			m_bBGMPaused																		= false;
    boolean			m_bTTSInit																			= false; 
    UiUnitView.OnCommandListener m_oCommandListener                                                     = null;
    
    /**
     * The no-argument Handler runs messages on the thread that builds this helper, so engine
     * callbacks and delayed steps are carried back to that thread. Message 0 advances reading and
     * message 1 closes the helper.
     */
    protected final Handler messageHandler																= new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if ( m_bClose == true )
                return;
                        
            switch(msg.what)
            {
            case 0:
                // In Play_Auto the previous utterance finished, so the core is called for more; in
                // Play_AutoCur the engine was stopped to restart, so the state goes back to
                // Play_Auto before speechString runs, since speechString only speaks in Play_Auto.
                if ( m_nTTSStatus == eTTSStatus_Play_Auto )
                {
                    m_oCoreInterface.GetTextToSpeachString(false);
                }
                else if ( m_nTTSStatus == eTTSStatus_Play_AutoCur )
                {
                    m_nTTSStatus = eTTSStatus_Play_Auto;
                    speechString(m_strReadTTS);
                }
                break;
            case 1:
                EvTextToSpeechHelper.this.finalize();
                break;
            }
        }
    };
    /**
     * Only a permanent focus loss is handled: the UI is switched back to its play button and
     * reading stops, while transient losses are ignored.
     */
    private AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener()
    {
        public void onAudioFocusChange(int focusChange)
        {
            switch (focusChange)
            {
            case AudioManager.AUDIOFOCUS_LOSS:
                if ( m_oCommandListener != null )
                    m_oCommandListener.onCommand(null, UiEnum.EUnitCommand.eUC_TTS_Show_Play_Button);
                stop();       
                break;
            }
        }
    };
    
    /**
     * Music is paused and focus requested before the engine is created; the engine reports
     * readiness later through onInit on this object.
     */
    public EvTextToSpeechHelper(UxDocViewerBase activity)
    {
        mActivity = activity;
        m_oCoreInterface = CoCoreFunctionInterface.getInstance();
                      
        DUMMY_PARAMS.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, strHashMap);
        
        m_audioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
        
        BGMPause();  

        m_TtsEngine = new TextToSpeech(mActivity, this);                      
    }
    
    /**
     * Setting Pause before stopping means a step message already queued finds a non-auto state and
     * makes no further core call.
     */
    public void stop()
    {
        m_nTTSStatus = eTTSStatus_Pause;
        m_TtsEngine.stop();
    }
    
    /**
     * True only for the three document type codes 2, 18 and 12.
     */
    public static boolean isSupportTTS(int nDocType)
    {
    	return ( nDocType == 2 || nDocType == 18 || nDocType == 12 );
    }
    
    /**
     * Clears the closed and ready flags so handler messages act again; the engine is not created
     * again here.
     */
    public void initialize()
    {
		m_bClose = false;
		m_bTTSInit = false; 
    }
    
    /**
     * Runs once: the m_bClose guard makes later calls, including the one posted as message 1,
     * return immediately.
     */
    public void finalize()
    {
        if ( m_bClose == true )
            return;
    	
    	m_bClose = true;
      
        // The chosen list position is stored under "TTSLang" in the private "TTS_Lang"
        // preferences.
        SharedPreferences mPref = mActivity.getSharedPreferences("TTS_Lang", Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = mPref.edit();
        edit.putInt("TTSLang", m_nTTSLangIndex);
        edit.commit();  
        
        // The core is called with true at close, where every other call in this class passes
        // false.
        m_oCoreInterface.GetTextToSpeachString(true);   
        
        if ( m_audioManager != null )
            m_audioManager.abandonAudioFocus(mAudioFocusListener);
        
        // shutdown is called on any engine that was created, so its service is always released.
        if ( m_TtsEngine != null )
        {
            m_TtsEngine.stop();
            m_TtsEngine.shutdown();
        }
    }
    
    /**
     * Stores the text, then speaks it only when the engine is ready and the state is Play_Auto;
     * text received before onInit is kept and spoken from there.
     */
    public void speechString(String strRead)
    {        
        m_strReadTTS = strRead;
        
        if (  m_bTTSInit == true && m_strReadTTS !=  null && m_nTTSStatus == eTTSStatus_Play_Auto)
        {
            // Speaking with QUEUE_FLUSH would cut the current utterance, so instead the engine is
            // stopped, the state becomes Play_AutoCur and message 0 is posted after 100 ms; the
            // handler resets to Play_Auto and calls back here, where the engine is idle and the
            // text is spoken. removeMessages keeps only one step pending.
            if(m_TtsEngine.isSpeaking()==true)
            {
                m_nTTSStatus = eTTSStatus_Play_AutoCur;
                m_TtsEngine.stop();
                messageHandler.removeMessages(0);
                messageHandler.sendEmptyMessageDelayed(0, 100);
            }
            else
            {
                m_TtsEngine.speak(strRead, TextToSpeech.QUEUE_FLUSH, DUMMY_PARAMS);	
                if ( m_oCommandListener != null )
                {
                	m_oCommandListener.onCommand(null, UiEnum.EUnitCommand.eUC_TTS_Show_Stop_Button);	
                }
            }
        }
        
        // A null text marks the end of reading: music paused earlier is resumed, and when a
        // listener is registered the UI is told reading finished and message 1 closes the helper
        // 100 ms later.
        if ( m_strReadTTS == null )
        {
            BGMPlay();
            if ( m_oCommandListener != null )
            {
            	m_oCommandListener.onCommand(null, UiEnum.EUnitCommand.eUC_TTS_Select_Play_Complete);
            	messageHandler.sendEmptyMessageDelayed(1, 100);
            }
        }
    }
    
    /**
     * Called by the engine once it is ready or has failed. The core is called before the status is
     * checked, so a failed init still makes that call.
     */
    @Override
    public void onInit(int status) 
    {
        m_oCoreInterface.GetTextToSpeachString(false);

        if ( status == TextToSpeech.SUCCESS )
        {
            m_bTTSInit = true;
            
            // chaeckLanguage also fills the language lists; with no available language the engine
            // is treated as unusable.
            boolean bCount = chaeckLanguage();
            
            if ( bCount == false )
            {
                Toast.makeText(mActivity, mActivity.getString(R.string.string_not_surport_language), Toast.LENGTH_SHORT).show();
                m_bTTSInit = false;
                if ( m_oCommandListener != null )
                    m_oCommandListener.onCommand(null, UiEnum.EUnitCommand.eUC_TTS_Not_Enable);
            }
            else
            {
                if ( m_TtsEngine != null )
                {
                    // The device locale is tried first; only LANG_NOT_SUPPORTED falls back to UK
                    // English, so other results keep the device locale setting.
                    Configuration config = mActivity.getResources().getConfiguration();
                    Locale oLcoale = config.locale;                    
                    int result = m_TtsEngine.setLanguage(oLcoale);
                    if(result == TextToSpeech.LANG_NOT_SUPPORTED)
                    {
                        m_TtsEngine.setLanguage(Locale.UK);    
                    }
                }
                
                m_TtsEngine.setOnUtteranceCompletedListener(this);
                
                // Text that reached speechString before init was stored but not spoken; it is
                // spoken here by setting Play_AutoCur and posting message 0, which resets the
                // state and calls speechString.
                if ( m_strReadTTS != null )
                {
                    BGMPause();
                    
                    m_nTTSStatus = eTTSStatus_Play_AutoCur;
                    messageHandler.removeMessages(0);
                    messageHandler.sendEmptyMessageDelayed(0, 100);  
                    
                    if ( m_oCommandListener != null )
                    	m_oCommandListener.onCommand(null, UiEnum.EUnitCommand.eUC_TTS_Show_Stop_Button);
                }     
            }
        }
        else
        {
            if ( m_oCommandListener != null )
                m_oCommandListener.onCommand(null, UiEnum.EUnitCommand.eUC_TTS_Not_Enable);

            m_bTTSInit = false;
        }
    }
      
    /**
     * Maps a language code to a Locale and returns the engine's setLanguage result; Spanish is
     * built from the codes "spa" and "ESP", the same locale chaeckLanguage tests.
     */
    private int setLanguage(int nLang)
    {
        int nResult = 0;
        switch(nLang)
        {
        case eTTSLang_US:
            nResult = m_TtsEngine.setLanguage(Locale.US);
            break;
        case eTTSLang_UK:
            nResult = m_TtsEngine.setLanguage(Locale.UK);
            break;
        case eTTSLang_GERMAN:
            nResult = m_TtsEngine.setLanguage(Locale.GERMAN);
            break;
        case eTTSLang_FRANCE:
            nResult = m_TtsEngine.setLanguage(Locale.FRANCE);
            break;
        case eTTSLang_ITALY:
            nResult = m_TtsEngine.setLanguage(Locale.ITALY);
            break;
        case eTTSLang_SPAIN:
            nResult = m_TtsEngine.setLanguage(new Locale("spa", "ESP"));
            break;
        case eTTSLang_KOREA:
            nResult = m_TtsEngine.setLanguage(Locale.KOREA);
            break;
        case eTTSLang_SIMPLE_CHINA:
            nResult = m_TtsEngine.setLanguage(Locale.SIMPLIFIED_CHINESE);
            break;
        case eTTSLang_TRADI_CHINA:
            nResult = m_TtsEngine.setLanguage(Locale.TRADITIONAL_CHINESE);
            break;
        case eTTSLang_TAIWAN:
            nResult = m_TtsEngine.setLanguage(Locale.TAIWAN);
            break;  
        case eTTSLang_JAPAN:
            nResult = m_TtsEngine.setLanguage(Locale.JAPAN);
            break;
        default:
            nResult = m_TtsEngine.setLanguage(Locale.US);
            break;
        }
        
        
        return nResult;
    }
    
    private int getLanguageIndex(Locale oLocale)
    {
        int nResult = 0;
        
        if ( oLocale == Locale.UK )
            return eTTSLang_UK;
        if ( oLocale == Locale.GERMAN )
            return eTTSLang_GERMAN;
        if ( oLocale == Locale.FRANCE )
            return eTTSLang_FRANCE;
        if ( oLocale == Locale.ITALY )
            return eTTSLang_ITALY;
        if ( oLocale == Locale.KOREA || oLocale == Locale.KOREAN)
            return eTTSLang_KOREA;
        if ( oLocale == Locale.SIMPLIFIED_CHINESE)
            return eTTSLang_SIMPLE_CHINA;   
        if ( oLocale == Locale.TRADITIONAL_CHINESE)
            return eTTSLang_TRADI_CHINA;  
        if ( oLocale == Locale.TAIWAN )
            return eTTSLang_TAIWAN;
        if ( oLocale == Locale.JAPAN )
            return eTTSLang_JAPAN;
        
        return nResult;
    }
    
    /**
     * Two passes over the same eleven locales in the same order: the first counts those reported
     * as LANG_COUNTRY_AVAILABLE, the second fills the arrays, so nIdx never passes the count. A
     * locale available only at language level is not counted. For example, with only US and Korea
     * available, mSupportLangStrs holds the two names, mSupportLangIndex holds 0, 6 and a trailing
     * 0 left unset, and true is returned.
     */
    private boolean chaeckLanguage()
    {
        int nAvaliableLangCount = 0;
        
        if(m_TtsEngine.isLanguageAvailable(Locale.US) == TextToSpeech.LANG_COUNTRY_AVAILABLE)
        {
            nAvaliableLangCount++;
        }
        if(m_TtsEngine.isLanguageAvailable(Locale.UK) == TextToSpeech.LANG_COUNTRY_AVAILABLE)
        {
            nAvaliableLangCount++;
        }
        if(m_TtsEngine.isLanguageAvailable(Locale.GERMAN) == TextToSpeech.LANG_COUNTRY_AVAILABLE)
        {
            nAvaliableLangCount++;
        }
        if(m_TtsEngine.isLanguageAvailable(Locale.FRANCE) == TextToSpeech.LANG_COUNTRY_AVAILABLE)
        {
            nAvaliableLangCount++;
        }
        if(m_TtsEngine.isLanguageAvailable(Locale.ITALY) == TextToSpeech.LANG_COUNTRY_AVAILABLE)
        {
            nAvaliableLangCount++;
        }
        if(m_TtsEngine.isLanguageAvailable(new Locale("spa", "ESP")) == TextToSpeech.LANG_COUNTRY_AVAILABLE)
        {
            nAvaliableLangCount++;
        }
        if(m_TtsEngine.isLanguageAvailable(Locale.KOREA) == TextToSpeech.LANG_COUNTRY_AVAILABLE)
        {
            nAvaliableLangCount++;
        }
        if(m_TtsEngine.isLanguageAvailable(Locale.SIMPLIFIED_CHINESE) == TextToSpeech.LANG_COUNTRY_AVAILABLE)
        {
            nAvaliableLangCount++;
        }
        if(m_TtsEngine.isLanguageAvailable(Locale.TRADITIONAL_CHINESE) == TextToSpeech.LANG_COUNTRY_AVAILABLE)
        {
            nAvaliableLangCount++;
        }
        if(m_TtsEngine.isLanguageAvailable(Locale.TAIWAN) == TextToSpeech.LANG_COUNTRY_AVAILABLE)
        {
            nAvaliableLangCount++;
        }
        if(m_TtsEngine.isLanguageAvailable(Locale.JAPAN) == TextToSpeech.LANG_COUNTRY_AVAILABLE)
        {
            nAvaliableLangCount++;
        }   
        
        mSupportLangStrs        = new CharSequence[nAvaliableLangCount];
        mSupportLangIndex       = new int[nAvaliableLangCount + 1];
        
        int nIdx = 0;
        
        if(m_TtsEngine.isLanguageAvailable(Locale.US) == TextToSpeech.LANG_COUNTRY_AVAILABLE)
        {
            mSupportLangStrs[nIdx]      = mActivity.getString(R.string.string_language_us);
            mSupportLangIndex[nIdx++]   = eTTSLang_US;
        }
        if(m_TtsEngine.isLanguageAvailable(Locale.UK) == TextToSpeech.LANG_COUNTRY_AVAILABLE)
        {
            mSupportLangStrs[nIdx]      = mActivity.getString(R.string.string_language_uk);
            mSupportLangIndex[nIdx++]   = eTTSLang_UK;
        }
        if(m_TtsEngine.isLanguageAvailable(Locale.GERMAN) == TextToSpeech.LANG_COUNTRY_AVAILABLE)
        {
            mSupportLangStrs[nIdx]      = mActivity.getString(R.string.string_language_german);
            mSupportLangIndex[nIdx++]   = eTTSLang_GERMAN;
        }
        if(m_TtsEngine.isLanguageAvailable(Locale.FRANCE) == TextToSpeech.LANG_COUNTRY_AVAILABLE)
        {
            mSupportLangStrs[nIdx]      = mActivity.getString(R.string.string_language_france);
            mSupportLangIndex[nIdx++]   = eTTSLang_FRANCE;
        }
        if(m_TtsEngine.isLanguageAvailable(Locale.ITALY) == TextToSpeech.LANG_COUNTRY_AVAILABLE)
        {
            mSupportLangStrs[nIdx]      = mActivity.getString(R.string.string_language_italy);
            mSupportLangIndex[nIdx++]   = eTTSLang_ITALY;
        }
        if(m_TtsEngine.isLanguageAvailable(new Locale("spa", "ESP")) == TextToSpeech.LANG_COUNTRY_AVAILABLE)
        {
            mSupportLangStrs[nIdx]      = mActivity.getString(R.string.string_language_spain);
            mSupportLangIndex[nIdx++]   = eTTSLang_SPAIN;
        }
        if(m_TtsEngine.isLanguageAvailable(Locale.KOREA) == TextToSpeech.LANG_COUNTRY_AVAILABLE)
        {
            mSupportLangStrs[nIdx]      = mActivity.getString(R.string.string_language_korea);
            mSupportLangIndex[nIdx++]   = eTTSLang_KOREA;
        }
        if(m_TtsEngine.isLanguageAvailable(Locale.SIMPLIFIED_CHINESE) == TextToSpeech.LANG_COUNTRY_AVAILABLE)
        {
            mSupportLangStrs[nIdx]      = mActivity.getString(R.string.string_language_simple_china);
            mSupportLangIndex[nIdx++]   = eTTSLang_SIMPLE_CHINA;
        }
        if(m_TtsEngine.isLanguageAvailable(Locale.TRADITIONAL_CHINESE) == TextToSpeech.LANG_COUNTRY_AVAILABLE)
        {
            mSupportLangStrs[nIdx]      = mActivity.getString(R.string.string_language_tradi_china);
            mSupportLangIndex[nIdx++]   = eTTSLang_TRADI_CHINA;
        }
        if(m_TtsEngine.isLanguageAvailable(Locale.TAIWAN) == TextToSpeech.LANG_COUNTRY_AVAILABLE)
        {
            mSupportLangStrs[nIdx]      = mActivity.getString(R.string.string_language_taiwan);
            mSupportLangIndex[nIdx++]   = eTTSLang_TAIWAN;
        }
        if(m_TtsEngine.isLanguageAvailable(Locale.JAPAN) == TextToSpeech.LANG_COUNTRY_AVAILABLE)
        {
            mSupportLangStrs[nIdx]      = mActivity.getString(R.string.string_language_japan);
            mSupportLangIndex[nIdx++]   = eTTSLang_JAPAN;
        }        
        
        return nAvaliableLangCount != 0 ? true : false ;
    }
    
    /**
     * nLang is a position in getLanguages; for example position 1 in the list US, Korea maps to
     * code 6 and Locale.KOREA. If the engine lacks data or support, a toast is shown and the
     * language at the previous position is applied again; otherwise the new position is
     * remembered.
     */
    public void setLanguageIndex(int nLang)
    {
        int nRet = setLanguage(mSupportLangIndex[nLang]);
        if(nRet == TextToSpeech.LANG_MISSING_DATA || nRet == TextToSpeech.LANG_NOT_SUPPORTED)
        {
            Toast.makeText(mActivity, mActivity.getString(R.string.string_not_surport_language), Toast.LENGTH_SHORT).show();
            setLanguage(mSupportLangIndex[m_nTTSLangIndex]);
        }
        else
            m_nTTSLangIndex = nLang;
        
        m_TtsEngine.setOnUtteranceCompletedListener(this);
        // Stored text is spoken again from its start in the new language, replacing anything
        // queued, and auto reading resumes.
        if ( m_strReadTTS != null )
        {
            BGMPause();
            m_TtsEngine.speak(m_strReadTTS, TextToSpeech.QUEUE_FLUSH, DUMMY_PARAMS);
            m_nTTSStatus = eTTSStatus_Play_Auto;
        }
    }
    
    public CharSequence[] getLanguages()
    {
        return mSupportLangStrs;
    }
    
    public int getCurLanguage()
    {
        return m_nTTSLangIndex;
    }

    /**
     * The pause command is broadcast to the music service only when music is playing, and
     * m_bBGMPaused records that so BGMPlay resumes only what was paused here; audio focus is
     * requested in either case.
     */
    private void BGMPause()
    {        
        if( m_audioManager != null )
        {           
            if(m_audioManager.isMusicActive())
            {
                Intent i = new Intent("com.android.music.musicservicecommand");
                i.putExtra("command", "pause");
                mActivity.sendBroadcast(i);
                m_bBGMPaused = true;
            }
            
            m_audioManager.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }
    private void BGMPlay()
    {
        // Play is only sent when BGMPause paused music earlier.
        if ( m_audioManager != null && m_bBGMPaused == true )
        {
            m_bBGMPaused = false;
            Intent i = new Intent("com.android.music.musicservicecommand");
            i.putExtra("command", "play");
            mActivity.sendBroadcast(i);
        }
    }
    
    /**
     * With no stored text or an empty one, auto mode is set and the core is called; otherwise the
     * stored text is spoken from its start.
     */
    public void DoTTSPlay()
    {
        BGMPause();
        
        if ( m_strReadTTS ==null || m_strReadTTS.length() <= 0 )
        {
            m_nTTSStatus = eTTSStatus_Play_Auto;
            m_oCoreInterface.GetTextToSpeachString(false);
        }
        else
        {
            m_nTTSStatus = eTTSStatus_Play_Auto;
            m_TtsEngine.speak(m_strReadTTS, TextToSpeech.QUEUE_FLUSH, DUMMY_PARAMS);
        }
    }
    /**
     * Same steps as stop: Pause is set first so queued step messages do nothing.
     */
    public void DoTTSStop()
    {
        m_nTTSStatus = eTTSStatus_Pause;
        m_TtsEngine.stop();
    }

    public void registerCommandListener(UiUnitView.OnCommandListener oCommandListener)
    {
        m_oCommandListener = oCommandListener;
    }
    
    public boolean isTTSEngineEnable()
    {
        return m_bTTSInit; 
    }
    
    /**
     * Called by the engine when an utterance ends. Other ids are ignored; for this helper's id a
     * single message 0 is posted after 300 ms, which in Play_Auto calls the core again and in
     * Pause does nothing.
     */
    @Override
    public void onUtteranceCompleted(String utteranceId) 
    {
        if( utteranceId.compareTo(strHashMap) == 0 )
        {
        	messageHandler.removeMessages(0);
        	messageHandler.sendEmptyMessageDelayed(0, 300);
        }
    }
    
    /**
     * Reapplies the device locale with the same UK English fallback as onInit; nothing happens
     * when no engine exists.
     */
    public void reloadTTSLanguage()
    {
        if ( m_TtsEngine != null )
        {
            Configuration config = mActivity.getResources().getConfiguration();
            Locale oLcoale = config.locale;                    
            int result = m_TtsEngine.setLanguage(oLcoale);
            if(result == TextToSpeech.LANG_NOT_SUPPORTED)
            {
                m_TtsEngine.setLanguage(Locale.UK);    
            }
        }
    }
}
