/*
 * Counts how often documents of each type are created, opened and saved, and how often opens and
 * saves fail, keeping each count in UserPatternConfig preferences. setUserPattern maps the event
 * kind and a numeric document type to a FmFileDefine.PreferenceUserPattern key. It then reads that
 * counter and writes it back incremented. A counter grows only when a non-negative value is
 * already stored, because the read defaults to -1.
 */
package com.privenex.common;

import android.content.Context;

import com.privenex.filemanager.FmFileDefine;
import com.privenex.registration.UserPatternConfig;

public class UxUserPatternHelper implements com.privenex.evengine.E.EV_DOCEXTENSION_TYPE {
	
	/**
	 * Each event kind selects its own set of counter keys in setUserPattern.
	 */
	public enum UserPatternMode { Create_All, Open_All, Open_Failed, Save_All, Save_Failed }

	protected Context 	m_oContext								= null;		// context
	
	/**
	 * constructor 
	 * @param a_context		해당 context
	 */
	public UxUserPatternHelper(Context a_context) {
		
		// Used for every preference read and write in setUserPattern.
		m_oContext = a_context;
	}
	
	/**
	 * 사용자 패턴의 조건에 해당하는 카운트를 1 증가
	 * @param nModeData		해당 사용자 패턴의 Define 값 
	 * @param nDocType		해당 도큐먼트 타입
	 */
	public void setUserPattern(UserPatternMode nModeData, int nDocType) {
		
		// Counters are read and written through the shared UserPatternConfig instance, with the
		// context given at construction.
		UserPatternConfig oPatternConfig = UserPatternConfig.getInstance();
				
		// 사용자 패턴 정보를 증가
		int nPreferenceKey = 0;
		// Document types are matched as plain numbers. PDF (6) and HWP (3) keys exist only for
		// Open_All and Open_Failed, so creates and saves of those types, and any unlisted type,
		// leave nPreferenceKey at 0. That key is then read and written like any other.
		switch ( nModeData ) {
		case Create_All :
			switch ( nDocType ) {
			case 2  :	nPreferenceKey = FmFileDefine.PreferenceUserPattern.DOC03_CREATE_ALL;	break;
			case 18 :	nPreferenceKey = FmFileDefine.PreferenceUserPattern.DOC07_CREATE_ALL;	break;
			case 1  :	nPreferenceKey = FmFileDefine.PreferenceUserPattern.PPT03_CREATE_ALL;	break;
			case 19 :	nPreferenceKey = FmFileDefine.PreferenceUserPattern.PPT07_CREATE_ALL;	break;
			case 5  :	nPreferenceKey = FmFileDefine.PreferenceUserPattern.XLS03_CREATE_ALL;	break;
			case 20 :	nPreferenceKey = FmFileDefine.PreferenceUserPattern.XLS07_CREATE_ALL;	break;
			case 12 :	nPreferenceKey = FmFileDefine.PreferenceUserPattern.TXT_CREATE_ALL;	break;
			}
			break;
		case Open_All :
			switch ( nDocType ) {
			case 2  :	nPreferenceKey = FmFileDefine.PreferenceUserPattern.DOC03_OPEN_ALL;	break;
			case 18 :	nPreferenceKey = FmFileDefine.PreferenceUserPattern.DOC07_OPEN_ALL;	break;
			case 1  :	nPreferenceKey = FmFileDefine.PreferenceUserPattern.PPT03_OPEN_ALL;	break;
			case 19 :	nPreferenceKey = FmFileDefine.PreferenceUserPattern.PPT07_OPEN_ALL;	break;
			case 5  :	nPreferenceKey = FmFileDefine.PreferenceUserPattern.XLS03_OPEN_ALL;	break;
			case 20 :	nPreferenceKey = FmFileDefine.PreferenceUserPattern.XLS07_OPEN_ALL;	break;
			case 12 :	nPreferenceKey = FmFileDefine.PreferenceUserPattern.TXT_OPEN_ALL;	break;
			case 6  :	nPreferenceKey = FmFileDefine.PreferenceUserPattern.PDF_OPEN_ALL;	break;
			case 3  :	nPreferenceKey = FmFileDefine.PreferenceUserPattern.HWP_OPEN_ALL;	break;
			}
			break;
		case Open_Failed :
			switch ( nDocType ) {
			case 2  :	nPreferenceKey = FmFileDefine.PreferenceUserPattern.DOC03_OPEN_FAILED;	break;
			case 18 :	nPreferenceKey = FmFileDefine.PreferenceUserPattern.DOC07_OPEN_FAILED;	break;
			case 1  :	nPreferenceKey = FmFileDefine.PreferenceUserPattern.PPT03_OPEN_FAILED;	break;
			case 19 :	nPreferenceKey = FmFileDefine.PreferenceUserPattern.PPT07_OPEN_FAILED;	break;
			case 5  :	nPreferenceKey = FmFileDefine.PreferenceUserPattern.XLS03_OPEN_FAILED;	break;
			case 20 :	nPreferenceKey = FmFileDefine.PreferenceUserPattern.XLS07_OPEN_FAILED;	break;
			case 12 :	nPreferenceKey = FmFileDefine.PreferenceUserPattern.TXT_OPEN_FAILED;	break;
			case 6  :	nPreferenceKey = FmFileDefine.PreferenceUserPattern.PDF_OPEN_FAILED;	break;
			case 3  :	nPreferenceKey = FmFileDefine.PreferenceUserPattern.HWP_OPEN_FAILED;	break;
			}
			break;
		case Save_All :
			switch ( nDocType ) {
			case 2  :	nPreferenceKey = FmFileDefine.PreferenceUserPattern.DOC03_SAVE_ALL;	break;
			case 18 :	nPreferenceKey = FmFileDefine.PreferenceUserPattern.DOC07_SAVE_ALL;	break;
			case 1  :	nPreferenceKey = FmFileDefine.PreferenceUserPattern.PPT03_SAVE_ALL;	break;
			case 19 :	nPreferenceKey = FmFileDefine.PreferenceUserPattern.PPT07_SAVE_ALL;	break;
			case 5  :	nPreferenceKey = FmFileDefine.PreferenceUserPattern.XLS03_SAVE_ALL;	break;
			case 20 :	nPreferenceKey = FmFileDefine.PreferenceUserPattern.XLS07_SAVE_ALL;	break;
			case 12 :	nPreferenceKey = FmFileDefine.PreferenceUserPattern.TXT_SAVE_ALL;	break;
			}
			break;
		case Save_Failed :
			switch ( nDocType ) {
			case 2  :	nPreferenceKey = FmFileDefine.PreferenceUserPattern.DOC03_SAVE_FAILED;	break;
			case 18 :	nPreferenceKey = FmFileDefine.PreferenceUserPattern.DOC07_SAVE_FAILED;	break;
			case 1  :	nPreferenceKey = FmFileDefine.PreferenceUserPattern.PPT03_SAVE_FAILED;	break;
			case 19 :	nPreferenceKey = FmFileDefine.PreferenceUserPattern.PPT07_SAVE_FAILED;	break;
			case 5  :	nPreferenceKey = FmFileDefine.PreferenceUserPattern.XLS03_SAVE_FAILED;	break;
			case 20 :	nPreferenceKey = FmFileDefine.PreferenceUserPattern.XLS07_SAVE_FAILED;	break;
			case 12 :	nPreferenceKey = FmFileDefine.PreferenceUserPattern.TXT_SAVE_FAILED;	break;
			}
			break;
		}
		
		// Reads with a default of -1, so a key that has never been stored is left untouched; only
		// an existing count of 0 or more is incremented, for example 4 becomes 5.
		int nValue = oPatternConfig.getIntPreference(m_oContext, nPreferenceKey, -1);
		if ( nValue >= 0 ) {
			
			nValue++;
			oPatternConfig.setIntPreference(m_oContext, nPreferenceKey, nValue);
		}
	}
}
