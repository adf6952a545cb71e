package com.privenex.evengine;

import android.graphics.Bitmap;

/**
 * Only nested callback interfaces and two adapters live here. Only ViewerListener and
 * PptEditorListener get adapters; the other listeners must be implemented method by method.
 */
public interface EvListener
{
	/**
	 * Callbacks for every document type. Implement it directly only if every method is needed;
	 * otherwise extend ViewerListenerAdapter and override just the ones wanted.
	 */
	public interface ViewerListener
	{
		/** (로딩완료 COMPLETE)
		 * */ 
		public void OnLoadComplete();
		
		/** (로딩실패 FAIL)
		 * @param EEV_ERROR_CODE : 로딩에러코드
		 * */ 
		public void OnLoadFail( int EEV_ERROR_CODE );
		
		/** (문서를 닫었을경우 CLOSE)
		 * */ 
		public void OnCloseDoc();
		
		/** (페이지가 변경되었을경우 PAGEMOVE)
		 * @param nCurrentPage : 현재 페이지
		 * @param nTotalPage : 전체 페이지
		 * @param nErrorCode : 에러코드
		 * */ 
		public void OnPageMove( int nCurrentPage, int nTotalPage, int nErrorCode );
		
		/** (화면이 변경되어 Bitmap을 얻어와야 할경우 DRAWBITMAP)
		 * @param nCallId : 이벤트레벨
		 *          0 : fast, but don't draw focus & no-cache
		 *          1 : don't blur & fast
		 *          2 : clear & redraw
		 *          3 : cache clear & redraw
		 *          4,5 : for PowerPoint
		 * @param bShowAutomap : 오토맵사용
		 * */ 
		public void OnDrawBitmap( int nCallId, int bShowAutomap );
		
		/** (썸네일 이미지를 얻기위해 Bitmap을 얻어와야 할경우 DRAWTHUMBNAILBITMAP)
		 * @param nPageNum : 페이지 번호
		 * */ 
		public void OnDrawThumbnailBitmap( int nPageNum );
		
		/** (썸네일 이미지를 얻기위해 Bitmap을 얻어와야 할경우 GETTHUMBNAILBITMAP)
		 * @param nPageNum : 페이지번호
		 * @param nWidth   : 썸네일 이미지길이
		 * @param nHeight  : 썸네일 이미지 높이
		 * */ 
		public Bitmap GetThumbnailBitmap( int nPageNum, int nWidth,int nHeight );
		
		/** (화면을 그리기위해 Bitmap을 얻어와야 할경우 GETBITMAP)
		 * @param nWidth    : 비트맵 길이
		 * @param nHeight   : 비트맵 높이
		 * */
		public Bitmap GetBitmap( int nWidth, int nHeight );
		
		/** (출력시 PRINTMODE)
		 * @param strPrintFile : 출력파일경로
		 * */ 
		public void OnPrintMode( String strPrintFile );
		
		/** (출력된 페이지수)
		 * @param nTotalCount : 총 출력 페이지카운트
		 * */ 
		public void OnPrintedCount( int nTotalCount );
		
		/** (프로그래스 시작 OFFICE : READING PDF : LOADING)
		 * @param EV_PROGRESS_TYPE : 프로그래스 종류
		 * */ 
		public void OnProgressStart( int EV_PROGRESS_TYPE );
		
		/** (읽기 진행상태 OFFICE : READING PDF : LOADING)
		 * @param EV_PROGRESS_TYPE : 프로그래스 종류
		 * @param nProgressValue   : 프로그래스 값
		 * */ 
		public void OnProgress( int EV_PROGRESS_TYPE,
								int nProgressValue );			
		
		/** (읽기종료 OFFICE : READING PDF : LOADING)
		 * */ 
		public void OnTerminate();
		
		/** (여러문서를 볼때 각 document 로드완료)
		 * */ 
		public void OnTotalLoadComplete();	
		
		/** (TTS 문자열)
		 * @param strTTS : TTS 문자열
		 * */ 
		public void OnTextToSpeachString( String strTTS );	
		
		/** (검색실행 OFFICE : PDF )
		 * @param EEV_SEARCH_TYPE : 검색 타입
		 *		      SET_SEARCH_ANNOT_IN 
	                  SET_SEARCH_PREV_PAGE 
	                  SET_SEARCH_CURRENT_PAGE 
	                  SET_SEARCH_NEXT_PAGE
	                  SET_SEARCH_REPLACE_ALL
	                  SET_SEARCH_PREV_ANNOT
	                  SET_SEARCH_NEXT_ANNOT
		 * @param nCurrentPage : 현재 페이지
		 * @param nTotalPage   : 전체 페이지
		 * @param nReplaceAllCount : 모두 바꾸기 카운트
		 * */ 
		public void OnSearchMode( int EEV_SEARCH_TYPE,
								  int nCurrentPage,
								  int nTotalPage,
								  int nReplaceAllCount );
		
		/** (리소스아이디에 해당하는 문자열)
		 * @param nStrID : 문자열 리소스아이디
		 * */ 
		public String OnGetResID( int nStrID );	
		
		/**
		 * EditorListener declares the same method with the same parameter type, so one class
		 * implementing both interfaces satisfies both with a single method.
		 */
		public void OnObjectPoints(EV.EDITOR_OBJECT_POINTARRAY param);
		
		/** (알림 NOTIFY)
		 * @param nNotifyCode : 알림코드
		 * */ 
		public void OnNotify( int nNotifyCode );
	}
	
	/**
	 * ViewerListener의 부분구현으로 필요한 구현부만 재정의할 수 있다.
	 */
	public static class ViewerListenerAdapter implements ViewerListener
	{
		/**
		 * Every method in this adapter does nothing. A subclass inherits these empty bodies for
		 * any callback it does not override.
		 */
		@Override
		public void OnLoadComplete() {};
		@Override
		public void OnLoadFail( int EEV_ERROR_CODE ) {};
		@Override
		public void OnCloseDoc() {};
		@Override
		public void OnPageMove( int nCurrentPage, int nTotalPage, int nErrorCode ) {};
		@Override
		public void OnProgressStart( int EV_PROGRESS_TYPE ) {};
		@Override
		public void OnProgress( int EV_PROGRESS_TYPE, int nProgressValue ) {};
		@Override
		public void OnTerminate() {};
		@Override
		public void OnSearchMode( int EEV_SEARCH_TYPE, int nCurrentPage, int nTotalPage, int nReplaceAllCount ) {}
		/**
		 * With no override, no thumbnail is supplied: the caller gets null and must handle it.
		 */
		@Override
		public Bitmap GetThumbnailBitmap( int nPageNum, int nWidth, int nHeight) { return null; };
		@Override
		public void OnDrawThumbnailBitmap( int nPageNum ) {};
		/**
		 * With no override, no drawing bitmap is supplied and the caller receives null.
		 */
		@Override
		public Bitmap GetBitmap( int a_nWidth, int a_nHeight) { return null; }
		@Override
		public void OnDrawBitmap( int nCallId, int bShowAutomap ) {};
		@Override
		public void OnPrintMode( String strPrintFile ) {};
		@Override
		public void OnPrintedCount( int nTotalCount ) {}; 
		@Override
		public void OnTextToSpeachString( String strTTS ) {}; 
		@Override
		public String OnGetResID( int nStrID ) 
		{
			// Null is returned for any resource id unless a subclass overrides this method.
			return null;
		}
		@Override
		public void OnNotify( int nNotifyCode ) {};
		@Override
		public void OnTotalLoadComplete() {};
		@Override
		public void OnObjectPoints(EV.EDITOR_OBJECT_POINTARRAY param) {};
	}
	
	/**
	 * There is no adapter for this interface, so every callback here needs a body in the
	 * implementing class.
	 */
	public interface PdfViewerListener
	{		
		public void printAnnot();
		
		public void OnPDFHyperLink( String hyperLink);
		
		/**
		 * EditorListener declares the same signature, so one method can serve a class that
		 * implements both interfaces.
		 */
		public void OnEditCopyCut(int scrollX , int scrollY , String strType , String strImgName);
		
		/**
		 * OnSetCurrAnnot, OnSetNextAnnot and OnSetPrevAnnot share one parameter list. Keep the
		 * three in step when changing any of them.
		 */
		public void OnSetCurrAnnot(int start, int count, int edit, float x, float y, float w, float h, 
				String strAuthor);

	    public void OnSetNextAnnot(int start, int count, int edit, float x, float y, float w, float h, 
	    		String strAuthor);

	    public void OnSetPrevAnnot(int start, int count, int edit, float x, float y, float w, float h,
	    		String strAuthor);
		
		/**
		 * OnReceivePrevAnnot and OnReceiveNextAnnot share a parameter list. Changing one without
		 * the other splits their implementations.
		 */
		public void OnReceivePrevAnnot(int pageNum , int nType , int nId ,String str ,float x , float y , float w , float h);
		
		public void OnReceiveNextAnnot(int pageNum , int nType , int nId ,String str ,float x , float y , float w , float h);
	}
	
	/**
	 * There is no adapter, so an implementer must supply all of these, including the getters that
	 * return arrays and strings.
	 */
	public interface SheetEditorListener
	{
		public void OnSheetFocus();
		
		public String OnGetFormulaFieldText();
		
		public void OnSetFormulaFieldText( String strFormulaFieldString );
		
		public int[] OnGetFormulaFieldSelection();
		
		public void OnSetFormulaFieldSelection( int nBegin, int nEnd );
		
		public void OnSetNameBoxText( String strNameBoxString );
		
		public void OnSetSheetScrollIInfo( int nHPos, int nVPos, int nHPosMax, int nVPosMax, int nColumns );
		
		public void OnSheetEdit( int nCol, int nRow );
		
		public void OnSheetFunction( int nCol, int nRow, int nRange );
		
		public void OnSheetChart( int nChartType );
		
		public void OnSheetSort( int SortType );
		
		public void OnSheetProtection( int nProtectType );
		
		public void OnSheetMemoNavigate( int nMemoType );
		
		public void OnSheetInputField( int nFieldType, int bLocked );
		
		public int[] OnGetSheetScrollIInfo();
		
		public void OnSheetAutoFilterMenu( int nMenuId, String[] strMenuItems, boolean[] visible, boolean[] checked, int nCount);
		
		/**
		 * dSecond is a double, so the seconds value may carry a fraction when formatted.
		 */
		public String OnGetSystemTime(int nHour, int nMinute, double dSecond);
		
		public String OnGetSystemDate(int nYear, int nMonth, int nDay);
		
		public void OnSheetAutoFilterIndexCellRect( int[] arrRect, int nIndex);
	}
	
	/**
	 * There is no adapter, so every mode callback needs a body, even an empty one.
	 */
	public interface WordEditorListener
	{
		public void OnWordCellInsertMode();
		
		public void OnWordCellDeleteMode();
		
		/**
		 * bRange is an int, not a boolean, like the other b-prefixed parameters in these
		 * interfaces.
		 */
		public void OnWordCellSplitMode( int bRange );
		
		public void OnWordOneSelectCellMode();
		
		public void OnWordMultiSelectCellMode();
		
		public void OnWordInsertStringMode();
		
		public void OnWordPageLayout();
		
		public void OnWordMemoViewMode( String strMemoData, int nMinX, int nMinY, int nMaxX, int nMaxY, int nRandom );
	}
	
	public interface PptEditorListener
	{
		/** (슬라이드 노트 시작)
		 * */ 
		public void OnPptSlidenoteStart();
		
		/** (슬라이드 이동선 삽입)
		 * */ 
		public void OnPptSlideexInsert();
		
		/** (슬라이드 이전페이지 이동)
		 * */ 
		public void OnPptSlideMovePrev();
		
		/** (슬라이드 다음페이지 이동)
		 * */ 
		public void OnPptSlideMoveNext();
		
		/** (슬라이드 삭제)
		 * */ 
		public void OnPptSlideDelete();
		
		/** (슬라이드 썸네일 가져오기)
		 * @param bBitmapImage : 1:get image otherwise : get string
		 * @param nPageNum   : 슬라이드 페이지 번호
		 * @param nWidth : 비트맵 길이  
		 * @param nHeight   : 비트맵 높이
		 * @param strSlideTitle    : 슬라이드 제목
		 * */ 
		public Bitmap OnPptGetSlidesBitmap(int bBitmapImage, int nPageNum, int nWidth,int nHeight, String strSlideTitle);
		
		/** (슬라이드쇼 가져오기 )
		 * @param nWidth : 비트맵 길이  
		 * @param nHeight   : 비트맵 높이
		 * */ 
		public Bitmap OnPptSlideShowGetBitmap( int nWidth, int nHeight );
		
		/** (슬라이드 썸네일 다시그리기)
		 * @param nPageNum   : 슬라이드 페이지 번호
		 * */ 
		public void OnPptDrawSlidesBitmap( int nPageNum );
		
		/** (슬라이드 쇼 다시그리기)
		 * */ 
		public void OnPptSlideShowDrawBitmap();
		
		/** (슬라이드 노트 가져오기)
		 * @param nWidth : 비트맵 길이  
		 * @param nHeight   : 비트맵 높이
		 * */ 
		public Bitmap OnPptGetSlidenoteBitmap( int nWidth, int nHeight );
		
		/** (슬라이드 노트 다시그리기)
		 * @param nPageNum   : 슬라이드 페이지 번호
		 * */ 
		public void OnPptOnDrawSlidenote( int nPageNum );
	}
	
	/**
	 * PptEditorListener의 부분구현으로 필요한 구현부만 재정의할 수 있다.
	 */
	public static class PptEditorListenerAdapter implements PptEditorListener
	{
		/**
		 * All of these are no-ops. The three Bitmap getters return null unless overridden, so
		 * callers must tolerate a missing bitmap.
		 */
		@Override
		public void OnPptSlidenoteStart() {};
		@Override
		public void OnPptSlideexInsert() {};
		@Override
		public void OnPptSlideMovePrev() {};
		@Override
		public void OnPptSlideMoveNext() {};
		@Override
		public void OnPptSlideDelete() {};
		@Override
		public Bitmap OnPptGetSlidesBitmap(int bBitmapImage, int nPageNum, int nWidth,int nHeight, String strSlideTitle) { return null; };
		@Override
		public Bitmap OnPptSlideShowGetBitmap( int nWidth, int nHeight ) { return null; };
		@Override
		public void OnPptDrawSlidesBitmap( int nPageNum ) {};
		@Override
		public void OnPptSlideShowDrawBitmap() {};
		@Override
		public Bitmap OnPptGetSlidenoteBitmap( int nWidth, int nHeight ) { return null; };
		@Override
		public void OnPptOnDrawSlidenote( int nPageNum ) {};
	}
	
	/**
	 * There is no adapter for this interface, so all three methods must be implemented.
	 */
	public interface PreviewListener
	{
		public Bitmap OnGetPreviewBitmap( int nWidth, int nHeight );
		
		public void OnDrawPreviewBitmap();
		
		public void OnExitPreviewMode( int nExitMode );
	}
	
	/**
	 * hasClipBoardData answers with an int rather than a boolean. There is no adapter, so every
	 * callback needs a body.
	 */
	public interface EditorListener
	{
		/** (클립보드정보 유무)
		 * */
		public int hasClipBoardData();
		
		/** (클립보드 정보리턴)
		 * */
		public String getClipBoardData();
		
		/** (클립보드 정보 설정)
		 * @param strClipData : 클립보드정보
		 * */
		public void setClipBoardData( String strClipData );
		
		/** (현재 에디터모드 변경되었을경우 EDITMODE, VIEWMODE)
		 * @param nMode : 1(EDITMODE) / 0(VIEWMODE)
		 * @param nPrgOn : 1(수식입력 시작) / 0(수식입력 종료)
		 * */ 
		public void OnEditOrViewMode( int nMode, int nPrgOn );
		
		/** (Undo/Redo시 UNDOREDO)
		 * @param nEvent : 1(SCROLL_X) / 2(UNDO_STACK) 3(REDO_STACK)
		 * @param nParam1
		 * @param nParam2
		 * */ 
		public void OnUndoOrRedo( int nEvent, int nParam1, int nParam2 );
		
		/** (문서저장시 SAVEDOC)
		 * @param nResult : 0(SUCCESS) / 1(FAIL)
		 * */ 
		public void OnSaveDoc( int nResult );
		
		/** (문서생성시 NEWDOC)
		 * @param nResult : 0(SUCCESS) / 1(FAIL)
		 * */ 
		public void OnNewDoc( int nResult );
		
		/** (테이블입력시 INSERTTABLEMODE)
		 * @param nMode
		 * */ 
		public void OnInsertTableMode( int nMode );
		
		/** (북마크에세이브시 BOOKMARKEDITORMODE)
		 * */ 
		public void OnBookMarkEditorMode();

		/** (에디트박스 input 모드 OPEN IME CALL BACK)
		 * */
		public void OnIMEInsertMode();

		/** (HID 동작)
		 * @param nResult : 0(SUCCESS) / 1(FAIL)
		 * */ 
		public void OnHidAction( int nResult );
		
		/** (Object Points 가져오기 call back)
		 * @param nPoints : 포인트정보
		 * */ 
		public void OnObjectPoints( EV.EDITOR_OBJECT_POINTARRAY nPoints );

		/** (Edit Copy Cut 동작)
		 * @param scrollX : 
		 * @param scrollY : 
		 * @param strType : 
		 * @param strImgName : 
		 */
		public void OnEditCopyCut( int scrollX , int scrollY , String strType , String strImgName );
		
		
		/** (Core 에서 사용자 Notification)
		 * @param nNotifyCode : 
		 */
		public void OnCoreNotify( int nNotifyCode );
	};
}
