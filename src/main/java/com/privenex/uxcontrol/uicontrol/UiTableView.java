/*
 * A touch-driven grid picker. It builds a fixed grid of plain cell views, rows by columns, from
 * styled attributes, then turns each touch or drag into a 1-based column and row. setColumnRow
 * activates every cell in the top-left block that ends at that pair, records the pair and tells
 * the listener. The grid is built only once, in the constructor, so the two counts stay fixed for
 * the view's life.
 */
package com.privenex.uxcontrol.uicontrol;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.privenex.PolarisOfficeStdForTablet.R;

public class UiTableView extends TableLayout {

    private static final int DEFAULT_NUM_COLUMNS = 5;
    private static final int DEFAULT_NUM_ROWS = 4;
    private static final int DEFAULT_HORIZONTAL_SPACING = 1;
    private static final int DEFAULT_VERTICAL_SPACING = 1;

    public interface OnTableChangeListener {
        void onTableChanged(int nColumn, int nRow);
    }

    private int mColumn = 0;
    private int mRow = 0;

    private final int mNumColumns;
    private final int mNumRows;
    private int mHorizontalSpacing;
    private int mVerticalSpacing;
    private int mCellDrawableResourceId;

    private OnTableChangeListener mOnTableChangeListener;

    public UiTableView(final Context context) {
        this(context, null);
    }

    public UiTableView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // Touches are not split among the child cells, so the whole gesture, including extra
        // fingers, is handled by this view's onTouchEvent.
        setMotionEventSplittingEnabled(false);

        // Load styled layout parameters (columns, rows, horizontal spacing, vertical spacing, cell drawable).
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TableView);
        // Attributes are read by position, so indexes 0 to 4 must follow the attribute order of
        // R.styleable.TableView; each default applies when its attribute is absent.
        mNumColumns = typedArray.getInteger(0, DEFAULT_NUM_COLUMNS);
        mNumRows = typedArray.getInteger(1, DEFAULT_NUM_ROWS);
        mHorizontalSpacing = typedArray.getDimensionPixelSize(2,
            DEFAULT_HORIZONTAL_SPACING);
        mVerticalSpacing = typedArray.getDimensionPixelSize(3,
            DEFAULT_VERTICAL_SPACING);
        mCellDrawableResourceId = typedArray.getResourceId(4,
            R.drawable.popup_inserttable_table);
        typedArray.recycle();

        initializeLayout();
    }

    private void initializeLayout() {
        setShowDividers(SHOW_DIVIDER_MIDDLE);
        getResources().getDrawable(mCellDrawableResourceId);
        for (int i = 0; i < mNumRows; ++i) {
            final TableRow tableRow = new TableRow(getContext());
            tableRow.setShowDividers(SHOW_DIVIDER_MIDDLE);

            for (int j = 0; j < mNumColumns; ++j) {
                final View view = new View(getContext());
                view.setBackgroundResource(mCellDrawableResourceId);
                // Zero width with weight 1 gives every cell an equal share of the row width.
                final TableRow.LayoutParams params = new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
                tableRow.addView(view, params);
            }

            // Zero height with weight 1 gives every row an equal share of the table height;
            // onTouchEvent relies on this equal split when it finds the cell by plain division.
            final TableLayout.LayoutParams params = new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f);
            addView(tableRow, params);
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Only down and move change the selection, so lifting the finger keeps the last block;
        // every event returns true so this view keeps receiving the rest of the gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN
            || event.getAction() == MotionEvent.ACTION_MOVE) {
            final int cellWidth = getWidth() / mNumColumns;
            final int cellHeight = getHeight() / mNumRows;
            // With width 500 and 5 columns, cellWidth is 100 and x = 250 gives column 3. A touch
            // in the remainder past the last full cell, or a drag beyond the right edge, gives 6,
            // which the check below drops. A drag far enough left gives 0 or less, which passes
            // and clears every cell.
            final int column = ((int) (event.getX() / cellWidth)) + 1; // cell index is starting with 1
            final int row = ((int) (event.getY() / cellHeight)) + 1; // cell index is starting with 1

            if (column <= mNumColumns && row <= mNumRows) {
                setColumnRow(column, row);
            }
            return true;
        }
        return true;
    }

    /**
     * Cell (i, j) is activated when i < nRow and j < nColumn, so (3, 2) lights the first three
     * cells of the first two rows. An unchanged pair skips both the redraw and the callback, and
     * since the stored pair starts at (0, 0), a first call with (0, 0) does nothing.
     */
    public void setColumnRow(final int nColumn, final int nRow) {
        if (nColumn != mColumn || nRow != mRow) {
            for (int i = 0; i < mNumRows; i++) {
                // Children are cast to TableRow by index, which holds because initializeLayout
                // adds only TableRows, one per row.
                final TableRow tableRow = (TableRow) getChildAt(i);
                for (int j = 0; j < mNumColumns; j++) {
                    final View v = tableRow.getChildAt(j);
                    v.setActivated(i < nRow && j < nColumn);
                }
            }
            mColumn = nColumn;
            mRow = nRow;

            if (mOnTableChangeListener != null) {
                mOnTableChangeListener.onTableChanged(mColumn, mRow);
            }
        }
    }

    public void setOnTableChangeListener(final OnTableChangeListener onTableChangeListener) {
        mOnTableChangeListener = onTableChangeListener;
    }
}
