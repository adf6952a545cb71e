/*
 * Shows search suggestions from a cursor, one row per entry with the text of column 0, and tints
 * the first case-insensitive occurrence of the text given to setSpannableText.
 */
package com.privenex.filemanager.search;

import android.content.Context;
import android.database.Cursor;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.privenex.PolarisOfficeStdForTablet.R;

public class SuggestionAdapter extends CursorAdapter {

	String m_strSpannable;
	public SuggestionAdapter(Context context, Cursor c) {
		super(context, c);
	}

	@Override
	public void bindView(View a_oView, Context a_oContext, Cursor a_oCursor) {
		String oCursorString = a_oCursor.getString(0);
		TextView oTextView = (TextView)a_oView.findViewById(R.id.name);
		oTextView.setText(oCursorString);
		
		// highlight the matched part of the suggestion
		if(m_strSpannable != null)
		{
			// The stored text is replaced by its lower-case form, so both strings compare without
			// case; for example, "Rep" in "My Report" gives start 3 and end 6.
			oCursorString = oCursorString.toLowerCase();
			m_strSpannable = m_strSpannable.toLowerCase();
			
			final int start = oCursorString.indexOf(m_strSpannable);
			if (start != -1) {
			    final int end = start +m_strSpannable.length();
			    Spannable oSpan = (Spannable) oTextView.getText();
			    oSpan.setSpan(new ForegroundColorSpan(a_oContext.getResources().getColor(R.color.searchview_spannable_color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
	}

	@Override
	public void changeCursor(Cursor cursor) {
		boolean stopChangeCursor = false;
		
		try {
			if ( cursor.isClosed() ) {
				stopChangeCursor = true;
			}
		} catch( Exception e ) {
			e.printStackTrace();
			stopChangeCursor = true;
		}
		
		if ( !stopChangeCursor )
			super.changeCursor( cursor );
	}
	
	@Override
	public View newView(Context a_oContext, Cursor a_oCursor, ViewGroup a_oParent) {
		LayoutInflater inflater = LayoutInflater.from(a_oContext);
		return inflater.inflate(R.layout.layout_suggestion_list_item, a_oParent, false);
	}
	
	public void setSpannableText(String a_strSpannable)
	{
		m_strSpannable = a_strSpannable;
	}
 
}
