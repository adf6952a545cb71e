/*
 * Multi-object alignment panel: each button under the three align groups sends its numeric align
 * code to the core's setMultiObjectAlign. The id-to-code table is built per instance in the
 * constructor, before any view exists.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.evengine.E;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;

public class UiPanelMultiFormatAlignPropertyEditPage extends UiPropertyEditPage implements E.EV_FRAME_ALIGN_TYPE, OnClickListener {
	
	SparseIntArray mOrder = new SparseIntArray();
	
	public UiPanelMultiFormatAlignPropertyEditPage() {
		// Codes 1 to 6 match the ones the arrange page sends; this table adds 7 and 8 for the
		// left-right and top-bottom buttons.
		mOrder.append(R.id.btn_align_left, 1);
		mOrder.append(R.id.btn_align_center, 2);
		mOrder.append(R.id.btn_align_right, 3);
		mOrder.append(R.id.btn_align_top, 4);
		mOrder.append(R.id.btn_align_middle, 5);
		mOrder.append(R.id.btn_align_bottom, 6);
		mOrder.append(R.id.btn_align_leftright, 7);
		mOrder.append(R.id.btn_align_topbottom, 8);
	}

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.dialog_multi_object_align, container, false);
		
		View grp_halign = view.findViewById(R.id.grp_halign);
		for ( View sub : grp_halign.getTouchables() ) {
			sub.setOnClickListener(this);
		}
		
		View grp_valign = view.findViewById(R.id.grp_valign);
		for ( View sub : grp_valign.getTouchables() ) {
			sub.setOnClickListener(this);
		}
		
		View grp_other_align = view.findViewById(R.id.grp_other_align);
		for ( View sub : grp_other_align.getTouchables() ) {
			sub.setOnClickListener(this);
		}
		
		return view;
	}

	@Override
	public void onClick(View view) {
		// SparseIntArray.get returns 0 for an id not in mOrder, so any other touchable under the
		// groups sends 0.
		getCoreInterface().setMultiObjectAlign(mOrder.get(view.getId()));
	}

}
