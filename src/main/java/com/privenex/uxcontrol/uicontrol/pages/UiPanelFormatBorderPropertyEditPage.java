/*
 * Shows a grid of border-position icons for the selected cells, allows several to be checked at
 * once, and turns each click into a cell property for the core. Grid positions map to BorderType
 * by declaration order. update reads the current border mask and checks every type whose bits are
 * all present. onItemClick either clears all borders or sends a mask made of fixed base bits plus
 * the clicked type's bits. Style, thickness and colour are zeroed to remove a border or taken from
 * UiCellInfo to apply one, and update then runs again.
 */
package com.privenex.uxcontrol.uicontrol.pages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.UDM;
import com.privenex.common.UserClasses;
import com.privenex.uxcontrol.customwidget.RadioGridImageArrayAdaptor;
import com.privenex.uxcontrol.uicontrol.UiPropertyEditPage;
import com.privenex.uxcontrol.uicontrol.sheet.UiCellInfo;

public class UiPanelFormatBorderPropertyEditPage extends UiPropertyEditPage implements AdapterView.OnItemClickListener, com.privenex.evengine.E.EV_BORDER_TYPE
{
	/**
	 * Also passed to the adapter, and used to work out the row count for the height calculation.
	 */
	private static final int NUMBER_OF_COLUMNS = 4;
	/**
	 * These values go straight into the layout params height, which Android reads as pixels.
	 */
	private static final int ROW_HEIGHT = 44;
	private static final int DIVIDER_HEIGHT = 2;
	private GridView mGridView;

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container )
	{
		View view = inflater.inflate( R.layout.frame_page_word_property_format_border, container, false);
		mGridView = (GridView) view.findViewById(R.id.border);
		return view;
	}

	@Override
	public void onCreate()
	{
		// setting adapter
		RadioGridImageArrayAdaptor adapter = null;
		// For any other document type the adapter stays null and the grid gets no items.
		if( getType() == UDM.DocumentType.WORD || getType() == UDM.DocumentType.SLIDE )
		{
			adapter = new RadioGridImageArrayAdaptor( getActivity(), R.array.format_border, NUMBER_OF_COLUMNS );
		}
		else if( getType() == UDM.DocumentType.SHEET )
		{
			adapter = new RadioGridImageArrayAdaptor( getActivity(), R.array.sheet_format_border, NUMBER_OF_COLUMNS );
		}
		mGridView.setAdapter(adapter);

		// setting choice mode(multi selection possible)
		mGridView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

		// setting on item click listener
		mGridView.setOnItemClickListener(this);

		// setting dynamic height
		int row = (int) Math.ceil((double) mGridView.getCount() / NUMBER_OF_COLUMNS);
		// For 12 items: ceil(12 / 4) = 3 rows, so the height is 3 * 44 + 2 * 2 + 12 = 148.
		mGridView.getLayoutParams().height = row * ROW_HEIGHT
				+ (row - 1) * DIVIDER_HEIGHT + 12;

		// first updating
		update();
	}

	/**
	 * updating border UI
	 */
	private void update()
	{
		// Clearing first ensures that types which are no longer in the mask end up unchecked.
		mGridView.clearChoices();

		UserClasses.FillBorderInfo oBorderInfo = getCoreInterface().getFillBorderStyles();
		int nBorderMask = oBorderInfo.nBorderMask;

		// The ordinal equals the grid position, so it is used directly as the item index.
		for (int i = 0; i < BorderType.values().length; i++)
		{
			if (BorderType.values()[i].isEnable(nBorderMask))
			{
				mGridView.setItemChecked(BorderType.values()[i].ordinal(), true);
			}
		}
	}

	/**
	 * clear cell border
	 */
	private void clearBorder()
	{
		// Zero style, thickness and colour, sent with a mask that covers every side, the inside
		// lines and both diagonals, remove all borders from the selection.
		CoCoreFunctionInterface.CellProperty property = new CoCoreFunctionInterface.CellProperty();

		// The base mask used in onItemClick combined with ALL's mask and both diagonal masks.
		property.nMask = 3584 | BorderType.ALL.getMask() | BorderType.DOWN_DIAGONAL.getMask() | BorderType.UP_DIAGONAL.getMask();
		property.nBorderStyle = 0;
		property.nBorderThickness = 0;
		property.nBorderColor = 0;

		getCoreInterface().setCellProperty(property);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id)
	{
		CoCoreFunctionInterface.CellProperty property = new CoCoreFunctionInterface.CellProperty();

		// Clicking NONE, or clicking any item while the stored border thickness is 0, clears every
		// border instead of toggling one.
		if (position == BorderType.NONE.ordinal() || UiCellInfo.getInstance().getBorderThick() == 0)
		{
			clearBorder();
		}
		else
		{
			// In multiple-choice mode the grid has already flipped the clicked item's checked
			// state before this listener runs, so an unchecked item means the user just turned
			// that border off.
			if (!mGridView.isItemChecked(position))
			{
				property.nMask = 3584;
				property.nBorderStyle = 0;
				property.nBorderThickness = 0;
				property.nBorderColor = 0;

				property.nMask |= BorderType.values()[position].getMask();
			}
			else
			{
				property.nMask = 3584;

				// Word and slide use the style stored in UiCellInfo, while sheets always send
				// style 15; thickness and colour come from UiCellInfo for all types.
				if (getType() == UDM.DocumentType.WORD || getType() == UDM.DocumentType.SLIDE)
				{
					property.nBorderStyle = UiCellInfo.getInstance().getBorderStyle();
				}
				else if (getType() == UDM.DocumentType.SHEET)
				{
					property.nBorderStyle = 15;
				}
				property.nBorderThickness = UiCellInfo.getInstance().getBorderThick();
				property.nBorderColor = UiCellInfo.getInstance().getBorderColor();

				property.nMask |= BorderType.values()[position].getMask();
			}
		}

		// update reads the mask back from the core, so composite items follow the result; after
		// LEFT, TOP, RIGHT and BOTTOM are set, CONTOUR (15) shows as checked as well.
		getCoreInterface().setCellProperty(property);

		// update
		update();
	}

	/**
	 * border type; the declaration order matches the grid item positions
	 */
	private enum BorderType
	{
		/**
		 * Masks are bit sets, and composites are unions of single bits: ALL 63 = CONTOUR 15 |
		 * INSIDE 48, and INSIDE 48 = VERTICAL_INSIDE 16 | HORIZONTAL_INSIDE 32.
		 */
		ALL(63),
		CONTOUR(15),
		INSIDE(48),
		VERTICAL_INSIDE(16),
		NONE(0),
		LEFT(1),
		RIGHT(4),
		TOP(2),
		HORIZONTAL_INSIDE(32),
		BOTTOM(8),
		DOWN_DIAGONAL(64),
		UP_DIAGONAL(128);
		
		int mask;
		BorderType(int mask)
		{
			this.mask = mask;
		}

		public int getMask()
		{
			return this.mask;
		}

		/**
		 * check type is enabled or not with nMask number
		 */
		public boolean isEnable(int n)
		{
			// All of the type's bits must be present: for n = 15, CONTOUR and LEFT match but ALL
			// does not, because 63 & 15 = 15. NONE's zero mask never matches.
			if (this.mask != 0 && (this.mask & n) == this.mask)
				return true;
			else
				return false;
		}
	}

}
