package com.privenex.texteditor.manager;

import com.privenex.texteditor.control.EditCtrl;

import java.util.ArrayList;

/**
 * Undo/redo history of the text editor. Each edit is kept as an UndoCommand that replays its
 * reverse: a typed insert is kept as a delete, a removal as an insert of the removed text.
 * Commands sharing a number form one step, such as the delete and insert of a replace, or all
 * the replacements made while setOneAction(true) is on.
 */
public class CommandManager {
	
	private static final int BLOCK_SIZE = EditCtrl.BLOCK_SIZE;
	
	private EditCtrl m_EditCtrl = null;
	private ArrayList<UndoCommand> m_UndoList = new ArrayList<UndoCommand>();
	private ArrayList<UndoCommand> m_RedoList = new ArrayList<UndoCommand>();
	private int m_nActionNum = 0;
	private boolean m_bOneAction = false;
	
	public CommandManager(EditCtrl a_EditCtrl) {
		m_EditCtrl = a_EditCtrl;
	}
	
	public void clearCommand() {
		m_UndoList.clear();
		m_RedoList.clear();
	}
	
	public boolean hasMoreUndo() {
		return !m_UndoList.isEmpty();
	}
	
	public boolean hasMoreRedo() {
		return !m_RedoList.isEmpty();
	}
	
	/**
	 * While on, every recorded command shares one number, so a single undo reverts them all.
	 */
	public void setOneAction(boolean a_bOneAction) {
		if( a_bOneAction && !m_bOneAction )
			m_nActionNum++;
		
		m_bOneAction = a_bOneAction;
	}
	
	/**
	 * Reverts the newest step. Returns the file-wide caret offset after it, or -1 when there was
	 * nothing to undo.
	 */
	public int undo() {
		return replay(m_UndoList, m_RedoList);
	}
	
	/**
	 * Applies again the newest undone step. Returns the caret offset as undo() does.
	 */
	public int redo() {
		return replay(m_RedoList, m_UndoList);
	}
	
	/**
	 * Records an edit at a block-local offset. a_bInsert tells what the undo does: true for a
	 * removal (undo inserts a_strText back), false for an insert (undo deletes it again).
	 */
	public void addCommand(int a_nBlock, String a_strText, int a_nStart, int a_nLength, boolean a_bInsert) {
		if( a_nLength <= 0 )
			return;
		
		m_RedoList.clear();
		push(a_nBlock, a_strText, a_nStart, a_nLength, a_bInsert, nextNum());
	}
	
	/**
	 * Records a_strText overwriting as many characters at a_nStart. The buffer still holds the old
	 * text when this is called. A rewrite inside the text of the newest recorded insert (such as
	 * an input method changing the word being composed) only updates that insert. Otherwise the old
	 * text and the new one are recorded as one step, like EditCtrl.replaceSubBuffer does.
	 */
	public void replaceCommand(int a_nBlock, String a_strText, int a_nStart, int a_nLength, boolean a_bInsert) {
		if( a_nLength <= 0 )
			return;
		
		m_RedoList.clear();
		
		int nPos = (a_nBlock - 1) * BLOCK_SIZE + a_nStart;
		UndoCommand oLast = m_UndoList.isEmpty() ? null : m_UndoList.get(m_UndoList.size() - 1);
		
		if( oLast != null && !a_bInsert && !oLast.isInsert() && a_strText.length() == a_nLength
				&& oLast.getText().length() == oLast.getLength() ) {
			int nLastPos = (oLast.getBlock() - 1) * BLOCK_SIZE + oLast.getStart();
			
			if( nPos >= nLastPos && nPos + a_nLength <= nLastPos + oLast.getLength() ) {
				String strLast = oLast.getText();
				int nFrom = nPos - nLastPos;
				oLast.setText(strLast.substring(0, nFrom) + a_strText + strLast.substring(nFrom + a_nLength));
				return;
			}
		}
		
		String strOld = getBufferText(a_nBlock, a_nStart, a_nLength);
		int nNum = nextNum();
		
		// Undo runs newest first: it removes the new text, then puts the old text back.
		push(a_nBlock, strOld, a_nStart, strOld.length(), !a_bInsert, nNum);
		push(a_nBlock, a_strText, a_nStart, a_strText.length(), a_bInsert, nNum);
	}
	
	/**
	 * Executes every command of the newest step of a_From, turns each one into its reverse and
	 * moves it to a_To.
	 */
	private int replay(ArrayList<UndoCommand> a_From, ArrayList<UndoCommand> a_To) {
		if( a_From.isEmpty() )
			return -1;
		
		int nPos = -1;
		int nNum = a_From.get(a_From.size() - 1).getNum();
		
		while( !a_From.isEmpty() && a_From.get(a_From.size() - 1).getNum() == nNum ) {
			UndoCommand oCommand = a_From.remove(a_From.size() - 1);
			nPos = oCommand.execute();
			oCommand.setInsert(!oCommand.isInsert());
			a_To.add(oCommand);
		}
		
		return nPos;
	}
	
	private int nextNum() {
		if( !m_bOneAction )
			m_nActionNum++;
		
		return m_nActionNum;
	}
	
	/**
	 * An offset past the end of a grown block is kept in the block it falls in, since
	 * UndoCommand.execute() works from the block start up to BLOCK_SIZE.
	 */
	private void push(int a_nBlock, String a_strText, int a_nStart, int a_nLength, boolean a_bInsert, int a_nNum) {
		int nBlock = a_nBlock + a_nStart / BLOCK_SIZE;
		int nStart = a_nStart % BLOCK_SIZE;
		
		m_UndoList.add(new UndoCommand(m_EditCtrl, nBlock, a_strText, nStart, a_nLength, a_bInsert, a_nNum));
	}
	
	/**
	 * Reads a_nLength characters at a block-local offset, going on into the following blocks when
	 * the range runs past a_nBlock.
	 */
	private String getBufferText(int a_nBlock, int a_nStart, int a_nLength) {
		StringBuilder strText = new StringBuilder();
		int nBlock = a_nBlock + a_nStart / BLOCK_SIZE;
		int nStart = a_nStart % BLOCK_SIZE;
		
		while( strText.length() < a_nLength ) {
			String strBlock = m_EditCtrl.getBlockText(nBlock);
			
			if( nStart >= strBlock.length() )
				break;
			
			strText.append(strBlock, nStart, Math.min(strBlock.length(), nStart + a_nLength - strText.length()));
			
			// Only a full block can be followed by more text.
			if( strBlock.length() < BLOCK_SIZE )
				break;
			
			nBlock++;
			nStart = 0;
		}
		
		return strText.toString();
	}
}
