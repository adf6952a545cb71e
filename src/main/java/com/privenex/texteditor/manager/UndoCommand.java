package com.privenex.texteditor.manager;

import com.privenex.texteditor.control.EditCtrl;

/**
 * One recorded edit inside a 15000-character block. execute() replays it as an insert or a delete
 * and returns a cursor offset for the whole document.
 */
public class UndoCommand {

	private String m_strText = "";
	private int m_nStart = 0;
	private int m_nLength = 0;
	private boolean m_bInsert = true;
	private int m_nNum = 0;
	private EditCtrl m_EditCtrl = null;
	private int m_nBlock;
	
	public UndoCommand(EditCtrl a_EditCtrl, int a_nBlock, String a_strText, int a_nStart, int a_nLength, boolean a_bInsert, int a_nNum) {
		m_nBlock = a_nBlock;
		m_EditCtrl = a_EditCtrl;
		m_strText = a_strText;
		m_nStart = a_nStart;
		m_nLength = a_nLength;
		m_bInsert = a_bInsert;
		m_nNum = a_nNum;
	}
	
	public void setInsert(boolean a_bInsert) {
		m_bInsert = a_bInsert;
	}
	
	public boolean isInsert() {
		return m_bInsert;
	}
	
	public int execute() {
		int undoBlankCursorPos;
		m_EditCtrl.getBlockBufferText( m_nBlock );
		
		if( m_bInsert ) {
			
			// The cursor lands after the inserted text, counted from m_nLength. For example, block
			// 2, start 100 and length 5 give 15000 + 100 + 5 = 15105.
			m_EditCtrl.insertSubBuffer( m_nBlock, m_nStart, m_strText );
			// undo 후 cursor 위치 (UndoBlock의 시작위치 + undo로 insert된 string길이 + undo이전에 가지고 있었던 block의 시작 위치)
			undoBlankCursorPos = ( m_nBlock - 1 ) * 15000 + m_nStart + m_nLength;
		}else {
			
			// A delete that runs past 15000 is removed in pieces, each from m_nStart to the block
			// end. For example, start 14000 and length 3000 make two 1000-character deletes, then
			// a final 14000..15000 delete.
			int nRemainLength = m_nLength;
			
			// Deletions running past the end of a 15000-character block are removed piece by piece
			while( m_nStart + nRemainLength > 15000) {
				
				nRemainLength = nRemainLength - ( 15000 - m_nStart );
				
				m_EditCtrl.deleteSubBuffer(m_nBlock, m_nStart, 15000);
			
				m_EditCtrl.getBlockBufferText( m_nBlock );
			}
			
			m_EditCtrl.deleteSubBuffer( m_nBlock, m_nStart, m_nStart + nRemainLength );
			// undo 후 cursor 위치 ( undo 전 cursor의 block 시작위치 + blockBuffer 사이즈 * ( undoBlock - 1 ) + UndoBlock start 위치)
			undoBlankCursorPos = (m_nBlock - 1)* 15000 + m_nStart;
		}
		
		// Blocks are numbered from 1, so block 1 maps to offsets 0..14999.
		return undoBlankCursorPos;
	}
	
	public String getText() {
		return m_strText;
	}
	
	public void setText(String a_strText) {
		m_strText = a_strText;
	}
	
	public int getStart() {
		return m_nStart;
	}
	
	public void setStart(int a_nStart) {
		m_nStart = a_nStart;
	}
	
	public int getLength() {
		return m_nLength;
	}
	
	public void setLength(int a_nLength) {
		m_nLength = a_nLength;
	}
	
	public int getBlock() {
		return m_nBlock;
	}

	public int getNum() {
		return m_nNum;
	}
}
