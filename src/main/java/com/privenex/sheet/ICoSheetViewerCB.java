/*
 * Reacts to the engine's draw callbacks for the sheet editor. Before drawing, the call id decides
 * which parts of the status helper are refreshed and whether the edit mode is reset to 1. It also
 * decides whether the toolbar update is pushed. The base class then draws. After drawing, call id
 * 44 schedules the inline cell editor to be placed again. When no status helper can be obtained,
 * the base draw runs alone.
 */
package com.privenex.sheet;

import com.privenex.common.CoLog;
import com.privenex.common.ICoDocViewerCB;
import com.privenex.common.UxDocViewerBase;
import com.privenex.common.UxSurfaceView;
import com.privenex.evengine.E;

public class ICoSheetViewerCB extends ICoDocViewerCB
								implements E.EV_GUI_EVENT, E.EV_EDITMODETYPE, 
												E.EV_SHEET_EDITOR_STATUS
{
	private final String LOG_CAT = "ICoSheetViewerCB";

	private UxSheetEditorActivity m_oEditor;
	
	/**
	 * Package-private and fetched again on each draw while it is still null.
	 */
	UxSheetCoreStatusHelper m_oToolBarUpdater;
	
	public ICoSheetViewerCB(UxSurfaceView surfaceView, UxDocViewerBase a_oViewer) {
		super(surfaceView, null , a_oViewer);
		m_oEditor = null;
		m_oToolBarUpdater = null;
		
		// The viewer must be the sheet editor activity, or this cast throws ClassCastException.
		m_oEditor = (UxSheetEditorActivity) a_oViewer;
		m_oToolBarUpdater = (UxSheetCoreStatusHelper) m_oEditor.getToolBarUpdater();
	}

	@Override
	public void OnDrawBitmap(int a_nCallId, int a_bAutomap)
	{
		CoLog.d(LOG_CAT, "OnDrawBitmap");
		if(m_oToolBarUpdater == null)
			m_oToolBarUpdater = (UxSheetCoreStatusHelper)m_oEditor.getToolBarUpdater();
		if(m_oToolBarUpdater == null)
		{
			super.OnDrawBitmap(a_nCallId, a_bAutomap);
			return;
		}
		
		// Ids not listed here refresh nothing before the draw.
		switch (a_nCallId) {
		case 2:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 45:
		case 256:
		case 261:
		case 263:
		case 264:
		case 773:
			// The edit mode is set before the edit info is read, so update() sees mode 1.
			m_oToolBarUpdater.setEditMode(1);
			m_oToolBarUpdater.updateEditInfo();
			m_oToolBarUpdater.update();
			break;

		case 33:
		case 262:
			m_oToolBarUpdater.updateEditInfo();
			m_oToolBarUpdater.updateCellInfo();
			m_oToolBarUpdater.updateFormatInfo();
			// Here the mode is set after the edit, cell and format info are refreshed, unlike the
			// group above.
			m_oToolBarUpdater.setEditMode(1);
			m_oToolBarUpdater.update();
			break;
			
		case 265:
		case 266:
		case 267:
		case 268:
		case 269:
		case 270:
		case 271:
		case 285:
			m_oToolBarUpdater.updateEditInfo();
			break;
			
		case 272:
		case 273:
		case 274:
		case 276:
		case 277:
		case 278:
		case 279:
		case 280:
		case 281:
		case 282:
		case 283:
		case 286:
		case 287:
		case 288:
		case 289:
		case 768:
		case 769:
		case 772:
		case 777:
		case 778:
		case 779:
		case 780:
		case 781:
		case 785:
		case 787:
		case 794:
			m_oToolBarUpdater.updateEditInfo();
			m_oToolBarUpdater.updateCellInfo();
			m_oToolBarUpdater.updateFormatInfo();
			m_oToolBarUpdater.update();
			break;
			
		case 275:
		case 299:
		case 512:
		case 770:
		case 784:
		case 786:
		case 790:
		case 791:
			m_oToolBarUpdater.setEditMode(1);
			m_oToolBarUpdater.updateEditInfo();
			m_oToolBarUpdater.update();
			break;
			
		case 284:
		case 307:
			m_oToolBarUpdater.updateEditInfo();
			m_oToolBarUpdater.updateCellInfo();
			m_oToolBarUpdater.updateFormatInfo();
			m_oToolBarUpdater.update();
			break;
			
		case 339:
		case 796:
		case 797:
		case 798:
		case 799:
			m_oToolBarUpdater.updateEditInfo();
			m_oToolBarUpdater.update();
			break;
			
		// Message MSG_SHEET_ETFUNCTION_REQ_FOCUS goes out only when the function field exists and
		// selection function mode is active. No status is refreshed here.
		case 771:
			if(m_oEditor.getFunctionEditText() != null && m_oToolBarUpdater.isSelectionFunctionMode())
			{
				m_oViewer.m_oHandler.sendEmptyMessage(MSG_SHEET_ETFUNCTION_REQ_FOCUS);
			}
			break;
			
		// All three ids refresh edit and sheet info, but only 776 may close the input method and
		// push update().
		case 774:
		case 775:
		case 776:
			m_oToolBarUpdater.updateEditInfo();
			m_oToolBarUpdater.updateSheetInfo();
			if(a_nCallId == 776)
			{
				// The input method is closed only on an unprotected sheet while the function field
				// has focus.
				if(!m_oToolBarUpdater.isProtectSheet() && m_oEditor.getFunctionEditText() != null && m_oEditor.getFunctionEditText().isFocused())
					m_oEditor.onChangeImm(false);
				
				m_oToolBarUpdater.update();
			}
			break;
			
		// These ids refresh edit and cell info without calling update(), so the toolbar is not
		// redrawn here.
		case 782:
		case 783:
			m_oToolBarUpdater.updateEditInfo();
			m_oToolBarUpdater.updateCellInfo();
			break;
			
		case 789:
			m_oToolBarUpdater.updateEditInfo();
			m_oToolBarUpdater.updateCellInfo();
			m_oToolBarUpdater.updateFormatInfo();
			m_oToolBarUpdater.update();
			break;
			
		}
		// The base draw runs for every id once the refresh is done.
		super.OnDrawBitmap(a_nCallId, a_bAutomap);
		
		switch (a_nCallId) 
		{
			// 그리기가 끝난 뒤 셀 인라인 편집창 위치를 다시 맞춤
			case 44:
				// The move is posted with a 300 ms delay instead of being done inside the draw
				// callback.
				m_oEditor.m_oHandler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						m_oEditor.moveCellInlineEdit();
					}
				}
				, 300);
				break;	
				
		}
	}
}
