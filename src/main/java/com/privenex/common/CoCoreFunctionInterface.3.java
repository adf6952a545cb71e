package com.privenex.common;

import com.privenex.evengine.E;
import com.privenex.evengine.EV;
import com.privenex.evengine.ICoEngineInterface;
import java.util.ArrayList;

public class CoCoreFunctionInterface implements E, 	E.EV_DOCEXTENSION_TYPE, E.EV_SHEET_FIND_REPLACE, E.EV_ZOOM_TYPE,
E.EV_KEY_TYPE, E.EV_WORD_CELL_MERGE_SEP, E.EV_CELL_INSERT_MODE, E.EV_CELL_INSERT_DELETE,
E.EV_CELL_DELETE_MODE, E.EV_BORDER_STYLE, E.EV_BORDER_TYPE, E.EV_MASK_ATT, E.EV_EDIT_OBJECT_TYPE ,
E.EV_CARET_MARK , E.EV_BULLETNUMBER_TYPE,E.EV_BULLET_NUMBERING,E.EV_PARAGRAPH_ALIGN , E.EV_INDENTATION,
E.EV_REPLACE_TYPE , E.EV_ERROR_CODE , E.EV_STATUS, E.EV_EDIT_CURSOR_MODE, E.EV_CLIPBOARD_MODE, E.EV_REDO_UNDO,
E.EV_MOVE_TYPE, E.EV_SHEET_EDIT,E.EV_SHEET_SHPW_ROWCOL, E.EV_SHEET_INSERT_CELL , E.EV_SHEET_CHART_TYPE ,
E.EV_SHEET_CHART_SERIES, E.EV_SHEET_CHART_LEGEND,E.EV_SHEERT_CHART_DIMENSIONS, E.EV_SHEET_FORMAT
{
	private static int[]						$SWITCH_TABLE$com$privenex$common$CoCoreFunctionInterface$AlignMode;
	/**
	 * Every method calls through this static field, so it must be set before any of them runs. It
	 * is shared by all instances.
	 */
	private static ICoEngineInterface		m_oEngineInterface		= null;
	private int 								m_nDocumentType;

	public enum AlignMode 
	{
		Complex, 	// 복합 상태 	
		None,		// 알려 지지 않음
		HLeft, 	 	// 왼쪽
		HRight,	 	// 오른쪽
		HCenter,	// 가운데
		HJustfy,	// 양쪽
		VTop,		// 위쪽
		VMiddle,	// 가운데
		VBottom,	// 아래쪽
	}
	
	public enum BulletNumberType
	{
		None,
		Type1,
		Type2,
		Type3,
		Type4,
		Type5,
	}
	
	public enum FontPosition
	{
		Complex,
		Normal,
		SuperScript,
		SubScript,
	}
	
	public enum FontRelief
	{
		Complex,
		None,
		Emboss,
		Engrave,
	}
	
	public enum FontStyle
	{
		Other,
		Standard,
		Title1,
		Title2,
		Subtitle,
		StrongHighlight,
		StrongReference,
	}
	
	ArrayList<String> m_szFontList;
	ArrayList<String> m_szChartFontList;
	
	public FontInfo getFontInfo()
	{
		FontInfo	oFont			= new FontInfo();
		
		// 5, 20: 시트 문서
		if (m_nDocumentType == 5 || m_nDocumentType == 20)
		{
			EV.SHEET_FORMAT_INFO	formatInfo	= m_oEngineInterface.IGetFormatInfo();
			
			int nCount = m_oEngineInterface.IGetUseFontCount();
			
			// The face is copied only when the engine reports at least one used font. Otherwise
			// szFontFace keeps the FontInfo default. In this branch nBGColor is never set.
			if(nCount> 0)
			{
			
				oFont.szFontFace	= formatInfo.szFontName;
			
			}
			oFont.nFontSize	= formatInfo.nFontSize;
			oFont.nFontColor	= formatInfo.dwFontColor;
			
			if(formatInfo.bBold > 0)
				oFont.bBold = true;
			if(formatInfo.bItalic > 0)
				oFont.bItalic = true;
			if(formatInfo.bUnderLine > 0)
				oFont.bUnderLine = true;
			if(formatInfo.bStrikeout > 0)
				oFont.bStrikeout = true;
		}
		else
		{
			EV.FONT_INFO	AttInfo			= m_oEngineInterface.IGetFontAttInfo_Editor();
			oFont.szFontFace	= AttInfo.szFontName;
			oFont.nFontSize		= AttInfo.nFSize;
			oFont.nFontColor	= AttInfo.nFColor;
			oFont.nBGColor		= AttInfo.nBColor;
			
			if((AttInfo.nFontAtt & 0x400		) == 0x400)		oFont.bBold				= true;
			if((AttInfo.nFontAtt & 0x200		) == 0x200)		oFont.bItalic			= true;
			if((AttInfo.nFontAtt & 0x100		) == 0x100)		oFont.bUnderLine		= true;
			if((AttInfo.nFontAtt & 0x80			) == 0x80)		oFont.bStrikeout		= true;
			if((AttInfo.nFontAtt & 0x20			) == 0x20)		oFont.bOutline			= true;
			// When both relief bits are set, Emboss wins over Engrave.
			if((AttInfo.nFontAtt & 8			) == 8)			oFont.eRelirf			= FontRelief.Emboss;
			else if((AttInfo.nFontAtt & 4		) == 4)			oFont.eRelirf			= FontRelief.Engrave;
			if((AttInfo.nFontAtt & 1			) == 1)			oFont.ePosition			= FontPosition.SuperScript;
			// This check runs after the superscript check, so when bits 1 and 2 are both set the
			// result is SubScript.
			if((AttInfo.nFontAtt & 2			) == 2)			oFont.ePosition			= FontPosition.SubScript;
		}
		
		return oFont;
	}
	
	public FontStyle getFontStyle()
	{
		int nId = m_oEngineInterface.IGetFontStyle();
		// Engine ids 1 to 6 index FontStyle directly, so 6 gives StrongReference. Zero, negative
		// and larger ids all become Other.
		if(nId > 0 && nId <= 6) return FontStyle.values()[nId];
		return FontStyle.Other;
	}
	
	public void setFontStyle(FontStyle a_eStyle)
	{
		// Other is never sent. Any other style is sent as its ordinal, matching the lookup in
		// getFontStyle.
		if(a_eStyle != FontStyle.Other)
			m_oEngineInterface.ISetFontStyle(a_eStyle.ordinal());
	}

	public void setFontSize(int a_nSize)
	{
		FontInfo	oInfo	= getFontInfo();
		// The size is clamped to 6..72, so 4 becomes 6 and 100 becomes 72. The current attributes
		// are read first so everything else is written back unchanged.
		if(a_nSize < 6) oInfo.nFontSize = 6;
		else if(a_nSize > 72) oInfo.nFontSize = 72;
		else oInfo.nFontSize = a_nSize;

		setFontInfo(oInfo);
	}
	public void onToggleFontStyleUnderline()
	{
		FontInfo	oFontInfo	= getFontInfo();
		oFontInfo.bUnderLine = !oFontInfo.bUnderLine;
		setFontInfo(oFontInfo);
	}
	
	public void onToggleFontStyleItalic()
	{
		FontInfo	oFontInfo	= getFontInfo();
		oFontInfo.bItalic = !oFontInfo.bItalic;
		setFontInfo(oFontInfo);
	}
	
	public void onToggleFontStyleBold()
	{
		FontInfo	oFontInfo	= getFontInfo();
		oFontInfo.bBold = !oFontInfo.bBold;
		setFontInfo(oFontInfo);
	}
	
	public void setFillBorder(int a_nMaskChangePostion, int a_nLeftColor, int a_nTopColor, int a_nRightColor, int a_nBottomColor, int a_nHorizonColor,
			int a_nVerticalColor, int a_nDownColor, int a_nUpColor )
	{
		int	 nApplyMask = 0;
		nApplyMask	|= 1;
		nApplyMask	|= 0x200;
		// The combined mask is 0x1 | 0x200 | 0x800 = 0xA01.
		nApplyMask	|= 0x800;
		
		int nWidth =-1;
		m_oEngineInterface.ISetBorder( nApplyMask, nWidth, a_nLeftColor, a_nTopColor, a_nRightColor, a_nBottomColor, a_nHorizonColor,
				a_nVerticalColor, a_nDownColor, a_nUpColor, 0); 
	}
	
	public void setFillColor(int a_nColorIndex)
	{
		if(m_nDocumentType == 5 || m_nDocumentType == 20)
		{
			m_oEngineInterface.ISheetSetColor(a_nColorIndex);
		}
		else
		{
			EV.BWP_OP_INFO 	opInfo			= m_oEngineInterface.IGetBWPOpInfo_Editor();
			
			// When either status bit 0x20 or 0x800 is set, the color goes through ISetColors.
			// Otherwise it goes through ISetBorder with mask 256 and the color in the last
			// argument.
			if( (opInfo.nStatusOP & 0x20) == 0x20 || (opInfo.nStatusOP & 0x800) == 0x800 )
			{
				m_oEngineInterface.ISetColors(1, a_nColorIndex, -1, false);
			}
			else
			{
				m_oEngineInterface.ISetBorder(256, 0, 0, 0, 0, 0, 0, 0, 0, 0, a_nColorIndex);
				
			}
		}
	
	}
	
	public void cancelSheetFontUndo()
	{
		m_oEngineInterface.IRedoUndo(1);
	}

	public void setFontInfo(FontInfo a_oFontInfo)
	{
		FontInfo oOldInfo = getFontInfo();
		// Nothing is sent when the new info equals the current one. Otherwise the mask covers only
		// what differs, and sheet documents (5, 20) use their own attribute encoding.
		if(!a_oFontInfo.equal(oOldInfo))
		{

			int nMaskAtt  = oOldInfo.makeMaskAtt(a_oFontInfo);
			int nFontAtt; 
			if (m_nDocumentType == 5 || m_nDocumentType == 20)
				nFontAtt = oOldInfo.makeSheetFontAtt(a_oFontInfo);
			else
				nFontAtt = oOldInfo.makeFontAtt(a_oFontInfo);
			
			m_oEngineInterface.ISetFontAttribute(a_oFontInfo.szFontFace, a_oFontInfo.nFontSize, nMaskAtt, nFontAtt, a_oFontInfo.nFontColor, a_oFontInfo.nBGColor, 0, 0);
		}
	}

	
	public void setFontColor(int a_nForeground, int a_nBackground)
	{
		int nMask = 0;
		int FGColor = 0;
		int BGColor = 0;
		
		// -9999: 색상 변경 없음
		if(a_nForeground != -9999)
		{
			nMask |= 0x4000;
			FGColor = a_nForeground;
		}
		if(a_nBackground != -9999)
		{
			nMask |= 0x8000;
			BGColor = a_nBackground;
		}
		m_oEngineInterface.ISetFontAttribute(null, 0, nMask, 0, FGColor, BGColor,  0, 0);
	}
	public void setFontFace(int a_nFontIndex)
	{
		if(a_nFontIndex != -1)
		{
			// After getFontFaceList runs, m_szFontList is never null, even when that call returns
			// null, so the size check below is reached.
			if(m_szFontList == null)
				getFontFaceList();
			
			// An index past the end of the list is ignored. Mask 3 sends the face name only.
			if(m_szFontList.size() > a_nFontIndex)
			{
				String	szFontName = m_szFontList.get(a_nFontIndex);
				if(szFontName!= null && szFontName.length() > 0 )
				{
					m_oEngineInterface.ISetFontAttribute(szFontName, 0, 3, 0, 0, 0 , 0, 0);
				}
			}
		}
	}
	
	public void setSheetFontAttibute(String a_szFont, int a_nSize, int a_nMaskatt, int a_nFontAtt, int a_nFColor,
			int a_nBColor, boolean a_bUndo)
	{
		m_oEngineInterface.ISetFontAttribute(a_szFont,a_nSize, a_nMaskatt, a_nFontAtt, a_nFColor, a_nBColor,0, 0);
	}
	
	public void setSheetFontSize(int a_nSize)
	{
		EV.FONT_INFO	AttInfo			= m_oEngineInterface.IGetFontAttInfo_Editor();
		int nFsize;
		if(a_nSize < 6) nFsize = 6;
		else if(a_nSize > 72) nFsize = 72;
		else nFsize = a_nSize;
		
		// The current colors are passed back alongside mask 4, so only the size changes.
		m_oEngineInterface.ISetFontAttribute(null, nFsize, 4, 0, AttInfo.nFColor, AttInfo.nBColor,0, 0);
	}
	
	public void  setSheetFontStyle(int  a_nMaskAtt  ,int a_nAttInfo)
	{
		m_oEngineInterface.ISetFontAttribute(null, 0, a_nMaskAtt, a_nAttInfo,0, 0, 0, 0);
	}
	
	
	public void setSheetFontColor(int a_nForeground, int a_nBackground)
	{
		int nMask = 0;
		int FGColor = 0;
		int BGColor = 0;
		
		if(a_nForeground != -9999)
		{
			nMask |= 0x4000;
			FGColor = a_nForeground;
		}
		if(a_nBackground != -9999 )
		{
			// The background is applied only for document types 2 and 18. For other types it is
			// dropped even when given.
			if(m_nDocumentType == 2 || m_nDocumentType == 18)
			{
				nMask |= 0x8000;
				BGColor = a_nBackground;
			}
		}
		m_oEngineInterface.ISetFontAttribute(null, 0, nMask, 0, FGColor, BGColor,  0, 0);
	}
	
	public void setSheetFontFace(int a_nFontIndex)
	{
		if(a_nFontIndex != -1)
		{
			if(m_szFontList == null)
				getFontFaceList();
			
			if(m_szFontList.size() > a_nFontIndex)
			{
				String	szFontName = m_szFontList.get(a_nFontIndex);
				if(szFontName!= null && szFontName.length() > 0)
				{
					m_oEngineInterface.ISetFontAttribute(szFontName, 0, 3, 0, 0, 0 , 0, 0);
				}
			}
		}
	}
	
	
	// 전체 폰트 리스트를 가져온다.
	public ArrayList<String> getFontFaceList()
	{
		
		if(m_szFontList == null)
		{
			m_szFontList = new ArrayList<String>();
		}
		else if(m_szFontList.size() > 0)
			return m_szFontList;
		
		String[] szEList = m_oEngineInterface.IGetSystemFontNames();
		String szNewName;
		
		for (String szFontName : szEList)
		{
			// Empty names are skipped.
			if(szFontName.length() > 0)
			{
				// 한글 폰트명(굴림,돋움,바탕)은 영문으로 변환
				if( szFontName.equals("굴림" ))			szNewName = "Gulim";
				else if( szFontName.equals("돋움" ))	szNewName = "Dotum";
				else if( szFontName.equals("바탕" ))	szNewName = "Batang";
				else 									szNewName = szFontName;
				
				m_szFontList.add(szNewName);
			}
		}
		// The return is null rather than an empty list.
		return (m_szFontList.size() > 0) ? m_szFontList : null;
	}
	
	// 사용 중인 폰트 리스트를 가져온다.
	public ArrayList<String> getChartFontFaceList()
	{
		String	szFontName;
		// Unlike the system font list, this list is rebuilt on every call.
		m_szChartFontList = new ArrayList<String>();
		String[] szEList = m_oEngineInterface.IGetUseFontNames();

		for (String aList : szEList)
		{
			if(aList.length() > 0 )
			{
				szFontName = aList;
				m_szChartFontList.add(szFontName);
			}
		}
		
		return (m_szChartFontList.size() > 0) ? m_szChartFontList : null;
	}
	
	public static class BulletNumberInfo
	{
		public BulletNumberMode eMode;
		public 	BulletNumberType eType;
		
		public BulletNumberInfo()
		{
			eMode = BulletNumberMode.None;
			eType = BulletNumberType.None;
		}
	}
	
	public static class ParagraphInfo
	{
		public AlignMode eHAlignMode;
		public AlignMode eVAlignMode;
		
		public int nLeftIndent;
		public int nRightIndent;
		public int nFirstLineIndent;

		public int nLineSpaceUnit;
		public int nLineSpace;
		public int nBeforeParagraph;
		public int nAfterParagraph;
		
		public int nParaDirection;
		public int nTextFlow;
		
		public ParagraphInfo()
		{
			eHAlignMode = AlignMode.None;
			eVAlignMode = AlignMode.None;
			
			nLeftIndent =-1;
			 nRightIndent =-1;
			 nFirstLineIndent =-1;

			 nLineSpaceUnit =-1;
			 nLineSpace =-1;
			 nBeforeParagraph =-1;
			 nAfterParagraph =-1;	
			 
			 nParaDirection =-1;
			 nTextFlow =-1;
		}
		
	}
	public enum BulletNumberMode
	{
		None,
		Bullet,
		Number,
	}
	
	public ParagraphInfo getParagraphInfo()
	{
		EV.SET_PARAATT_INFO	paraInfo	= m_oEngineInterface.IGetParaAttInfo_Editor();
		ParagraphInfo		oInfo		= new ParagraphInfo();

		// The engine alignment value is offset by two into AlignMode, so engine 0 becomes HLeft
		// (ordinal 2) and -2 becomes Complex. Any engine value outside -2..6 makes the array index
		// throw.
		oInfo.eHAlignMode	= AlignMode.values()[paraInfo.nHAlignType + 2];
		oInfo.eVAlignMode	= AlignMode.values()[paraInfo.nVAlignType + 2];
	
		oInfo.nLeftIndent		= 	paraInfo.nLeftMarginValue;
		oInfo.nRightIndent		= 	paraInfo.nRightMarginValue;
		oInfo.nFirstLineIndent	= 	paraInfo.FirstLineValue;
		
		oInfo.nLineSpaceUnit		= paraInfo.nLineSpace;
		oInfo.nLineSpace			= paraInfo.nLineSpaceValue;
		oInfo.nBeforeParagraph		= paraInfo.ParaTopValue;
		oInfo.nAfterParagraph		= paraInfo.ParaBottomValue;
		 
		oInfo.nParaDirection	= paraInfo.nParaDirection;
		oInfo.nTextFlow		= paraInfo.nTextFlow; 
		return oInfo;
	}
	
	public void setParagraph(ParagraphInfo a_oParagraphInfo)
	{
		EV.SET_PARAATT_INFO	paraInfo	= m_oEngineInterface.IGetParaAttInfo_Editor();
		
		// The ordinal is sent with an offset of one here, so HLeft (ordinal 2) is written as 1.
		paraInfo.nHAlignType = a_oParagraphInfo.eHAlignMode.ordinal() -1 ;
		paraInfo.nVAlignType = a_oParagraphInfo.eVAlignMode.ordinal() -1 ;
		
		paraInfo.nLeftMarginValue	 = a_oParagraphInfo.nLeftIndent;
		paraInfo.nRightMarginValue	 = a_oParagraphInfo.nRightIndent;
		paraInfo.FirstLineValue		 = a_oParagraphInfo.nFirstLineIndent;
		
		paraInfo.nLineSpaceValue	= a_oParagraphInfo.nLineSpace;
		paraInfo.ParaTopValue		= a_oParagraphInfo.nBeforeParagraph;
		paraInfo.ParaBottomValue	= a_oParagraphInfo.nAfterParagraph;
		
		paraInfo.FirstLineType = 0;
		
		
		m_oEngineInterface.ISetParaAttribute(paraInfo.nVAlignType, paraInfo.nHAlignType, paraInfo.nLeftMarginValue, paraInfo.nRightMarginValue, 
				paraInfo.FirstLineType, paraInfo.FirstLineValue, paraInfo.nLineSpace, paraInfo.nLineSpaceValue, paraInfo.ParaTopValue, paraInfo.ParaBottomValue);
		
	}
	
	public void setParagraphAlign(AlignMode a_eHAlign)
	{
		// The ordinal is shifted by two, so HLeft (ordinal 2) is sent as 0 and HJustfy (ordinal 5)
		// as 3.
		m_oEngineInterface.IParagraphAlign(a_eHAlign.ordinal()-2);
		
	}

	public void setParagraphAlign(AlignMode a_eVAlign, AlignMode a_eHAlign)
	{
		if(m_nDocumentType == 5 || m_nDocumentType == 20)
		{
			// These defaults apply when a mode is not in the matched cases, such as Complex or
			// None. The horizontal default equals HLeft and the vertical default equals VMiddle.
			int nHAlign = 265;
			int nVAlign = 270;
			switch($SWITCH_TABLE$com$privenex$common$CoCoreFunctionInterface$AlignMode()[a_eVAlign.ordinal()])
			{
			case 7: nVAlign = 269; break;	// VTop
			case 8: nVAlign = 270; break;	// VMiddle
			case 9: nVAlign = 271; break;	// VBottom
			default: break;
			}
			switch($SWITCH_TABLE$com$privenex$common$CoCoreFunctionInterface$AlignMode()[a_eHAlign.ordinal()])
			{
			case 3: nHAlign = 265; break;	// HLeft
			case 4: nHAlign = 267; break;	// HRight
			case 5: nHAlign = 266; break;	// HCenter
			case 6: nHAlign = 268; break;	// HJustfy
			default: break;
			}
			m_oEngineInterface.ISheetSetAlignment(nHAlign, nVAlign);
		}
		else
		{
			EV.SET_PARAATT_INFO	paraInfo	= m_oEngineInterface.IGetParaAttInfo_Editor();
			
			if(paraInfo.nVAlignType != a_eVAlign.ordinal() -1) paraInfo.nVAlignType = a_eVAlign.ordinal() -1;
			if(paraInfo.nHAlignType != a_eHAlign.ordinal() -1) paraInfo.nHAlignType = a_eHAlign.ordinal() -1;
		
			m_oEngineInterface.ISetParaAttribute(paraInfo.nVAlignType, paraInfo.nHAlignType, paraInfo.nLeftMarginValue, paraInfo.nRightMarginValue, 
					 paraInfo.FirstLineType, paraInfo.FirstLineValue, paraInfo.nLineSpace, paraInfo.nLineSpaceValue, paraInfo.ParaTopValue, paraInfo.ParaBottomValue);
		}
	}

	// 들여쓰기
	public void increaseIndent()
	{
		m_oEngineInterface.IIndentation(0);
	}
	
	// 내어쓰기
	public void decreaseIndent()
	{
		m_oEngineInterface.IIndentation(1);
	}
	
	public void setParagraphIndent(int a_nLeft, int a_nRight, int a_nFirstLine)
	{
		
		// Only the first argument that is not -1 is applied, in the order left, right, first line.
		// Their masks are 64, 128 and 32.
		if(a_nLeft != -1)
		{
			m_oEngineInterface.ISetParaAttributeMask(64, 0, 0, a_nLeft, 0, 0, 0, 0, 0, 0, 0, 0, 0);
		}
		else if(a_nRight != -1)
		{
			m_oEngineInterface.ISetParaAttributeMask(128, 0, 0, 0, a_nRight, 0, 0, 0, 0, 0, 0, 0, 0);
		}
		else if(a_nFirstLine != -1)
		{
			m_oEngineInterface.ISetParaAttributeMask(32, 0, 0, 0, 0, 0, a_nFirstLine, 0, 0, 0, 0, 0, 0);
		}
	}
	
	public void increaseLineSpace()
	{
		EV.SET_PARAATT_INFO paraInfo = m_oEngineInterface.IGetParaAttInfo_Editor();
		// Each step adds 25 to the current line spacing value.
		setLinespace(paraInfo.nLineSpaceValue+25, paraInfo.ParaTopValue, paraInfo.ParaBottomValue);
	}
	
	public void decreaseLineSpace()
	{
		EV.SET_PARAATT_INFO paraInfo = m_oEngineInterface.IGetParaAttInfo_Editor();
		int nReduceSize = 25;

		// The value never goes below 25. A value of 40 becomes 25 rather than 15, 100 becomes 75,
		// and a value of 25 or less is left unchanged.
		if (paraInfo.nLineSpaceValue > nReduceSize)
		{
			nReduceSize = paraInfo.nLineSpaceValue - nReduceSize;
			
			if(nReduceSize < 25)
				nReduceSize = 25;
			
			setLinespace(nReduceSize, paraInfo.ParaTopValue, paraInfo.ParaBottomValue);			
		}
	}
	
	// 줄간격
	public void setLinespace(int a_nLineHeight, int a_nBeforeParagraph, int a_nAfterParagraph)
	{
		// As with the indents, only the first argument that is not -1 is applied. The line height
		// uses mask 16392 (0x4008) and unit 1.
		if(a_nLineHeight != -1)
		{	
			int nMask = 16392;
			m_oEngineInterface.ISetParaAttributeMask(nMask, 0, 0, 0, 0, 0, 0, 1, a_nLineHeight, 0, 0, 0, 0);
		}
		else if(a_nBeforeParagraph != -1)
		{
			m_oEngineInterface.ISetParaAttributeMask(16, 0, 0, 0, 0, 0, 0, 0, 0, a_nBeforeParagraph, 0, 0, 0);
		}
		else if(a_nAfterParagraph != -1)
		{
			m_oEngineInterface.ISetParaAttributeMask(4096, 0, 0, 0, 0, 0, 0, 0, 0, 0, a_nAfterParagraph, 0, 0);
		}
	}

	public void setLinespaceUnit(int a_nUnit, int a_nValue)
	{	
		int nMask = 16392;
		m_oEngineInterface.ISetParaAttributeMask(nMask, 0, 0, 0, 0, 0, 0, a_nUnit, a_nValue, 0, 0, 0, 0);
	}

	public BulletNumberInfo getBulletNumberInfo()
	{
		EV.BULLET_TYPE oInfo =  m_oEngineInterface.IGetBulletType_Editor();

		BulletNumberInfo oBulletNumberInfo = new BulletNumberInfo();
		// The engine mode is offset by one, so -1 gives None, 0 gives Bullet and 1 gives Number.
		// Any other value makes the array index throw.
		oBulletNumberInfo.eMode = BulletNumberMode.values()[oInfo.nBulletMode + 1];
		
		// A type outside the enum range falls back to None instead of throwing.
		if(oInfo.nBulletType >= 0 && oInfo.nBulletType <= BulletNumberType.values().length-1)
			oBulletNumberInfo.eType = BulletNumberType.values()[oInfo.nBulletType];
		else
			oBulletNumberInfo.eType = BulletNumberType.None;
		
		return oBulletNumberInfo;
	}
	// 불릿
	public void insertBulletting(BulletNumberType a_eType)
	{
		  // None is sent as -1. Every other type is sent as its ordinal, with mode 0 for bullets.
		  if(a_eType.ordinal()==0)
			  m_oEngineInterface.IBulletNumbering(0, -1, 0);
		  else
			  m_oEngineInterface.IBulletNumbering(0, a_eType.ordinal(), 0);

	}
	
	// 넘버링
	public void insertNumberring(BulletNumberType a_eType,boolean a_bRestart)
	{
		  // Mode 1 is numbering, and the restart argument sent is always 1.
		  int nRestart = 1;
		  if(a_eType.ordinal()==0)
			  m_oEngineInterface.IBulletNumbering(1, -1, nRestart);
		  else
			  m_oEngineInterface.IBulletNumbering(1, a_eType.ordinal(), nRestart);
	}
	
};
