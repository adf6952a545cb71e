/*
 * Handles drags over the local file list: it accepts a drag only when its clip label is "file",
 * scrolls the list or grid while the pointer is near the top or bottom edge, and on drop either
 * starts a sync download or upload through FmFileSyncActivity or refreshes the list.
 * UiLocalFileList supplies the controls, the mode and the paths.
 */
package com.privenex.filemanager;

import android.app.Activity;
import android.view.DragEvent;
import android.view.View;

import com.privenex.uxcontrol.uicontrol.UiLocalFileList;
import com.privenex.uxcontrol.uiunit.UiEnum;

public class FmListDragListener implements View.OnDragListener{

    /**
     * Height in pixels of the band at each edge where hovering scrolls; the speeds below are
     * offsets in adapter positions for smoothScrollByOffset.
     */
    private final int SCROLLRANGE = 100; 
    private final int SCROLLSPEED = 1; 
    private final int GRIDSCROLLSPEED = 10; 
    
    private UiLocalFileList m_oLocalFileList;

    public FmListDragListener(UiLocalFileList a_oLocalFileList){
        m_oLocalFileList = a_oLocalFileList;
    }
    
    /**
     * Only ACTION_DRAG_STARTED with a "file" label returns true, which makes Android deliver the
     * rest of that drag to this view; ACTION_DROP returns false, so the drag result reported to
     * the source is false even when files are processed.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {
        // 드래그 성공 여부.
        boolean bResult = true;
        switch (event.getAction())
        {
            case DragEvent.ACTION_DRAG_EXITED:
                bResult = false;
                break;
                
            case DragEvent.ACTION_DRAG_ENTERED:
                // 드래그중 체크된 아이템은 모두 focus를 해제한다.
                m_oLocalFileList.clearCheckedItemFocus();
                bResult = false;
                break;
                
            case DragEvent.ACTION_DRAG_STARTED:
                if (event.getClipDescription() == null || event.getClipDescription().getLabel() == null || !event.getClipDescription().getLabel().equals("file")) {
                    bResult = false;
                }
                break;
            
            case DragEvent.ACTION_DRAG_LOCATION:
                // Both checks use the view's own height and the event's view-relative y: with
                // height 800, y 750 (greater than 700) scrolls down and y 50 (less than 100)
                // scrolls up. When the grid control is null, the list control is scrolled instead.
                int nScrollBottom = v.getHeight();
                int nDragPositionY = (int)event.getY();
                
                // List bottom
                if(nDragPositionY > nScrollBottom - SCROLLRANGE)
                {
                    if(m_oLocalFileList.getLocalGridControl() == null)
                    {
                        m_oLocalFileList.getLocalListControl().getNativeView().smoothScrollByOffset(SCROLLSPEED);
                    }
                    else
                    {
                        m_oLocalFileList.getLocalGridControl().getNativeView().smoothScrollByOffset(GRIDSCROLLSPEED);
                    }
                }
                
                int nScrollTop = 0;
                
                // List top
                if(nDragPositionY < nScrollTop + SCROLLRANGE)
                {
                    if(m_oLocalFileList.getLocalGridControl() == null)
                    {
                        m_oLocalFileList.getLocalListControl().getNativeView().smoothScrollByOffset(-SCROLLSPEED);
                    }
                    else
                    {
                        m_oLocalFileList.getLocalGridControl().getNativeView().smoothScrollByOffset(-GRIDSCROLLSPEED);
                    }
                }
                bResult = false;
                break;
            case DragEvent.ACTION_DROP:
                // Sync 관련.
                if(m_oLocalFileList.getSyncMode())
                {
                    // The drop target is the folder currently shown; the activity must be an
                    // FmFileSyncActivity, and the transfer runs only when getDrag is true, a local
                    // list downloading and a web storage list uploading.
                    m_oLocalFileList.setDragDestPath(m_oLocalFileList.getFileOperator().getFileListData().m_strCurPath);
                    Activity oActivity = m_oLocalFileList.getActivity();
                    if(m_oLocalFileList.getFileOperator().getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_LOCAL && m_oLocalFileList.getDrag())
                        ((FmFileSyncActivity) oActivity).DownloadFiles(UiEnum.EUnitCommand.eUC_FileDownload, false);
                    else if(m_oLocalFileList.getFileOperator().getAdapterMode() == FmFileDefine.AdapterMode.ADAPTER_MODE_WEB_STORAGE && m_oLocalFileList.getDrag())
                        ((FmFileSyncActivity) oActivity).UploadFiles(UiEnum.EUnitCommand.eUC_FileUpload, false);
                }
                else
                {
                    // File Copy 관련.
                    // 드래그 성공 여부가 어떠하건, 일단 리스트는 업데이트 한다.
                    m_oLocalFileList.updateListControl();
                }
                bResult = false;
                break;
            default:
                // 사용하지 않음.
                bResult = false;
                break;
        }
        return bResult;
    }
}
