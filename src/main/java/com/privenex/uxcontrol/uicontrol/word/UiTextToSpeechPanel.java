package com.privenex.uxcontrol.uicontrol.word;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.UxDocEditorBase;
import com.privenex.common.helpers.EvTextToSpeechHelper;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiUnitView;

/**
 * Read-aloud bar of the document editors, shown in R.id.holder_panel_tts_menu: a play/stop button
 * and a button choosing the speech language. The text comes from the core piece by piece and is
 * spoken by EvTextToSpeechHelper; the editor hands each piece to speechString. a_bSelectMode is true
 * when only the selected text is read (context menu) and false when reading starts at the caret;
 * the core already hands out the right text, so the bar works the same in both.
 * While the bar is up the editor is in TTS mode (getTTSMode) and opens no object menu. Reaching the
 * end of the text, or a speech engine that cannot start, closes the bar.
 */
public class UiTextToSpeechPanel implements UiUnitView.OnCommandListener
{
	private final UxDocEditorBase m_oActivity;
	private EvTextToSpeechHelper m_oTTSHelper = null;
	
	private LinearLayout m_oPanelView = null;
	private ImageButton m_oPlayButton = null;
	private Button m_oLanguageButton = null;
	private boolean m_bPlaying = false;
	private boolean m_bTTSMode = false;
	
	public UiTextToSpeechPanel(UxDocEditorBase a_oActivity, boolean a_bSelectMode)
	{
		m_oActivity = a_oActivity;
		createView();
	}
	
	/**
	 * Starts the speech engine; speaking begins once the engine is ready.
	 */
	public void initialize()
	{
		if( m_oTTSHelper == null )
		{
			m_oTTSHelper = new EvTextToSpeechHelper(m_oActivity);
			m_oTTSHelper.registerCommandListener(this);
		}
		m_oTTSHelper.initialize();
		setPlaying(true);
	}
	
	public void show(boolean a_bShow)
	{
		ViewGroup oHolder = (ViewGroup)m_oActivity.findViewById(R.id.holder_panel_tts_menu);
		if( m_oPanelView.getParent() instanceof ViewGroup )
			((ViewGroup)m_oPanelView.getParent()).removeView(m_oPanelView);
		
		if( a_bShow )
		{
			oHolder.addView(m_oPanelView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			oHolder.setVisibility(View.VISIBLE);
		}
		else
		{
			if( m_oTTSHelper != null )
				m_oTTSHelper.stop();
			oHolder.setVisibility(View.GONE);
		}
		m_bTTSMode = a_bShow;
	}
	
	public boolean isVisible()
	{
		return m_oPanelView.getParent() != null && m_oPanelView.isShown();
	}
	
	public boolean getTTSMode()
	{
		return m_bTTSMode;
	}
	
	/**
	 * The next piece of text from the core; null means the end of the text.
	 */
	public void speechString(String a_strText)
	{
		if( m_oTTSHelper != null )
			m_oTTSHelper.speechString(a_strText);
	}
	
	/**
	 * Lays the bar out again for the new width of the holder.
	 */
	public void changeOrientation()
	{
		m_oPanelView.requestLayout();
	}
	
	public void onPause()
	{
		// Speech does not go on behind another screen; play resumes it.
		if( m_oTTSHelper != null )
			m_oTTSHelper.DoTTSStop();
		setPlaying(false);
	}
	
	public void onResume()
	{
		if( m_oTTSHelper != null )
			m_oTTSHelper.reloadTTSLanguage();
	}
	
	/**
	 * Ends reading and shuts the speech engine down. Further calls do nothing.
	 */
	@Override
	public void finalize()
	{
		m_bTTSMode = false;
		if( m_oTTSHelper != null )
		{
			m_oTTSHelper.finalize();
			m_oTTSHelper = null;
		}
	}
	
	@Override
	public void onCommand(UiUnitView a_oView, EUnitCommand a_eCommand, Object... a_aoArgs)
	{
		switch( a_eCommand )
		{
		case eUC_TTS_Show_Play_Button:
			setPlaying(false);
			break;
		case eUC_TTS_Show_Stop_Button:
			setPlaying(true);
			break;
		case eUC_TTS_Select_Play_Complete:
			close();
			break;
		case eUC_TTS_Not_Enable:
			Toast.makeText(m_oActivity, R.string.string_not_initialize_tts, Toast.LENGTH_SHORT).show();
			finalize();
			close();
			break;
		default:
			break;
		}
	}
	
	private void createView()
	{
		m_oPanelView = new LinearLayout(m_oActivity);
		m_oPanelView.setOrientation(LinearLayout.HORIZONTAL);
		
		m_oPlayButton = new ImageButton(m_oActivity);
		m_oPlayButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if( m_oTTSHelper == null )
					return;
				if( m_bPlaying )
					m_oTTSHelper.DoTTSStop();
				else
					m_oTTSHelper.DoTTSPlay();
				setPlaying(!m_bPlaying);
			}
		});
		m_oPanelView.addView(m_oPlayButton);
		
		m_oLanguageButton = new Button(m_oActivity);
		m_oLanguageButton.setText(R.string.string_viewer_mainmenu_tts);
		m_oLanguageButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showLanguageChooser();
			}
		});
		m_oPanelView.addView(m_oLanguageButton);
		
		setPlaying(false);
	}
	
	private void setPlaying(boolean a_bPlaying)
	{
		m_bPlaying = a_bPlaying;
		m_oPlayButton.setImageResource(a_bPlaying ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
	}
	
	/**
	 * Offers the languages the engine can speak; none are known before the engine is ready.
	 */
	private void showLanguageChooser()
	{
		if( m_oTTSHelper == null || m_oTTSHelper.isTTSEngineEnable() == false || m_oTTSHelper.getLanguages() == null )
		{
			Toast.makeText(m_oActivity, R.string.string_not_initialize_tts, Toast.LENGTH_SHORT).show();
			return;
		}
		
		new AlertDialog.Builder(m_oActivity)
			.setTitle(R.string.string_viewer_mainmenu_tts)
			.setSingleChoiceItems(m_oTTSHelper.getLanguages(), m_oTTSHelper.getCurLanguage(), new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface a_oDialog, int a_nWhich)
				{
					m_oTTSHelper.setLanguageIndex(a_nWhich);
					setPlaying(true);
					a_oDialog.dismiss();
				}
			})
			.show();
	}
	
	/**
	 * Closes the bar after reading ended; the editor's menu is refreshed as when it closes the bar.
	 */
	private void close()
	{
		show(false);
		m_oActivity.invalidateOptionsMenu();
	}
}
