/*
 * Builds the general page of the file-manager settings: it inflates a layout, fills in the
 * backup-file and show-extension checkboxes and the live-update status from the "FmSetting"
 * preferences, and writes each change back. createView must run before Show, setOrientation,
 * SetEnableRecentFileButton or onLocale, because those methods use the inflated view and the
 * holder it looks up. Tapping a row flips its checkbox and saves the value. The clear-recent row
 * passes a command to the listener set through registerCommandListener. The live-update row opens
 * a chooser dialog, whose status-changed command comes back through onCommand, which stores the
 * mode and refreshes the status text.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.filemanager.FmFileRecent;
import com.privenex.filemanager.FmUpdateManager;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitCommand;
import com.privenex.uxcontrol.uiunit.UiEnum.EUnitStyle;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnitView.OnCommandListener;

public class UiFileSettingGeneralPanel implements OnCommandListener
{
	/**
	 * Container in the activity's own layout; Show swaps the inflated settings view in and out of
	 * it.
	 */
	LinearLayout m_oSettingMainHolder;
	Activity m_oActivity;
	CheckBox m_oCheckboxCreateBackupfile = null;
	CheckBox m_oCheckboxDisplayExtention = null;
	/**
	 * Kept as a field so the row's click listener can check whether SetEnableRecentFileButton has
	 * disabled it.
	 */
	LinearLayout Fm_clearRecentFile_Linear;
	LinearLayout m_oFileListSettingView = null;
	/**
	 * Shared "FmSetting" preferences holding fm_setting_backup_file, fm_setting_file_extension and
	 * fm_setting_liveupdate; every listener in this class writes through this one object.
	 */
	private SharedPreferences m_pref;
	private TextView m_oLiveUpdateStatusText = null;
	private FmUpdateManager	m_oUpdateManager;
	/**
	 * Created in createView and rebuilt in onLocale; this panel is always its command listener, so
	 * a mode chosen in the dialog arrives at onCommand.
	 */
	private UiLiveUpdateChooserDialog		m_oLiveUpdateChooserDialog	= null;

	/**
	 * Stays null until registerCommandListener is called; until then, clicks on the clear-recent
	 * row do nothing.
	 */
	private OnCommandListener m_oCommandListener;

    public UiFileSettingGeneralPanel(Activity a_oActivity)
    {
        m_oActivity = a_oActivity;
        
        m_pref = m_oActivity.getSharedPreferences("FmSetting", Context.MODE_PRIVATE);
    }
    
    
    public void createView()
    {
    	// Inflated with no parent, so the view is not shown until Show(true) adds it to the
    	// holder.
    	m_oFileListSettingView = (LinearLayout) m_oActivity.getLayoutInflater().inflate(R.layout.frame_activity_filemanager_general_setting, null);
    			
    	m_oCheckboxCreateBackupfile = (CheckBox) m_oFileListSettingView.findViewById(R.id.frame_activity_filemanager_setting_checkbox01);
    	m_oCheckboxDisplayExtention = (CheckBox) m_oFileListSettingView.findViewById(R.id.frame_activity_filemanager_setting_checkbox02);
    	// Both flags default to false when the key has never been written.
    	boolean bBackup = m_pref.getBoolean("fm_setting_backup_file", false );
    	boolean bFile_extension = m_pref.getBoolean("fm_setting_file_extension", false);
    	
    	m_oCheckboxCreateBackupfile.setChecked(bBackup);
    	m_oCheckboxDisplayExtention.setChecked(bFile_extension);
    	
		// Looked up in the activity rather than in the inflated view, so the activity's current
		// content must already contain this holder.
		m_oSettingMainHolder = (LinearLayout)m_oActivity.findViewById(R.id.holder_filemanager_main_setting);
		
		// 최근 목록 지우기 버튼 
    	if(FmFileRecent.getInstance().getRecentFileCount(m_oActivity) <= 0)
		{
			// Only disables the row when the list is empty; otherwise the row keeps the state set
			// in the layout.
			SetEnableRecentFileButton(false);
		}
    	
    	String szDialogTitle = m_oActivity.getResources().getString(R.string.string_filemanager_setting_live_update);
		m_oLiveUpdateChooserDialog = new 
				UiLiveUpdateChooserDialog(m_oActivity, szDialogTitle, EUnitStyle.eUS_Dialog1CancelButton);
		// The dialog's view is built before this panel registers as its listener.
		m_oLiveUpdateChooserDialog.createView();
		m_oLiveUpdateChooserDialog.registerCommandListener(this);
		
    	// 자동 업데이트 상태 텍스트
    	m_oLiveUpdateStatusText = (TextView)m_oFileListSettingView.findViewById(R.id.frame_activity_filemanager_setting_live_update_status_text);
		// A missing key defaults to 1, which shows the Wi-Fi status text.
		int nliveupdate = m_pref.getInt("fm_setting_liveupdate", 1 );
		setLiveUpdateStatusText (nliveupdate);
    	// Listeners are attached after the setChecked calls above, so loading the saved values
    	// does not trigger preference writes.
    	setEventListener();
    }
    
    public void Show(boolean a_bShow)
    {
    	if (a_bShow)
		{
    		// Clearing the holder first means a repeated Show(true) does not try to add a view
    		// that already has a parent, which Android rejects with an exception.
    		m_oSettingMainHolder.removeAllViews();
    		m_oSettingMainHolder.addView(m_oFileListSettingView);
		}
		else
		{
			m_oSettingMainHolder.removeAllViews();
		}
    }
    
    private void setEventListener()
    {
    	// 찾을 백업파일 만들기 의 Linearlayout Click Listener 
    	LinearLayout Fm_background_Linear = (LinearLayout)m_oFileListSettingView.findViewById(R.id.frame_activity_filemanager_setting_backup_file);
    	Fm_background_Linear.setOnClickListener(new View.OnClickListener()
    	{
            @Override
            public void onClick(View v)
            {
            	// bChecked holds the state before the flip, so the saved value is its inverse; for
            	// example, a checked box becomes unchecked and false is stored.
            	boolean bChecked = m_oCheckboxCreateBackupfile.isChecked();

        		if( bChecked ) // 체크 되어있는 상태면
        		{
        			m_oCheckboxCreateBackupfile.setChecked( !bChecked ); // 체크 해제로 바꿈니다.
        		}
        		else // 체크 되어있지 않으면
        		{
        			m_oCheckboxCreateBackupfile.setChecked( !bChecked ); // 체크 설정으로 바꿈니다.
        		}

        		SharedPreferences.Editor editor = m_pref.edit();
				// setChecked above also fires the checkbox's change listener, which writes the
				// same key with the same value, so the key is committed twice per tap.
				editor.putBoolean("fm_setting_backup_file", bChecked? false : true ); // 토글링 처리
                editor.commit();
            }
        });
    	
    	// 파일 확장자 표시하기 의 Linearlayout Click Listener 
    	LinearLayout Fm_fileextentd_Linear = (LinearLayout)m_oFileListSettingView.findViewById(R.id.frame_activity_filemanager_setting_file_extensions);
    	Fm_fileextentd_Linear.setOnClickListener(new View.OnClickListener()
    	{
            @Override
            public void onClick(View v)
            {
            	boolean bChecked = m_oCheckboxDisplayExtention.isChecked();

        		if( bChecked ) // 체크 되어있는 상태면
        		{
        			m_oCheckboxDisplayExtention.setChecked( !bChecked ); // 체크 해제로 바꿈니다.
        		}
        		else // 체크 되어있지 않으면
        		{
        			m_oCheckboxDisplayExtention.setChecked( !bChecked ); // 체크 설정으로 바꿈니다.
        		}

        		SharedPreferences.Editor editor = m_pref.edit();
				editor.putBoolean("fm_setting_file_extension", bChecked? false : true ); // 토글링 처리
                editor.commit();
            }
        });

    	// 최근 목록 지우기 의 Linearlayout Click Listener 
    	Fm_clearRecentFile_Linear = (LinearLayout)m_oFileListSettingView.findViewById(R.id.frame_activity_filemanager_setting_clear_recentfile);
    	Fm_clearRecentFile_Linear.setOnClickListener(new View.OnClickListener()
    	{
            @Override
            public void onClick(View v)
            {
            	if(m_oCommandListener != null)
            	{
            		// A row disabled by SetEnableRecentFileButton(false) sends no command; the
            		// command carries a null view and a single argument of 0.
            		if( Fm_clearRecentFile_Linear.isEnabled() )
            		{
            			m_oCommandListener.onCommand(null, EUnitCommand.eUC_Setting_ClearRecentFiles, 0);
            		}
            	}
            }
        });

    	// 찾을 백업파일 만들기의 체크박스의 체크 유무에 따른 리스너 설정
    	CheckBox Fm_setting_Checkbox1 = (CheckBox)m_oFileListSettingView.findViewById(R.id.frame_activity_filemanager_setting_checkbox01);
    	// This is the same checkbox as m_oCheckboxCreateBackupfile, so taps on the box itself, and
    	// setChecked calls from the row listener, both save through here.
    	Fm_setting_Checkbox1.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener()
    	{
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
        		SharedPreferences.Editor editor = m_pref.edit();
				editor.putBoolean("fm_setting_backup_file", isChecked );
                editor.commit();
            }
        });
    	// Same pairing as above, for the file-extension checkbox and its row.
    	CheckBox Fm_setting_Checkbox2 = (CheckBox)m_oFileListSettingView.findViewById(R.id.frame_activity_filemanager_setting_checkbox02);
    	Fm_setting_Checkbox2.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener()
    	{
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
            	SharedPreferences.Editor editor = m_pref.edit();
            	editor.putBoolean("fm_setting_file_extension", isChecked );
                editor.commit();
            }
        });

    	// 자동 업데이트 의 Linearlayout Click Listener 
    	LinearLayout Fm_live_update_Linear = (LinearLayout)m_oFileListSettingView.findViewById(R.id.frame_activity_filemanager_setting_live_update);
    	Fm_live_update_Linear.setOnClickListener(new View.OnClickListener()
    	{
            @Override
            public void onClick(View v)
            {
            	// Opening the dialog is the whole job here; the chosen mode comes back later as
            	// eUC_LiveUpdate_StatusChanged in onCommand.
            	m_oLiveUpdateChooserDialog.show(true);
            }
        });
    }
    
    /** 
     * @brief Orientation 변경 시 설정 프레임의 높이를 다시 지정한다.
     *  
     * @param a_nOrientation 바뀔 Orientation 값.
     */
    public void setOrientation(int a_nOrientation) 
    {
    	LinearLayout	oFrame					= (LinearLayout) m_oFileListSettingView.findViewById(R.id.dialog_filemanager_setting_general_frame);
    	LayoutParams	oFrameParams			= (LayoutParams) oFrame.getLayoutParams();
		// The height is read from a dimension resource for the current configuration rather than
		// worked out from a_nOrientation, and the existing LayoutParams object is changed in
		// place.
		oFrameParams.height	= m_oActivity.getResources().getDimensionPixelSize(R.dimen.setting_main_frame_height);
	}
    
    public void SetEnableRecentFileButton(boolean a_bEnable)
    {
    	// An enabled row gets black text and a disabled row gets gray text, so the colour always
    	// matches the enabled state.
    	if(a_bEnable == true)
    	{
    		m_oFileListSettingView.findViewById(R.id.frame_activity_filemanager_setting_clear_recentfile).setEnabled(a_bEnable);
    		((TextView)m_oFileListSettingView.findViewById(R.id.dialog_filemanager_setting_general_clear_recentfile_text)).setTextColor(Color.BLACK);
    	}
    	else
    	{
    		m_oFileListSettingView.findViewById(R.id.frame_activity_filemanager_setting_clear_recentfile).setEnabled(a_bEnable);
    		((TextView)m_oFileListSettingView.findViewById(R.id.dialog_filemanager_setting_general_clear_recentfile_text)).setTextColor(Color.GRAY);
    	}
    }
    
	/** 
	 * @brief ViewLayer의 이벤트를 받기위한 Listener를 등록한다.
	 * 
	 * @param a_oOnCommandListener 구현한 UI에서 넘겨주는 OnCommandListener.
	 */
	public void registerCommandListener( OnCommandListener a_oOnCommandListener ) 
	{
		m_oCommandListener = a_oOnCommandListener;
	}
    
    private void setLiveUpdateStatusText (int a_nStatue)
	{
		// 0 means off, 1 Wi-Fi and 2 mobile; any other value leaves the previous text in place.
		if ( a_nStatue == 0)
		{
			m_oLiveUpdateStatusText.setText(R.string.string_filemanager_setting_live_update_off);
		}
		else if ( a_nStatue == 1)
		{
			m_oLiveUpdateStatusText.setText(R.string.string_filemanager_setting_live_update_wifi);
		}
		else if ( a_nStatue == 2)
		{
			m_oLiveUpdateStatusText.setText(R.string.string_filemanager_setting_live_update_mobile);
		}
	}
    
    /**
	 * Locale Change Event.
	 */
	public void onLocale()
	{
		((TextView)   m_oFileListSettingView.findViewById(R.id.dialog_filemanager_setting_general_setting_text)).setText(R.string.string_filemanager_setting_general_setting);
		((TextView)   m_oFileListSettingView.findViewById(R.id.dialog_filemanager_setting_general_backup_text)).setText(R.string.string_filemanager_setting_create_backup_file);
		((TextView)   m_oFileListSettingView.findViewById(R.id.dialog_filemanager_setting_general_backup_subtext)).setText(R.string.string_filemanager_setting_create_backup_file_text);
		
		TextView oExtension = (TextView)   m_oFileListSettingView.findViewById(R.id.dialog_filemanager_setting_general_extension_text);
		oExtension.setText(R.string.string_filemanager_setting_display_file_extension);
		TextView oExtensionSub = (TextView)   m_oFileListSettingView.findViewById(R.id.dialog_filemanager_setting_general_extension_subtext);
		oExtensionSub.setText(R.string.string_filemanager_setting_display_file_extension);
		
		((TextView)   m_oFileListSettingView.findViewById(R.id.dialog_filemanager_setting_general_clear_recentfile_text)).setText(R.string.string_filemanager_setting_clear_recentfile);
		((TextView)   m_oFileListSettingView.findViewById(R.id.dialog_filemanager_setting_general_clear_recentfile_subtext)).setText(R.string.string_filemanager_setting_clear_recentfile_text);

		// The dialog is rebuilt so its title and contents use strings from the new locale; a
		// visible dialog is hidden first and is not shown again afterward.
		if(m_oLiveUpdateChooserDialog != null)
		{
			boolean bShow = m_oLiveUpdateChooserDialog.isVisiable();
			
			if(bShow == true) 
				m_oLiveUpdateChooserDialog.show(false);
			
			m_oLiveUpdateChooserDialog = null;
			
			String szDialogTitle = m_oActivity.getResources().getString(R.string.string_filemanager_setting_live_update);
			
			m_oLiveUpdateChooserDialog = new 
					UiLiveUpdateChooserDialog(m_oActivity, szDialogTitle, EUnitStyle.eUS_Dialog1CancelButton);
			m_oLiveUpdateChooserDialog.createView();
			m_oLiveUpdateChooserDialog.registerCommandListener(this);
			
			
		}
		
		// Setting the status text again makes the current mode appear in the new locale's wording.
		int nliveupdate = m_pref.getInt("fm_setting_liveupdate", 1 );
		setLiveUpdateStatusText (nliveupdate);
	}
	
	@Override
	public void onCommand( UiUnitView a_oView, EUnitCommand a_eCommand, Object... a_aoArgs ) 
	{
		switch ( a_eCommand ) 
		{
			case eUC_LiveUpdate_StatusChanged :
			{
				// The first argument must be an Integer; a missing argument or a different type
				// throws when the value is cast or unboxed.
				int oStatue = (Integer) a_aoArgs[0];
				
				SharedPreferences.Editor editor = m_pref.edit();
				editor.putInt("fm_setting_liveupdate", oStatue );
                editor.commit();
                					
				// The mode is saved before the text changes, so createView and onLocale read the
				// same value the user just picked.
				setLiveUpdateStatusText (oStatue);
				
			} break;
			// The panel only handles the live-update command; every other command is ignored.
			default:
				break;
		}
	}
}
