/*
 * Connects the engine's PDF viewer callbacks to UxPdfViewerActivity. OnSetCurrAnnot stores the
 * reported annotation, and printAnnot later hands that stored annotation to the activity to
 * display. Hyperlink and copy/cut events go straight to the activity, and object points go to the
 * base callback. The previous and next annotation callbacks accept their arguments and do nothing.
 */
package com.privenex.viewer;

import com.privenex.common.ICoDocViewerCB;
import com.privenex.common.UxSurfaceView;
import com.privenex.common.objects.Annotation;
import com.privenex.evengine.EV;
import com.privenex.evengine.EvListener;

/**
 * <pre>
 * Class for PDF Viewer Callback Funtion
 * </pre>
 */
public class ICoPdfViewerCB extends ICoDocViewerCB implements EvListener.PdfViewerListener {

	/**
	 * Package-visible reference to the owning activity, also passed to the base constructor as its
	 * third argument. Most forwarding calls here go through it.
	 */
	UxPdfViewerActivity m_oActivity = null;
	/**
	 * Holds only the last annotation from OnSetCurrAnnot, and printAnnot reads it. Until the
	 * engine reports one it is null.
	 */
	private Annotation m_oAnnotation;

	public ICoPdfViewerCB(UxSurfaceView a_oView, UxPdfViewerActivity a_oActivity) {
		super(a_oView, null, a_oActivity);
		m_oActivity = a_oActivity;
	}

	@Override
	public void OnSetPrevAnnot(int nPageNum, int nIndex, int nType, float left, float top, float right, float bottom, String strString) {}

	@Override
	public void OnSetCurrAnnot(int nPageNum, int nIndex, int nType, float left, float top, float right, float bottom, String strString) {
		// Each call replaces the stored annotation, so later reports overwrite earlier ones and no
		// history is kept.
		m_oAnnotation = new Annotation(nPageNum, nIndex, nType, left, top, right, bottom, strString);
	}

	@Override
	public void OnSetNextAnnot(int nPageNum, int nIndex, int nType, float left, float top, float right, float bottom, String strString) {}

	@Override
	public void OnReceivePrevAnnot(int nPageNum, int nIndex, int nType, String strString, float left, float top, float right, float bottom) {}

	@Override
	public void OnReceiveNextAnnot(int nPageNum, int nIndex, int nType, String strString, float left, float top, float right, float bottom) {}

	@Override
	public void printAnnot() {
		// Relies on OnSetCurrAnnot having run first, because showAnnotation uses the stored object
		// directly.
		m_oActivity.showAnnotation(m_oAnnotation);
	}

	/*************************************************************************************************************************
	 * OnPDFHyperLink
	 *************************************************************************************************************************
	 * @brief link callback
	 * @param : String linkstring
	 * @return : void
	 */
	@Override
	public void OnPDFHyperLink(String linkstring) {
		// The activity decides from the link's scheme whether to open it at all.
		m_oActivity.onClickHyperlink(linkstring);
	}

	/*************************************************************************************************************************
	 * OnObjectPoints
	 *************************************************************************************************************************
	 * @brief sets object point event
	 * @param : EDITOR_OBJECT_POINTARRAY
	 * @return : void
	 */
	@Override
	public void OnObjectPoints(EV.EDITOR_OBJECT_POINTARRAY pointarray) {
		// Delegates unchanged, so the base viewer callback keeps full handling of object points.
		super.OnObjectPoints(pointarray);
	}

	/*************************************************************************************************************************
	 * OnEditCopyCut
	 *************************************************************************************************************************
	 * @brief move or copy event
	 * @param : int caller, int args, String cut_xmlText, String cut_plainText
	 * @return : void
	 */
	@Override
	public void OnEditCopyCut(int caller, int args, String cut_xmlText, String cut_plainText){
		// The activity chooses between share, search, dictionary and clipboard based on its
		// pending more-menu choice.
		m_oActivity.OnEditCopyCut(caller, args, cut_xmlText, cut_plainText);
	}
}
