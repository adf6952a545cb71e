/*
 * Shows a panel dialog for sorting a spreadsheet selection by up to three keys, each with its own
 * ascending or descending choice, and by rows or by columns. The key names come from the core
 * interface, and every spinner gets its own copy of them. Listeners on the spinners and radio
 * groups write the choices into field arrays indexed by KEY_TYPE. Confirming the dialog passes
 * those arrays to the core's sortData. Because the state lives in fields rather than in views, a
 * screen rotation can throw the dialog away, rebuild it and restore every choice through
 * initControls.
 */
package com.privenex.uxcontrol.uicontrol.sheet;

import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.UDM;
import com.privenex.common.UxDocViewerBase;
import com.privenex.sheet.UxSheetEditorActivity;
import com.privenex.uxcontrol.customwidget.StyleableDialog;
import com.privenex.uxcontrol.uiunit.UiEnum;
import com.privenex.uxcontrol.uiunit.UiUnitView;

import java.util.ArrayList;

/**
 * Registers itself as an orientation listener while the dialog is open; OK, Cancel and
 * outside-touch cancel all unregister it.
 */
public class UiSheetSortDlg implements UiUnitView.OnCommandListener, UxDocViewerBase.OnOrientationChangeListener {

	private StyleableDialog m_oDialog;
	private View m_oView = null;
	private UxSheetEditorActivity m_oActivity;
	private CoCoreFunctionInterface m_oCoreInterface;

	/**
	 * Index constants for the per-key arrays below; MAX sizes each of them.
	 */
	public interface KEY_TYPE {
		int PRIMARY = 0;
		int SECONDARY = 1;
		int TERNARY = 2;
		int MAX = 3;
	}

	public interface ORIENTATION_TYPE {
		int TOP_TO_BOTTOM = 0;
		int LEFT_TO_RIGHT = 1;
	}

	private ArrayList<String> m_oStrList;
	private String[] m_strSelectedKeys;
	private boolean[] m_bKeyAscending;

	private int m_nOrientationType;
	/**
	 * Resource ids are ordered by KEY_TYPE, so index i of each array belongs to the same key.
	 */
	private int[] nRadioGroupResId = { R.id.radio_group_1, R.id.radio_group_2,
			R.id.radio_group_3 };
	private int[] nSpinnerResId = { R.id.spinner_primary, R.id.spinner_second,
			R.id.spinner_third };

	/**
	 * One String list per key, so each spinner adapter holds its own list; reloadDatas refills
	 * these lists in place, which the adapters see because they keep the same references.
	 */
	@SuppressWarnings("rawtypes")
	private ArrayList[] m_oListItems;
	private Spinner[] m_oSpinners;
	private SheetSortSpinnerAdapter[] m_oAdapters;
	private RadioGroup[] m_oGroups;
	private RadioGroup m_oOrientationGroup;

	/**
	 * Vertical window offset, so the panel opens just below the function bar.
	 */
	private int m_nY;
	
	public UiSheetSortDlg(UxDocViewerBase a_oActivity) {

		m_oActivity = (UxSheetEditorActivity) a_oActivity;

		LinearLayout oLinearLayout = (LinearLayout) m_oActivity.findViewById(R.id.holder_layout_functionbar);
		// Read once here; the value depends on the function bar already being laid out when the
		// dialog object is built.
		m_nY = oLinearLayout.getBottom();

		m_oCoreInterface = m_oActivity.getCoreInterface();

		m_oListItems = new ArrayList[KEY_TYPE.MAX];
		m_oSpinners = new Spinner[KEY_TYPE.MAX];
		m_oAdapters = new SheetSortSpinnerAdapter[KEY_TYPE.MAX];
		m_bKeyAscending = new boolean[KEY_TYPE.MAX];
		m_strSelectedKeys = new String[KEY_TYPE.MAX];
		m_oGroups = new RadioGroup[KEY_TYPE.MAX];

		for (int i = 0; i < KEY_TYPE.MAX; i++) {
			m_oListItems[i] = new ArrayList<String>();

			// Each key defaults to ascending with no chosen column until a spinner reports a
			// selection.
			m_bKeyAscending[i] = true;
			m_strSelectedKeys[i] = null;
		}

		m_nOrientationType = ORIENTATION_TYPE.TOP_TO_BOTTOM;
	}

	/**
	 * Must run before show(), since show() and the controls need the dialog and its inflated view.
	 */
	public void createView() {
		// create dialog
		m_oView = LayoutInflater.from(m_oActivity).inflate(R.layout.frame_sheet_sort_dlg, new FrameLayout(m_oActivity), false);
		
		m_oDialog = new StyleableDialog.Builder(m_oActivity, R.style.Polaris_Panel)
				.setTitle(R.string.string_dialog_sort_title)
				.setView(m_oView)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						m_oCoreInterface.sortData(m_strSelectedKeys[KEY_TYPE.PRIMARY],
												  m_bKeyAscending[KEY_TYPE.PRIMARY],
												  m_strSelectedKeys[KEY_TYPE.SECONDARY],
												  m_bKeyAscending[KEY_TYPE.SECONDARY],
												  m_strSelectedKeys[KEY_TYPE.TERNARY],
												  m_bKeyAscending[KEY_TYPE.TERNARY]);
						m_oActivity.removeOrientationChangedListener(UiSheetSortDlg.this);
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						m_oActivity.removeOrientationChangedListener(UiSheetSortDlg.this);
					}
				}).create();
		
		// A dim amount of 0 leaves the sheet behind the panel undimmed.
		m_oDialog.getWindow().getAttributes().width = UDM.SORT_WIDTH;
		m_oDialog.getWindow().getAttributes().height = UDM.SORT_HEIGHT;
		m_oDialog.getWindow().getAttributes().dimAmount =0.0f;
		
		
		// Runs after the view is inflated, because every control is looked up in m_oView.
		initControls();

		// Registered last so a rotation only rebuilds a dialog that already exists.
		m_oActivity.addOrientationChangedListener(this);

		show(true);
	}

	@Override
	public void onCommand(UiUnitView a_oView, UiEnum.EUnitCommand a_eCommand,
			Object... a_aoArgs) {
		switch (a_eCommand) {
		case eUC_DialogPositiveDismiss:
			m_oCoreInterface.sortData(m_strSelectedKeys[KEY_TYPE.PRIMARY],
									  m_bKeyAscending[KEY_TYPE.PRIMARY],
									  m_strSelectedKeys[KEY_TYPE.SECONDARY],
									  m_bKeyAscending[KEY_TYPE.SECONDARY],
									  m_strSelectedKeys[KEY_TYPE.TERNARY],
									  m_bKeyAscending[KEY_TYPE.TERNARY]);
			m_oActivity.removeOrientationChangedListener(this);
		case eUC_DialogNegativeDismiss:
			m_oActivity.removeOrientationChangedListener(this);
		default:
			break;
		}
	}

	/**
	 * Gravity, offset and the cancel listener are set on every call because onOnrientationChanged
	 * replaces m_oDialog with a new instance.
	 */
	public void show(boolean a_bShow) {
		m_oDialog.getWindow().setGravity(Gravity.RIGHT|Gravity.TOP);
		m_oDialog.getWindow().getAttributes().y = m_nY;	
		m_oDialog.setCanceledOnTouchOutside(true);
		m_oDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				m_oActivity.removeOrientationChangedListener(UiSheetSortDlg.this);
			}
		});

		if (a_bShow)
			m_oDialog.show();
		else
			m_oDialog.hide();
	}

	@Override
	public void onOnrientationChanged(int a_nNewOrientaion) {
		// Captured before dismiss(), so the new dialog is shown only if the old one was visible.
		boolean bWasVisible = m_oDialog.isShowing();
		// The old dialog cannot be reused, since its inflated view belongs to the previous
		// configuration; all the user's choices survive in the field arrays.
		m_oDialog.dismiss();

		// create dialog
		m_oView = LayoutInflater.from(m_oActivity).inflate(R.layout.frame_sheet_sort_dlg, new FrameLayout(m_oActivity), false);

		m_oDialog = new StyleableDialog.Builder(m_oActivity, R.style.Polaris_Panel)
				.setTitle(R.string.string_dialog_sort_title)
				.setView(m_oView)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						m_oCoreInterface.sortData(m_strSelectedKeys[KEY_TYPE.PRIMARY],
												  m_bKeyAscending[KEY_TYPE.PRIMARY],
												  m_strSelectedKeys[KEY_TYPE.SECONDARY],
												  m_bKeyAscending[KEY_TYPE.SECONDARY],
												  m_strSelectedKeys[KEY_TYPE.TERNARY],
												  m_bKeyAscending[KEY_TYPE.TERNARY]);
						m_oActivity.removeOrientationChangedListener(UiSheetSortDlg.this);
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						m_oActivity.removeOrientationChangedListener(UiSheetSortDlg.this);
					}
				}).create();

		m_oDialog.getWindow().getAttributes().width = UDM.SORT_WIDTH;
		m_oDialog.getWindow().getAttributes().height = UDM.SORT_HEIGHT;
		m_oDialog.getWindow().getAttributes().dimAmount = 0.0f;

		
		// Restores spinners, radio groups and orientation from the saved fields into the freshly
		// inflated view. The listener stays registered, so later rotations rebuild the dialog
		// again.
		initControls();

		// show window
		if (bWasVisible) {
			show(true);
		}
	}
	
	protected void initControls() {
		// m_oStrList must be loaded before initSpinnerControls copies it. The flag matches the
		// saved orientation, as the orientation listener passes it.
		m_oStrList = m_oCoreInterface.getKeyDatas(m_oActivity, m_nOrientationType == ORIENTATION_TYPE.LEFT_TO_RIGHT);

		initSpinnerControls();
		initRadioButtonControls();
		initOrientationRadioButton();
	}

	protected void initOrientationRadioButton() {
		m_oOrientationGroup = (RadioGroup) m_oView.findViewById(R.id.group_orientation);

		// Set up isBidiSheet string
		RadioButton mButton = (RadioButton) m_oOrientationGroup.findViewById(R.id.btn_left_to_right);

		// In a bidi sheet the second option is labelled right-to-left, but it still maps to
		// LEFT_TO_RIGHT and to sorting by rows.
		if (m_oCoreInterface.IsBidiSheet()) {
			mButton.setText(R.string.string_autofilter_order_righttoleft);
		} else {
			mButton.setText(R.string.string_autofilter_order_lefttoright);
		}

		m_oOrientationGroup.clearCheck();
		// Child index equals the ORIENTATION_TYPE value, so TOP_TO_BOTTOM (0) checks the first
		// button and LEFT_TO_RIGHT (1) the second.
		m_oOrientationGroup.check(m_oOrientationGroup.getChildAt(m_nOrientationType).getId());

		// Attached only after the initial check, so the programmatic clearCheck and check above do
		// not reload the key list.
		m_oOrientationGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (group.getId() != R.id.group_orientation)
					return;

				boolean bSortByRows = false;
				switch (checkedId) {
					case R.id.btn_top_to_bottom:
						// Re-selecting the current orientation returns without reloading, which
						// keeps the spinner contents and selected keys untouched.
						if (m_nOrientationType != ORIENTATION_TYPE.TOP_TO_BOTTOM) {
							m_nOrientationType = ORIENTATION_TYPE.TOP_TO_BOTTOM;
							bSortByRows = false;
						} else
							return;
						break;
					case R.id.btn_left_to_right:
						if (m_nOrientationType != ORIENTATION_TYPE.LEFT_TO_RIGHT) {
							m_nOrientationType = ORIENTATION_TYPE.LEFT_TO_RIGHT;
							bSortByRows = true;
						} else
							return;
						break;
					default:
						break;
				}

				// Any other id, such as -1 from a cleared group, reaches here with bSortByRows
				// still false and reloads in column mode.
				reloadDatas(bSortByRows);
			}

		});
	}

	protected void initRadioButtonControls() {
		for (int i = 0; i < KEY_TYPE.MAX; i++) {
			m_oGroups[i] = (RadioGroup) m_oView.findViewById(nRadioGroupResId[i]);

			// Restores the saved direction before the listener is attached, so restoring does not
			// write back into m_bKeyAscending.
			checkRadioButton(m_oGroups[i], m_bKeyAscending[i]);
			m_oGroups[i].setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					switch (group.getId()) {
						case R.id.radio_group_1:
							// Ids outside each group's ascending/descending pair, such as -1 after
							// clearCheck, leave the stored direction unchanged.
							if (checkedId == R.id.btn_ascending_1)
								m_bKeyAscending[KEY_TYPE.PRIMARY] = true;
							else if (checkedId == R.id.btn_descending_1)
								m_bKeyAscending[KEY_TYPE.PRIMARY] = false;

							break;

						case R.id.radio_group_2:
							if (checkedId == R.id.btn_ascending_2)
								m_bKeyAscending[KEY_TYPE.SECONDARY] = true;
							else if (checkedId == R.id.btn_descending_2)
								m_bKeyAscending[KEY_TYPE.SECONDARY] = false;

							break;
						case R.id.radio_group_3:
							if (checkedId == R.id.btn_ascending_3)
								m_bKeyAscending[KEY_TYPE.TERNARY] = true;
							else if (checkedId == R.id.btn_descending_3)
								m_bKeyAscending[KEY_TYPE.TERNARY] = false;

							break;
						default:
							break;
					}
				}
			});
		}
	}

	/**
	 * The layout order decides the mapping: the first child means ascending and the second means
	 * descending.
	 */
	public void checkRadioButton(RadioGroup a_oGroup, boolean a_bAscending) {
		a_oGroup.clearCheck();
		// check radio button with condition
		if (a_bAscending)
			a_oGroup.check(a_oGroup.getChildAt(0).getId());
		else
			a_oGroup.check(a_oGroup.getChildAt(1).getId());
	}

	protected void initSpinnerControls() {
		for (int i = 0; i < KEY_TYPE.MAX; i++) {
			// Cleared first because this runs again after each rotation and would otherwise append
			// duplicate names.
			m_oListItems[i].clear();
			for (int index = 0; index < m_oStrList.size(); index++) {
				m_oListItems[i].add(m_oStrList.get(index));
			}

			m_oSpinners[i] = (Spinner) m_oView.findViewById(nSpinnerResId[i]);

			m_oAdapters[i] = new SheetSortSpinnerAdapter(m_oActivity, m_oListItems[i]);
			m_oSpinners[i].setAdapter(m_oAdapters[i]);
			// When no key is saved, indexOf(null) gives -1, so no selection is forced and the key
			// stays null until the spinner reports an item.
			int nSelIndex = m_oListItems[i].indexOf(m_strSelectedKeys[i]);
			if (nSelIndex >= 0)
				m_oSpinners[i].setSelection(nSelIndex);
			m_oSpinners[i].setFocusable(true);
			// The spinners can take focus from keys, but a touch opens the drop-down instead of
			// focusing first.
			m_oSpinners[i].setFocusableInTouchMode(false);
			m_oSpinners[i].setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {

					// One anonymous listener per spinner dispatches on the view id, so each
					// spinner writes only its own slot in m_strSelectedKeys.
					switch (parent.getId()) {
						case R.id.spinner_primary:
							m_strSelectedKeys[KEY_TYPE.PRIMARY] = parent.getItemAtPosition(position).toString();
							break;
						case R.id.spinner_second:
							m_strSelectedKeys[KEY_TYPE.SECONDARY] = parent.getItemAtPosition(position).toString();
							break;
						case R.id.spinner_third:
							m_strSelectedKeys[KEY_TYPE.TERNARY] = parent.getItemAtPosition(position).toString();
							break;
						default:
							break;
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			}
			);

		}
	}

	protected void reloadDatas(boolean a_bSortByRows) {
		m_oStrList.clear();
		// In row mode the core returns row keys; otherwise it returns column keys.
		m_oStrList = m_oCoreInterface.getKeyDatas(m_oActivity, a_bSortByRows);

		for (int i = 0; i < KEY_TYPE.MAX; i++) {
			m_oListItems[i].clear();

			for (int index = 0; index < m_oStrList.size(); index++) {
				m_oListItems[i].add(m_oStrList.get(index));
			}
			if (m_oAdapters[i] != null)
				m_oAdapters[i].notifyDataSetChanged();
			if (m_oSpinners[i] != null) {
				// The spinner keeps its position across a reload, so the saved key name is taken
				// from the new list at that index. For example, position 2 becomes the third name
				// of the row list after switching from columns.
				int nPos = m_oSpinners[i].getSelectedItemPosition();
				if (nPos >= 0 && nPos < m_oListItems[i].size())
					m_strSelectedKeys[i] = m_oListItems[i].get(nPos).toString();
			}
		}
	}
	
	/**
	 * Adapter over a list it shares with the dialog rather than copies, so it shows whatever
	 * reloadDatas has put there.
	 */
	public class SheetSortSpinnerAdapter extends BaseAdapter {

		private ArrayList<String> m_oArrayList;
		private UxSheetEditorActivity m_oActivity;

		public SheetSortSpinnerAdapter(UxSheetEditorActivity a_oActivity, ArrayList<String> datas) {
			m_oActivity = a_oActivity;
			m_oArrayList = datas;
		}

		@Override
		public int getCount() {
			return m_oArrayList.size();
		}

		@Override
		public Object getItem(int position) {
			return m_oArrayList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions act as ids, which is enough because the list is only refilled as a whole.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// A recycled row view is reused, and only its text is replaced for the new position.
			if (view == null) {
				view = LayoutInflater.from(m_oActivity).inflate(R.layout.sheet_sort_spinner_textview, parent, false);
			}

			TextView oTextView = (TextView) view.findViewById(R.id.textview_in_sort_spinner);		
			oTextView.setText(m_oArrayList.get(position));

			return view;
		}
	}
}
