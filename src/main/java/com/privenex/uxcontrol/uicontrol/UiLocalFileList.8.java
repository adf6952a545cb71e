package com.privenex.uxcontrol.uicontrol;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoNotification;
import com.privenex.filemanager.FmFileDragListener;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileItemViewWrapper;
import com.privenex.filemanager.FmFileListData;
import com.privenex.filemanager.FmFileListIndexer;
import com.privenex.filemanager.FmFileSyncActivity;
import com.privenex.filemanager.FmFileUnzip;
import com.privenex.filemanager.FmFileUtil;
import com.privenex.filemanager.favorite.FmFavorite;
import com.privenex.filemanager.operator.FmFileOperator;
import com.privenex.filemanager.operator.IFmFileOperation;
import com.privenex.uxcontrol.uiunit.UiCustomAdapter;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnit_ListControl;
import java.util.List;

/**
 * List control for local files. It answers unit commands, file operations and unzip events, and
 * keeps the checked-item count that drives the quick menu.
 */
public class UiLocalFileList implements UiUnitView.OnCommandListener, IFmFileOperation, FmFileOperator.IEventListener, FmFileUnzip.IZipEventListener {
	private TextView m_oRenameView;
	String m_strTempFileName;
	Activity m_oActivity = null;
	FmFileOperator m_oFileOperator = null;
	boolean m_bShowFileExt = false;
	int m_nTempFileIndex = 0;
	boolean m_bSyncMode = false;
	UiFileQuickMenu m_oFileQuickMenu = null;
	/**
	 * Counts the checked rows. It is changed only through onCheckedMultiCheckbox, one step per
	 * real change of a check state.
	 */
	private int m_nCheckedCheckBoxCount = 0;
	UiLocalFileList m_oThis = null;
	private boolean m_bListEnterDown = false;
	private FmFavorite m_oFavoriteInstance;
	private FmFileDragListener m_oFileDragListener;

	/**
	 * Adapter for the rows. Selection state lives on each FmFileItem, not on the views, because
	 * the views are recycled.
	 */
	class FileListAdapter extends UiCustomAdapter<FmFileItem> implements SectionIndexer
	{  
		FmFileItemViewWrapper m_oWrapper;
		boolean m_bIsKeyboardAccepted = false;
		private FmFileListIndexer		mIndexer;		// 인덱서

		// 터치된 항목 뷰를 제스처 감지기에 알려준다.
		View.OnTouchListener m_oTouchListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				m_oCustomGestureDetector.setEventView(v);
				return false;
			}
		};

		public FileListAdapter(Context a_oContext, int a_nItemViewResourceId, List<FmFileItem> a_oItemList, UiUnit_ListControl a_oOwner ) {  
			
			super( a_oContext, a_nItemViewResourceId, a_oItemList, a_oOwner);

			m_oOwner.getNativeView().setOnTouchListener(m_oGestureListener);
			
			m_oEditorActionListener = new TextView.OnEditorActionListener(){
				
				@Override
				public boolean onEditorAction(TextView a_oView, int actionId, KeyEvent event) {
					boolean bResult = false;
					// Catches the soft keyboard's Done action and also a hardware Enter key-down,
					// which arrives with an event instead of IME_ACTION_DONE.
					if ( actionId == EditorInfo.IME_ACTION_DONE || ( null != event && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER ) ) { // 완료 버튼을 클릭하면
						
						m_nTempFileIndex = Integer.valueOf( ( (FmFileItemViewWrapper) a_oView.getTag()).getPosition());
						
						FmFileListData oFmFileList = m_oFileOperator.getFileListData();
						FmFileItem oFileItem = oFmFileList.getFileItem( m_nTempFileIndex);
						String strOldName = oFileItem.getFullFileName();
						EditText oRenameView = ((FmFileItemViewWrapper) a_oView.getTag()).getRenameView();
						
						m_strTempFileName = oRenameView.getText().toString();
						m_oRenameView = a_oView;
						

						// Asks for confirmation only for files whose extension is shown and whose
						// extension type changed. The rename then waits for the dialog, and
						// m_oRenameView keeps the row so renameFile can find it later. Returning
						// true consumes the action while the dialog is open.
						if(!oFileItem.m_bIsFolder && m_bShowFileExt && (FmFileUtil.getExtType(m_strTempFileName) != FmFileUtil.getExtType(strOldName))){    // 확장자가 바뀌었을 때 확인 메세지 박스
							CoNotification.Confirm(m_oActivity, m_oThis, R.string.string_filemanager_context_rename, R.string.filemanager_file_rename_exttype_msg, UiEnum.EUnitCommand.eUC_File_Rename_Exttype);
							bResult = true;
						}else{
							// 리네임 처리
							bResult = renameFile();
						}
					}
					
					return bResult;
				}
			};
			
			m_oImm = (InputMethodManager) m_oActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			m_oInputStatusReceiver = new SoftInputResultReceiver();
			m_oTextWatcher = new CustumedTextWatcher(60);
			m_oOwner.m_bIsRenameProcess = false;
			
			// 키보드 이벤트 수신 요청
			m_bIsKeyboardAccepted = true;
			m_oOwner.setKeyboardEventAccepted(m_bIsKeyboardAccepted);

			// 인덱서 적용
			mIndexer = new FmFileListIndexer(m_oThis);
			registerDataSetObserver(mIndexer);
		}
		
		/**
		 * -1 means no row is being renamed.
		 */
		private int m_nRenamePosition = -1;
		public void setRenamePosition(int a_nPosition){
			m_nRenamePosition = a_nPosition;
		}
		
		TextView.OnEditorActionListener m_oEditorActionListener;
		InputMethodManager m_oImm;
		SoftInputResultReceiver m_oInputStatusReceiver;
		CustumedTextWatcher m_oTextWatcher;
		
		public class SoftInputResultReceiver extends ResultReceiver 
		{
			View m_oTargetView = null;
			
			public SoftInputResultReceiver() 
			{
				// With a null handler, results are delivered on the sending thread instead of
				// being posted to a looper.
				super( null );
			}
			
			/**
			 * A null view only clears the target. A non-null view is given focus if it does not
			 * have it.
			 */
			public void setTargetView ( View a_oView )
			{
				m_oTargetView = a_oView;
				
				if ( a_oView != null )
				{
					if ( !a_oView.isFocused() )
						a_oView.requestFocus();
				}
			}

			public View getTargetView ( )
			{
				return m_oTargetView;
			}
			
		    @Override
		    protected void onReceiveResult ( int a_nResultCode, Bundle a_oResultData ) 
		    {
		        super.onReceiveResult( a_nResultCode, a_oResultData );
		        
		        switch ( a_nResultCode )
		        {
		            case InputMethodManager.RESULT_SHOWN:
		            {
		            	
		            	break;
		            }
		            default:
		            	break;
		        }
		    }
		}
		
		/**
		 * Ends rename mode for the row held in m_oRenameView, which must be set and tagged with
		 * its FmFileItemViewWrapper. Returns false when the name is unchanged, true after a rename
		 * was issued.
		 */
		private boolean renameFile(){
			boolean bResult = false;
			onEndRenameMode();
			TextView oNameView = ((FmFileItemViewWrapper) m_oRenameView.getTag()).getNameView();
			EditText oRenameView = ((FmFileItemViewWrapper) m_oRenameView.getTag()).getRenameView();
			m_nTempFileIndex = Integer.valueOf(((FmFileItemViewWrapper) m_oRenameView.getTag()).getPosition());
			oNameView.setVisibility(View.VISIBLE);
			oRenameView.setVisibility(View.GONE);
			m_nRenamePosition = -1;
			
			m_strTempFileName = oRenameView.getText().toString();
			// Both texts have the same form, because the name view shows the extension only when
			// m_bShowFileExt is set.
			if(m_strTempFileName.equals(oNameView.getText().toString())) {    // 현재와 같을때는 변경하지 않고, 레이아웃만 되돌린다.
				m_oImm.hideSoftInputFromWindow(oRenameView.getWindowToken(), 0, m_oInputStatusReceiver);
				m_oRenameView = null;
			} else {
					FmFileListData oFmFileList = m_oFileOperator.getFileListData();
					FmFileItem oFileItem = oFmFileList.getFileItem(m_nTempFileIndex);
					String strOldName = oFileItem.getFullFileName();
			
					// With extensions hidden the user edits only the base name, so the old
					// extension is put back. For example, "report" with m_strExt "docx" becomes
					// "report.docx". Folders and files with an empty extension get nothing
					// appended.
					if(m_bShowFileExt == false && oFileItem.m_bIsFolder == false && oFileItem.m_strExt.length() > 0) {    // 확장자를 숨긴 상태이면 원래 확장자를 붙인다.
						m_strTempFileName += "." + oFileItem.m_strExt;
					}
					
					// The last argument is true only for folders. Both file branches pass false.
					if(oFileItem.m_bIsFolder) {    // 폴더
						UiLocalFileList.this.renameFile(m_strTempFileName, m_nTempFileIndex, true);
					} else if(m_bShowFileExt && (FmFileUtil.getExtType(m_strTempFileName) != FmFileUtil.getExtType(strOldName))) {
						UiLocalFileList.this.renameFile(m_strTempFileName, m_nTempFileIndex, false);
					} else {
						UiLocalFileList.this.renameFile(m_strTempFileName, m_nTempFileIndex, false);
					}
					
					m_oImm.hideSoftInputFromWindow(oRenameView.getWindowToken(), 0, m_oInputStatusReceiver);
					m_oInputStatusReceiver.setTargetView(null);
					m_oOwner.m_bIsRenameProcess = false;
					m_oRenameView = null;
					bResult = true;
			}
			
			return bResult;
		}

		/**
		 * Rows are recycled, so every visible attribute is set again on each call; otherwise a row
		 * would show the state of an item it held before. m_oWrapper is overwritten per call, so
		 * the listeners read wrappers from view tags instead.
		 */
		public View getView(final int position, View convertView, ViewGroup parent)	
		{
			final FmFileItem oItem = getItem(position);
			
			LayoutInflater oInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			if (convertView == null)	
			{
				convertView = oInflater.inflate(R.layout.frame_listcontrol_filemanager_listitem_localfilelist_checkable, parent, false);		
				m_oWrapper = new FmFileItemViewWrapper(convertView);
				convertView.setTag(m_oWrapper);			
			} 
			else 
			{
				m_oWrapper = (FmFileItemViewWrapper) convertView.getTag();
			}
			
			// The editor action and renameFile read this position to find the item in the file
			// list data.
			m_oWrapper.setPosition(position);
			
			TextView oNameView = m_oWrapper.getNameView();
			EditText oRenameView = m_oWrapper.getRenameView();
			oRenameView.setOnEditorActionListener(m_oEditorActionListener);
			// onEditorAction and renameFile cast this tag back to the wrapper.
			oRenameView.setTag(m_oWrapper);
			TextView oCommentView = m_oWrapper.getCommentView();
			TextView oSizeView = m_oWrapper.getSizeView();
			TextView oDateView = m_oWrapper.getDateView();
			ImageView oImageView = m_oWrapper.getImageView();
			
			// 파일/폴더 이름 설정
			if(oNameView != null && oNameView.getVisibility() != View.GONE)
			{
				if(m_bShowFileExt)
					oNameView.setText(oItem.getFullFileName());
				else
					oNameView.setText(oItem.getFileName());
					
				oNameView.requestLayout();
			}
			
			// 즐겨찾기 버튼 처리
			ImageButton oFavoriteButton = m_oWrapper.getFavoriteBtn();
			if ( oItem.m_bIsFolder != true
					&& m_oFileOperator.getAdapterMode() != 3
					&& m_oFileOperator.getAdapterMode() != 2 )
			{
				oFavoriteButton.setVisibility(View.VISIBLE);
				
				if ( m_oFavoriteInstance.isFavoriteFile( oItem.getAbsolutePath() ) )    // 즐겨찾기 파일여부 
					oFavoriteButton.setBackgroundResource( R.drawable.filemanager_list_ico_favorite_pressed );
				else
					oFavoriteButton.setBackgroundResource( R.drawable.filemanager_list_ico_favorite_normal );
			}
			else
			{
				oFavoriteButton.setVisibility(View.GONE);
			}

			if(oRenameView != null && oRenameView.getVisibility() != View.GONE)    // 이름을 바꾸려 -> 보여지고 있을때
			{
				oRenameView.requestFocus();
			}
			
			if(oCommentView != null) {
				oCommentView.setVisibility(View.GONE);
			}
			
			if(oSizeView != null) {
				if(oItem.m_bIsFolder) {
					oSizeView.setVisibility(View.INVISIBLE);
				} else {
					oSizeView.setVisibility(View.VISIBLE);
					
					if(m_oFileOperator != null && m_oFileOperator.getAdapterMode() == 3) {    // 최근문서 경우 처리.
						String Size = oItem.getSizeString(); 
						if(Size != null && Size.length() >= 0) {
							oSizeView.setText(oItem.getSizeString());
						} else {
							oSizeView.setVisibility(View.INVISIBLE);
						}
							
					} else {
						oSizeView.setText(oItem.getSizeString());
					}
				}
			}
			
			if(oDateView != null) {
				
				if(oItem.m_strName.equalsIgnoreCase("..") || m_nRenamePosition == position || oItem.m_nExtType == 34)    // '상위폴더' 에는 날짜 표시하지 않음
					oDateView.setVisibility(View.INVISIBLE);
				else {
					oDateView.setVisibility(View.VISIBLE);
					oDateView.setText(oItem.getDateString(m_oActivity));
				}
			}

			if(oImageView != null) {
				oImageView.setImageResource(oItem.getFileResID());
			}
			LinearLayout oCheckHolder = m_oWrapper.getCheckHolder();
			CheckBox oCheckBox = m_oWrapper.getCheckBox();
			// The click and key handlers reach the item through this tag instead of through a
			// position.
			oCheckBox.setTag(oItem);
			oCheckBox.setEnabled(true);
			oCheckBox.setChecked(false);
			oCheckHolder.setTag(m_oWrapper);

			if(m_bSyncMode) {
				if (oItem.m_bIsFolder)
					oCheckBox.setVisibility(View.INVISIBLE);
				else
					oCheckBox.setVisibility(View.VISIBLE);
			} else {
				if (isEnableCheckBoxByAdapterMode() == false)
					oCheckBox.setVisibility(View.INVISIBLE);
				else if (oItem.m_bIsFolder == true && "..".equals(oNameView.getText().toString()))
					oCheckBox.setVisibility(View.INVISIBLE);
				else
					oCheckBox.setVisibility(View.VISIBLE);
			}
			// The check state comes from the item, so a selection survives view recycling.
			oCheckBox.setChecked(oItem.m_bIsSelected);
			
			oCheckHolder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CheckBox oCheckBox = ((FmFileItemViewWrapper) v.getTag()).getCheckBox();
					// A hidden checkbox means the row cannot be selected, so the click is ignored.
					if (oCheckBox.getVisibility() == View.INVISIBLE) {
						return;
					}
					boolean bResult;
					if(oCheckBox.isChecked()) {
						bResult = false;
					} else {
						bResult = true;
					}
					FmFileItem oItem = (FmFileItem) oCheckBox.getTag();
					// Acts only on a real change, so the checked count stays equal to the number
					// of selected items.
					if ( oItem.m_bIsSelected != bResult ) {
						oItem.m_bIsSelected = bResult;
						oItem.m_bIsFocused = bResult;
						onCheckedMultiCheckbox( bResult );
						// The all-checked update is skipped inside FmFileSyncActivity.
						if(m_oActivity instanceof FmFileSyncActivity) {
						} else {
							checkAllItemsChecked();
						}
						notifyDataSetChanged();
					}
				}
			});

			convertView.setOnDragListener(m_oFileDragListener);

			// 제스처 감지를 위한 터치 리스너
			convertView.setOnTouchListener(m_oTouchListener);

			// 파일매니저 이미지 즐겨찾기 처리
			LinearLayout oFavoriteHolder = m_oWrapper.getFavoriteHolder();
			if(!(m_oActivity instanceof FmFileSyncActivity)) {
				if ( oFavoriteHolder != null )
				{
					oFavoriteHolder.setVisibility(View.VISIBLE);
					oFavoriteButton.setFocusable( false );
					oFavoriteButton.setClickable( false );
					// 폴더에서는 즐겨찾기 버튼을 숨긴다.
					if ( oItem.m_bIsFolder )    // 폴더인 경우
					{
						oFavoriteHolder.setEnabled( false );
						oFavoriteButton.setVisibility( View.INVISIBLE );
					}
					else
					{
						oFavoriteHolder.setEnabled( true );
						oFavoriteButton.setVisibility( View.VISIBLE );
					}
					oFavoriteHolder.setTag( oItem );
				}
			} else {
				oFavoriteHolder.setVisibility(View.GONE);
			}
			oFavoriteHolder.setOnClickListener( new View.OnClickListener() {

				@Override
				public void onClick(View a_oView) {
					toggleFavorite( a_oView );
				}
			});

			if(m_oFileOperator.getAdapterMode() == 3 
					|| m_oFileOperator.getAdapterMode() == 2) {    // 최근문서 에서는 별표 없앰.
				oFavoriteButton.setVisibility(View.GONE);
				oFavoriteHolder.setVisibility(View.GONE);
			}
			
			// The TypedArray must be recycled after reading.
			TypedArray oTArray = m_oActivity.obtainStyledAttributes(R.styleable.buttonDrawable);
			int buttonBackgroundImageResID = oTArray.getResourceId(3, 0);    // 버튼 배경 이미지
            oTArray.recycle();
            
            convertView.setBackgroundResource(buttonBackgroundImageResID);
            
			// 파일매니저 이미지 상세정보 선택
			ImageButton oImageButton = m_oWrapper.getInfoBtn();
			if ( oItem.m_bPropertySelected )
			{
				oImageButton.setBackgroundResource( R.drawable.filemanager_list_ico_info_selected );
			}
			else
			{
				oImageButton.setBackgroundResource( R.drawable.filemanager_list_ico_info_normal );
			}
			if ( oItem.m_bIsSelected )
			{
				convertView.setBackgroundResource( R.drawable.file_selector );
			}
			else
			{
				convertView.setBackgroundResource( R.drawable.dropdown_selector_common );
			}
			// 하드웨어 키보드 이벤트 처리
			m_oOwner.getNativeView().setOnKeyListener( new View.OnKeyListener() {
				// DEL 키가 눌린 뒤 떼어졌을 때만 상위 폴더로 이동하기 위한 플래그
				private boolean m_bIsDelKeyDown = false;
			    public boolean onKey(View v, int keycode, KeyEvent keyevent) {
			    	
			    	if ( keyevent.getAction() == KeyEvent.ACTION_DOWN ) { // 키가 눌렸을때
			    		switch ( keycode ) {
			    		case KeyEvent.KEYCODE_DEL:	// Backspace
			    			m_bIsDelKeyDown = true;
			    			break;	
		    			
			    		case KeyEvent.KEYCODE_SPACE:
			    		{			    			
			    			// Toggles the selected row like a checkbox click. A hidden checkbox
			    			// consumes the key and changes nothing.
			    			CheckBox oCheckBox2 = ((FmFileItemViewWrapper) m_oOwner.getNativeView().getSelectedView().getTag()).getCheckBox();
							if (oCheckBox2.getVisibility() == View.INVISIBLE) {
								return true;
							}
			    			
							boolean oCheconfirmResultckResult;
							if(oCheckBox2.isChecked()) {
								oCheconfirmResultckResult = false;
							} else {
								oCheconfirmResultckResult = true;
							}
							FmFileItem oItem = (FmFileItem)oCheckBox2.getTag();
							oItem.m_bIsSelected = oCheconfirmResultckResult;
							oItem.m_bIsFocused = oCheconfirmResultckResult;
							onCheckedMultiCheckbox( oCheconfirmResultckResult );
							
							if(m_oActivity instanceof FmFileSyncActivity) {
							} else {
								checkAllItemsChecked();
							}
							
							notifyDataSetChanged();			
							return true;
			    		}
		    			case KeyEvent.KEYCODE_ENTER:
		    				// Returns false so the list still performs its own Enter handling.
		    				m_bListEnterDown = true;
		    				return false;			    			
			    		}
			    	} else if ( keyevent.getAction() == KeyEvent.ACTION_UP ) {    // 키를 떼었을때
			    		boolean bAltPressed = keyevent.isAltPressed();
			    		boolean bCtrlPressed = keyevent.isCtrlPressed();
			    		
			    		switch ( keycode ) {
		    			
			    		case KeyEvent.KEYCODE_F2:	// [F2] 선택-이름바꾸기
			    		{
			    			View oView = m_oOwner.getNativeView().getSelectedView();
			    			enterRenameMode(oView, true);
			    			return true;
			    		}

			    		case KeyEvent.KEYCODE_DEL:	// Backspace
			    			// Backspace acts only on key-up after this listener saw the key-down,
			    			// so a key-down handled elsewhere does not trigger it.
			    			if ( !m_bIsDelKeyDown )
			    			{	
			    				return false;
			    			}
			    			
			    			m_bIsDelKeyDown = false;    // flag false;
			    			
			    			FmFileItem oFileItem = m_oFileOperator.getFileListData().getFileItem(0);
			    			
			    			// Only the first entry is considered, and only when its extension type
			    			// is 8.
			    			if ( ( oFileItem != null ) && ( oFileItem.getFileExtType() == 8 ) )
			    			{
			    				OnSelectItem( 0 );
			    			}
			    				
			    			return true;
			    			
			    		case KeyEvent.KEYCODE_R:
			    		{
			    			// Ctrl+R or Alt+R enters rename mode the same way F2 does.
			    			if ( ( bCtrlPressed ) || ( bAltPressed ) )
			    			{
			    				View oView = m_oOwner.getNativeView().getSelectedView();
			    				enterRenameMode( oView, true );
				    			return true;
			    			}
			    			break;
			    		}
		    			
			    		case KeyEvent.KEYCODE_F5:
			    		{
			    			View oView = ((FmFileItemViewWrapper) m_oOwner.getNativeView().getSelectedView().getTag()).getFavoriteHolder();
			    			toggleFavorite( oView );
				    		
			    			return true;
			    		}
		    			
			    		case KeyEvent.KEYCODE_ENTER:
		    				m_bListEnterDown = false;
		    				return false;
		    				
			    		case KeyEvent.KEYCODE_FORWARD_DEL: // Delete 키 - 삭제
			    		{
			    			FmFileListData FmFileList = m_oFileOperator.getFileListData();
			    			List<FmFileItem> olistSelectedFiles = FmFileList.getSelectedFileItems();
			    			// With nothing selected, the focused row is marked selected so the
			    			// delete popup acts on it. If its checkbox is hidden, the key is
			    			// consumed and no popup opens.
			    			if ( olistSelectedFiles.size() == 0 )
			    			{
			    				if ( m_oOwner == null )
			    					return false;
			    				CheckBox oCheckBox2 = ((FmFileItemViewWrapper) m_oOwner.getNativeView().getSelectedView().getTag()).getCheckBox();
			    				if (oCheckBox2.getVisibility() == View.INVISIBLE) {
									return true;
								}
			    				
			    				FmFileItem oItem = (FmFileItem)oCheckBox2.getTag();
								oItem.m_bIsSelected = true;
								oItem.m_bIsFocused = true;
			    			}
			    			
			    			openDeleteConfirmPopup();
				    		
			    			return true;
		    			}
			    		}
			    	}
			    	
		    		return false;
			    }
			});

			return convertView;
		}

		// 체크 개수를 갱신하고 퀵메뉴(또는 업로드/다운로드 버튼)와 보내기 버튼 상태를 갱신한다.
		private void onCheckedMultiCheckbox( boolean a_bChecked )
		{
			// Any rename in progress is cancelled first, so checking and renaming never overlap.
			cancelRenameifprocessing();
			if ( a_bChecked ) // Check 상태일때
			{
				m_nCheckedCheckBoxCount++;
				if ( m_nCheckedCheckBoxCount == 1 ) // 첫번째 체크 상태일때 Quick Menu Layout을 호출한다.
				{ 
					if(m_oActivity instanceof FmFileSyncActivity) {
						showUploadDownloadButton(true);
					} else {
						showQuickMenu( true );
						checkEnableSend();
					}
				}
				else if(!(m_oActivity instanceof FmFileSyncActivity)) {
					checkEnableSend();
				}
			}
			else // Check 를 해제 하였을때
			{
				m_nCheckedCheckBoxCount--;
				if ( m_nCheckedCheckBoxCount == 0 )
				{					
					if(m_oActivity instanceof FmFileSyncActivity) {
						showUploadDownloadButton(false);
					} else {
						showQuickMenu(false);
					}
				}
				else if(!(m_oActivity instanceof FmFileSyncActivity)) {
					checkEnableSend();
				}
			}
			
			if ( m_oFileQuickMenu != null && m_oFileQuickMenu.isVisible() ) {
				
				m_oFileQuickMenu.updateTitle( m_nCheckedCheckBoxCount );
			}
		}
	}
	
}
