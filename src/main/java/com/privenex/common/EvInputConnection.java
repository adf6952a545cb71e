/*
 * Passes soft-keyboard input calls to the native editing engine while keeping the view's local
 * Editable in step. Read calls (text around the caret, the marked string, the capitalization mode)
 * query the engine through ICoEngineInterface.getInterface() rather than the local buffer.
 * Composing and commit calls first measure how many characters are being replaced with
 * calcComposingLen. They pass the new text and that count to UxSurfaceView, then let
 * BaseInputConnection update the local Editable. Deletions either send key input to the engine or
 * trim the local Editable around the selection and composing span.
 */
package com.privenex.common;

import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.method.KeyListener;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;

import com.privenex.evengine.E;
import com.privenex.evengine.ICoEngineInterface;

public class EvInputConnection extends BaseInputConnection implements E.EV_CHAR_INPUT, E.EV_VKEYS {
    private final static String TAG = "EvInputConnection";

    /**
     * View that supplies the local Editable and key listener, handles context-menu ids, and
     * receives composing and commit text along with the length to replace.
     */
    private final UxSurfaceView mTextView;
    
    public EvInputConnection(UxSurfaceView targetView) {
        // The true flag asks BaseInputConnection for full-editor behavior, so its composing-span
        // helpers act on the Editable returned by getEditable.
        super(targetView, true);
        mTextView = targetView;
    }
    
    /**
     * Composing, commit and delete operations all act on the view's own editable text; a null
     * result makes those callers return early.
     */
    public Editable getEditable() {
        UxSurfaceView ev = mTextView;
        if (ev != null) {
            return ev.getEditableText();
        }
        return null;
    }

    public boolean deleteSurroundingText(int leftLength, int rightLength) {
        ICoEngineInterface evInterface;
        final Editable content = getEditable();
        if (content == null) return false;

        // Taken only when both requested lengths reach the buffer length; with 3 local characters,
        // (5, 5) goes to the engine as 5 key inserts while (5, 0) is handled locally below.
        if ((content.length() <= leftLength) && (content.length() <= rightLength)) {
            // Whole content is to be removed: send one backspace key to the engine per character
            for(int i = leftLength; i > 0; --i) {
                evInterface = ICoEngineInterface.getInterface();
                evInterface.ICharInsert(2, 8);
            }
        }
        else {
            // Int he first, we'll grab the cursor positions.
            beginBatchEdit();
            // Selection ends are swapped when the selection runs backwards, so start is never
            // after end in the arithmetic below.
            int start = Selection.getSelectionStart(content);
            int end = Selection.getSelectionEnd(content);
            if (start > end) {
                int temp = start;
                start = end;
                end = temp;
            }

            // Next, we'll adjust based on any current composition
            int a = getComposingSpanStart(content);
            int b = getComposingSpanEnd(content);
            if (b < a) {
                int temp = a;
                a = b;
                b = temp;
            }

            // The region grows to cover any composing span, so deletion starts before the composed
            // text; e.g. caret 5..5 with composing 2..5 deletes leftward from 2.
            if (a != -1 && b != -1) {
                if (a < start) {start = a;}
                if (b > end) {end = b;}
            }

            // and do the appropriate deletions.
            int totalDeleted = 0;
            if (leftLength > 0) {
                // Clamped at the buffer start; e.g. start 2 with leftLength 3 deletes 0..2, and
                // totalDeleted is 2, not 3.
                int startDelete = start - leftLength;
                if (startDelete < 0) startDelete = 0;
                content.delete(startDelete, start);
                totalDeleted = start - startDelete;
            }
            if (rightLength > 0) {
                end -= totalDeleted; // adjust for possible deletion
                int endDelete = end + rightLength;
                if (endDelete > content.length()) endDelete = content.length();
                content.delete(end, endDelete);
            }
            // Closes the batch opened before the selection was read, so both deletions are
            // reported as one change.
            endBatchEdit();
        }
        return true;
    }

    /**
     * Returns the engine's marked string, not the local selection; flags are ignored and an empty
     * string means nothing is marked.
     */
    public CharSequence getSelectedText(int flags) {
        ICoEngineInterface evInterface = null;
        String s = "";
        if (mTextView != null) {
            evInterface = ICoEngineInterface.getInterface();
            s = evInterface.IGetMarkString();
            if (s.length() > 0) {
                return s;
            }
        }
        return "";
    }

    /**
     * Builds the text from the engine's caret-before string requested with length 3, not the whole
     * document, so offsets are relative to that snippet; a null view gives null.
     */
    public ExtractedText getExtractedText(ExtractedTextRequest request, int flags) {
        ICoEngineInterface evInterface = null;
        String strBefore = "";
        boolean bStringSeledted = false;
        String strSelectedString = "";
        if (mTextView != null) {
            evInterface = ICoEngineInterface.getInterface();
            strBefore = evInterface.IGetCaretBeforeString(3);
            strSelectedString = evInterface.IGetMarkString();
            if(strSelectedString != null && strSelectedString.length() > 0)
                bStringSeledted = true;
            ExtractedText result = new ExtractedText();
            result.flags = 0;
            result.partialStartOffset = -1;
            result.partialEndOffset = -1;
            result.startOffset = 0;
            result.text = "";
            result.selectionStart = 0;
            result.selectionEnd = 0;
            if (strBefore == null) return result;
            if (strBefore.length() == 0) return result;
            result.text = strBefore;
            // With a marked string the last snippet character is reported as selected; e.g. "abc"
            // gives 2..3 when marked and 3..3 otherwise.
            if(bStringSeledted) {
                result.selectionStart = strBefore.length() - 1;
            } else {
                result.selectionStart = strBefore.length();
            }
            result.selectionEnd = strBefore.length();
            return result;
        }
        
        return null;
    }

    /**
     * Character caps pass through when requested; a word or sentence request is answered with
     * CAP_MODE_WORDS, and only when the engine returns 1 for sentence start.
     */
    public int getCursorCapsMode(int reqModes) {
        int mode = 0;

        if ((reqModes&TextUtils.CAP_MODE_CHARACTERS) != 0) {
            mode |= TextUtils.CAP_MODE_CHARACTERS;
        }
        if ((reqModes&(TextUtils.CAP_MODE_WORDS|TextUtils.CAP_MODE_SENTENCES)) != 0) {
            ICoEngineInterface evInterface = ICoEngineInterface.getInterface();
            if(evInterface.IsStartOfSentence_Editor() == 1) {
                mode |= TextUtils.CAP_MODE_WORDS;
            }
        }
        return mode;
    }

    /**
     * Same values as the TextUtils constants, exposed on this class.
     */
    public static final int CAP_MODE_CHARACTERS = TextUtils.CAP_MODE_CHARACTERS;
    public static final int CAP_MODE_WORDS = TextUtils.CAP_MODE_WORDS;
    public static final int CAP_MODE_SENTENCES = TextUtils.CAP_MODE_SENTENCES;

    public boolean finishComposingText() {
        // The base call clears the composing span first; the view is then told, and the base
        // result is returned.
        boolean bRet = super.finishComposingText();

         mTextView.finishComposingText();
        return bRet;
    }

    /**
     * Returning false leaves completions unhandled.
     */
    public boolean commitCompletion(CompletionInfo text) {
        return false;
    }

    /**
     * Flags are ignored; a null engine string becomes empty so callers never see null.
     */
    public CharSequence getTextBeforeCursor( int length, int flags) {
        ICoEngineInterface evInterface = ICoEngineInterface.getInterface();
        String str = evInterface.IGetCaretBeforeString(length);
        return str == null ? "" : str;
    }

    public CharSequence getTextAfterCursor( int length, int flags) {
        ICoEngineInterface evInterface = ICoEngineInterface.getInterface();
        String str = evInterface.IGetCaretAfterString(length);
        return str == null ? "" : str;
    }

    /**
     * Count of characters the engine should replace: the composing span length, otherwise the
     * selection length, otherwise 0. E.g. composing 4..7 gives 3; no span with a caret at 5 gives
     * 0.
     */
    public int calcComposingLen() {
        final Editable content = getEditable();
        if (content == null) return 0;

        int a = getComposingSpanStart(content);
        int b = getComposingSpanEnd(content);
        if (b < a) {
            final int tmp = a;
            a = b;
            b = tmp;
        }

        // No composing span: fall back to the current selection
        if (a == -1 || b == -1) {
            a = Selection.getSelectionStart(content);
            b = Selection.getSelectionEnd(content);
            if (a < 0) { a = 0; }
            if (b < 0) { b = 0; }
            if (b < a) {
                int tmp = a;
                a = b;
                b = tmp;
            }
        }
        return b - a;
    }
    
    public boolean setComposingText(CharSequence text, int newCursorPosition) {
        // Measured before the base call replaces the composing span, since afterwards the length
        // would describe the new text.
        int nLen = calcComposingLen();
        mTextView.setComposingText(text, nLen);
        return super.setComposingText(text, newCursorPosition);
    }

    public boolean commitText(CharSequence text, int newCursorPosition) {
        // Same order as setComposingText: the replaced length is taken before the base call
        // commits and removes the composing span.
        int nLen = calcComposingLen();
        mTextView.commitText(text, nLen);
        return super.commitText(text, newCursorPosition);
    }

    public boolean clearMetaKeyStates(int states) {
        final Editable content = getEditable();
        if (content == null) return false;
        // True is returned whether or not a key listener exists.
        final KeyListener kl = mTextView.getKeyListener();
        if (kl != null) {
            try {
                kl.clearMetaKeyState(mTextView, content, states);
            } catch (AbstractMethodError e) {
                // This is an old listener that doesn't implement the
                // new method.
            }
        }
        return true;
    }

    /**
     * The menu id goes straight to the view, and true is returned for any id.
     */
    public boolean performContextMenuAction(int id) {
        mTextView.onTextContextMenuItem(id);
        return true;
    }
}
