/*
 * List view that hosts a UiTreeListAdapter. It reads the expander drawable and indent from its XML
 * attributes, passes them to the adapter when the adapter is attached, and scrolls sideways when
 * the adapter reports a deeper tree.
 */
package com.privenex.uxcontrol.customwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.privenex.PolarisOfficeStdForTablet.R;

public class UiTreeListView extends ListView implements UiTreeListAdapter.OnDegreeChangeListener {

    private static final int DEFAULT_INDENT = 26;
    private static final int DEPTH_START_SCROLLING = 5;
    
    private UiTreeListAdapter<?> mAdapter;
    private int mIndent;
    private int mExpanderResource;

    Context mContext;


    public UiTreeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.TreeListView);
        mExpanderResource = a.getResourceId(0, 0);
        // Index 0 of the TreeListView styleable is the expander drawable (0 if absent), and index
        // 1 is the indent in pixels, which defaults to 26.
        mIndent = (int) a.getDimension(1, DEFAULT_INDENT);
        a.recycle();

        setSelector(android.R.color.transparent);
        setDividerHeight(0);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (!(adapter instanceof UiTreeListAdapter<?>)) {
            throw new IllegalArgumentException("adapter must be a UiTreeListAdapter");
        }
        this.mAdapter = (UiTreeListAdapter<?>) adapter;
        // setup runs before super.setAdapter so the first rows drawn already use the indent and
        // expander.
        this.mAdapter.setup(mIndent, mExpanderResource);
        this.mAdapter.setOnDepthChangeListener(this);
        super.setAdapter(adapter);
    }

    @Override
    public UiTreeListAdapter<?> getAdapter() {
        return mAdapter;
    }

    @Override
    public Object getItemAtPosition(int position) {
        return mAdapter.getItem(position);
    }

    @Override
    public void onDegreeChanged(int newDegree) {
        // Scrolls right by one indent for each level past the fifth and keeps the vertical offset.
        // With indent 26, degree 7 gives scrollX 52, and any degree below 5 resets it to 0.
        if (newDegree >= DEPTH_START_SCROLLING)
            scrollTo(mIndent * (newDegree - DEPTH_START_SCROLLING), getScrollY());
        else
            scrollTo(0, getScrollY());
    }
}
