package com.privenex.texteditor;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.Toast;

import com.privenex.PolarisOffice;
import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.Utils;
import com.privenex.common.UxUserPatternHelper;
import com.privenex.filemanager.FmFileDefine;
import com.privenex.filemanager.FmFileRecent;
import com.privenex.texteditor.control.EditCtrl;
import com.privenex.texteditor.manager.EvTextEditorPrintManager;
import com.privenex.texteditor.manager.TTSManager;
import com.ibm.icu.text.CharsetDetector;
import com.ibm.icu.text.CharsetMatch;
import com.privenex.uxcontrol.uiunit.UiUnitView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Single-file text editor screen that loads a file with a detected or chosen charset and runs
 * block-based find, replace and text-to-speech over the edit control.
 */
public class UxTextEditorActivity extends Activity implements EditCtrl.OnErrorListener, ActionBar.OnNavigationListener, EvTextEditorPrintManager.OnPrintListener, UiUnitView.OnCommandListener
{
	public  EditCtrl 					m_EditText;														// UX 구현 위해 Public으로...
	private String m_strFilePath = "";
	private String m_strFile = "";
	// 현재 파일명
	private boolean m_bWordTTS = false;
	// TTS 설정
	private int m_nEncoding = 1;
	// 인코딩
	private boolean m_bNewFile = false;
	// new
	// or
	// open
	private Toast m_oToast = null;
	
	private boolean m_bFindDirect; // 찾기 방향

	private boolean m_bFindSuccess = false;										// 메세지 호출 조건이 FindWhat이 설정되어 있어야 되다보니... 한번 cancel 된 상태면, 다시 초기화 설정 되야 될때 SearchAll 선호 되도록 bool 변수
	private UiTextEditorFindReplaceActionModeCallBack m_oFindReplaceCB = null;
	private ArrayList<String> m_AvailableCharsetList = null;
	
	protected UxUserPatternHelper m_oUserPatternHelper = null;
	// 이전 검색단어를 기억...
	private String m_strFind = "";

	/**
	 * nEncodingSetting 0 means auto-detect. Any other value is a 1-based index into
	 * m_AvailableCharsetList.
	 */
	private String getCharset(byte[] baFileData, int nEncodingSetting)
	{
        String strCharsetName;
        
        if(nEncodingSetting != 0)
        {
            strCharsetName = m_AvailableCharsetList.get(nEncodingSetting - 1);
        }
        else
        {
        	strCharsetName = getNoPrefixUnicodeCharset(baFileData);
        	 
        	// An empty result means the sample is not UTF-16 without a BOM, so the statistical
        	// detector decides.
        	if(strCharsetName.isEmpty())
        	{
	        	CharsetDetector oDetector = new CharsetDetector();
	            oDetector.setText(baFileData);
	            CharsetMatch oMatch = oDetector.detect();
	            strCharsetName = oMatch.getName();
        	}
        	else
        		m_EditText.setUnicodeCharset(true);
            
            // Any charset name the editor does not offer falls back to UTF-8.
            if(!m_AvailableCharsetList.contains(strCharsetName))
            	strCharsetName = "UTF-8";
        }
        
        return strCharsetName;
    }
	
	// BOM 없는 UTF-16 판별: 짝수(BE) 또는 홀수(LE) 바이트가 모두 0인지 확인
	private String getNoPrefixUnicodeCharset(byte[] baFileData)
	{
		boolean bIsUTF16BE = true;
		String strRet = "UTF-16BE";
		// A file is taken as UTF-16BE only when every even-indexed byte is zero, and as UTF-16LE
		// only when every odd-indexed byte is zero.
		for( int i = 0; i < baFileData.length; i +=2 )
		{
			if(baFileData[i] != 0)
			{
				bIsUTF16BE = false;
				break;
			}
		}
		
		if(bIsUTF16BE == false)
		{
			bIsUTF16BE = true;
			strRet = "UTF-16LE";
			for( int i = 1; i < baFileData.length; i +=2 )
			{
				if(baFileData[i] != 0)
				{
					bIsUTF16BE = false;
					break;
				}
			}

			if(bIsUTF16BE == false)
				strRet = "";
		}
			
		
		return strRet;
	}
	
	/**
	 * m_nEncoding is 1-based, like the encoding setting.
	 */
	public String getCurCharset() { return m_AvailableCharsetList.get(m_nEncoding - 1); }

	@Override
	protected void onPrepareDialog(int id, Dialog dialog)
	{
	}

	@Override
	protected Dialog onCreateDialog(int a_nId)
	{
		return null;
	}
	
	@Override
	public boolean onKeyUp(int a_nKeyCode, final KeyEvent a_oEvent)
	{
		boolean bRet = true;
		
		// Only left Ctrl is checked. Ctrl+E gives the editor focus and Ctrl+M removes it.
		if((a_oEvent.getMetaState() & KeyEvent.META_CTRL_LEFT_ON) == KeyEvent.META_CTRL_LEFT_ON)
		{
			if(a_nKeyCode == KeyEvent.KEYCODE_E)
			{
				m_EditText.setFocusable(true);
				m_EditText.requestFocus();
			}
			else if(a_nKeyCode == KeyEvent.KEYCODE_M)
				m_EditText.clearFocus();
			else
				bRet = super.onKeyUp(a_nKeyCode, a_oEvent);
		}
		else
		{
			bRet = super.onKeyUp(a_nKeyCode, a_oEvent);
		}
		
		return bRet;
	}

	@Override
	public boolean onKeyDown(int a_nKeyCode, KeyEvent a_oEvent)
	{
		boolean bRet = true;
	
		switch(a_nKeyCode)
		{
			case KeyEvent.KEYCODE_BACK:
				onBackPressed();
				bRet = false;
				break;
			default:
				bRet = super.onKeyDown(a_nKeyCode, a_oEvent);
		}
		
		return bRet;
	}

	private void openFile(String a_strFileName)
	{		
		InputStream oInputStream;
		if(m_bNewFile)
		{
			m_oUserPatternHelper.setUserPattern(UxUserPatternHelper.UserPatternMode.Create_All, 12 );
			m_strFile = Utils.getFileNameFromPath(m_strFilePath);
		}
		else
		{
			try
			{
				m_oUserPatternHelper.setUserPattern(UxUserPatternHelper.UserPatternMode.Open_All, 12 );
				File oFile = new File(a_strFileName);
				oInputStream = new FileInputStream(oFile);

				if(oInputStream == null)
					throw new FileNotFoundException();
				
				if(oFile.isDirectory())
					throw new IOException();

	  		    // A file larger than int range ends up in the generic catch with a "cannot Read"
	  		    // toast.
	  		    if (oFile.length() > Integer.MAX_VALUE)
	  		    	throw new Exception();
	  		    
	  		    // 인코딩 판별에는 앞부분 45000 바이트만 사용
	  		    int nFileLen = (int) (oFile.length() > 45000 ? 45000 : oFile.length() );
	  		    // Example: for a 100000-byte file, only the first 45000 bytes feed charset
	  		    // detection.
	  		    byte[] baFileData = new byte[nFileLen];
	  		    int nOffset = 0;
	  		    
	  		    // read() may return fewer bytes than asked for, so it loops until the buffer is
	  		    // full or the stream ends.
	  		    while (nOffset < baFileData.length)
				{
	  		          int nReadLength = oInputStream.read(baFileData, nOffset, baFileData.length - nOffset);
	  		          if (nReadLength < 0)
	  		        	  break;

	  		          nOffset += nReadLength;
				}
				
	  		    if (nOffset < baFileData.length)
	  		    	throw new IOException("Could not completely read file " + oFile.getName());

				oInputStream.close();
				
				int nEncodingSetting = getPrefEncoding() ;
				// 인코딩 처리...
				String strCharsetName = getCharset(baFileData, nEncodingSetting);
				// Only charset choice comes from the sample; the path itself goes to the edit
				// control.
				m_EditText.setReadInfo(a_strFileName, strCharsetName);
				m_EditText.requestFocus();
				m_strFilePath = a_strFileName;
		    	m_strFile = oFile.getName();
				m_EditText.setChanged(false);
			}
			catch(FileNotFoundException e) {
				if(m_oUserPatternHelper != null)
					m_oUserPatternHelper.setUserPattern(UxUserPatternHelper.UserPatternMode.Open_Failed, 12 );
				// m_strFilePath and m_strFile change only on success, so the message names the
				// previous file.
				String strMsg = String.format("%s%s", m_strFile, "cannot found.");
				Toast.makeText(this, strMsg, Toast.LENGTH_SHORT).show();
				}
			catch(IOException e) {
				if(m_oUserPatternHelper != null)
					m_oUserPatternHelper.setUserPattern(UxUserPatternHelper.UserPatternMode.Open_Failed, 12 );
				String strMsg = String.format("%s%s", m_strFile, "cannot Read.");
				Toast.makeText(this, strMsg, Toast.LENGTH_SHORT).show();
				}
			catch(Exception e) {
				if(m_oUserPatternHelper != null)
					m_oUserPatternHelper.setUserPattern(UxUserPatternHelper.UserPatternMode.Open_Failed, 12 );
				String strMsg = String.format("%s%s", m_strFile, "cannot Read.");
				Toast.makeText(this, strMsg, Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void saveFile(String a_strFileName)
	{
		try
		{			
			File oFile = new File(a_strFileName);
			// An existing file must be writable; a new file needs a writable parent folder.
			if ( (oFile.exists() && !oFile.canWrite() ) || ( !oFile.exists() && !oFile.getParentFile().canWrite() ) )
			{
				// Error 1 marks a path under the file-manager root, error 2 any other path, and
				// error 4 any exception.
				int nErrorFlag = ( a_strFileName.indexOf(FmFileDefine.ROOT_FILE_MANAGER_PATH) == 0 ) ? 1 : 2;
				m_EditText.requestFocus();
				onSaveError(nErrorFlag);
				return;
			}
			
			m_EditText.saveTextInfo(a_strFileName);
			m_strFilePath = a_strFileName;
			m_strFile = oFile.getName();
			m_EditText.setChanged(false);
			
			Context oContext = PolarisOffice.getInstance().getApplicationContext();
			if( oContext != null )
				FmFileRecent.getInstance().addRecentDB(oContext, a_strFileName);
			
			if(m_oUserPatternHelper != null)
				m_oUserPatternHelper.setUserPattern(UxUserPatternHelper.UserPatternMode.Save_All, 12 );
		}
		catch (Exception e)
		{
			onSaveError(4);
			return;
		}

		m_EditText.requestFocus();
	}
	
	private int findWholeWordIndex(String a_strText, String a_strFind, int a_nCaretPos)
	{
	    // Pattern.quote makes regex metacharacters in the term match literally, and \b limits the
	    // match to whole words.
	    String strPattern = "\\b" + Pattern.quote(a_strFind) + "\\b"; // 정규식을 이용한 단어 전체 매칭.
	    Pattern oPattern = Pattern.compile(strPattern); 
	    Matcher oMatcher = oPattern.matcher(a_strText);
	    
	    int nIndex = -1;
	    	    
	    if(oMatcher.find(a_nCaretPos))
	    	nIndex = oMatcher.start();
	    
	    return nIndex;
	}

	// 이전 단어 검색에서 쓰이는 단어 전체 매칭.
	private int findWholeWordLastIndex(String a_strText, String a_strFind, int a_nOffset, int a_nBeginPos)
	{
		int nIndex = -1;
	    String strPattern = "\\b" + Pattern.quote(a_strFind) + "\\b"; // 정규식을 이용한 단어 전체 매칭.
	    Pattern oPattern = Pattern.compile(strPattern); 
	    
	    // Only text before a_nBeginPos is searched, so a whole-word match cannot pass the starting
	    // point.
	    Matcher oMatcher = oPattern.matcher(a_strText.substring(0, a_nBeginPos));
	    
	    if(oMatcher.find(a_nOffset))
	    {
	    	nIndex = oMatcher.start();
	    	return nIndex;
	    }
	    
	    // Walks back through plain occurrences of the term until one of them starts a whole-word
	    // match.
	    while(true)
	    {
	    	if(a_nOffset == -1)
	    		return nIndex;
	    	
	    	a_nOffset = a_strText.lastIndexOf(a_strFind, a_nOffset - 1);
	    	
	    	if(oMatcher.find(a_nOffset))
	    	{
	    		nIndex = oMatcher.start();
	    		return nIndex;
	    	}
	    }		    	
	}
	
	public synchronized int findNextText(String a_strFind, boolean a_bMatchCase, boolean a_bMatchWholeWord, boolean a_bDirect)
	{
		String strText = m_EditText.getText().toString();
		int nIndex = -1;
		int nCaretPos = m_EditText.getSelectionEnd();

		// A selection that differs from the search term is searched too, from its start; a
		// selection equal to the term is skipped so the same hit is not returned again.
		String strSelText = strText.substring(m_EditText.getSelectionStart(), m_EditText.getSelectionEnd());
		if(strSelText.length() != 0 && strSelText.compareToIgnoreCase(a_strFind) != 0)
			nCaretPos = m_EditText.getSelectionStart();
		
		// Any change of term, case, whole-word or direction starts a new session: the start point
		// is recorded and m_nFindFirstPos is reset to -1 (no hit yet).
		if( a_strFind.compareTo(m_strFind) != 0 ||		// 검색 단어가 다르거나
				a_bMatchCase != m_bFindMatchCase ||		// 조건이 다르거나
				a_bMatchWholeWord != m_bFindWhole ||
				m_bFindDirect != a_bDirect)
		{
			m_bFindDirect = a_bDirect;
			m_strFind = a_strFind;
			m_bFindMatchCase = a_bMatchCase;
			m_bFindWhole = a_bMatchWholeWord;
			m_nFindBeginPos = nCaretPos;
			m_nFindBeginBlock = m_EditText.getCurBlock();
			m_nFindFirstPos = -1;
		}
	
		if (!a_bMatchCase)
		{
			a_strFind = a_strFind.toLowerCase();
			strText = strText.toLowerCase();
		}
	
		nIndex = strText.indexOf(a_strFind, nCaretPos);
		if(a_bMatchWholeWord) // 단어 전체 매칭.
			nIndex = findWholeWordIndex(strText, a_strFind, nCaretPos);

		int nBlock = m_EditText.getCurBlock();

		while (nIndex == -1)
		{
			if (nBlock != m_EditText.getBlockCount())
				strText = m_EditText.getBlockBufferText(++nBlock);
			else
			{
				nBlock = 1;
				strText = m_EditText.getBlockBufferText(nBlock);
			}

			// Block 1 is searched from its start; other blocks start at 15000 because the part
			// before that overlaps the previous block, which was already searched.
			if (nBlock == 1)
				nCaretPos = 0;
			else
				nCaretPos = 15000;

			if (!a_bMatchCase)
			{
				a_strFind = a_strFind.toLowerCase();
				strText = strText.toLowerCase();
			}

			nIndex = strText.indexOf(a_strFind, nCaretPos);
			if(a_bMatchWholeWord) // 단어 전체 매칭.
				nIndex = findWholeWordIndex(strText, a_strFind, nCaretPos);
			
			// Stops after searching the starting block again, so one call makes at most one full
			// cycle through the document.
			if (m_nFindBeginBlock == nBlock)
				break;
		}

		// The arithmetic assumes 15000-character blocks, with the buffer for block n>1 starting
		// 15000 characters before block n. Example: index 31200 in block 3's buffer is index 16200
		// in block 4's.
		if (nBlock == 1)
		{
			if (nIndex >= 15000)
				nBlock++;
		}
		else if (nIndex >= 30000)
		{
			nBlock++;
			nIndex -= 15000;
		}

		m_nFindBlock = nBlock;

		return nIndex;
	}
	
	public synchronized void findNextViewProcess(String a_strFind, int a_nIndex, boolean a_bMessage)
	{
		// -1 ends the session: shows "search end" if a match was found earlier, otherwise "search
		// fail", then returns to the start position. a_bMessage only controls the "search end"
		// toast.
		if(a_nIndex == -1)
		{
			if (m_oFindReplaceCB != null)
				m_oFindReplaceCB.setFindNextEnable(false);
				
			// 마지막 검색 단어일때...
			if(m_bFindSuccess) // 한번이라도 Find Success 가 만족 되었을때
			{
				if(a_bMessage) // 명시적으로 메세지 팝업 여부 결정.
				{
					m_oToast.setText(R.string.string_common_search_end);
					// Cancelling a visible toast first makes the new text appear at once.
					if(m_oToast.getView().isShown())
						m_oToast.cancel();
					m_oToast.show();	// 검색 종료 알림 메시지 출력...
					
					if (m_oFindReplaceCB != null)
						m_oFindReplaceCB.setFindNextEnable(true);
				}
			}
			else
			{
				m_oToast.setText(R.string.string_common_search_fail);
				if(m_oToast.getView().isShown())
					m_oToast.cancel();
					m_oToast.show();
					
					if (m_oFindReplaceCB != null)
						m_oFindReplaceCB.setFindNextEnable(true);
			}

			if (m_EditText.getCurBlock() != m_nFindBeginBlock)
				m_EditText.loadBlock(m_nFindBeginBlock);
			
			m_EditText.setSelection(m_nFindBeginPos);
			m_bFindSuccess = false;
		}
		else
		{
			// Turns a buffer index into a document-wide position so a later hit can be compared
			// with m_nFindFirstPos; an equal position after a success means the search has wrapped
			// back to its first match.
			int nFindCurPos = (m_EditText.getCurBlock() - 1) * 15000 - m_EditText.getBlockStartOffset() + a_nIndex; // 현재 검색 위치.
			
			if(m_bFindSuccess && nFindCurPos == m_nFindFirstPos && a_bMessage)
			{
				m_oToast.setText(R.string.string_common_search_end);
				if(m_oToast.getView().isShown())
					m_oToast.cancel();
				m_oToast.show();
				
				if (m_EditText.getCurBlock() != m_nFindBeginBlock)
					m_EditText.loadBlock(m_nFindBeginBlock);
				
				m_EditText.setSelection(m_nFindBeginPos); // 처음 시작 위치를 포커싱.
				m_bFindSuccess = false;
			}
			else
			{
				if( m_nFindFirstPos == -1)
					m_nFindFirstPos = nFindCurPos;
				
				m_EditText.setSelection(a_nIndex, a_nIndex + a_strFind.length());
				m_bFindSuccess = true;
			}
		}

		return;
	}

	public synchronized int findPreText(String a_strFind, boolean a_bMatchCase, boolean a_bMatchWholeWord, boolean a_bDirect)
	{
		String strText = m_EditText.getText().toString();
		int nIndex = -1;

		// Starts one character before the selection so that a hit already selected is not found
		// again; m_nFindBeginPos adds the one back.
		int nCaretPos = m_EditText.getSelectionStart() - 1;
		
		if( a_strFind.compareTo(m_strFind) != 0 ||		// 검색 단어가 다르거나
				a_bMatchCase != m_bFindMatchCase ||		// 조건이 다르거나
				a_bMatchWholeWord != m_bFindWhole ||
				m_bFindDirect != a_bDirect)
		{
			m_bFindDirect = a_bDirect;
			m_strFind = a_strFind;
			m_bFindMatchCase = a_bMatchCase;
			m_bFindWhole = a_bMatchWholeWord;
			m_nFindBeginPos = nCaretPos + 1;
			m_nFindBeginBlock = m_EditText.getCurBlock();
			m_nFindFirstPos = -1;
		}
		
		String strSelText = strText.substring(m_EditText.getSelectionStart(), m_EditText.getSelectionEnd());
		if(strSelText.length() != 0 && strSelText.compareToIgnoreCase(a_strFind) != 0)
		{
			nCaretPos = m_EditText.getSelectionEnd();
			m_nFindBeginPos = nCaretPos;
		}
		//	현재 선택된 Text가 a_strFind와 다를경우에는 마지막 Selection위치의 값을 현재 검색의 Begin 설정
	
		if (!a_bMatchCase)
		{
			a_strFind = a_strFind.toLowerCase();
			strText = strText.toLowerCase();
		}
	
		nIndex = strText.lastIndexOf(a_strFind, nCaretPos);
		if(a_bMatchWholeWord && nIndex != -1)
			nIndex = findWholeWordLastIndex(strText, a_strFind, nIndex, m_nFindBeginPos);

		int nBlock = m_EditText.getCurBlock();
		
		while (nIndex == -1)
		{
			if (nBlock != 1)
				strText = m_EditText.getBlockBufferText(--nBlock);
			else
			{
				nBlock = m_EditText.getBlockCount();
				strText = m_EditText.getBlockBufferText(nBlock);
			}
	
			// 29999 is the last index of the block's own 15000 characters in its buffer; only the
			// last block is searched to its actual length.
			if (nBlock == m_EditText.getBlockCount())
				nCaretPos = strText.length();
			else
				nCaretPos = 29999;
	
			if (!a_bMatchCase)
			{
				a_strFind = a_strFind.toLowerCase();
				strText = strText.toLowerCase();
			}
	
			nIndex = strText.lastIndexOf(a_strFind, nCaretPos);
			if(a_bMatchWholeWord)
			{
				nIndex = findWholeWordLastIndex(strText, a_strFind, nIndex, nCaretPos + 1);
			}
			if (m_nFindBeginBlock == nBlock)
				break;
		}
	
		// A match ending within the first 15000 characters of the buffer lies in the previous
		// block, so the index is shifted into that block's buffer, except for block 1.
		if (nBlock != 1)
			if (nIndex + a_strFind.length() <= 15000)
			{
				if (--nBlock != 1)
					nIndex += 15000;
			}
	
		m_nFindBlock = nBlock;
	
		return nIndex;
	}
	
	public synchronized void findPrevViewProcess(String a_strFind, int a_nIndex)
	{
		if(a_nIndex == -1)
		{
			if (m_oFindReplaceCB != null)
				m_oFindReplaceCB.setFindPrevEnable(false);
			
			// 마지막 검색 단어일때...
			if(m_bFindSuccess)
			{
				m_oToast.setText(R.string.string_common_search_end);
				if(m_oToast.getView().isShown())
					m_oToast.cancel();
				m_oToast.show();
				
				if (m_oFindReplaceCB != null)
					m_oFindReplaceCB.setFindPrevEnable(true);
			}
			else
			{
				m_oToast.setText(R.string.string_common_search_fail);
				if(m_oToast.getView().isShown())
					m_oToast.cancel();
				m_oToast.show();
				
				if (m_oFindReplaceCB != null)
					m_oFindReplaceCB.setFindPrevEnable(true);
			}
			
			if (m_EditText.getCurBlock() != m_nFindBeginBlock)
				m_EditText.loadBlock(m_nFindBeginBlock);
			
			m_EditText.setSelection(m_nFindBeginPos);
			
			m_bFindSuccess = false;
		}
		else
		{
			int nFindCurPos = (m_EditText.getCurBlock() - 1) * 15000 - m_EditText.getBlockStartOffset() + a_nIndex; // 현재 검색 위치.
			
			if(m_bFindSuccess && nFindCurPos == m_nFindFirstPos)
			{
				m_oToast.setText(R.string.string_common_search_end);
				if(m_oToast.getView().isShown())
					m_oToast.cancel();
				m_oToast.show();
				
				if (m_EditText.getCurBlock() != m_nFindBeginBlock)
					m_EditText.loadBlock(m_nFindBeginBlock);
				
				m_EditText.setSelection(m_nFindBeginPos); // 처음 시작 위치를 포커싱.
				m_bFindSuccess = false;
			}
			else
			{
			
				if( m_nFindFirstPos == -1)
					m_nFindFirstPos = nFindCurPos;
				
				m_EditText.setSelection(a_nIndex, a_nIndex + a_strFind.length());
				m_bFindSuccess = true;
			
			}
		}
		
		return;
	}


	public synchronized void replaceText(String a_strFind, String a_strReplace, boolean a_bMatchCase, boolean a_bMatchWholeWord)
	{
		int nStartPos = m_EditText.getSelectionStart();
		int nEndPos = m_EditText.getSelectionEnd();
		String strText = m_EditText.getText().toString().substring(nStartPos, nEndPos);

		if (!a_bMatchCase)
		{
			a_strFind = a_strFind.toLowerCase();
			strText = strText.toLowerCase();
		}

		// Replaces only when the current selection is the term, so a replace always follows a
		// successful find.
		if (strText.equals(a_strFind))
		{
			// Delete and insert are grouped so that one undo restores the original text.
			m_EditText.setUndoOneAction(true);
			m_EditText.getText().delete(nStartPos, nEndPos);
			m_EditText.getText().insert(nStartPos, a_strReplace);
			m_EditText.setUndoOneAction(false);
			m_EditText.setChanged(true);
		}
	}
	
	private int m_nFindBlock;
	private int m_nFindBeginPos = 0;
	private int m_nFindBeginBlock = 0;
	private int m_nFindFirstPos = 0;

	private boolean m_bFindMatchCase = false;
	private boolean m_bFindWhole = false;
	
	/**
	 * Only searches forward from m_nFindBlock/m_nFindBeginPos and never wraps past the last block,
	 * so replace-all ends at the end of the document.
	 */
	public synchronized int replaceFindText(String a_strFind, boolean a_bMatchCase, boolean a_bMatchWholeWord)
	{
		String strText = m_EditText.getBlockBufferText(m_nFindBlock);
		int nIndex = -1;
		int nCaretPos = m_nFindBeginPos;
	
		if (!a_bMatchCase)
		{
			a_strFind = a_strFind.toLowerCase();
			strText = strText.toLowerCase();
		}
	
		nIndex = strText.indexOf(a_strFind, nCaretPos);

		if(a_bMatchWholeWord)
		{
			nIndex = findWholeWordIndex(strText, a_strFind, nCaretPos);
		}

		int nBlock = m_nFindBlock;
	
		while (nIndex == -1 && nBlock != m_EditText.getBlockCount())
		{
			strText = m_EditText.getBlockBufferText(++nBlock);
			nCaretPos = 15000;

			if (!a_bMatchCase)
			{
				a_strFind = a_strFind.toLowerCase();
				strText = strText.toLowerCase();
			}

			nIndex = strText.indexOf(a_strFind, nCaretPos);
			if(a_bMatchWholeWord)
			{
				nIndex = findWholeWordIndex(strText, a_strFind, nCaretPos);
			}
		}
	
		if (nBlock == 1)
		{
			if (nIndex >= 15000)
				nBlock++;
		}
		else if (nIndex >= 30000)
		{
			nBlock++;
			nIndex -= 15000;
		}
	
		m_nFindBlock = nBlock;
	
		return nIndex;
	}

	public synchronized void replaceAllText(String a_strFind, String a_strReplace, boolean a_bMatchCase, boolean a_bMatchWholeWord)
	{
		int nCount = 0;
		
		// A count below 100 restarts replace-all from the beginning of the document.
		if (m_oFindReplaceCB.getReplaceCnt() < 100)
		{
			m_nFindBlock = 1;
			m_nFindBeginPos = 0;
		}
		
		// All replacements in this loop form one undo step.
		m_EditText.setUndoOneAction(true);
		while (true)
		{
			int nIndex;
			nIndex = replaceFindText(a_strFind, a_bMatchCase, a_bMatchWholeWord);

			// The loop ends when no match remains or the callback's count reaches 99.
			if (nIndex != -1 && m_oFindReplaceCB.getReplaceCnt() < 99)
			{
				m_oFindReplaceCB.setReplaceCnt(++nCount);
				// The modulo gives the offset within the block. Example: 16200 % 15000 = 1200.
				m_EditText.replaceSubBuffer(m_nFindBlock, nIndex % 15000, nIndex % 15000 + a_strFind.length(), a_strFind, a_strReplace);
				m_nFindBeginPos = a_strFind.length() + nIndex;
			}
			else
				break;
		}
		m_EditText.setUndoOneAction(false);
	}

	protected boolean IsExternalStorageDirectory()
	{
		String LOCAL_ROOT_PATH = Environment.getExternalStorageDirectory().toString();

		// The storage root path is used as a regex prefix, so it matches every path that starts
		// with it.
		return m_strFilePath.matches(LOCAL_ROOT_PATH + ".*");
	}

	private TTSActionModeCallback m_oTTSActionModeCallback;

	public void onTTS()
	{
		m_oTTSActionModeCallback = new TTSActionModeCallback();
		m_EditText.startActionMode(m_oTTSActionModeCallback);
		m_bWordTTS = true;
		m_TTSmanager.onTTS();
	}

	public void doneTTS()
	{
		// onTTS must run first, since it creates the callback finished here.
		m_oTTSActionModeCallback.finish();
	}

	private TTSManager	m_TTSmanager;
}
