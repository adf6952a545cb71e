package com.privenex.stubs;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.widget.AbsSpinner;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAbsSpinner;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Stand-in for the device's AbsSpinner.setSelection (spinners, galleries) where Robolectric's own
 * shadow differs from it: Robolectric tells the item-selected listener on every call, the device
 * only when the selection changes. A listener that selects the item it is told about (as
 * UiHorizontalNumberPicker's gallery does) would otherwise call itself without end. Registered in
 * robolectric.properties; everything else is Robolectric's ShadowAbsSpinner.
 */
@Implements(AbsSpinner.class)
public class ShadowDeviceAbsSpinner extends ShadowAbsSpinner {
	@RealObject
	private AbsSpinner m_oReal;

	/** The position the listener was told last. */
	private int m_nTold = -1;

	@Implementation
	@Override
	protected void setSelection(int a_nPosition) {
		if( a_nPosition == m_nTold ) {
			reflector(SpinnerReflector.class, m_oReal).setSelection(a_nPosition);
			return;
		}
		m_nTold = a_nPosition;
		super.setSelection(a_nPosition);
	}

	@ForType(AbsSpinner.class)
	interface SpinnerReflector {
		@Direct
		void setSelection(int a_nPosition);
	}
}
