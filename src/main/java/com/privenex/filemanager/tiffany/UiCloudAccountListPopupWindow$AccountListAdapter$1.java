package com.privenex.filemanager.tiffany;

import android.app.Activity;
import android.view.View;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.filemanager.webstorage.WebStorageAPI;
import com.privenex.uxcontrol.uicontrol.UiMessageDialog;
import com.privenex.uxcontrol.uiunit.UiEnum;

import java.util.ArrayList;

/**
 * Delete handler for one account row in the popup; rows carry the same Account type as the dialog
 * fragment's list.
 */
class UiCloudAccountListPopupWindow$AccountListAdapter$1
  implements View.OnClickListener
{
  final UiCloudAccountListPopupWindow.AccountListAdapter this$1;

  UiCloudAccountListPopupWindow$AccountListAdapter$1(UiCloudAccountListPopupWindow.AccountListAdapter paramAccountListAdapter)
  {
    this$1 = paramAccountListAdapter;
  }

  @Override
  public void onClick(View paramView)
  {
    UiCloudAccountListDialogFragment.Account localAccount = (UiCloudAccountListDialogFragment.Account)paramView.getTag();
    String strAccount=null;    
    ArrayList<String> nameList = WebStorageAPI.getInstance().WSNameList;    
    // Label reads "id(service name)", using the account type as a position in WSNameList; it fills
    // the removal message's format argument.
    strAccount = localAccount.getId() +"(" + nameList.get(localAccount.getType()) + ")";
    
    String szTitle = this.this$1.mContext.getResources().getString(R.string.string_filemanager_removeaccount_title);
    String szMessage = this.this$1.mContext.getResources().getString(R.string.string_filemanager_removeaccount_msg);
	String szResultMessage = String.format( szMessage, strAccount );
	
	UiEnum.EUnitStyle usButton = UiEnum.EUnitStyle.eUS_Dialog2Button;
	// Each click replaces the adapter's previous dialog; the confirm listener receives this
	// handler and the account to remove.
	this.this$1.m_oDeleteMsgDialog = new UiMessageDialog( (Activity) this.this$1.mContext, szTitle, szResultMessage, usButton );
	this.this$1.m_oDeleteMsgDialog.createView();
	
	this.this$1.m_oDeleteMsgDialog.setTextMessage( szResultMessage );
		
	// 확인 시 계정을 삭제하는 리스너
	this.this$1.m_oDeleteMsgDialog.registerCommandListener( new UiCloudAccountListPopupWindow$AccountListAdapter$1$1( this, localAccount ) );
		
	this.this$1.m_oDeleteMsgDialog.show(true);    
    
  }
}
