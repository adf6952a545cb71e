package com.privenex.common;

import android.content.Context;

import com.privenex.registration.UserPatternConfig;

/**
 * Counts create, open and save events per document type in UserPatternConfig preferences.
 */
public class UxUserPatternHelper implements com.privenex.evengine.E.EV_DOCEXTENSION_TYPE {
	
	public enum UserPatternMode { Create_All, Open_All, Open_Failed, Save_All, Save_Failed }

	protected Context 	m_oContext								= null;		// context
	
	/**
	 * constructor 
	 * @param a_context		해당 context
	 */
	public UxUserPatternHelper(Context a_context) {
		
		m_oContext = a_context;
	}
	
	/**
	 * 사용자 패턴의 조건에 해당하는 카운트를 1 증가
	 * @param nModeData		해당 사용자 패턴의 Define 값 
	 * @param nDocType		해당 도큐먼트 타입
	 */
	public void setUserPattern(UserPatternMode nModeData, int nDocType) {
		
		UserPatternConfig oPatternConfig = UserPatternConfig.getInstance();
				
		// 사용자 패턴 정보를 증가
		int nPreferenceKey = 0;
		// Each mode and document type pair maps to its own preference key; a pair not listed
		// leaves nPreferenceKey at 0. Only the two open modes list types 6 and 3.
		switch ( nModeData ) {
		case Create_All :
			switch ( nDocType ) {
			case 2  :	nPreferenceKey = 1003;	break;
			case 18 :	nPreferenceKey = 1008;	break;
			case 1  :	nPreferenceKey = 1018;	break;
			case 19 :	nPreferenceKey = 1023;	break;
			case 5  :	nPreferenceKey = 1033;	break;
			case 20 :	nPreferenceKey = 1038;	break;
			case 12 :	nPreferenceKey = 1053;	break;
			}
			break;
		case Open_All :
			switch ( nDocType ) {
			case 2  :	nPreferenceKey = 1004;	break;
			case 18 :	nPreferenceKey = 1009;	break;
			case 1  :	nPreferenceKey = 1019;	break;
			case 19 :	nPreferenceKey = 1024;	break;
			case 5  :	nPreferenceKey = 1034;	break;
			case 20 :	nPreferenceKey = 1039;	break;
			case 12 :	nPreferenceKey = 1054;	break;
			case 6  :	nPreferenceKey = 1049;	break;
			case 3  :	nPreferenceKey = 1059;	break;
			}
			break;
		case Open_Failed :
			switch ( nDocType ) {
			case 2  :	nPreferenceKey = 1005;	break;
			case 18 :	nPreferenceKey = 1010;	break;
			case 1  :	nPreferenceKey = 1020;	break;
			case 19 :	nPreferenceKey = 1025;	break;
			case 5  :	nPreferenceKey = 1035;	break;
			case 20 :	nPreferenceKey = 1040;	break;
			case 12 :	nPreferenceKey = 1055;	break;
			case 6  :	nPreferenceKey = 1050;	break;
			case 3  :	nPreferenceKey = 1060;	break;
			}
			break;
		case Save_All :
			switch ( nDocType ) {
			case 2  :	nPreferenceKey = 1006;	break;
			case 18 :	nPreferenceKey = 1011;	break;
			case 1  :	nPreferenceKey = 1021;	break;
			case 19 :	nPreferenceKey = 1026;	break;
			case 5  :	nPreferenceKey = 1036;	break;
			case 20 :	nPreferenceKey = 1041;	break;
			case 12 :	nPreferenceKey = 1056;	break;
			}
			break;
		case Save_Failed :
			switch ( nDocType ) {
			case 2  :	nPreferenceKey = 1007;	break;
			case 18 :	nPreferenceKey = 1012;	break;
			case 1  :	nPreferenceKey = 1022;	break;
			case 19 :	nPreferenceKey = 1027;	break;
			case 5  :	nPreferenceKey = 1037;	break;
			case 20 :	nPreferenceKey = 1042;	break;
			case 12 :	nPreferenceKey = 1057;	break;
			}
			break;
		}
		
		// The default of -1 means a key with no stored value is never created here; only counts
		// already stored as zero or more are raised by one.
		int nValue = oPatternConfig.getIntPreference(m_oContext, nPreferenceKey, -1);
		if ( nValue >= 0 ) {
			
			nValue++;
			oPatternConfig.setIntPreference(m_oContext, nPreferenceKey, nValue);
		}
	}
}
