package com.privenex.uxcontrol.uicontrol;

import android.app.Activity;
import android.view.Menu;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.privenex.filemanager.FmFileDragListener;
import com.privenex.filemanager.FmFileItem;
import com.privenex.filemanager.FmFileUnzip;
import com.privenex.filemanager.favorite.FmFavorite;
import com.privenex.filemanager.operator.FmFileOperator;
import com.privenex.filemanager.operator.IFmFileOperation;
import com.privenex.uxcontrol.uicontrol.common.UiFileSaveDialog;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;
import com.privenex.uxcontrol.uiunit.UiUnit_GridControl;
import com.privenex.uxcontrol.uiunit.UiUnit_ListControl;

/**
 * One instance serves as the UI command listener, the file-operation interface, and the listener
 * for both file-operator and unzip events, so all those callbacks arrive on this object.
 */
public class UiLocalFileList implements UiUnitView.OnCommandListener, IFmFileOperation, FmFileOperator.IEventListener, FmFileUnzip.IZipEventListener
{
    Activity 					m_oActivity 			= null;
    UiUnit_ListControl 			m_oLocalFileList 		= null;
    UiUnit_GridControl          m_oLocalGridList        = null;
    protected int               m_nHolderId             = 0;
    FmFileOperator 				m_oFileOperator 		= null;
    boolean   					m_bShowFileExt			= false;
    protected Menu              m_oMenu                 = null;
    /**
     * Without an initializer this int starts at 0 under Java field defaults, the same as
     * m_nTempFileIndex.
     */
    int                         m_nContextIndex;
    int 						m_nTempFileIndex		= 0;
    UiEnum.EUnitCommand         m_eMultiOperationStatus;
    Toast                       m_oToast                = null;
    boolean                     m_bSyncMode             = false;
    UiFileQuickMenu             m_oFileQuickMenu        = null;

    private int					m_nCheckedCheckBoxCount	= 0;

    /**
     * Starts at -1, unlike m_nAdapterMode, which has no initializer and so starts at 0.
     */
    int                         m_nAdapterPrevMode = -1;

    UiSelectFolderDialog        m_oSelectFolderDlg      = null;
    UiMessageDialog             m_oDeleteMsgDialog      = null;

    FmFileItem					m_srcFile;
    String      				m_strTempFileName;
    String      				m_strNewFileName;
    String                		m_strDestPath;
    String						m_strTitle;

    FmFileItem 					m_oSrcItem 				= null;
    FmFileItem					m_oDestItem 			= null;
    String 						m_strDragDestPath		= null;
    int 						m_nDragItemCount		= 0;

    UiLocalFileList 			m_oThis 				= null;

    FileListAdapter             m_oAdapter              = null;
    FileGridAdapter             m_oGridAdapter          = null;

    LinearLayout                m_oMainLayout           = null;

    /**
     * Public and initially true, so other classes can read or change it directly.
     */
    public boolean                     m_bListViewMode         = true;
    private boolean                    m_bDrag                 = false;
    private TextView                   m_oRenameView;
    private String                     m_strAbsolutePath       = null;
    private boolean                    m_bListEnterDown        = false;
    private boolean                    m_bGridEnterDown        = false;
    private String                     m_strSearchPath;
    private boolean                    m_bRenameViewMode       = false;
    private UiPasswordDialog           m_oPasswordDlg;

    private UiFilePropertyFragment	   m_oFilePropertyFragment;

    private UiFileSaveDialog           m_oFileSaveDialog       = null;

    private boolean                    m_bSearchResult         = false;
    private boolean                    bHasExtStorage          = false;

    /**
     * No initializer, so it holds 0 until assigned.
     */
    int                                m_nAdapterMode;
    private FmFavorite                 m_oFavoriteInstance;
    private FmFileDragListener         m_oFileDragListener;

}
