package com.privenex.common;

import com.privenex.evengine.E;

/**
 * The class implements the constant interfaces of E, so it and its subclasses can use the engine
 * constants without qualifying them.
 */
public class CoCoreFunctionInterface implements E, E.EV_DOCEXTENSION_TYPE, E.EV_SHEET_FIND_REPLACE, E.EV_ZOOM_TYPE,
        E.EV_KEY_TYPE, E.EV_WORD_CELL_MERGE_SEP, E.EV_CELL_INSERT_MODE, E.EV_CELL_INSERT_DELETE, E.EV_CELL_DELETE_MODE,
        E.EV_BORDER_STYLE, E.EV_BORDER_TYPE, E.EV_MASK_ATT, E.EV_EDIT_OBJECT_TYPE, E.EV_CARET_MARK,
        E.EV_BULLETNUMBER_TYPE, E.EV_BULLET_NUMBERING, E.EV_PARAGRAPH_ALIGN, E.EV_INDENTATION, E.EV_REPLACE_TYPE,
        E.EV_ERROR_CODE, E.EV_STATUS, E.EV_EDIT_CURSOR_MODE, E.EV_CLIPBOARD_MODE, E.EV_REDO_UNDO,
        E.EV_MOVE_TYPE, E.EV_SHEET_EDIT, E.EV_SHEET_SHPW_ROWCOL, E.EV_SHEET_INSERT_CELL, E.EV_SHEET_CHART_TYPE, E.EV_SHEET_CHART_SERIES,
        E.EV_SHEET_CHART_LEGEND, E.EV_SHEERT_CHART_DIMENSIONS, E.EV_SHEET_FORMAT {

    public enum WordPageOrientation {
        Portrait, 
        Landscape
    }
    
    public static class WordPageLayout {
        public WordPaperType ePaperType;
        public WordMarginType eMarginType;
        public WordPageOrientation eOrientation;
        /**
         * A new layout starts with a single column, so a page with one column does not set the
         * column bit.
         */
        public int nColumns = 1;
        public int nMarginLeft;
        public int nMarginRight;
        public int nMarginTop;
        public int nMarginBottom;
        
        /**
         * Returns a bit set of the fields in a_oNewInfo that differ from this layout: 0x01 paper,
         * 0x02 margins, 0x04 orientation, 0x08 columns. Example: a change from portrait to
         * landscape with two columns gives 0x04 | 0x08 = 0x0C. Zero means nothing to apply.
         */
        public int getMask(WordPageLayout a_oNewInfo) {
            int nMask = 0;
            
            if (a_oNewInfo.ePaperType!= ePaperType) {
                nMask |= 0x01;
            }
            
            // The four margin values are never compared, so a User margin choice always sets the
            // margin bit, even when the type is unchanged, and custom values are always sent.
            if (a_oNewInfo.eMarginType == WordMarginType.User) {
                nMask |= 0x02;
            }
            else if (a_oNewInfo.eMarginType != eMarginType) {
                nMask |= 0x02;
            }
            
            if (a_oNewInfo.eOrientation != eOrientation) {
                nMask |= 0x04;
            }

            if (a_oNewInfo.nColumns != nColumns) {
                nMask |= 0x08;
            }
                        
            return nMask;
        }
    }
    
    public enum TextWrapType {
        InlineWithText,
        InlineWithLine,
        InlineTopAndBottom,
        Through,
        InlineBack
    }
    
    public enum SlidePenMode {
        None,
        Ink,
        Erase,
        HighLight
    }
    
    public enum WordMarginType {
        Basic,
        Narrow,
        Wide,
        User
    }
    
    public enum WordPaperType {
        A3, 
        A4, 
        A5, 
        Letter,
        Etc
    }
    
    public static class SlideChartProperty {
        public int nSerialIn;
        public int nSerialCount;
        public int nItemCount;
        public int nX;
        public int nY;
        public String[] aszItemName;
        public String szTitle;
        public String[] aszName;
        public String[] aszData;
        public String szXAxis ;
        public String szYAxis ;
        /**
         * Defaults for a new chart: a two-dimensional clustered line chart with the legend on the
         * right and no style.
         */
        public ChartType eChartType = ChartType.Line;
        public ChartLegend eLegend = ChartLegend.Right;
        public ChartDimension eDimension = ChartDimension.Dimension2D;
        public ChartBarType eBarType = ChartBarType.Cluster;
        public ChartStyle eStyleID = ChartStyle.None;
        
        /**
         * Returns a bit set of the fields in a_oPrpt that differ from this chart: 0x01 type, 0x02
         * bar type, 0x04 title, 0x08 X axis, 0x10 Y axis, 0x20 legend, 0x40 dimension, 0x80 item
         * names, 0x100 series names, 0x200 data. Each check sets its own bit, so their order does
         * not matter. Example: a new title and legend give 0x04 | 0x20 = 0x24.
         */
        public int getMask(SlideChartProperty a_oPrpt) {
            int nMask = 0;
            
            // The array and string fields of a_oPrpt are dereferenced here and below, so they must
            // be non-null or this throws NullPointerException. The fields of this object may be
            // null.
            if (a_oPrpt.aszName.equals(this.aszName) == false) {
                nMask |= 0x100;
            }
            
            if (a_oPrpt.eDimension != this.eDimension) {
                nMask |= 0x40;
            }
            
            if (a_oPrpt.aszItemName.equals(this.aszItemName) == false) {
                nMask |= 0x80;
            }
            
            if (a_oPrpt.eLegend != this.eLegend) {
                nMask |= 0x20;
            }
            
            if (a_oPrpt.eBarType != this.eBarType) {
                nMask |= 0x02;
            }
            
            if (a_oPrpt.szTitle.equals(this.szTitle) == false) {
                nMask |= 0x04;
            }
            
            if (a_oPrpt.eChartType != this.eChartType) {
                nMask |= 0x01;
            }
            
            if (a_oPrpt.aszData.equals(this.aszData) == false) {
                nMask |= 0x200;
            }
            
            if (a_oPrpt.szXAxis.equals(this.szXAxis) == false) {
                nMask |= 0x08;
            }
            
            if (a_oPrpt.szYAxis.equals(this.szYAxis) == false) {
                nMask |= 0x10;
            }
            
            return nMask;
        }
    }
    
    public enum ChartType {
        Column,
        Bar,
        Pie,
        Line,
        Scatter,
        Area,
        Doughnut,
        Radar,
        Surface,
        Bubble,
        Combination,
        Step,
        NoDefined
    }

    public enum ChartStyle {
        None,
        Style1,
        Style2,
        Style3,
        Style4,
        Style5,
        Style6
    }
    
    public enum ChartLegend {
        None,
        Left,
        Top,
        Right,
        Bottom,
        RightCorner
    }
    
    public enum ChartDimension {
        Dimension2D,
        Dimension3D
    }
    
    public enum ChartBarType {
        Cluster,
        Stack,
        Percent,
        Standard
    }    
    
    public enum TextFlowType {
        None,
        Garo,		
        GaroRotate,	
        Sero,		
        Sero_90,		
        Sero_270, 		
        Sero_RTL,		
        Sero_LTR		
    }
    
    public enum TextStyle {
        Style1,
        Style2,
        Style3,
        Style4,
        Style5,
        Style6
    }
    
    public enum TableStyle {
        Style_NONE,
        Style_1,
        Style_2,
        Style_3,
        Style_4,
        Style_5,
        Style_6
    }  
    
    public enum ShadowStyle {
        None,
        Right,
        Left,
        Bottom,
        Top,
        LeftTop,
        RightTop,
        LeftBottom,
        RightBottom,
        
        Max;
        
        /**
         * Maps a cell of a 3x3 picker, numbered row by row from the top left, to the shadow that
         * falls toward that side; the centre cell 4 means no shadow. Example: 5 is the middle
         * right cell and gives Right, 6 is bottom left and gives LeftBottom.
         */
        public static ShadowStyle convertIndexToShadowStyle(int a_nPosition) {
            ShadowStyle eShadowStyle;
            if(a_nPosition == 0)			eShadowStyle = LeftTop;
            else if(a_nPosition == 1)		eShadowStyle = Top;
            else if(a_nPosition == 2)		eShadowStyle = RightTop;
            else if(a_nPosition == 3)		eShadowStyle = Left;
            else if(a_nPosition == 4)		eShadowStyle = None;
            else if(a_nPosition == 5)		eShadowStyle = Right;
            else if(a_nPosition == 6)		eShadowStyle = LeftBottom;
            else if(a_nPosition == 7)		eShadowStyle = Bottom;
            else if(a_nPosition == 8)		eShadowStyle = RightBottom;
            else {
                // Any index outside 0..8, negative ones included, gives no shadow rather than
                // failing.
                eShadowStyle = None; 
            }	
            return eShadowStyle;
        }
        
        /**
         * Inverse of convertIndexToShadowStyle for the nine positioned styles, so converting a
         * style to an index and back returns the same style. Max has no cell and comes back as
         * None.
         */
        public static int convertStyleToIndex(ShadowStyle a_eStyle) {
            // styles without a position (e.g. Max) fall back to the centre index
            int nPosition = 4;
            if (a_eStyle == ShadowStyle.LeftTop) {
                nPosition = 0;
            }
            else if (a_eStyle == ShadowStyle.Top) {
                nPosition = 1;
            }
            else if (a_eStyle == ShadowStyle.RightTop) {
                nPosition = 2;
            }
            else if (a_eStyle == ShadowStyle.Left) {
                nPosition = 3;
            }
            else if (a_eStyle == ShadowStyle.None) {
                nPosition = 4;
            }
            else if (a_eStyle == ShadowStyle.Right) {
                nPosition = 5;
            }
            else if (a_eStyle == ShadowStyle.LeftBottom) {
                nPosition = 6;
            }
            else if (a_eStyle == ShadowStyle.Bottom) {
                nPosition = 7;
            }
            else if (a_eStyle == ShadowStyle.RightBottom) {
                nPosition = 8;
            }

            return nPosition;
        }
    }
    
    public enum ShapeStyle {
        None,
        Style_A,
        Style_B,
        Style_C,
        Style_D,
        Style_E,
        Style_F,
        Style_G,
        Style_H,
        Style_I,
        Style_J,
        Style_K,
        Style_L,
        Style_M,
        Style_N,
        Style_O,
        Style_P,
        Style_Q,
        Style_R
    }
    
    /**
     * Each code is its group number times 100 plus a position starting at 1. The hundreds digit
     * gives the group: 1 line, 2 basic, 3 arrow, 4 flow chart, 5 star and banner, 6 callout.
     * Example: ARROW_07 = 3 * 100 + 7 = 307.
     */
    public static class ShapeType
    {
        /**
         * Zero is the only code outside the groups and stands for no shape.
         */
        final static int Shape_TYPE_None        = 0;
        
        // ...LINE
        final static int Shape_TYPE_LINE_01    = 101;
        final static int Shape_TYPE_LINE_02    = 102;
        final static int Shape_TYPE_LINE_03    = 103;
        
        // ...BASIC
        final static int Shape_TYPE_BASIC_01    = 201;
        final static int Shape_TYPE_BASIC_02    = 202;
        final static int Shape_TYPE_BASIC_03    = 203;
        final static int Shape_TYPE_BASIC_04    = 204;
        final static int Shape_TYPE_BASIC_05    = 205;
        final static int Shape_TYPE_BASIC_06    = 206;
        final static int Shape_TYPE_BASIC_07    = 207;
        final static int Shape_TYPE_BASIC_08    = 208;
        final static int Shape_TYPE_BASIC_09    = 209;
        final static int Shape_TYPE_BASIC_10    = 210;
        final static int Shape_TYPE_BASIC_11    = 211;
        final static int Shape_TYPE_BASIC_12    = 212;
        final static int Shape_TYPE_BASIC_13    = 213;
        final static int Shape_TYPE_BASIC_14    = 214;
        final static int Shape_TYPE_BASIC_15    = 215;
        final static int Shape_TYPE_BASIC_16    = 216;
        final static int Shape_TYPE_BASIC_17    = 217;
        final static int Shape_TYPE_BASIC_18    = 218;
        final static int Shape_TYPE_BASIC_19    = 219;
        final static int Shape_TYPE_BASIC_20    = 220;
        final static int Shape_TYPE_BASIC_21    = 221;
        final static int Shape_TYPE_BASIC_22    = 222;
        final static int Shape_TYPE_BASIC_23    = 223;
        final static int Shape_TYPE_BASIC_24    = 224;
        final static int Shape_TYPE_BASIC_25    = 225;
        
        // ...ARROWS
        final static int Shape_TYPE_ARROW_01    = 301;
        final static int Shape_TYPE_ARROW_02	= 302;
        final static int Shape_TYPE_ARROW_03    = 303;
        final static int Shape_TYPE_ARROW_04    = 304;
        final static int Shape_TYPE_ARROW_05    = 305;
        final static int Shape_TYPE_ARROW_06    = 306;
        final static int Shape_TYPE_ARROW_07    = 307;
        final static int Shape_TYPE_ARROW_08    = 308;
        final static int Shape_TYPE_ARROW_09    = 309;
        final static int Shape_TYPE_ARROW_10    = 310;
        final static int Shape_TYPE_ARROW_11    = 311;
        final static int Shape_TYPE_ARROW_12    = 312;
        final static int Shape_TYPE_ARROW_13    = 313;
        final static int Shape_TYPE_ARROW_14    = 314;
        final static int Shape_TYPE_ARROW_15    = 315;
        final static int Shape_TYPE_ARROW_16    = 316;
        final static int Shape_TYPE_ARROW_17    = 317;
        final static int Shape_TYPE_ARROW_18    = 318;
        final static int Shape_TYPE_ARROW_19    = 319;
        final static int Shape_TYPE_ARROW_20    = 320;
        final static int Shape_TYPE_ARROW_21    = 321;
        final static int Shape_TYPE_ARROW_22    = 322;
        final static int Shape_TYPE_ARROW_23    = 323;
        final static int Shape_TYPE_ARROW_24    = 324;
        final static int Shape_TYPE_ARROW_25    = 325;
        final static int Shape_TYPE_ARROW_26    = 326;
        final static int Shape_TYPE_ARROW_27    = 327;
        final static int Shape_TYPE_ARROW_28    = 328;
        
        // ...FLOW CHARTS
        final static int Shape_TYPE_FLOW_01    = 401;
        final static int Shape_TYPE_FLOW_02    = 402;
        final static int Shape_TYPE_FLOW_03    = 403;
        final static int Shape_TYPE_FLOW_04    = 404;
        final static int Shape_TYPE_FLOW_05    = 405;
        final static int Shape_TYPE_FLOW_06    = 406;
        final static int Shape_TYPE_FLOW_07    = 407;
        final static int Shape_TYPE_FLOW_08    = 408;
        final static int Shape_TYPE_FLOW_09    = 409;
        final static int Shape_TYPE_FLOW_10    = 410;
        
        // ...STARS AND BANNERS
        final static int Shape_TYPE_BANNER_01        = 501;
        final static int Shape_TYPE_BANNER_02        = 502;
        final static int Shape_TYPE_BANNER_03        = 503;
        final static int Shape_TYPE_BANNER_04        = 504;
        final static int Shape_TYPE_BANNER_05        = 505;
        final static int Shape_TYPE_BANNER_06        = 506;
        final static int Shape_TYPE_BANNER_07        = 507;
        final static int Shape_TYPE_BANNER_08        = 508;
        final static int Shape_TYPE_BANNER_09        = 509;
        final static int Shape_TYPE_BANNER_10        = 510;
        final static int Shape_TYPE_BANNER_11        = 511;
        final static int Shape_TYPE_BANNER_12        = 512;
        final static int Shape_TYPE_BANNER_13        = 513;
        
        // ...CALLOUT
        final static int Shape_TYPE_COMMENT_01    = 601;
        final static int Shape_TYPE_COMMENT_02    = 602;
        final static int Shape_TYPE_COMMENT_03    = 603;
    }
}
