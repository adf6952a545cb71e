/*
 * Reads the editor's text aloud one layout line at a time through the platform TextToSpeech
 * engine, and highlights each chunk as it is spoken. onTTS pauses other music, takes audio focus
 * and creates the engine. onInit checks the installed languages and posts the first sayText, and
 * each onUtteranceCompleted starts the next chunk until m_finish marks the last one; the
 * registered listener then gets eUC_TTS_Select_Play_Complete. Reading progress lives in
 * m_ttsStartingPosition, which onPause saves and onResume uses to restart with a new engine.
 */
package com.privenex.texteditor.manager;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeech.OnInitListener;
import android.speech.tts.TextToSpeech.OnUtteranceCompletedListener;
import android.widget.Toast;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.texteditor.UxTextEditorActivity;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiUnitView;

import java.util.HashMap;
import java.util.Locale;

/**
 * One instance serves as both the engine's init callback and its completion callback, so it drives
 * the whole read-aloud loop.
 */
public class TTSManager implements OnInitListener , OnUtteranceCompletedListener {
	
	private UxTextEditorActivity	m_activity;
	
	/** tts 관련 */
	private AudioManager			m_AudioManager;
	private TextToSpeech			m_TTS;
	private OnAudioFocusChangeListener	m_AudioFocusListener;
	
	/**
	 * Offset to resume from after a pause with no selection, copied from m_ttsStartingPosition in
	 * onPause.
	 */
	private int						m_stopTTSPosition				= 0;
	/**
	 * Set only when onPause finds a live engine, so onResume restarts reading only in that case.
	 */
	private boolean					m_bStopDuringTTS				= false;
	private boolean					m_bIsSelected					= false;
	/**
	 * Offset where the next chunk begins; sayText moves it to the end of each chunk it speaks.
	 */
	private int						m_ttsStartingPosition			= 0;
	/**
	 * Selection start and end (next field) saved by onPause, so onResume can select the same range
	 * again.
	 */
	private int						m_ttsSelectionPosition			= 0;
	private int						m_ttsSelectionPosition2			= 0;
	
	/**
	 * Becomes true once sayText has built the chunk that reaches the text end or the selection
	 * end; only doneTTS clears it.
	 */
	private boolean					m_finish						= false;
	
	public TTSManager(UxTextEditorActivity parent)
	{
		m_activity = parent;
		initialize();
	}
	
	private void			initialize()
	{
		m_AudioManager		= (AudioManager)m_activity.getSystemService(Context.AUDIO_SERVICE);
		m_AudioFocusListener = new OnAudioFocusChangeListener() {
			
			@Override
			public void onAudioFocusChange(int focusChange)
			{
				// Only a permanent focus loss stops speech; transient losses are ignored.
				switch(focusChange)
				{
					case AudioManager.AUDIOFOCUS_LOSS:
						 if(m_TTS != null) m_TTS.stop();  
						 break;
				}
			}
		};
	}
	
	/**
	 * The listener gets eUC_TTS_Select_Play_Complete whenever reading ends, fails or is paused.
	 */
	public void registerCommandListener( UiUnitView.OnCommandListener a_oOnCommandListener ) {
		this.m_oCommandListener = a_oOnCommandListener;
	}
	
	UiUnitView.OnCommandListener m_oCommandListener;
		
	@Override
	public void onUtteranceCompleted(String utteranceId)
	{
		TextToSpeech tts = m_TTS;
		if (tts != null) tts.stop();
		// The completion callback can arrive off the UI thread, so the editor is read and the next
		// chunk is started on the UI thread instead.
		m_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (m_finish == false)
					sayText();
				else
				{
					if( m_oCommandListener != null ) {
						m_oCommandListener.onCommand(null, EUnitCommand.eUC_TTS_Select_Play_Complete );
					}
				}
			}
		});
	}
	
	@Override
	public void onInit(int status)
	{
		if (status == TextToSpeech.SUCCESS) {
			// The engine may already have been released by doneTTS before it finished
			// initializing; then nothing is read.
			if (m_TTS == null) return;
			
			m_TTS.setEngineByPackageName(m_TTS.getDefaultEngine());
			m_TTS.setOnUtteranceCompletedListener(this);
			
			// If none of the locales probed by checkLanguage is fully available, the user is told
			// and reading ends without speaking.
			int result = checkLanguage();

			// supported language 0 count
			if(result == 0)
			{
				Toast.makeText(m_activity, 
						m_activity.getString(R.string.string_not_surport_language), 
						Toast.LENGTH_SHORT).show();
				if( m_oCommandListener != null ) {
					m_oCommandListener.onCommand(null, EUnitCommand.eUC_TTS_Select_Play_Complete );
				}
				
				return;
			}
					
			// local setting
			if(m_TTS.setLanguage(Locale.getDefault()) == TextToSpeech.LANG_NOT_SUPPORTED)
			{
				m_TTS.setLanguage(Locale.UK);
			}
			
			// Posting to the editor view runs the first chunk on its UI thread.
			m_activity.getEditCtrl().post(new Runnable() {
				
				@Override
				public void run() {
					sayText();
				}
			});
		}
	}
	
	public void onPause()
	{
		if(m_TTS != null)
		{
			if( m_oCommandListener != null ) {
				m_oCommandListener.onCommand(null, EUnitCommand.eUC_TTS_Select_Play_Complete );
			}
			m_bStopDuringTTS = true;
			// With a non-empty selection the whole range is saved; otherwise the start of the next
			// unspoken chunk is saved. The engine itself is not stopped here.
			if(m_activity.getEditCtrl().getSelectionEnd() - m_activity.getEditCtrl().getSelectionStart() > 0)	// selection state
			{
				m_bIsSelected = true;
				m_ttsSelectionPosition = m_activity.getEditCtrl().getSelectionStart();
				m_ttsSelectionPosition2	= m_activity.getEditCtrl().getSelectionEnd();
			}
			else																// non selection state
			{
				m_bIsSelected = false;
				m_stopTTSPosition = m_ttsStartingPosition;
			}
		}
	}
	
	public void onResume()
	{
		if(m_bStopDuringTTS)
		{
			m_bStopDuringTTS = false;
			if(m_bIsSelected)
			{
				m_activity.getEditCtrl().setSelection(m_ttsSelectionPosition, m_ttsSelectionPosition2);
			}
			else
			{
				m_activity.getEditCtrl().setSelection(m_stopTTSPosition);
			}
			// The restart is posted, so it runs after onResume returns.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					onTTS(m_stopTTSPosition);
				}
			});
		}
	}
	
	/**
	 * Stops and shuts down the engine, gives up audio focus and clears m_finish, so a later onTTS
	 * can read again.
	 */
	public void doneTTS()
	{
		if( m_TTS != null )
		{
			m_TTS.stop();
			m_TTS.shutdown();
			m_TTS = null;
			m_AudioManager.abandonAudioFocus(m_AudioFocusListener);
			m_finish = false;
		}
	}
	
	/**
	 * 사용자의 선택 여부를 판단해서 TTS  Text 선택 영역을 설정한다.
	 */
	public void onTTS()
	{
		BGMPause();
		// The engine calls onInit once it is ready, and that first sayText reads the start offset
		// that is set below.
		m_TTS = new TextToSpeech(m_activity, this);
		
		if(m_activity.getEditCtrl().getSelectionEnd() - m_activity.getEditCtrl().getSelectionStart() > 0)		// selection state
		{
			// With a selection, the highlight collapses to the selection start and reading begins
			// there; sayText then stops at the selection end.
			m_activity.getEditCtrl().setTTSSelection(m_activity.getEditCtrl().getSelectionStart(), m_activity.getEditCtrl().getSelectionStart());
			m_ttsStartingPosition = m_activity.getEditCtrl().getSelectionStart();
		}
		else																				// non-selection state
		{
			m_activity.getEditCtrl().setTTSStartSelection();
			m_ttsStartingPosition = m_activity.getEditCtrl().getTTSSelectStart();
		}
	}
	
	/**
	 * on Pause 시 TTS 선택영역을 다시 설정 하기 위해
	 * @param pos
	 */
	private void onTTS(int pos)
	{
		BGMPause();
		m_TTS = new TextToSpeech(m_activity, this);
		// Only the highlight moves to pos; reading continues from m_ttsStartingPosition, which
		// onPause left unchanged.
		m_activity.getEditCtrl().setTTSSelection(pos,pos);
	}
	
	private void BGMPause()
	{
		AudioManager	mgr			= (AudioManager) m_activity.getSystemService(Context.AUDIO_SERVICE);
		// If music is playing, a pause command is broadcast first, then music-stream focus is
		// requested so the focus listener can stop speech.
		if(mgr.isMusicActive())
		{
			Intent i = new Intent("com.android.music.musicservicecommand");
			i.putExtra("command", "pause");
			m_activity.sendBroadcast(i);
		}
		m_AudioManager.requestAudioFocus(m_AudioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
	}
	
	
	private void sayText()
	{
		String str = m_activity.getEditCtrl().getText().toString(); 
		int s = m_ttsStartingPosition;
		int e = m_ttsStartingPosition;
		int last;
		int lineS = m_activity.getEditCtrl().getLayout().getLineForOffset(m_ttsStartingPosition);
		int lineE = m_activity.getEditCtrl().getLayout().getLineForOffset(m_ttsStartingPosition);
		
		// extend to the end of the current line, the selection or the text
		while(true)
		{
			if(m_finish) break;
			lineE = m_activity.getEditCtrl().getLayout().getLineForOffset(e);
			
			// Example: for "ab" on one line from offset 0, e runs 0, 1, 2, 3; because 3 exceeds
			// length 2, m_finish is set and the decrement below gives e = 2.
			if(e > str.length())
			{
				m_finish = true;
				continue;
			}
			// With an active selection, stepping past its end also finishes reading; for selection
			// 3..7, e reaches 8 and is cut back to 7.
			if(e > m_activity.getEditCtrl().getSelectionEnd() && (m_activity.getEditCtrl().getSelectionEnd() - m_activity.getEditCtrl().getSelectionStart() > 0))
			{
				m_finish = true;
				continue;
			}
			// Otherwise e stops at the first offset on the next line, so the chunk includes the
			// line break.
			if(lineS != lineE) break;
			e++;
		}
		if(m_finish) e--;

		last = e;
		
		String strSpeak = str.substring(s, e);
		int[] pos = trim(s, e);
		// When trim returns null, nothing is spoken, so no further chunk follows.
		if(pos != null)
		{
			m_activity.getEditCtrl().setTTSSelection(pos[0], pos[1]);
			// The next chunk starts at the untrimmed end, so skipped whitespace is never read
			// again.
			m_ttsStartingPosition = last;
			HashMap<String, String> params = new HashMap<String, String>();
			
			String utterance = "textEditorTTS"; 
			// The utterance id is what lets the engine report completion to onUtteranceCompleted.
			params.put("utteranceId", utterance);
			m_activity.getEditCtrl().invalidate();
			if (m_TTS != null)
				m_TTS.speak(strSpeak, TextToSpeech.QUEUE_FLUSH,params);
		}
	}
	
	/**
	 * Returns the start and exclusive end of [s, e) without leading or trailing spaces, tabs, CR
	 * or LF. For example, " hi\n" over 0..4 gives {1, 3}. If a scan index falls outside the text,
	 * the exception is caught, the listener is told, and null is returned.
	 */
	private int[] trim(int s, int e)
	{
		String str = m_activity.getEditCtrl().getText().toString();
		int[] pos = {s, e};
		
		try
		{
			for(int i=s ; i< e+1 ; i++)
			{
				if(str.charAt(i) == ' ' || str.charAt(i) == '\n' || str.charAt(i) == '\r' || str.charAt(i) == '\t')
					continue;
				else 
				{
					pos[0] = i;
					break;
				}
			}
			
			for(int i=e ; i>=s ; i--)
			{
				if(str.charAt(i-1) == ' ' || str.charAt(i-1) == '\n'  || str.charAt(i-1) == '\r' || str.charAt(i-1) == '\t')
					continue;
				else
				{
					pos[1] = i;
					break;
				}
			}
			
			return pos;
		}
		catch(StringIndexOutOfBoundsException ex)
		{
			if( m_oCommandListener != null ) {
				m_oCommandListener.onCommand(null, EUnitCommand.eUC_TTS_Select_Play_Complete );
			}
		}
		return null;
	}
	
	/**
	 * Counts how many of eleven fixed locales report LANG_COUNTRY_AVAILABLE; a match on language
	 * alone is not counted. With no engine it returns 0.
	 */
	public int checkLanguage()
	{
		if(m_TTS == null)
		{
			return 0;
		}
		else
		{
			int count = 0;
			if(m_TTS.isLanguageAvailable(Locale.US) == TextToSpeech.LANG_COUNTRY_AVAILABLE) count++;	//English
			if(m_TTS.isLanguageAvailable(Locale.KOREA) == TextToSpeech.LANG_COUNTRY_AVAILABLE) count++;	//Korean
			if(m_TTS.isLanguageAvailable(Locale.UK) == TextToSpeech.LANG_COUNTRY_AVAILABLE) count++;		//English(UK)
			if(m_TTS.isLanguageAvailable(Locale.GERMAN) == TextToSpeech.LANG_COUNTRY_AVAILABLE) count++;
			if(m_TTS.isLanguageAvailable(Locale.FRANCE) == TextToSpeech.LANG_COUNTRY_AVAILABLE) count++;
			if(m_TTS.isLanguageAvailable(Locale.ITALY) == TextToSpeech.LANG_COUNTRY_AVAILABLE) count++;
			if(m_TTS.isLanguageAvailable(new Locale("spa","ESP")) == TextToSpeech.LANG_COUNTRY_AVAILABLE) count++;
			if(m_TTS.isLanguageAvailable(Locale.SIMPLIFIED_CHINESE) == TextToSpeech.LANG_COUNTRY_AVAILABLE) count++;
			if(m_TTS.isLanguageAvailable(Locale.TRADITIONAL_CHINESE) == TextToSpeech.LANG_COUNTRY_AVAILABLE) count++;
			if(m_TTS.isLanguageAvailable(Locale.TAIWAN) == TextToSpeech.LANG_COUNTRY_AVAILABLE) count++;
			if(m_TTS.isLanguageAvailable(Locale.JAPAN) == TextToSpeech.LANG_COUNTRY_AVAILABLE) count++;
			
			return count;
		}
	}
}
