package app.ui.section;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.fieldmap.impl.ScreenFragment;
import app.grid.adapter.BaseGridAdapter;
import app.grid.adapter.DefaultGridAdapter;
import app.grid.adapter.SectionAdapter;

import com.solteto.netx360.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * A list or grid of rows handed in by a data source screen as string maps, drawn with
 * DefaultGridAdapter. With alphabetEnabled and a sectionTitle the rows are sorted by that key
 * (indexMode "date" or "alphabet" groups them by month or first letter) and a header row opens
 * each section; stickyEnabled keeps the current header pinned at the top and showSectionList adds
 * an index of the sections beside the list. Above the list sits messageText, under it a footer
 * line with footerText and legalLinkText (hidden when footerEnabled is false). The bundle given
 * to setArguments turns on "enablePullToRefresh" (a pull down at the top calls the data source's
 * reloadPage) and "enableLoadMore" (reaching the last row asks the data source for the next page,
 * once, until refresh or reloadSections). Display fields set after the view exists take effect on
 * the next refresh or reloadSections, the texts also when set right after one.
 */
public abstract class BaseSectionFragment extends Fragment {

	/**
	 * The bundle given to the constructor; callers pass it on to setArguments.
	 */
	public Bundle arguments;

	/**
	 * Position of the first row on screen, kept up to date while scrolling, so a caller that
	 * rebuilds the list can start the new one at the same row.
	 */
	public int firstVisibleItem;

	/**
	 * Keeps the header of the section being read pinned at the top of a vertical list.
	 */
	public boolean stickyEnabled;

	/**
	 * Draws a divider line between rows.
	 */
	public boolean dividerEnabled;

	/**
	 * Color of the divider lines as "#RRGGBB" (or "#AARRGGBB"); null or unparsable keeps the
	 * theme's divider.
	 */
	public String dividerColor;

	/**
	 * Lays the rows out in spanCount columns (or rows, when horizontal) instead of one.
	 */
	public boolean useGrid;

	public int spanCount = 1;

	/**
	 * 1 (RecyclerView.VERTICAL) lists the rows downwards, 0 (RecyclerView.HORIZONTAL) sideways.
	 */
	public int orientation = RecyclerView.VERTICAL;

	/**
	 * Keeps touches inside the list, so it scrolls itself when placed in a scrolling parent.
	 */
	public boolean interceptTouches;

	/**
	 * Whether reaching the last row asks for another page; needs "enableLoadMore" in the
	 * arguments too.
	 */
	public boolean loadMoreEnabled = true;

	/**
	 * The data source hands one map of view id to row key (applied to every row) instead of one
	 * map of view id to text per row, and the rows are sorted into sections by sectionTitle.
	 */
	public boolean alphabetEnabled;

	/**
	 * Row key the rows are sorted and sectioned by.
	 */
	public String sectionTitle;

	/**
	 * How sectionTitle values sort and group: "date" (MM/dd/yyyy, newest first, one section per
	 * month), "alphabet" (one section per first letter), "ascending"/"descending" (numbers), or
	 * anything else for plain text order.
	 */
	public String indexMode;

	/**
	 * Shows the index of sections beside a sectioned vertical list; a tap on an entry scrolls
	 * there.
	 */
	public boolean showSectionList = true;

	/**
	 * Name of this grid on a screen that feeds several grids (see SectionConfig.dataSource). Null
	 * for a screen with one list.
	 */
	public String sectionFilter;

	/**
	 * Text shown above the list, such as a service message. Blank hides it.
	 */
	public String messageText;

	/**
	 * Left footer text, for example "As of 10:30 AM" (view id_left_footer_text). Blank hides it.
	 */
	public String footerText;

	/**
	 * Shows the footer line; false hides it even when footerText or legalLinkText is set, for
	 * example on tablets, where the host screen shows the as-of date itself.
	 */
	public boolean footerEnabled = true;

	/**
	 * Right footer link text, for example "Legal Disclaimer" (view id_footer_text). Blank hides
	 * it. Both footer texts pass their clicks to the data source's onClick.
	 */
	public String legalLinkText;

	/**
	 * Focus listener for the edit texts of the rows ("edittext" cells).
	 */
	public View.OnFocusChangeListener focusListener;

	/**
	 * The list itself (id section_list); null until the fragment's view is first made. The views
	 * stay once made: the screens that own a list keep using it after it leaves the screen.
	 */
	public RecyclerView listView;

	public DefaultGridAdapter adapter;
	public LinearLayoutManager layoutManager;
	public RecyclerView indexList;
	public SectionAdapter indexAdapter;
	public TextView messageView;
	public View footerView;
	public TextView footerTextView;
	public TextView legalLinkView;
	public RecyclerView.ItemDecoration divider;
	public String appliedDividerColor;
	public StickyHeaderDecoration stickyHeaders;

	/**
	 * Set when the next page has been asked for; refresh and reloadSections clear it.
	 */
	public boolean loadRequested;

	/**
	 * The layout the current layout manager was made for, so a reload only replaces it (and
	 * loses the scroll place) when one of them changed.
	 */
	public boolean appliedGrid;
	public int appliedSpanCount;
	public int appliedOrientation;

	/**
	 * The screen that supplies the rows and gets the taps.
	 */
	public abstract ScreenFragment getDataSource();

	/**
	 * Layout resource of one row.
	 */
	public abstract int getRowLayout();

	/**
	 * Layout resource of a section header row; 0 when none was given.
	 */
	public abstract int getHeaderLayout();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context context = inflater.getContext();
		View root = inflater.inflate(R.layout.section_fragment, container, false);

		messageView = root.findViewById(R.id.id_message_text);
		footerView = root.findViewById(R.id.id_grid_footer);
		footerTextView = root.findViewById(R.id.id_left_footer_text);
		legalLinkView = root.findViewById(R.id.id_footer_text);
		listView = root.findViewById(R.id.section_list);
		indexList = root.findViewById(R.id.id_grid_section);

		adapter = new DefaultGridAdapter(context) {
			@Override
			public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
				// The click target is one static for every grid: rows bound after another grid
				// loaded take this grid's source back.
				BaseGridAdapter.clickListener = getDataSource();
				super.onBindViewHolder(holder, position);
			}
		};
		adapter.itemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onRowClicked(position);
			}
		};
		layoutManager = null;
		divider = null;
		applyLayout();
		listView.setAdapter(adapter);
		stickyHeaders = new StickyHeaderDecoration();
		listView.addItemDecoration(stickyHeaders);
		listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				int first = layoutManager.findFirstVisibleItemPosition();
				if (first != RecyclerView.NO_POSITION) {
					firstVisibleItem = first;
				}
				checkLoadMore();
			}
		});
		listView.addOnItemTouchListener(new TouchHandler(context));

		indexAdapter = new SectionAdapter(context, null, null);
		indexAdapter.itemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onIndexClicked(position);
			}
		};
		indexList.setLayoutManager(new LinearLayoutManager(context));
		indexList.setAdapter(indexAdapter);
		indexList.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom,
					int oldLeft, int oldTop, int oldRight, int oldBottom) {
				// SectionAdapter shares the height of the index among its rows.
				if (bottom - top != oldBottom - oldTop && indexAdapter != null) {
					indexAdapter.availableHeight = bottom - top;
					v.post(new Runnable() {
						@Override
						public void run() {
							if (indexAdapter != null) {
								indexAdapter.notifyDataSetChanged();
							}
						}
					});
				}
			}
		});

		loadData();

		// Starts at the config's scrollPosition, or where the reader was when the view is made
		// again.
		if (firstVisibleItem > 0 && firstVisibleItem < adapter.getItemCount()) {
			layoutManager.scrollToPosition(firstVisibleItem);
		}
		return root;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The adapter's click and focus listeners are shared by every grid, so the one on screen
		// takes them back.
		BaseGridAdapter.clickListener = getDataSource();
		BaseGridAdapter.focusListener = focusListener;
	}

	/**
	 * Reads the rows again, rebuilds the sections and applies the display fields; load-more can
	 * fire again. Does nothing before the fragment's view is made (the view reads the rows when it
	 * is created).
	 */
	public void reloadSections() {
		if (listView == null) {
			return;
		}
		loadRequested = false;
		applyLayout();
		loadData();
		// Texts the data source sets right after the reload (the count of the new rows) show
		// once the list is laid out.
		listView.post(new Runnable() {
			@Override
			public void run() {
				showTexts(getDataSource());
			}
		});
	}

	/**
	 * Redraws the list from the data source after a new page or a change, keeping the scroll
	 * place, and lets load-more fire again when loadMoreEnabled is still set.
	 */
	public void refresh() {
		reloadSections();
		if (listView != null) {
			checkLoadMore();
		}
	}

	/**
	 * Makes the layout manager and divider match useGrid, spanCount, orientation and
	 * dividerEnabled.
	 */
	public void applyLayout() {
		Context context = listView.getContext();
		final int orient = orientation == RecyclerView.HORIZONTAL
				? RecyclerView.HORIZONTAL : RecyclerView.VERTICAL;
		final int spans = Math.max(1, spanCount);
		if (layoutManager == null || appliedGrid != useGrid || appliedSpanCount != spans
				|| appliedOrientation != orient) {
			if (useGrid) {
				final GridLayoutManager grid = new GridLayoutManager(context, spans, orient, false);
				grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
					@Override
					public int getSpanSize(int position) {
						// Section headers take a whole line.
						return isHeader(position) ? grid.getSpanCount() : 1;
					}
				});
				layoutManager = grid;
			} else {
				layoutManager = new LinearLayoutManager(context, orient, false);
			}
			listView.setLayoutManager(layoutManager);
			appliedGrid = useGrid;
			appliedSpanCount = spans;
			appliedOrientation = orient;
			if (divider != null) {
				listView.removeItemDecoration(divider);
				divider = null;
			}
		}
		if (divider != null && !TextUtils.equals(appliedDividerColor, dividerColor)) {
			listView.removeItemDecoration(divider);
			divider = null;
		}
		if (dividerEnabled && divider == null) {
			DividerItemDecoration line = new DividerItemDecoration(context, orient);
			Drawable colored = dividerDrawable(dividerColor);
			if (colored != null) {
				line.setDrawable(colored);
			}
			divider = line;
			appliedDividerColor = dividerColor;
			listView.addItemDecoration(divider);
		} else if (!dividerEnabled && divider != null) {
			listView.removeItemDecoration(divider);
			divider = null;
		}
	}

	/**
	 * A one-pixel line of the color, or null for a blank or unparsable color.
	 */
	public static Drawable dividerDrawable(String color) {
		if (TextUtils.isEmpty(color)) {
			return null;
		}
		try {
			GradientDrawable line = new GradientDrawable();
			line.setColor(Color.parseColor(color.trim()));
			line.setSize(1, 1);
			return line;
		} catch (IllegalArgumentException e) {
			Log.e("BaseSectionFragment", "bad divider color " + color, e);
			return null;
		}
	}

	/**
	 * getLinkedRows runs first and the rows are sorted before getListMaps, because data sources
	 * build their view maps from the rows getLinkedRows made.
	 */
	public void loadData() {
		ScreenFragment source = getDataSource();
		BaseGridAdapter.clickListener = source;
		BaseGridAdapter.focusListener = focusListener;

		int headerLayout = getHeaderLayout();
		if (adapter.rowLayoutId != 0 && adapter.rowLayoutId != getRowLayout()) {
			// A new row layout: setting the adapter again drops the rows made from the old one.
			listView.setAdapter(adapter);
		}
		adapter.rowLayoutId = getRowLayout();
		adapter.primaryLayoutId = getRowLayout();
		adapter.sectionLayoutId = headerLayout != 0 ? headerLayout : R.layout.section_layout;
		adapter.groupedMode = alphabetEnabled;
		adapter.sortKey = sectionTitle;
		adapter.sortType = indexMode;
		adapter.sortEnabled = alphabetEnabled && sectionTitle != null && sectionTitle.trim().length() > 0;
		adapter.sectionsIndexed = adapter.sortEnabled;
		BaseGridAdapter.sectionsEnabled = adapter.sortEnabled;

		LinkedList<HashMap<String, String>> rows = null;
		List<HashMap<Integer, String>> cells = null;
		HashMap<Integer, String> headerNames = null;
		if (source != null) {
			rows = sectionFilter != null ? source.getLinkedRowsFor(sectionFilter) : source.getLinkedRows();
		}
		adapter.setRows(rows != null ? rows : new LinkedList<HashMap<String, String>>());
		if (source != null) {
			if (sectionFilter != null) {
				cells = source.getListMapsFor(sectionFilter);
				headerNames = source.getStringMap(sectionFilter);
			} else {
				cells = source.getListMaps();
				headerNames = source.getLocalizedStrings();
			}
		}
		if (cells == null) {
			cells = new ArrayList<>();
		}
		if (cells.isEmpty()) {
			// Without view maps no row can be drawn.
			adapter.setRows(new LinkedList<HashMap<String, String>>());
		}
		adapter.pageData = cells;
		adapter.headerNames = headerNames != null
				? new HashMap<>(headerNames) : new HashMap<Integer, String>();
		if (headerLayout == 0 && adapter.headerNames.isEmpty()) {
			adapter.headerNames.put(R.id.section_label, "##SECTION_NAME##");
		}
		adapter.notifyDataSetChanged();
		stickyHeaders.headerPosition = RecyclerView.NO_POSITION;
		listView.invalidateItemDecorations();

		loadIndex();
		showTexts(source);
	}

	/**
	 * Fills the index beside the list with the section labels, or hides it.
	 */
	public void loadIndex() {
		boolean show = adapter.sortEnabled && showSectionList && !adapter.sectionHeaders.isEmpty()
				&& appliedOrientation == RecyclerView.VERTICAL;
		if (show) {
			indexAdapter.sectionKey = adapter.sortKey;
			indexAdapter.sortType = adapter.sortType;
			try {
				// A copy, because buildSections sorts the list it is given.
				indexAdapter.buildSections(new ArrayList<>(adapter.sectionHeaders));
			} catch (RuntimeException e) {
				Log.e("BaseSectionFragment", "section index not built", e);
				show = false;
			}
		}
		if (!show) {
			indexAdapter.rows.clear();
		}
		indexAdapter.availableHeight = indexList.getHeight();
		indexAdapter.notifyDataSetChanged();
		indexList.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void showTexts(ScreenFragment source) {
		showText(messageView, messageText);
		showText(footerTextView, footerEnabled ? footerText : null);
		showText(legalLinkView, footerEnabled ? legalLinkText : null);
		footerTextView.setOnClickListener(source);
		legalLinkView.setOnClickListener(source);
		footerView.setVisibility(footerTextView.getVisibility() == View.VISIBLE
				|| legalLinkView.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
	}

	/**
	 * A null or empty text hides the view; a text of only spaces keeps the line without visible
	 * words.
	 */
	public void showText(TextView view, String text) {
		if (TextUtils.isEmpty(text)) {
			view.setText("");
			view.setVisibility(View.GONE);
		} else {
			view.setText(text);
			view.setVisibility(View.VISIBLE);
		}
	}

	public boolean isHeader(int position) {
		return adapter != null && position >= 0 && position < adapter.displayRows.size()
				&& adapter.getItemViewType(position) == 2;
	}

	/**
	 * A tap on a row goes to the data source with the row's map and its index among the rows
	 * (section headers not counted, so it is the index in the data source's own, sorted, list).
	 * Taps on headers are ignored.
	 */
	public void onRowClicked(int position) {
		ScreenFragment source = getDataSource();
		if (source == null || adapter == null || position < 0 || position >= adapter.displayRows.size()
				|| isHeader(position)) {
			return;
		}
		int index = 0;
		for (int i = 0; i < position; i++) {
			if (!isHeader(i)) {
				index++;
			}
		}
		HashMap<String, String> row = adapter.displayRows.get(position);
		if (sectionFilter != null) {
			source.onItemResult(row, index, sectionFilter);
		} else {
			source.onOptionSelected(row, index);
		}
	}

	/**
	 * Scrolls the list to the section the tapped index entry stands for.
	 */
	public void onIndexClicked(int position) {
		if (indexAdapter == null || layoutManager == null || position < 0
				|| position >= indexAdapter.rows.size()) {
			return;
		}
		String target = indexAdapter.rows.get(position).get("position");
		if (target == null) {
			return;
		}
		try {
			layoutManager.scrollToPositionWithOffset(Integer.parseInt(target), 0);
		} catch (NumberFormatException e) {
			Log.e("BaseSectionFragment", "bad section position " + target, e);
		}
	}

	public boolean argumentFlag(String key) {
		Bundle args = getArguments() != null ? getArguments() : arguments;
		return args != null && args.getBoolean(key);
	}

	/**
	 * Once the last row is on screen, asks the data source for the next page: onStatusUpdate(last
	 * visible position, sectionFilter) for a named grid, onIndexChanged(last visible position)
	 * otherwise.
	 */
	public void checkLoadMore() {
		if (loadRequested || !loadMoreEnabled || adapter == null || layoutManager == null
				|| !argumentFlag("enableLoadMore")) {
			return;
		}
		int count = adapter.getItemCount();
		int last = layoutManager.findLastVisibleItemPosition();
		ScreenFragment source = getDataSource();
		if (source == null || count == 0 || last == RecyclerView.NO_POSITION || last < count - 1) {
			return;
		}
		loadRequested = true;
		if (sectionFilter != null) {
			source.onStatusUpdate(last, sectionFilter);
		} else {
			source.onIndexChanged(last);
		}
	}

	/**
	 * Pull to refresh and interceptTouches. A drag that starts with the list at its top and moves
	 * down by more than 100dp calls the data source's reloadPage.
	 */
	public class TouchHandler extends RecyclerView.SimpleOnItemTouchListener {
		public final float pullDistance;
		public float downY;
		public boolean pulling;

		public TouchHandler(Context context) {
			pullDistance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100,
					context.getResources().getDisplayMetrics());
		}

		@Override
		public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
			switch (e.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = e.getY();
				pulling = appliedOrientation == RecyclerView.VERTICAL && !rv.canScrollVertically(-1);
				keepTouches(rv);
				break;
			case MotionEvent.ACTION_MOVE:
				keepTouches(rv);
				break;
			case MotionEvent.ACTION_UP:
				if (pulling && e.getY() - downY > pullDistance && !rv.canScrollVertically(-1)
						&& argumentFlag("enablePullToRefresh") && getDataSource() != null) {
					pulling = false;
					getDataSource().reloadPage();
				}
				pulling = false;
				break;
			case MotionEvent.ACTION_CANCEL:
				pulling = false;
				break;
			default:
				break;
			}
			return false;
		}

		public void keepTouches(RecyclerView rv) {
			if (interceptTouches && rv.getParent() != null) {
				rv.getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
	}

	/**
	 * Draws the header of the section the first visible row belongs to over the top of a
	 * vertical list; the next header pushes it up as it arrives.
	 */
	public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {
		public RecyclerView.ViewHolder header;
		public int headerPosition = RecyclerView.NO_POSITION;
		public int headerLayout;

		@Override
		public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
			if (!stickyEnabled || adapter == null || !adapter.sortEnabled
					|| appliedOrientation != RecyclerView.VERTICAL || parent.getChildCount() == 0) {
				return;
			}
			int first = parent.getChildAdapterPosition(parent.getChildAt(0));
			if (first == RecyclerView.NO_POSITION) {
				return;
			}
			int position = first;
			while (position >= 0 && !isHeader(position)) {
				position--;
			}
			if (position < 0) {
				return;
			}
			View view = bindHeader(parent, position);
			int offset = 0;
			for (int i = 0; i < parent.getChildCount(); i++) {
				View child = parent.getChildAt(i);
				int childPosition = parent.getChildAdapterPosition(child);
				if (childPosition > position && isHeader(childPosition)) {
					if (child.getTop() < view.getHeight()) {
						offset = Math.min(0, child.getTop() - view.getHeight());
					}
					break;
				}
			}
			canvas.save();
			canvas.translate(parent.getPaddingLeft(), offset);
			view.draw(canvas);
			canvas.restore();
		}

		public View bindHeader(RecyclerView parent, int position) {
			if (header == null || headerLayout != adapter.sectionLayoutId) {
				header = adapter.createViewHolder(parent, 2);
				headerLayout = adapter.sectionLayoutId;
				headerPosition = RecyclerView.NO_POSITION;
			}
			View view = header.itemView;
			if (headerPosition != position) {
				adapter.onBindViewHolder(header, position);
				headerPosition = position;
			}
			int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
			ViewGroup.LayoutParams params = view.getLayoutParams();
			int heightSpec = params != null && params.height > 0
					? View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY)
					: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), heightSpec);
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
			return view;
		}
	}
}
