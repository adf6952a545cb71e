/*
 * Runs freehand drawing as an action mode with four tools: pen, scroll, eraser and erase-all. On
 * create it puts the gesture detector into free-draw mode with pen mode 1 and sends the stored
 * marker colour, width and opacity to the core. Tool clicks set the detector's pen mode (scroll 0,
 * pen 1, eraser 2) or clear all strokes. A second tap on the already checked pen opens a settings
 * fragment, whose callbacks update both the stored fields and the core. On destroy the detector
 * and core pen settings are reset, but the stored fields are kept for the next opening.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Fragment;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.UxDocViewerBase;
import com.privenex.common.UxGestureDetector;
import com.privenex.uxcontrol.uicontrol.common.UiFreeDrawingConfigFragment;

import java.util.ArrayList;

public class UiFreeDrawingActionModeCallback implements ActionMode.Callback
{
    /**
     * Starting marker settings; the fields below begin with these and onDestroyActionMode does not
     * reset them.
     */
    private static final int DEFAULT_WIDTH_FOR_MARKER = 2;
    private static final int DEFAULT_COLOR = 0xFFE60F0F;
    private static final int DEFAULT_OPACITY = 100;


    protected CoCoreFunctionInterface mCoreInterface;
    private UxDocViewerBase mContext;
    private UxGestureDetector m_oGestureDetector;
    protected Menu mMenu;
    private boolean mbShow = false;
    private int mMarkerWidth = DEFAULT_WIDTH_FOR_MARKER;
    private int mMarkerColor = DEFAULT_COLOR;
    private int mMarkerOpacity = DEFAULT_OPACITY;

    private ActionMode	mActionMode = null;

	/**
	 * Indexed by menu position; the order must match the items in freedrawing_actionmode, and
	 * there must be at least as many entries as items.
	 */
	int[]		nMenuSelectedResourceid = {
			R.drawable.actionbar_ico_pen_selected,
			R.drawable.actionbar_ico_scroll_selected,
			R.drawable.actionbar_ico_eraser_selected,
			R.drawable.actionbar_ico_eraserall_selected,
	};

	int[]		nMenuSelectorResourceid = {
			R.drawable.actionbar_ico_pen_selector,
			R.drawable.actionbar_ico_scroll_selector,
			R.drawable.actionbar_ico_eraser_selector,
			R.drawable.actionbar_ico_eraserall_seletor,
	};

	ArrayList<MenuItem> mMenuItemList = null;

    public UiFreeDrawingActionModeCallback(UxDocViewerBase a_oActivity, UxGestureDetector a_oDetector) {
        mContext = a_oActivity;
        m_oGestureDetector = a_oDetector;
        mCoreInterface = CoCoreFunctionInterface.getInstance();
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch(item.getItemId())
        {
        case R.id.freedrawing_pen_mode:
        {
        	// A checked pen means it is already the active tool, so the tap opens settings; a
        	// first tap selects pen and reapplies only the width.
        	if(item.isChecked() == true)
        	{
        		showFreeDrawingConfigFragment();
        	}
        	else
        	{
        		m_oGestureDetector.setPenMode(1);
        		mCoreInterface.setSlideShowPenSize(mMarkerWidth);
        	}
        	break;
        }
        case R.id.freedrawing_scroll_mode:
		{
			m_oGestureDetector.setPenMode(0);
			break;
		}
        case R.id.freedrawing_eraser_mode:
        	m_oGestureDetector.setPenMode(2);
            break;

        case R.id.freedrawing_eraser_all_mode:
            // Erase-all is a one-off action, so it is not marked checked below.
            mCoreInterface.ISetClearAllPen();
            break;
        }
        
        if(item.getItemId() != R.id.freedrawing_eraser_all_mode) {
        	// Marks the tapped tool, then icons are refreshed from every item's checked state.
        	item.setChecked(true);
            invalidateActionModeItem();
        }
        return true;
    }
    
    private void showFreeDrawingConfigFragment() {
    	// The same tag is used in show below, so a new dialog is made only when none is visible,
    	// which prevents stacking on repeated taps.
    	Fragment configFragment = mContext.getFragmentManager().findFragmentByTag("Free Drawing");
    	
        if (configFragment == null || !configFragment.isVisible()) {
        	UiFreeDrawingConfigFragment freeDrawingConfigFragment = UiFreeDrawingConfigFragment.newInstance(mMarkerColor, mMarkerWidth,	mMarkerOpacity);
        	freeDrawingConfigFragment.setOnConfigurationChangeListener(new UiFreeDrawingConfigFragment.OnConfigurationChangeListener() {
				
				@Override
				public void onColorChanged(int newColor) {
					mMarkerColor = newColor;
					mCoreInterface.setSlideShowPenColor(newColor);
				}

				@Override
				public void onWidthChanged(int newWidth) {
					mMarkerWidth = newWidth;
					mCoreInterface.setSlideShowPenSize(newWidth);
				}

				@Override
				public void onOpacityChanged(int newOpacity) {
					mMarkerOpacity = newOpacity;
					mCoreInterface.setSlideShowOpacity(newOpacity);
				}
			});
        	freeDrawingConfigFragment.show(mContext.getFragmentManager(), "Free Drawing");
        }
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {

    	// Rebuilt on each creation so it matches the newly inflated menu.
    	mMenuItemList = new ArrayList<MenuItem>();
    	mActionMode = mode;

    	mode.setTitle(R.string.string_word_insert_freeform_line);

        mode.getMenuInflater().inflate(R.menu.freedrawing_actionmode, menu);

        mMenu = menu;

        // Items are copied in menu order, which is the index into both icon arrays.
        for(int nCount = 0; nCount < menu.size(); ++nCount )
        {
        	mMenuItemList.add(menu.getItem(nCount));
        }
        invalidateActionModeItem();

        m_oGestureDetector.setFreeDrawMode(true);
        m_oGestureDetector.setPenMode(1);
        mCoreInterface.setSlideShowPenColor(mMarkerColor);
        mCoreInterface.setSlideShowPenSize(mMarkerWidth);
        // Opacity, like color and width, keeps its last value on each open.
        mCoreInterface.setSlideShowOpacity(mMarkerOpacity);

        mbShow = true;
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Resets the detector and core pen to width 0, a fixed colour and default opacity.
        m_oGestureDetector.setFreeDrawMode(false);
        m_oGestureDetector.setPenMode(0);
        mCoreInterface.setSlideShowPenSize(0);
        mCoreInterface.setSlideShowPenColor(0xFF000000);
        mCoreInterface.setSlideShowOpacity(DEFAULT_OPACITY);

        mbShow = false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells Android the menu was not changed.
        return false;
    }



	private void invalidateActionModeItem()
	{
		for(int nCount = 0; nCount < mMenuItemList.size(); ++nCount)
		{
			if(mMenuItemList.get(nCount).isChecked())
			{
            	// Checked items get the selected icon and the rest get the selector icon at the
            	// same index.
            	mMenuItemList.get(nCount).setIcon(nMenuSelectedResourceid[nCount]);
            }
            else
            {
            	mMenuItemList.get(nCount).setIcon(nMenuSelectorResourceid[nCount]);
            }
		}
	}

	public boolean isShow()
	{
		return mbShow;
	}

	public void finish()
	{
		// mActionMode is only set in onCreateActionMode.
		mActionMode.finish();
	}

}
