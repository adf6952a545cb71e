/*
 * Builds a title-less property panel dialog, anchored top-right, from an XML configuration
 * resource whose id is passed in the arguments. Each category element becomes a tab, and each
 * subcategory element becomes a page wrapper plus an anchor radio button inside the current tab's
 * content. Page objects are created by reflection and recorded with their tab index so that a tab
 * switch can refresh them. Start-up inflates pages only while at most one tab exists; later tabs
 * get their pages lazily in onTabChanged. mStartFlag, set by the delayed handler message, makes
 * tab-change callbacks during building skip that work, and a font-scale or locale change clears
 * every tab and rebuilds.
 */
package com.privenex.uxcontrol.uicontrol;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.UDM;
import com.privenex.uxcontrol.customwidget.ObservableScrollView;
import com.privenex.uxcontrol.customwidget.UiCenteredRadioButton;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UiPropertyEditFragment extends DialogFragment implements TabHost.OnTabChangeListener
{
	public final static String TAG = "PropertyEditFragment";

	private final static String ATTR_NAME = "name";
	private final static String ATTR_PAGE = "page";
	private final static String ATTR_ICON = "icon";
	private final static String ATTR_VISIBLE = "visible";
	
	private final static String TAG_CATEGORY = "category";
	private final static String TAG_SUBCATEGORY = "subcategory";

	/**
	 * After an anchor click, the anchor flag stays set for this many milliseconds, so scroll
	 * callbacks during the smooth scroll leave the anchor selection alone.
	 */
	private static final int DEFAULT_SMOOTH_SCROLL_DURATION = 250;

	private TabHost mCategoryTabHost;
	/**
	 * True between an anchor click and its delayed reset; while it is set, PageScrollListener
	 * skips choosing an anchor itself.
	 */
	private boolean mScrollActionCameFromAnchor;
	
	/**
	 * Runs once, 500 ms after inflateFirst finishes. It checks the first anchor of the current
	 * tab, scrolls its pages to the top, and only then sets mStartFlag so that later tab changes
	 * are handled.
	 */
	Handler m_oHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			LinearLayout host = (LinearLayout)mCategoryTabHost.getCurrentView();
			final RadioGroup anchorContainer = (RadioGroup)host.findViewById(R.id.anchors);

			View oAnchorView = anchorContainer.getChildAt(0);

			// A tab with no subcategories has no anchor child, so the check is skipped.
			if(oAnchorView!=null)
				((UiCenteredRadioButton)oAnchorView).setChecked(true);

			final ObservableScrollView pageScrollView = (ObservableScrollView)host.findViewById(R.id.page_scrollview);
			pageScrollView.smoothScrollTo(0, 0);
			mStartFlag = true;
		}
	};
	 
	/**
	 * These are static, so the last newInstance call sets them for every instance;
	 * inflateSubcategory copies them into each page.
	 */
	public static boolean m_bIsPureImage = false;
	public static boolean m_bShowIndentUI = true;

	private Locale m_oLocaleType = null;
	private float fontScale = 1.0f;
	
	/**
	 * Holds one entry per created page, together with the tab it was created under. onTabChanged
	 * walks it to refresh the pages of the selected tab, and a rebuild clears it.
	 */
	private ArrayList<PageItem> m_oPageList = null; 
	
	// init시 발생하는 mCategoryTabHost.OnTabChange 콜백을 무시하기 위해 추가
	private boolean mStartFlag = false;

	/**
	 * Returns a new instance of this fragment
	 */
	public static UiPropertyEditFragment newInstance(int configuration, boolean bPureImage, boolean bShowIndentUI)
	{
		// Only the configuration resource id goes into the arguments; the two flags are written to
		// static fields instead.
		Bundle args = new Bundle();
		args.putInt("configuration", configuration);
		m_bIsPureImage = bPureImage;
		m_bShowIndentUI = bShowIndentUI;
		UiPropertyEditFragment Fragment = new UiPropertyEditFragment();
		Fragment.setArguments(args);
		
		return Fragment;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		// Dialog title를 제거한다.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// The no-title feature is requested before super.onActivityCreated, because window
		// features must be requested before the dialog's content view is set.
		super.onActivityCreated(savedInstanceState);
		
		// Recorded so that onConfigurationChanged can tell whether font scale or locale changed.
		m_oLocaleType = getResources().getConfiguration().locale;
		fontScale = getResources().getConfiguration().fontScale;
		
		Dialog dialog = getDialog();
		getDialog().getWindow().setBackgroundDrawable( new ColorDrawable(0) );
		dialog.setCanceledOnTouchOutside(true);	
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.getWindow().setGravity(Gravity.TOP | Gravity.RIGHT);
		// Size comes from UDM constants; y places the top-aligned panel two pixels below the
		// action bar's height.
		dialog.getWindow().getAttributes().width = UDM.EDIT_PANEL_WIDTH;
		dialog.getWindow().getAttributes().height = UDM.EDIT_PANEL_HEIGHT;
		dialog.getWindow().getAttributes().y = getActivity().getActionBar().getHeight() + 2;
		
		int configuration = getArguments().getInt("configuration");
		// Relies on mCategoryTabHost and m_oPageList, which onCreateView has already created.
		inflateFirst(configuration);
		CoCoreFunctionInterface.getInstance().ClearAttrUndoMarkingInfo();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
	{
		// tab host를 생성한다.
		mCategoryTabHost = (TabHost)inflater.inflate(R.layout.frame_fragment_common_property_edit, container);
		// setup() must run before tabs are added when the TabHost is not hosted by a TabActivity.
		mCategoryTabHost.setup();
		mCategoryTabHost.setOnTabChangedListener(this);
		
		// Created together with the view, so a new view starts with an empty page list.
		m_oPageList = new ArrayList<PageItem>();
		
		return mCategoryTabHost;
	}

	/**
	 * Rescans the whole configuration XML and inflates only the subcategories that follow a
	 * category whose resolved name equals tag. That is the tab id, because inflateCategory uses
	 * the same name. Pages go into the current tab, so this must run while that tab is selected.
	 * Example: for A(s1) B(s2, s3) with tag B, only s2 and s3 are inflated.
	 */
	private void inflateIndexSubcategory(int configuration, String tag)
	{
		final XmlPullParser parser = getResources().getXml(configuration);
		final AttributeSet attrs = Xml.asAttributeSet(parser);

		try
		{
			int type, depth;
			
			// Reset at every category element, so each subcategory counts as belonging to the most
			// recent category seen.
			boolean bInheritableCategory = false;

			// start tag를 찾는다.
			while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_TAG);
			// Reaching an END_TAG before any START_TAG means there is no root element.
			if (type != XmlPullParser.START_TAG)
			{
				throw new InflateException(parser.getPositionDescription() + ": No start tag found!");
			}
			
			// Depth of the root element; an END_TAG at this depth or shallower closes the root and
			// ends the scan.
			depth = parser.getDepth();

			for (;;)
			{
				// tag들을 순서대로 읽는다.
				type = parser.next();

				// 마지막 tag를 읽으면 정상적으로 종료한다.
				if (type == XmlPullParser.END_TAG && parser.getDepth() <= depth || type == XmlPullParser.END_DOCUMENT)
				{
					break;
				}

				// start tag가 아니면 무시한다.
				if (type != XmlPullParser.START_TAG)
				{
					continue;
				}

				// 이름을 확인한다.
				String name = parser.getName();

				// category tag이면,
				if (TAG_CATEGORY.equals(name))
				{
					// name을 문자열로 변환한다.
					int stringId = attrs.getAttributeResourceValue(null, ATTR_NAME, 0);
					// A name given as a string resource is resolved; otherwise the literal
					// attribute text is used. This is the same rule as in inflateCategory, so the
					// two produce matching tab ids.
					String categoryName = null;
					if (stringId == 0)
					{
						categoryName = attrs.getAttributeValue(null, ATTR_NAME);
					}
					else
					{
						categoryName = getString(stringId);
					}
					
					// 하위로 상속될 category가 있으면 해당 category안의 subcategory의 페이지만 inflate한다.
					if(tag.equals(categoryName))
						bInheritableCategory = true;
					else
						bInheritableCategory = false;

				}
				// subcategory tag이면,
				else if (TAG_SUBCATEGORY.equals(name))
				{
					if(bInheritableCategory)
					{
						LinearLayout host = (LinearLayout)mCategoryTabHost.getCurrentView();
						LinearLayout pageContainer = (LinearLayout)host.findViewById(R.id.pages);
						
						inflateSubcategory(parser, attrs);
					}
				}
			}
		}
		catch (XmlPullParserException e)
		{
			InflateException exception = new InflateException(e.getMessage());
			exception.initCause(e);

			throw exception;
		}
		catch (IOException e)
		{
			InflateException exception = new InflateException(parser.getPositionDescription() + ": " + e.getMessage());
			exception.initCause(e);
		}
	}

	/**
	 * Makes a single pass over the configuration XML. Each category adds and selects a tab, and
	 * subcategories are inflated only while at most one tab exists, which limits eager inflation
	 * to the first category. Example: A(s1, s2) B(s3) builds s1 and s2 now, while s3 waits for
	 * onTabChanged. When the root closes, tab 0 is selected and the handler message that enables
	 * tab-change handling is scheduled.
	 */
	private void inflateFirst(int configuration)
	{
		final XmlPullParser parser = getResources().getXml(configuration);
		final AttributeSet attrs = Xml.asAttributeSet(parser);

		try
		{
			int type, depth;

			// start tag를 찾는다.
			while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_TAG);
			if (type != XmlPullParser.START_TAG)
			{
				throw new InflateException(parser.getPositionDescription() + ": No start tag found!");
			}

			depth = parser.getDepth();

			for (;;)
			{
				// tag들을 순서대로 읽는다.
				type = parser.next();

				// 마지막 tag를 읽으면 정상적으로 종료한다.
				if (type == XmlPullParser.END_TAG && parser.getDepth() <= depth || type == XmlPullParser.END_DOCUMENT)
				{
					// Adding tabs leaves the last one selected, so the first is reselected; that
					// tab change happens while mStartFlag is still false.
					if(mCategoryTabHost.getTabWidget().getTabCount() > 0)
					mCategoryTabHost.setCurrentTab(0);
					
					// 탭(border, backgrount...)과 컨텐츠(border, backgrount...)가 생성되는 시간이 다르므로 500milli 우선 처리.
					m_oHandler.sendEmptyMessageDelayed(0, 500);
					return;
				}

				// start tag가 아니면 무시한다.
				if (type != XmlPullParser.START_TAG)
				{
					continue;
				}

				// 이름을 확인한다.
				String name = parser.getName();

				// category tag이면,
				if (TAG_CATEGORY.equals(name))
				{
					inflateCategory(attrs);
				}
				// subcategory tag이면,
				else if (TAG_SUBCATEGORY.equals(name))
				{
					// The count stays at 1 only while the first category is being read, because
					// the second category adds a tab.
					if(mCategoryTabHost.getTabWidget().getTabCount() <= 1)
					{
						LinearLayout host = (LinearLayout)mCategoryTabHost.getCurrentView();
						LinearLayout pageContainer = (LinearLayout)host.findViewById(R.id.pages);
						
						inflateSubcategory(parser, attrs);
					}
				}
			}
		}
		catch (XmlPullParserException e)
		{
			InflateException exception = new InflateException(e.getMessage());
			exception.initCause(e);

			throw exception;
		}
		catch (IOException e)
		{
			InflateException exception = new InflateException(parser.getPositionDescription() + ": " + e.getMessage());
			exception.initCause(e);
		}
	}

	/**
	 * The indicator is inflated with the tab widget as parent only to get layout params; TabHost
	 * attaches it when the tab is added.
	 */
	private View generateIndicator(String name)
	{
		LayoutInflater inflater = LayoutInflater.from(getActivity());

		View indicatorView = inflater.inflate(R.layout.frame_tab_panel_indicator, mCategoryTabHost.getTabWidget(), false);

		TextView nameTextView = (TextView)indicatorView.findViewById(R.id.name);
		nameTextView.setText(name);

		return indicatorView;
	}

	/**
	 * The resolved name serves as both tab tag and indicator text, and onTabChanged later receives
	 * it as tabId.
	 */
	private void inflateCategory(AttributeSet attrs)
	{
		// category에 정의되어 있는 name 값을 가져온다.
		int stringId = attrs.getAttributeResourceValue(null, ATTR_NAME, 0);
		String name = null;
		if (stringId == 0)
		{
			name = attrs.getAttributeValue(null, ATTR_NAME);
		}
		else
		{
			name = getString(stringId);
		}
		
		mCategoryTabHost.addTab(mCategoryTabHost.newTabSpec(name).setIndicator(generateIndicator(name)).setContent(CATEGORY_CONTENT_FACTORY));
		// 추가한 Tab을 Active 상태로 만든 후 visible 값을 적용한다.
		mCategoryTabHost.setCurrentTabByTag(name);
		
		// visible defaults to true. A hidden category keeps its tab and content, but its indicator
		// is hidden and tab 0 is selected again.
		boolean visible = attrs.getAttributeBooleanValue(null, ATTR_VISIBLE, true);

		if(!visible)
		{
			mCategoryTabHost.getCurrentTabView().setVisibility(View.GONE);
			mCategoryTabHost.setCurrentTab(0);
		}	
	}

	/**
	 * Adds one page to the current tab: a titled wrapper goes into the pages container and an
	 * anchor button into the anchor group, at the same index. PageScrollListener relies on that
	 * shared index to map a page to its anchor. The button's tag holds the wrapper so
	 * AnchorClickListener can scroll to it. The page object is then created, given its fields, and
	 * its view built before onCreate is called.
	 */
	private void inflateSubcategory(XmlPullParser parser, AttributeSet attrs)
	{
		LinearLayout host = (LinearLayout)mCategoryTabHost.getCurrentView();
		final RadioGroup anchorContainer = (RadioGroup)host.findViewById(R.id.anchors);
		LinearLayout pageContainer = (LinearLayout)host.findViewById(R.id.pages);
		final ObservableScrollView pageScrollView = (ObservableScrollView)host.findViewById(R.id.page_scrollview);
		// A new listener is set on every call, replacing the previous one; all of them hold the
		// same tab's containers.
		pageScrollView.setOnScrollListener(new PageScrollListener(host, anchorContainer, pageContainer));
		pageScrollView.setScrollByKeyEvent(false);

		LinearLayout pageWrapper = (LinearLayout)(LayoutInflater.from(getActivity()).inflate(R.layout.frame_page_common_wrapper, pageContainer, false));
		TextView pageWrapperName = (TextView)(pageWrapper.findViewById(R.id.name));
		LinearLayout pageWrapperContent = (LinearLayout)(pageWrapper.findViewById(R.id.content));
		
		// page에 정의되어 있는 name 값을 가져온다.
		int stringId = attrs.getAttributeResourceValue(null, ATTR_NAME, 0);
		String name = null;
		if (stringId == 0)
		{
			name = attrs.getAttributeValue(null, ATTR_NAME);
		}
		else
		{
			name = getString(stringId);
		}

		pageWrapperName.setText(name);

		// page에 정의되어 있는 icon 값을 가져온다.
		int iconId = attrs.getAttributeResourceValue(null, ATTR_ICON, android.R.color.transparent);

		// anchor button을 생성한다.
		UiCenteredRadioButton anchorButton = new UiCenteredRadioButton(getActivity());
		anchorButton.setBackgroundResource(R.drawable.panel_subtab_seletor);
		
		anchorButton.setTag(pageWrapper);
		anchorButton.setDrawable(iconId);
		anchorButton.setOnClickListener(new AnchorClickListener(pageScrollView));

		pageContainer.addView(pageWrapper);
		// Anchors fill the group's width at a fixed height of 52 pixels.
		anchorContainer.addView(anchorButton, ViewGroup.LayoutParams.MATCH_PARENT, 52);

		// The first anchor added to a tab starts out checked.
		if (anchorContainer.getChildCount() == 1)
		{
			anchorButton.setChecked(true);
		}
		
		// page를 생성하고 inflate한다.
		UiPropertyEditPage page = inflatePage(parser, attrs);
		
		// page 수행에 필요한 변수들을 설정한다.
		page.mActivity = getActivity();
		page.mType = getDocumentType();
		page.m_bIsPureImage = m_bIsPureImage;
		page.m_bShowIndentUI = m_bShowIndentUI;

		// The wrapper's content area is passed as container, and this method adds the returned
		// view itself; onCreate then runs with mView already set.
		page.mView = page.onCreateView(LayoutInflater.from(getActivity()), pageWrapperContent);
		
		pageWrapperContent.addView(page.mView);
		page.onCreate();
		
		// 탭정보를 포함한 PageItem을 리스트에 넣어준다. 
		PageItem oPageItem = new PageItem();
		// Stores the tab that is current when the page is created, which is the tab the page was
		// placed in.
		oPageItem.m_nTabIndex = mCategoryTabHost.getCurrentTab();
		oPageItem.m_oPage = page;
		m_oPageList.add(oPageItem);
	}

	/**
	 * Pairs a page with the index of the tab it belongs to.
	 */
	private final class PageItem
	{
		public int m_nTabIndex;
		public UiPropertyEditPage m_oPage;
	};

	/**
	 * The page attribute must name a class with a public no-argument constructor. Each reflection
	 * failure caught here is rethrown as an InflateException that carries the XML position.
	 */
	private UiPropertyEditPage inflatePage(XmlPullParser parser, AttributeSet attrs)
	{
		UiPropertyEditPage page;

		try
		{
			// page class의 이름을 가져온다.
			String name = attrs.getAttributeValue(null, ATTR_PAGE);

			// page class를 생성한다.
			Class<UiPropertyEditPage> clazz = (Class<UiPropertyEditPage>)Class.forName(name);
			Constructor<UiPropertyEditPage> constructor = clazz.getConstructor();

			page = constructor.newInstance();
		}
		catch (ClassNotFoundException e)
		{
			throw new InflateException(parser.getPositionDescription() + ": page class '" + e.getMessage() + "' not found");
		}
		catch (SecurityException e)
		{
			throw new InflateException(parser.getPositionDescription() + ": " + e.getMessage());
		}
		catch (NoSuchMethodException e)
		{
			throw new InflateException(parser.getPositionDescription() + ": page class '" + e.getMessage() + "' doesn't have a constructor");
		}
		catch (IllegalArgumentException e)
		{
			throw new InflateException(parser.getPositionDescription() + ": " + e.getMessage());
		}
		catch (java.lang.InstantiationException e)
		{
			throw new InflateException(parser.getPositionDescription() + ": " + e.getMessage());
		}
		catch (IllegalAccessException e)
		{
			throw new InflateException(parser.getPositionDescription() + ": " + e.getMessage());
		}
		catch (InvocationTargetException e)
		{
			throw new InflateException(parser.getPositionDescription() + ": " + e.getMessage());
		}

		return page;
	}
	
	/**
	 * Maps the core's native document type code to UDM.DocumentType; word, sheet and slide each
	 * have two codes. Any code not listed yields null, which is what pages then get from
	 * getType().
	 */
	private UDM.DocumentType getDocumentType()
	{
		UDM.DocumentType m_nDocType = null;
		int docTypeNative = CoCoreFunctionInterface.getInstance().getDocumentType();
		
		switch (docTypeNative)
		{
			case 2:
			case 18:
				m_nDocType = UDM.DocumentType.WORD;
				break;
				
			case 12:
				m_nDocType = UDM.DocumentType.TEXT;
				break;
				
			case 5:
			case 20:
				m_nDocType = UDM.DocumentType.SHEET;
				break;
				
			case 1:
			case 19:
				m_nDocType = UDM.DocumentType.SLIDE;
				break;
				
			case 6:
				m_nDocType = UDM.DocumentType.PDF;
				break;

		}
		
		return m_nDocType;
	}

	/**
	 * Each category tab gets its own freshly inflated content, holding the anchors, pages and page
	 * scroll view that the other methods look up by id.
	 */
	private final TabHost.TabContentFactory CATEGORY_CONTENT_FACTORY = new TabHost.TabContentFactory()
	{
		@Override
		public View createTabContent(String tag)
		{
			return LayoutInflater.from(getActivity()).inflate(R.layout.frame_tabcontent_common_property_edit, null, false);
		}
	};
	
	
	/**
	 * While the user scrolls, checks the anchor of the page under scrollY plus half the host
	 * height. Example: with host height 400 and scrollY 300 the centre is 500, so the page whose
	 * hit rect spans 500 gets its anchor checked. At scrollY 0 the first anchor is checked, and
	 * once scrollY reaches the pages height minus the host height, the last one is.
	 */
	private final class PageScrollListener implements ObservableScrollView.OnScrollListener
	{
		private final LinearLayout host;
		private final RadioGroup anchorContainer;
		private final LinearLayout pageContainer;

		private PageScrollListener(LinearLayout host, RadioGroup anchorContainer, LinearLayout pageContainer)
		{
			this.host = host;
			this.anchorContainer = anchorContainer;
			this.pageContainer = pageContainer;
		}

		@Override
		public void onScrollChanged(ObservableScrollView scrollView)
		{
			if (!mScrollActionCameFromAnchor)
			{
				int scrollYTop = scrollView.getScrollY();
				int scrollYCenter = scrollYTop + host.getHeight() / 2;

				if (scrollYTop == 0)
				{
					RadioButton anchorButton = (RadioButton)anchorContainer.getChildAt(0);
					anchorButton.setChecked(true);
				}
				else if (scrollYTop < pageContainer.getHeight() - host.getHeight())
				{
					for (int index = 0; index < pageContainer.getChildCount(); index++)
					{
						View page = pageContainer.getChildAt(index);
						Rect rc = new Rect();
						page.getHitRect(rc);

						if (rc.top < scrollYCenter && rc.bottom > scrollYCenter)
						{
							RadioButton anchorButton = (RadioButton)anchorContainer.getChildAt(index);
							anchorButton.setChecked(true);

							break;
						}
					}
				}
				else
				{
					RadioButton anchorButton = (RadioButton)anchorContainer.getChildAt(anchorContainer.getChildCount() - 1);
					anchorButton.setChecked(true);
				}
			}
		}
	}

	/**
	 * Scrolls to the top of the page wrapper stored in the clicked anchor's tag. It sets
	 * mScrollActionCameFromAnchor so the scroll listener keeps the clicked anchor, and clears the
	 * flag after DEFAULT_SMOOTH_SCROLL_DURATION.
	 */
	private final class AnchorClickListener implements View.OnClickListener
	{
		private final ObservableScrollView pageScrollView;

		private AnchorClickListener(ObservableScrollView pageScrollView)
		{
			this.pageScrollView = pageScrollView;
		}

		@Override
		public void onClick(View view)
		{
			View v = (View)view.getTag();

			mScrollActionCameFromAnchor = true;

			pageScrollView.smoothScrollTo(0, v.getTop());
			pageScrollView.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						mScrollActionCameFromAnchor = false;
					}
				}, DEFAULT_SMOOTH_SCROLL_DURATION);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		// Font-scale and locale changes each trigger a full rebuild; if both change at once, two
		// rebuilds run.
		if ( fontScale != newConfig.fontScale )
		{
			fontScale = newConfig.fontScale;
			onFontScale();
		}

		// When no locale was recorded yet, the new one is only stored and nothing is rebuilt.
		if ( m_oLocaleType == null )
		{
			m_oLocaleType = newConfig.locale;
		}
		else
		{
			if ( ! m_oLocaleType.equals(newConfig.locale) )
			{
				m_oLocaleType = newConfig.locale;
				onLocale();
			}
		}
	}

	/**
	 * Selects tab 0 before clearing all tabs and the page list, then resets mStartFlag so that tab
	 * changes during the rebuild are ignored until the handler message fires again.
	 */
	private void onLocale()
	{
		if(mCategoryTabHost!=null)
		{
			mCategoryTabHost.setCurrentTab(0);
			mCategoryTabHost.clearAllTabs();
			m_oPageList.clear();
		}

		int configuration = getArguments().getInt("configuration");
		mStartFlag = false;
		inflateFirst(configuration);
	}
	/**
	 * Performs the same rebuild as onLocale.
	 */
	private void onFontScale()
	{
		if(mCategoryTabHost!=null)
		{
			mCategoryTabHost.setCurrentTab(0);
			mCategoryTabHost.clearAllTabs();
			m_oPageList.clear();
		}

		int configuration = getArguments().getInt("configuration");
		mStartFlag = false;
		inflateFirst(configuration);
	}

	/**
	 * After start-up, a tab whose pages container is still empty gets its subcategories inflated
	 * by name first. Then every page recorded with the current tab index is refreshed, including
	 * pages just created here right after their onCreate.
	 */
	@Override
	public void onTabChanged(String tabId)
	{

		if(mStartFlag)
		{
			LinearLayout host = (LinearLayout)mCategoryTabHost.getCurrentView();
			LinearLayout pageContainer = (LinearLayout)host.findViewById(R.id.pages);
			if (pageContainer.getChildCount() < 1)
			{
				int configuration = getArguments().getInt("configuration");
				inflateIndexSubcategory(configuration, tabId);
			}
			
			// 탭이 변경되는 경우 갱신해야하는 상황에서 갱신하도록 한다.
			int nTabIndex = mCategoryTabHost.getCurrentTab();
			for(PageItem oItem : m_oPageList)
			{
				if(oItem.m_nTabIndex == nTabIndex)
					oItem.m_oPage.onRefresh();
			}
		}

	}
}
