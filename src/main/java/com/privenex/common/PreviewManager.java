/*
 * Renders a text file into A4-sized page bitmaps and returns one page scaled to a requested
 * height. The constructor opens the file through TextBufferManager in the charset chosen in
 * preferences and loads the first block. getPreview runs cut, which wraps block text into lines
 * that fit the printable width and pulls in later blocks as needed, then draw, which paints those
 * lines onto a printable-area bitmap. Each filled area goes to save, which places it inside the
 * margins of a white A4 page and appends it to the page list that getPreview picks from.
 */
package com.privenex.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.privenex.texteditor.manager.TextBufferManager;
import com.ibm.icu.text.CharsetDetector;

import java.nio.charset.Charset;
import java.util.ArrayList;

public class PreviewManager
{
	private TextBufferManager m_BufferManager = null;								// 파일 생성 및 읽기 관리 객체
	private Context m_context = null;												// 컨텍스트
	
	/**
	 * Margins are in A4 points and are truncated to int when sizes are derived, so the two side
	 * margins count as (int)161.96 = 161 and left plus top as (int)173.58 = 173.
	 */
	private float m_marginDefault = 80.98f;												// 왼쪽 마진 위치
	private float m_marginTop = 92.6f;												// 위 마진 위치
	
	private ArrayList<String> m_lineList = null;									// 한줄 단위 문자열의 리스트
	private ArrayList<String> m_AvailableCharsetList = null;
	private ArrayList<Bitmap> m_bitmapList = null;									// 캔버스에 그린  Bitmap의 리스트- 각 페이지별 1개의 Bitmap
	
	private int m_bitmapWidth = 0;													// 1페이지에 표시하는 비트맵의 가로길이
	private int m_bitmapHeight = 0;													// 1페이지에 표시하는 비트맵의 세로길이
	private int m_outputWidth = 0;													// 1페이지의 Bitmap의 크기
	private int m_outputHeight = 0;													// 1페이지의 Bitmap의 크기
	
	/**
	 * Blocks are numbered from 1; cut advances m_currentBlockCnt up to this count as it consumes
	 * text.
	 */
	private int m_blockCnt = 1;														// 불려온 블록의 수
	private int m_currentBlockCnt = 1;												// 현재 블록의 카운트
	
	/**
	 * Holds the text not yet cut into lines; cut replaces it with the unconsumed remainder plus
	 * the next block.
	 */
	private String m_blockText = "";												// 불려온 블럭당 버퍼
	
	private String m_strFilePath = null;											//파일의 전체 경로
		
	private float m_fontSize = 12.f;
	
	static final int A4_WIDTH = 595;	// 1 point is 1/72 inch,   1 inch = 2.54 cm
	static final int A4_HEIGHT= 842;
	
	/**
	 * Evaluated once at field initialization as 12 + 6 = 18 points, so later changes to m_fontSize
	 * do not alter it.
	 */
	private int m_lineHeight = (int)m_fontSize + 6;									// 한줄당 높이
	
	/**
	 * 1-based page index; page 1 also lets cut stop once a page's worth of lines exists.
	 */
	private int m_requestPage = 1;													// 요청 페이지
	private int m_requestHeight = 0;												// 요청 높이
		
	/** 생성자 */
	public PreviewManager(Context context, String strPath, int width,int height,int page){
		this.m_strFilePath = strPath;
		this.m_context = context;
		this.m_requestHeight = height;
		this.m_requestPage = page;
		
		initialize();
		initializeVariable();
	}

    /** 초기화 함수 */
	private void initialize(){
		loadAvailableCharsetList();
		
		String strCharset = "UTF-8";
		// Stored value 0 means UTF-8; any other value n picks entry n-1 of the charset list, so it
		// depends on that list's order.
		int nEncoding = m_context.getSharedPreferences("Pref_TextEditor", 0).getInt("Pref_TE_Encoding", 0);
		if( nEncoding != 0 ){
			strCharset = m_AvailableCharsetList.get(nEncoding - 1);
		}

		m_BufferManager = new TextBufferManager(strCharset);		
		// 파일을 읽지 못한 경우 preview 크기를 설정하지 않음
		if (m_strFilePath!=null) {
			// On a read failure this returns before the sizes are set, leaving them 0 so
			// getPreview returns null; a null path skips loading but still sets sizes.
			if (!m_BufferManager.initBufferFromFile(m_strFilePath)){
				return;
			}	
			m_BufferManager.loadBuffer(m_currentBlockCnt);
		}
		// Printable area is 842 - 173 = 669 points high and 595 - 161 = 434 wide.
		m_bitmapHeight = A4_HEIGHT-(int)(m_marginDefault+m_marginTop);
		m_bitmapWidth = A4_WIDTH-(int)(m_marginDefault*2);
		m_outputHeight = A4_HEIGHT;
		m_outputWidth = A4_WIDTH;
	}

    private void loadAvailableCharsetList()
    {
        m_AvailableCharsetList = new ArrayList<String>();
        // Keeps only charset names ICU can detect that the Java runtime can also decode.
        String[] encodingItems = CharsetDetector.getAllDetectableCharsets();
        for (int i = 0; i < encodingItems.length; i++)
            if (Charset.isSupported(encodingItems[i])){
                m_AvailableCharsetList.add(encodingItems[i]);
            }
    }

	/**	변수들 초기화 */
	private void initializeVariable(){
		m_marginTop = 92.6f;
		m_marginDefault = 80.98f;
		m_lineList = new ArrayList<String>();
		m_bitmapList = new ArrayList<Bitmap>();
		
		// Reads block 1's text and the total block count that bounds how far cut may read.
		m_blockText = m_BufferManager.getBlockTextFromFile(m_currentBlockCnt);
		m_blockCnt  = m_BufferManager.getBlockCount();
	}
	public void StopReading(boolean flag){
		m_BufferManager.setStopFlag (flag);		
	}
	/** 문서를 읽어와서 Bitmap으로 만드는 작업 */
	private void makeProcess(){
		cut();
		draw();
	}
	
	/** 페이지에 들어갈 한줄 단위의 글자를  ArrayList에 넣음 */
	private void cut(){
		String oTemp = "";
		Paint oPaint = new Paint();
		
		boolean bCutFirstPageOnly = false;					// 첫 페이지만 필요한 경우를 위해 추가
		boolean isLastBlock = false;						// 다음 블록이 없을 경우를 판별하기 위해 추가
		float nLineWidth = 0;								// 블록의 한 라인의 길이
		int nBlockCurrentPosition = 0;						// 블록의 현재 위치

		float nMaxWidth = m_bitmapWidth;					// 한줄의 Bitmap에 적용될 가로길이
		float nMaxHeight = m_bitmapHeight;					// 페이지의 비트맵에 적용될 높이길이
					
		// If the whole block fits on one line, it is split on newlines only; split drops trailing
		// empty strings.
		nLineWidth = oPaint.measureText(m_blockText.substring(0, m_blockText.length()));
		if (nLineWidth < nMaxWidth) {									//전체 문자열 길이가 한라인보다 작은 경우 줄바꿈 단위로 리스트에 넣는다.
			String[] splitted = null;
			splitted = m_blockText.substring(0, m_blockText.length()).split("\n");
			for(String oString : splitted){
				 m_lineList.add(oString);
			}
			return;
		}
		if(m_requestPage==1)				// 첫페이지일경우 체크
			bCutFirstPageOnly = true;

		//한라인 씩 문자열 처리
		int length = 0;
		
		while (true) {
			// Stops at 38 lines (38 × 18 = 684 > 669), one more than draw fits on a page.
			if(bCutFirstPageOnly && (m_lineList.size()*m_lineHeight > nMaxHeight))			// 첫페이지 전용일 경우 
				break;
			try{
				// length grows by one per pass, so this measures a prefix one character longer
				// each time; once the prefix runs past the end of m_blockText, substring or charAt
				// throws and the catch below handles the block end.
				nLineWidth = oPaint.measureText(m_blockText.substring(nBlockCurrentPosition,length+nBlockCurrentPosition));

				//가로폭을 넘거나 줄바꿈을 만난 경우에만 리스트에 넣음
				if(nLineWidth > nMaxWidth || m_blockText.charAt(nBlockCurrentPosition+length) == '\n'){
					// At a newline the text before it becomes a line and the newline itself is
					// skipped.
					if(m_blockText.charAt(nBlockCurrentPosition+length) ==  '\n'){
						String oTemp2 = m_blockText.substring(nBlockCurrentPosition,length+nBlockCurrentPosition);
						m_lineList.add(oTemp2);
						if(m_blockText.charAt(nBlockCurrentPosition+length) ==  '\n')
							nBlockCurrentPosition++;
						nBlockCurrentPosition += length;
						length = 0;
					}
					else{
						// A space in one of the last two measured positions: the line ends before
						// the last measured character.
						if(m_blockText.charAt(nBlockCurrentPosition+length - 2) == ' ' || m_blockText.charAt(nBlockCurrentPosition+length - 1) == ' '){
							String oTemp2 = m_blockText.substring(nBlockCurrentPosition,length+nBlockCurrentPosition-1);
							m_lineList.add(oTemp2);
							if(m_blockText.charAt(nBlockCurrentPosition+length) ==  '\n')
								nBlockCurrentPosition++;
							nBlockCurrentPosition += length-1;			
							length = 0;
						}
						else{
							// Otherwise back off two characters and break there if a space
							// precedes that point.
							int nBreakPosition = nBlockCurrentPosition+length-2;
							if(m_blockText.charAt(nBreakPosition - 1) == ' '){
								String oTemp2 = m_blockText.substring(nBlockCurrentPosition,nBreakPosition);
								m_lineList.add(oTemp2);
								nBlockCurrentPosition = nBreakPosition;
								length = 0;
							}
							
							else{
								int wordLength = 2;
								boolean bForcedBreak = false;							// 단어 시작을 찾지 못해 강제로 자른 경우
								// Walks back to the nearest space; the emitted line keeps that
								// space and the next line starts after it.
								while(m_blockText.charAt(nBreakPosition - wordLength) != ' '){
									// No space within about 10 characters: the word is cut at
									// nBreakPosition + 1.
									if(wordLength > 10){										//10글자 정로까지 앞에서 되지 않을시 	
										String oTemp2 = m_blockText.substring(nBlockCurrentPosition,nBreakPosition+1);
										m_lineList.add(oTemp2);
										nBlockCurrentPosition = nBreakPosition+1;
										length = 0;
										bForcedBreak = true;
										break;
									}
									wordLength++;
								}
								if(!bForcedBreak){
									String oTemp2 = m_blockText.substring(nBlockCurrentPosition,nBreakPosition-wordLength+1);
									m_lineList.add(oTemp2);
									nBlockCurrentPosition = nBreakPosition-wordLength+1;								
									length = 0;
								}
							}
						}
					}
				}
			}
			catch(Exception e){
				// More blocks remain: the unconsumed tail is prepended to the next block and
				// scanning restarts at 0.
				if(m_currentBlockCnt < m_blockCnt){
					String temp = m_blockText.substring(nBlockCurrentPosition);
					m_currentBlockCnt++;
					m_blockText = m_BufferManager.getBlockTextFromFile(m_currentBlockCnt);
					m_blockText = temp+m_blockText;
					nBlockCurrentPosition = 0;
					length = 0;
				}
				else if(m_currentBlockCnt==m_blockCnt && !isLastBlock){
					String temp = m_blockText.substring(nBlockCurrentPosition);
					m_blockText=temp;
					isLastBlock = true;
					length = 0;
					nBlockCurrentPosition = 0;
				}else {
					oTemp = m_blockText.substring(nBlockCurrentPosition);
					m_lineList.add(oTemp);
					break;
				}				
			}						
			length+=1;			
		}
	}
	
	/** Bitmap을 만들어서 ArrayList에 넣음 */
	private void draw() {
		
		// One printable-area bitmap is reused for every page and repainted white after each save.
		Bitmap orgImage = Bitmap.createBitmap(m_bitmapWidth, m_bitmapHeight, Bitmap.Config.RGB_565);
		Canvas bitmapCanvas = new Canvas(orgImage);
		Paint textpaint = new Paint();
		
		bitmapCanvas.drawColor(Color.WHITE);
		
		Typeface tf = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
		
		textpaint.setColor(Color.BLACK);	// Change Color
		textpaint.setTypeface(tf);
		textpaint.setTextSize(m_fontSize);
		textpaint.setAntiAlias(true);
		
		int nBitmapHeight = m_bitmapHeight;	// Preview Image Size
		int nLineHeight = m_lineHeight;
		int nLineIndex = 0;
		
		int i = 0;
		int nListSize = m_lineList.size();
		while (i < nListSize) {			
			// With 18-point lines and a 669-point area, lines go in while (n + 1) × 18 < 669,
			// giving 37 lines per page (baseline 666).
			if ((nLineIndex + 1) * nLineHeight < nBitmapHeight) {
				String oLine = m_lineList.get(i);
				nLineIndex++;
				bitmapCanvas.drawText(oLine, 0, (oLine.length()), 0, (nLineIndex) * nLineHeight, textpaint);
			} else {				
				// Page full: copy it out, clear the canvas, and start the next page with this line
				// at the first baseline.
				save(orgImage);
				Paint paint = new Paint();
				paint.setColor(Color.WHITE);
				bitmapCanvas.drawPaint(paint);						
				String oLine = m_lineList.get(i);				
				nLineIndex = 1;
				bitmapCanvas.drawText(oLine,0, (oLine.length()), 0, nLineIndex * nLineHeight, textpaint);
			}
			++i;
		}		
		save(orgImage);
		// save has already drawn the content into a new bitmap, so the working bitmap can be
		// released.
		orgImage.recycle();
		
	}
	
	
	/** canvas에서 만들어진 Bitamp을 m_bitmapList에 넣는다. */
	private synchronized void save(Bitmap bitmap) {
		// The 434 × 669 area is drawn unscaled into the rectangle (80, 92)–(514, 761) of a 595 ×
		// 842 white page.
		Bitmap orgImage = Bitmap.createBitmap(m_outputWidth, m_outputHeight, Bitmap.Config.RGB_565);
		Canvas bitmapCanvas = new Canvas(orgImage);
		bitmapCanvas.drawColor(Color.WHITE);
		
		Rect src = new Rect(0,0,bitmap.getWidth(),bitmap.getHeight());
		Rect dst = new Rect((int)(m_marginDefault), (int)(m_marginTop), (int)(m_marginDefault + bitmap.getWidth()), (int)(m_marginTop+bitmap.getHeight()));
		bitmapCanvas.drawBitmap(bitmap, src, dst, new Paint());
		
		m_bitmapList.add(orgImage);
		
	}
	/**
	 * Returns null when the sizes stayed 0 or when fewer pages were produced than requested.
	 */
	public Bitmap getPreview() {
		if (m_bitmapWidth == 0 || m_bitmapHeight == 0)
			return null;
		makeProcess();
		Bitmap preView = null;
		if (m_bitmapList.size() >= m_requestPage){
			// Integer division keeps the A4 ratio, so a height of 421 gives (421 × 595) / 842 =
			// 297.
			int requestWidth = m_requestHeight*A4_WIDTH / A4_HEIGHT;
			preView = Bitmap.createScaledBitmap(m_bitmapList.get(m_requestPage-1), requestWidth, m_requestHeight, true);
		}	
		
		return preView;
	}
}
