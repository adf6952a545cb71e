package com.privenex.common;

import com.privenex.evengine.EV;
import com.privenex.evengine.ICoEngineInterface;

/**
 * Wraps the shared engine interface with typed calls for sheet alignment, row and column size,
 * object edits and cell number formats. It converts between engine integer codes and the enums
 * declared here and in UserClasses.
 */
public class CoCoreFunctionInterface implements com.privenex.evengine.E, com.privenex.evengine.E.EV_DOCEXTENSION_TYPE,
    com.privenex.evengine.E.EV_SHEET_FIND_REPLACE, com.privenex.evengine.E.EV_ZOOM_TYPE,
    com.privenex.evengine.E.EV_KEY_TYPE, com.privenex.evengine.E.EV_WORD_CELL_MERGE_SEP,
    com.privenex.evengine.E.EV_CELL_INSERT_MODE, com.privenex.evengine.E.EV_CELL_INSERT_DELETE,
    com.privenex.evengine.E.EV_CELL_DELETE_MODE, com.privenex.evengine.E.EV_BORDER_STYLE,
    com.privenex.evengine.E.EV_BORDER_TYPE, com.privenex.evengine.E.EV_MASK_ATT,
    com.privenex.evengine.E.EV_EDIT_OBJECT_TYPE, com.privenex.evengine.E.EV_CARET_MARK,
    com.privenex.evengine.E.EV_BULLETNUMBER_TYPE, com.privenex.evengine.E.EV_BULLET_NUMBERING,
    com.privenex.evengine.E.EV_PARAGRAPH_ALIGN, com.privenex.evengine.E.EV_INDENTATION,
    com.privenex.evengine.E.EV_REPLACE_TYPE, com.privenex.evengine.E.EV_ERROR_CODE,
    com.privenex.evengine.E.EV_STATUS, com.privenex.evengine.E.EV_EDIT_CURSOR_MODE,
    com.privenex.evengine.E.EV_CLIPBOARD_MODE, com.privenex.evengine.E.EV_REDO_UNDO,
    com.privenex.evengine.E.EV_MOVE_TYPE, com.privenex.evengine.E.EV_SHEET_EDIT,
    com.privenex.evengine.E.EV_SHEET_SHPW_ROWCOL, com.privenex.evengine.E.EV_SHEET_INSERT_CELL,
    com.privenex.evengine.E.EV_SHEET_CHART_TYPE, com.privenex.evengine.E.EV_SHEET_CHART_SERIES,
    com.privenex.evengine.E.EV_SHEET_CHART_LEGEND, com.privenex.evengine.E.EV_SHEERT_CHART_DIMENSIONS,
    com.privenex.evengine.E.EV_SHEET_FORMAT {

    private static int[] $SWITCH_TABLE$com$privenex$common$UserClasses$CELL_FORMAT_CURRENCY_TYPE;
    private static int[] $SWITCH_TABLE$com$privenex$common$UserClasses$CELL_FORMAT_DATE_TYPE;
    private static int[] $SWITCH_TABLE$com$privenex$common$UserClasses$CELL_FORMAT_NEGATIVE_TYPE;
    // This field is static, so every instance shares one engine interface. No method here checks
    // it for null, so calling any method before it is assigned throws.
    private static ICoEngineInterface m_oEngineInterface = null;
    private int m_nDocumentType;
    private UserClasses m_oUserClasses;

    // getSheetAlignmentInfo only returns None and the H/V Left, Right, Center, Top, Middle and
    // Bottom values.
    public enum AlignMode {
        Complex,
        None,
        HLeft,
        HRight,
        HCenter,
        HJustfy,
        VTop,
        VMiddle,
        VBottom,
    }
    // Do not reorder or insert constants here, because setObjectZOrder sends each constant's
    // ordinal to the engine as its position code.
    public enum FrameOrderType {
        None,
        Forward,
        BackWard,
        Forward_At_Most,
        Backward_At_Most,
    }

    // Returns a two-element array with the horizontal mode at [0] and the vertical mode at [1].
    // For example, horizontal 266 and vertical 271 give {HCenter, VBottom}. Any code other than
    // 265..267 or 269..271 gives None, and Complex and HJustfy are never produced.
    public AlignMode[] getSheetAlignmentInfo()    {
        AlignMode[] aeMode = new AlignMode[2];
        EV.SHEET_FORMAT_INFO sFormatInfo = m_oEngineInterface.IGetFormatInfo();
        switch ( sFormatInfo.wHorizontalAlignment ) {
            case 265:
                aeMode[0] = AlignMode.HLeft;
                break;
            case 266:
                aeMode[0] = AlignMode.HCenter;
                break;
            case 267:
                aeMode[0] = AlignMode.HRight;
                break;
            default:
                aeMode[0] = AlignMode.None;
                break;
        }
        switch ( sFormatInfo.wVerticalAlignment ) {
            case 269:
                aeMode[1] = AlignMode.VTop;
                break;
            case 270:
                aeMode[1] = AlignMode.VMiddle;
                break;
            case 271:
                aeMode[1] = AlignMode.VBottom;
                break;
            default:
                aeMode[1] = AlignMode.None;
                break;
        }
        return aeMode;
    }
    //------------------------------------------------------------------------------
    // 현재 셀의 Row Height를 구한다.
    // Return Value : 현재 셀의 Row Height 값
    //------------------------------------------------------------------------------
    public int getSheetRowHeight()  {
        // The cell info is fetched from the engine on each call, so the value reflects the current
        // cell at call time.
        EV.SHEET_CELL_INFO oInfo = m_oEngineInterface.IGetCellInfo();
        return oInfo.wRowHeight;
    }
    //------------------------------------------------------------------------------
    // 현재 셀의 Row의 Height를 설정한다.
    // Parameters :
    //     a_nHeight: 설정할 Row Height
    //     a_bAutoFit: 자동 맞춤 여부
    //------------------------------------------------------------------------------
    public void setRowHeight(int a_nHeight, boolean a_bAutoFit)    {
        // 음수는 입력이 안된다.
        int nHeight = (a_nHeight<0)? 0 : a_nHeight;
        // bool 값을 int값으로 변환.
        int bFix = a_bAutoFit ? 1 : 0;

        // 0: row
        m_oEngineInterface.ISheetSetRowColSize( 0, nHeight, bFix );
    }
    //------------------------------------------------------------------------------
    // 현재 셀의 Column Width를 구한다.
    // Return Value : 현재 셀의 Column Width 값
    //------------------------------------------------------------------------------
    public int getSheetColWidth() {
        // The cell info is fetched from the engine on each call, so the value reflects the current
        // cell at call time.
        EV.SHEET_CELL_INFO oInfo = m_oEngineInterface.IGetCellInfo();
        return oInfo.wColWidth;
    }
    //------------------------------------------------------------------------------
    // 현재 셀의 Column의 Width를 설정한다.
    // Parameters :
    //     a_nWidth: 설정할 Column Width
    //     a_bAutoFit: 자동 맞춤 여부
    //------------------------------------------------------------------------------
    public void setColWidth(int a_nWidth, boolean a_bAutoFit)   {
        // 음수는 입력이 안된다.
        int nWidth = (a_nWidth<0)? 0 : a_nWidth;
        // bool 값을 int값으로 변환.
        int bFix = a_bAutoFit ? 1 : 0;

        // 1: column
        m_oEngineInterface.ISheetSetRowColSize( 1, nWidth, bFix );
    }
    //------------------------------------------------------------------------------
    // 이미지 및 도형 객체을 리사이즈 한다.
    // Parameters :
    //     a_nWidth: 리사이즈 폭
    //     a_nHeight: 리사이즈 높이
    //------------------------------------------------------------------------------
    public void setObjectResize(int a_nWidth, int a_nHeight)    {

        // A width or height of zero or less is ignored without any call to the engine.
        if(a_nWidth>0 && a_nHeight>0) {
            m_oEngineInterface.ISetObjResize(a_nWidth, a_nHeight);
        }
    }
    //------------------------------------------------------------------------------
    // 이미지 및 도형 객체를 삭제한다.
    //------------------------------------------------------------------------------
    public void setObjectDelete()   {
        // Document types 5 and 20 do not call ISetObjDelete. They send the same Delete key input
        // as setSheetChartDelete instead.
        if ( m_nDocumentType != 5 && m_nDocumentType != 20 ) {
            m_oEngineInterface.ISetObjDelete();
        }
        else {
            // 2: Delete 키 입력
            m_oEngineInterface.ICharInsert( 2, 1 );
        }
    }
    public void setSheetChartDelete() { // Excel용 Delete 적용
    	// This sends the Delete key input unconditionally, whatever m_nDocumentType holds.
    	m_oEngineInterface.ICharInsert( 2, 1 );
    }

    //------------------------------------------------------------------------------
    // 이미지 및 도형 객체내부의 텍스트 편집모드로 전환한다.
    //------------------------------------------------------------------------------
    public void setObjectTextEdit() {
        m_oEngineInterface.ISetObjTextEdit();
    }

    //------------------------------------------------------------------------------
    // 이미지 및 도형 객체을 Z-Order 기능을 수행한다.
    // Parameters :
    //     a_eOrder : Z-Order 기능 열거 값
    //------------------------------------------------------------------------------
    public void setObjectZOrder(FrameOrderType a_eOrder) {
        // The ordinal of a_eOrder is passed straight to the engine, so the declaration order of
        // FrameOrderType is part of the engine contract: None sends 0, Forward 1, BackWard 2,
        // Forward_At_Most 3, Backward_At_Most 4. A null a_eOrder throws before the engine is
        // called.
        m_oEngineInterface.ISetObjPos(a_eOrder.ordinal());
    }

    //------------------------------------------------------------------------------
    // 현재 커서 위치의 셀 포맷 정보를 리턴한다.
    // Return Value : 셀의 포맷 설정 정보
    //------------------------------------------------------------------------------
    public UserClasses.CELL_FORMAT getCellFormat()    {
        UserClasses.CELL_FORMAT oFormat = UserClasses.CELL_FORMAT.CELL_FORMAT_GENERAL;
        EV.SHEET_FORMAT_INFO sFormatInfo = m_oEngineInterface.IGetFormatInfo();
        // Engine format codes 0..9 map to the CELL_FORMAT constants. Any other code stays
        // CELL_FORMAT_GENERAL.
        switch ( sFormatInfo.wFormat )    {
            case 0:
                oFormat = UserClasses.CELL_FORMAT.CELL_FORMAT_GENERAL;
                break;
            case 1:
                oFormat = UserClasses.CELL_FORMAT.CELL_FORMAT_NUMBER;
                break;
            case 2:
                oFormat = UserClasses.CELL_FORMAT.CELL_FORMAT_CURRENCY;
                break;
            case 3:
                oFormat = UserClasses.CELL_FORMAT.CELL_FORMAT_DATE;
                break;
            case 4:
                oFormat = UserClasses.CELL_FORMAT.CELL_FORMAT_TIME;
                break;
            case 5:
                oFormat = UserClasses.CELL_FORMAT.CELL_FORMAT_PERCENTAGE;
                break;
            case 6:
                oFormat = UserClasses.CELL_FORMAT.CELL_FORMAT_FRACTION;
                break;
            case 7:
                oFormat = UserClasses.CELL_FORMAT.CELL_FORMAT_SCIENTIFIC;
                break;
            case 8:
                oFormat = UserClasses.CELL_FORMAT.CELL_FORMAT_TEXT;
                break;
            case 9:
                oFormat = UserClasses.CELL_FORMAT.CELL_FORMAT_COMBINED;
                break;
            default:
                break;
        }
        return oFormat;
    }
    public UserClasses.CellFormatNumberInfo getFormatNumberInfo()    {
        EV.SHEET_FORMAT_INFO sFormatInfo = m_oEngineInterface.IGetFormatInfo();
        UserClasses.CellFormatNumberInfo oNumberInfo = m_oUserClasses.getCellFormatNumberInfo();
        // The holder comes from m_oUserClasses and is cleared before it is filled. An unknown
        // wNegative code leaves m_eNegativeType at whatever clear() sets.
        oNumberInfo.clear();
        // Only a positive bSeparate counts as a delimiter, so 0 and negative values both read as
        // false.
        oNumberInfo.m_bDelimiter = (sFormatInfo.bSeparate > 0);
        switch( sFormatInfo.wNegative )    {
            case 0:
                oNumberInfo.m_eNegativeType = UserClasses.CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_BRACKETS_RED;
                break;
            case 1:
                oNumberInfo.m_eNegativeType = UserClasses.CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_BRACKETS_BLACK;
                break;
            case 2:
                oNumberInfo.m_eNegativeType = UserClasses.CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_RED;
                break;
            case 3:
                oNumberInfo.m_eNegativeType = UserClasses.CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_SIGN_BLACK;
                break;
            case 4:
                oNumberInfo.m_eNegativeType = UserClasses.CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_SIGN_RED;
                break;
            case 5:
                oNumberInfo.m_eNegativeType = UserClasses.CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_COMBINED;
                break;
            default:
                break;
        }
        // Decimal places are copied without a range check.
        oNumberInfo.m_nPointerIndex = sFormatInfo.wDecimalPlaces;
        return oNumberInfo;
    }
    public void setFormatNumberInfo( UserClasses.CellFormatNumberInfo a_oNumberInfo )    {
        // The current cell's format info is the starting point, so currency, date, time and
        // fraction are passed back to the engine as they are now. Only format, separator, negative
        // style and decimal places change.
        EV.SHEET_FORMAT_INFO sFormatInfo = m_oEngineInterface.IGetFormatInfo();
        // Code 1 is the code getCellFormat reads as CELL_FORMAT_NUMBER.
        sFormatInfo.wFormat = 1;
        if ( a_oNumberInfo.m_bDelimiter )
            sFormatInfo.bSeparate = 1;
        else
            sFormatInfo.bSeparate = 0;

        // Each case label k writes engine negative code k-1, which is the inverse of the wNegative
        // switch in getFormatNumberInfo. A label outside 1..6 keeps the cell's current wNegative.
        // A null m_eNegativeType throws on ordinal().
        switch( $SWITCH_TABLE$com$privenex$common$UserClasses$CELL_FORMAT_NEGATIVE_TYPE()[a_oNumberInfo.m_eNegativeType.ordinal()] )    {
            case 1:
                sFormatInfo.wNegative = 0;
                break;
            case 2:
                sFormatInfo.wNegative = 1;
                break;
            case 3:
                sFormatInfo.wNegative = 2;
                break;
            case 4:
                sFormatInfo.wNegative = 3;
                break;
            case 5:
                sFormatInfo.wNegative = 4;
                break;
            case 6:
                sFormatInfo.wNegative = 5;
                break;
            default:
                break;
        }
        // Decimal places are passed through without a range check.
        sFormatInfo.wDecimalPlaces = a_oNumberInfo.m_nPointerIndex;

        m_oEngineInterface.ISheetFormat( sFormatInfo.wFormat,
                sFormatInfo.wDecimalPlaces,
                sFormatInfo.bSeparate,
                sFormatInfo.wCurrency, sFormatInfo.wNegative,
                sFormatInfo.wDate, sFormatInfo.wTime, sFormatInfo.wFraction );
    }
    public UserClasses.CellFormatCurrencyInfo getFormatCurrencyInfo()    {
        EV.SHEET_FORMAT_INFO sFormatInfo = m_oEngineInterface.IGetFormatInfo();
        UserClasses.CellFormatCurrencyInfo oCurrencyInfo = m_oUserClasses.getCellFormatCurrencyInfo();
        // The holder is cleared first. m_bDelimiter is not filled here, and unknown currency or
        // negative codes leave the cleared values in place.
        oCurrencyInfo.clear();
        oCurrencyInfo.m_nPointerIndex = sFormatInfo.wDecimalPlaces;
        switch( sFormatInfo.wCurrency )    {
            case 0:
                oCurrencyInfo.m_eCurrency = UserClasses.CELL_FORMAT_CURRENCY_TYPE.CURRENCY_NONE;
                break;
            case 1:
                oCurrencyInfo.m_eCurrency = UserClasses.CELL_FORMAT_CURRENCY_TYPE.CURRENCY_KRW;
                break;
            case 2:
                oCurrencyInfo.m_eCurrency = UserClasses.CELL_FORMAT_CURRENCY_TYPE.CURRENCY_USD;
                break;
            case 3:
                oCurrencyInfo.m_eCurrency = UserClasses.CELL_FORMAT_CURRENCY_TYPE.CURRENCY_GBP;
                break;
            case 4:
                oCurrencyInfo.m_eCurrency = UserClasses.CELL_FORMAT_CURRENCY_TYPE.CURRENCY_EUR;
                break;
            case 5:
                oCurrencyInfo.m_eCurrency = UserClasses.CELL_FORMAT_CURRENCY_TYPE.CURRENCY_JPY;
                break;
            case 6:
                oCurrencyInfo.m_eCurrency = UserClasses.CELL_FORMAT_CURRENCY_TYPE.CURRENCY_CNY;
                break;
            case 7:
                oCurrencyInfo.m_eCurrency = UserClasses.CELL_FORMAT_CURRENCY_TYPE.CURRENCY_COMBINED;
                break;
            default:
                break;
        }
        switch( sFormatInfo.wNegative )    {
            case 0:
                oCurrencyInfo.m_eNegativeType = UserClasses.CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_BRACKETS_RED;
                break;
            case 1:
                oCurrencyInfo.m_eNegativeType = UserClasses.CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_BRACKETS_BLACK;
                break;
            case 2:
                oCurrencyInfo.m_eNegativeType = UserClasses.CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_RED;
                break;
            case 3:
                oCurrencyInfo.m_eNegativeType = UserClasses.CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_SIGN_BLACK;
                break;
            case 4:
                oCurrencyInfo.m_eNegativeType = UserClasses.CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_SIGN_RED;
                break;
            case 5:
                oCurrencyInfo.m_eNegativeType = UserClasses.CELL_FORMAT_NEGATIVE_TYPE.NEGATIVE_COMBINED;
                break;
            default:
                break;
        }
        return oCurrencyInfo;
    }
    public void setFormatCurrencyInfo( UserClasses.CellFormatCurrencyInfo a_oCurrencyInfo )    {
        EV.SHEET_FORMAT_INFO sFormatInfo = m_oEngineInterface.IGetFormatInfo();
        sFormatInfo.wDecimalPlaces = a_oCurrencyInfo.m_nPointerIndex;
        // Code 2 is the code getCellFormat reads as CELL_FORMAT_CURRENCY.
        sFormatInfo.wFormat = 2;

        // Case labels 1..8 write currency codes 0..7, the inverse of the wCurrency switch in
        // getFormatCurrencyInfo. An unmatched label keeps the current currency. The separator flag
        // is not touched, so it stays as the cell had it.
        switch( $SWITCH_TABLE$com$privenex$common$UserClasses$CELL_FORMAT_CURRENCY_TYPE()[a_oCurrencyInfo.m_eCurrency.ordinal()] )    {
            case 1:
                sFormatInfo.wCurrency = 0;
                break;
            case 2:
                sFormatInfo.wCurrency = 1;
                break;
            case 3:
                sFormatInfo.wCurrency = 2;
                break;
            case 4:
                sFormatInfo.wCurrency = 3;
                break;
            case 5:
                sFormatInfo.wCurrency = 4;
                break;
            case 6:
                sFormatInfo.wCurrency = 5;
                break;
            case 7:
                sFormatInfo.wCurrency = 6;
                break;
            case 8:
                sFormatInfo.wCurrency = 7;
                break;
            default:
                break;
        }
        // This uses the same label-to-code mapping as setFormatNumberInfo: label k writes
        // wNegative k-1.
        switch( $SWITCH_TABLE$com$privenex$common$UserClasses$CELL_FORMAT_NEGATIVE_TYPE()[a_oCurrencyInfo.m_eNegativeType.ordinal()] )    {
            case 1:
                sFormatInfo.wNegative = 0;
                break;
            case 2:
                sFormatInfo.wNegative = 1;
                break;
            case 3:
                sFormatInfo.wNegative = 2;
                break;
            case 4:
                sFormatInfo.wNegative = 3;
                break;
            case 5:
                sFormatInfo.wNegative = 4;
                break;
            case 6:
                sFormatInfo.wNegative = 5;
                break;
            default:
                break;
        }
        m_oEngineInterface.ISheetFormat( sFormatInfo.wFormat, sFormatInfo.wDecimalPlaces, sFormatInfo.bSeparate, 
            sFormatInfo.wCurrency, sFormatInfo.wNegative, sFormatInfo.wDate, sFormatInfo.wTime, sFormatInfo.wFraction);
    }

    public UserClasses.CELL_FORMAT_DATE_TYPE getFormatDateInfo()    {
        EV.SHEET_FORMAT_INFO sFormatInfo = m_oEngineInterface.IGetFormatInfo();
        UserClasses.CELL_FORMAT_DATE_TYPE eDateType = UserClasses.CELL_FORMAT_DATE_TYPE.DATETYPE_DATE_COMBINED;
        // wDate is decoded only when the cell format is 3, which getCellFormat maps to date. Every
        // other format, and any wDate outside 0..8, returns DATETYPE_DATE_COMBINED.
        if( sFormatInfo.wFormat == 3 )    {
            switch( sFormatInfo.wDate )    {
                case 0:
                    eDateType = UserClasses.CELL_FORMAT_DATE_TYPE.DATETYPE_DATE_1;
                    break;
                case 1:
                    eDateType = UserClasses.CELL_FORMAT_DATE_TYPE.DATETYPE_DATE_2;
                    break;
                case 2:
                    eDateType = UserClasses.CELL_FORMAT_DATE_TYPE.DATETYPE_DATE_3;
                    break;
                case 3:
                    eDateType = UserClasses.CELL_FORMAT_DATE_TYPE.DATETYPE_DATE_4;
                    break;
                case 4:
                    eDateType = UserClasses.CELL_FORMAT_DATE_TYPE.DATETYPE_DATE_5;
                    break;
                case 5:
                    eDateType = UserClasses.CELL_FORMAT_DATE_TYPE.DATETYPE_DATE_6;
                    break;
                case 6:
                    eDateType = UserClasses.CELL_FORMAT_DATE_TYPE.DATETYPE_DATE_7;
                    break;
                case 7:
                    eDateType = UserClasses.CELL_FORMAT_DATE_TYPE.DATETYPE_DATE_8;
                    break;
                case 8:
                    eDateType = UserClasses.CELL_FORMAT_DATE_TYPE.DATETYPE_DATE_COMBINED;
                    break;
                default:
                    break;
            }
        }
        return eDateType;
    }
    public void setFormatDateInfo( UserClasses.CELL_FORMAT_DATE_TYPE a_eDateType )    {
        EV.SHEET_FORMAT_INFO sFormatInfo = m_oEngineInterface.IGetFormatInfo();
        // Code 3 is the code getCellFormat and getFormatDateInfo read as a date format. An
        // unmatched case label keeps the current wDate.
        sFormatInfo.wFormat = 3;

        // Case labels 1..10 write wDate 0..9. getFormatDateInfo only decodes 0..8, so a cell given
        // wDate 9 reads back as DATETYPE_DATE_COMBINED.
        switch(    $SWITCH_TABLE$com$privenex$common$UserClasses$CELL_FORMAT_DATE_TYPE()[a_eDateType.ordinal()] )   {
            case 1:
                sFormatInfo.wDate = 0;
                break;
            case 2:
                sFormatInfo.wDate = 1;
                break;
            case 3:
                sFormatInfo.wDate = 2;
                break;
            case 4:
                sFormatInfo.wDate = 3;
                break;
            case 5:
                sFormatInfo.wDate = 4;
                break;
            case 6:
                sFormatInfo.wDate = 5;
                break;
            case 7:
                sFormatInfo.wDate = 6;
                break;
            case 8:
                sFormatInfo.wDate = 7;
                break;
            case 9:
                sFormatInfo.wDate = 8;
                break;
            case 10:
                sFormatInfo.wDate = 9;
                break;
            default:
                break;
        }
        m_oEngineInterface.ISheetFormat( sFormatInfo.wFormat,
            sFormatInfo.wDecimalPlaces,
            sFormatInfo.bSeparate,
            sFormatInfo.wCurrency, sFormatInfo.wNegative,
            sFormatInfo.wDate, sFormatInfo.wTime,
            sFormatInfo.wFraction );
    }

    public UserClasses.CELL_FORMAT_FRACTION_TYPE getFormatFractionInfo()    {
        EV.SHEET_FORMAT_INFO sFormatInfo = m_oEngineInterface.IGetFormatInfo();
        UserClasses.CELL_FORMAT_FRACTION_TYPE eFractionType = UserClasses.CELL_FORMAT_FRACTION_TYPE.FRACTION_TYPE_COMBINED;

        // wFraction is decoded only when the cell format is 6, which getCellFormat maps to
        // fraction. Every other format, and any wFraction outside 0..9, returns
        // FRACTION_TYPE_COMBINED.
        if( sFormatInfo.wFormat == 6 )    {
            switch( sFormatInfo.wFraction )    {
                case 0:
                    eFractionType = UserClasses.CELL_FORMAT_FRACTION_TYPE.FRACTION_TYPE_UPTO_1_DIGIT;
                    break;
                case 1:
                    eFractionType = UserClasses.CELL_FORMAT_FRACTION_TYPE.FRACTION_TYPE_UPTO_2_DIGIT;
                    break;
                case 2:
                    eFractionType = UserClasses.CELL_FORMAT_FRACTION_TYPE.FRACTION_TYPE_UPTO_3_DIGIT;
                    break;
                case 3:
                    eFractionType = UserClasses.CELL_FORMAT_FRACTION_TYPE.FRACTION_TYPE_BY_2;
                    break;
                case 4:
                    eFractionType = UserClasses.CELL_FORMAT_FRACTION_TYPE.FRACTION_TYPE_BY_4;
                    break;
                case 5:
                    eFractionType = UserClasses.CELL_FORMAT_FRACTION_TYPE.FRACTION_TYPE_BY_8;
                    break;
                case 6:
                    eFractionType = UserClasses.CELL_FORMAT_FRACTION_TYPE.FRACTION_TYPE_BY_16;
                    break;
                case 7:
                    eFractionType = UserClasses.CELL_FORMAT_FRACTION_TYPE.FRACTION_TYPE_BY_10;
                    break;
                case 8:
                    eFractionType = UserClasses.CELL_FORMAT_FRACTION_TYPE.FRACTION_TYPE_BY_100;
                    break;
                case 9:
                    eFractionType = UserClasses.CELL_FORMAT_FRACTION_TYPE.FRACTION_TYPE_COMBINED;
                    break;
                default:
                    break;
            }
        }
        return eFractionType;
    }
}
