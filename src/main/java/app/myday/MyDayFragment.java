/*
 * Builds a "My Day" dashboard of nine tiles and keeps four of them live. onResume requests
 * message-center data, titles the screen with the date and fills the static tile names and images.
 * It then hosts a TileGridFragment, which lays out three rows of three tiles, tags each tile with
 * its screen name and routes clicks back to onClick. While rows are bound, createTileView fills
 * the message, market clock, market indices and weather tiles and stores their views in fields.
 * MessageHandler, marketHandler with MarketCountdownTimer, and weatherHandler later write into
 * those fields. The loaded flag stops a second build between onResume and onPause.
 */
package app.myday;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import alerts.fyi.FeedbackFormFragment;
import alerts.fyi.MarketClockFeed;
import alerts.fyi.MarketEntry;
import alerts.fyi.MarketHoursAdapter;
import alerts.fyi.MarketIndicesFragment;
import alerts.fyi.MessageCenterFragment;

import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ScreenFragment;
import app.fieldmap.impl.ScreenIntent;
import app.list.adapter.MapListAdapter;
import app.list.fragment.GridListFragment;
import app.ui.contract.Connector;
import app.ui.contract.Mark;
import app.ui.contract.Node;
import app.ui.contract.NodeGroup;
import app.ui.contract.ScreenController;
import app.ui.contract.SessionState;
import app.util.BundleUtils;

import com.solteto.netx360.R;
import com.solteto.nxdashboard.WeatherTileUpdate;
import com.solteto.nxquotes.QuickQuotesView;

import java.io.PrintStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the click listener of every tile; onClick picks the action from the tile's tag, which
 * onBindViewHolder sets to the tile name.
 */
public class MyDayFragment extends ScreenFragment implements View.OnClickListener {
	/**
	 * ticker and timerHead are looked up in the market clock tile view by createTileView.
	 */
	public TextView ticker;
	public LinearLayout timerHead;

	public View rootView;

	/**
	 * Set when the market clock tile is created and written by marketHandler and
	 * MarketCountdownTimer; they stay null until that tile has been bound.
	 */
	public TextView marketStatus = null, marketTime = null;
	/**
	 * A one-entry array, replaced on each loadMarketHours call; marketHandler does nothing while
	 * it is null.
	 */
	public MarketEntry[] marketSessions = null;
	/**
	 * Holds the one running countdown; it is cancelled before a new one starts and in onDestroy.
	 */
	private MarketCountdownTimer marketTimer = null;

	/**
	 * The id generated for the first tile of row 0, kept so a later bind of that row can still
	 * find the tile after its ViewIds.tile1 id has been replaced.
	 */
	public static int tileLayoutId;

	/**
	 * Filled in onResume and read by TileGridFragment.createItems; index i must name the tile
	 * whose drawable is tileImages[i].
	 */
	public static String[] tileNames;

	/**
	 * Drawable ids in the same order as tileNames.
	 */
	public int[] tileImages;
	/**
	 * Set at the end of onResume and cleared in onPause, so onResume rebuilds the screen only once
	 * per resume.
	 */
	public boolean loaded;
	/**
	 * Read from the controller bundle key "Region" in onCreateView; "DEMODATA" enables local
	 * weather on builds whose fingerprint contains "generic".
	 */
	public String region = null;

	public String pendingTag = null;

	public PhoneMyDayFragment popupHelper;

	/**
	 * Created and shown each time the MarketIndicesScreen tile is clicked.
	 */
	public MarketIndicesFragment marketIndicesFragment;

	/**
	 * The status line of the message tile, set by createTileView and written by MessageHandler.
	 */
	public TextView messageStatus;
	/**
	 * The weather tile view that weatherHandler fills in; it stays null until that tile is
	 * created.
	 */
	public View weatherView = null;
	/**
	 * Number of entries MessageHandler collected from the last reply.
	 */
	public int messageCount;
	/**
	 * geocoder and locationManager are created in onCreateView and passed to WeatherTileUpdate by
	 * refreshWeather.
	 */
	public Geocoder geocoder = null;
	public LocationManager locationManager = null;
	/**
	 * Replaced by the map delivered to weatherHandler.
	 */
	public Map<String, String> weatherData = new HashMap<String, String>();
	public LinearLayout marketLayout = null;
	public TextView marketHeader = null;
	/**
	 * Created by refreshWeather once permission is granted and GPS is on; createTileView reuses
	 * its weatherData when the weather tile is built.
	 */
	public WeatherTileUpdate weatherUpdate = null;
	/**
	 * Used only when the bundle has no cached "marketopen" time; its reply goes to marketHandler.
	 */
	public MarketClockFeed marketLoader = null;
	public View marketClockView = null;
	public Context appContext = null;

	/**
	 * Grid of tile rows. Its static fields must be set before the fragment builds its items, and
	 * onResume sets them before it commits the transaction.
	 */
	public static class TileGridFragment extends GridListFragment {

		public static int[] tileImages;
		public static MyDayFragment dashboard;

		@Override
		public LinkedList<HashMap<String, String>> createItems() {
			LinkedList<HashMap<String, String>> itemList = new LinkedList<>();
			for (int i = 0; i < tileImages.length; i++) {
				HashMap<String, String> item = new HashMap<>();
				item.put("image", String.valueOf(tileImages[i]));
				item.put("tileName", String.valueOf(tileNames[i]));
				item.put("viewType", Integer.toString(i));
				itemList.add(item);
			}
			return itemList;
		}

		@Override
		public MapListAdapter createAdapter() {
			FragmentActivity f1 = getActivity();
			TileAdapter adapter = new TileAdapter();
			adapter.context = f1;
			return adapter;
		}

		@Override
		public RecyclerView.LayoutManager createLayoutManager() {
			// Column count comes from an integer resource, so it can differ by device
			// configuration.
			int column_count = getActivity().getResources().getInteger(IntegerIds.column_count_my_client_tiles);
			return new GridLayoutManager(getActivity(), column_count, GridLayoutManager.VERTICAL, false);
		}

		// Tile clicks are handled through the tiles' own click listeners.
		@Override
		public void onItemSelected2(HashMap item, int position) {
		}

		/**
		 * Binds rows, each of which shows three tiles from the shared items list.
		 */
		public static class TileAdapter extends MapListAdapter {

			@Override
			public MapViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
				// create a new view
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_tile, parent, false);
				MapViewHolder viewHolder = new GridViewHolder(view, this);

				return viewHolder;
			}

			@Override
			public void onBindViewHolder(MapViewHolder _holder, int position) {
				MapViewHolder holder = _holder;
				switch (position) {
					case 0:
						HashMap<String, String> tile1 = items.get(0);
						LinearLayout tile1Layout = holder.itemView.findViewById(ViewIds.tile1);
						// Falls back to the remembered generated id when ViewIds.tile1 is no
						// longer found in this row.
						if (tile1Layout == null)
							tile1Layout = holder.itemView.findViewById(tileLayoutId);
						tile1Layout.setBackgroundResource(Integer.parseInt(tile1.get("image")));
						tile1Layout.setTag(tile1.get("tileName"));
						tile1Layout.setOnClickListener(dashboard);
						// Replaces the id and stores the new one in the static tileLayoutId, so
						// the fallback lookup above can find this layout on the next bind.
						tile1Layout.setId(tileLayoutId = View.generateViewId());

						View tileView1 = null;
						try {
							// Item 0 is CommunicationCenterScreen, so this view carries the
							// message status line.
							tileView1 = dashboard.createTileView(tile1.get("tileName"));
						} catch (ParseException e) {
						}
						tile1Layout.addView(tileView1);

						HashMap<String, String> tile2 = items.get(1);
						LinearLayout tile2Layout = holder.itemView.findViewById(ViewIds.tile2);
						tile2Layout.setBackgroundResource(Integer.parseInt(tile2.get("image")));
						tile2Layout.setTag(tile2.get("tileName"));
						tile2Layout.setOnClickListener(dashboard);
						HashMap<String, String> tile3 = items.get(2);
						LinearLayout tile3Layout = holder.itemView.findViewById(ViewIds.tile3);
						tile3Layout.setBackgroundResource(Integer.parseInt(tile3.get("image")));
						tile3Layout.setTag(tile3.get("tileName"));
						tile3Layout.setOnClickListener(dashboard);

						// Set spacing between tiles
						ViewGroup.LayoutParams params = tile1Layout.getLayoutParams();
						LinearLayout.LayoutParams tile_lay_params = new LinearLayout.LayoutParams(params.width, params.height,
								2.0f);

						int marginLeftRight = (int) BundleUtils.dpToPx(context, 8.0F);
						tile_lay_params.rightMargin = marginLeftRight;
						tile1Layout.setLayoutParams(tile_lay_params);

						break;
					case 1:
						// With position 1, indexes 3, 4 and 5 give the quotes, contacts and
						// watch-list tiles.
						HashMap<String, String> tile4 = items.get(position + 2);
						LinearLayout tile4Layout = holder.itemView.findViewById(ViewIds.tile1);
						tile4Layout.setBackgroundResource(Integer.parseInt(tile4.get("image")));
						tile4Layout.setTag(tile4.get("tileName"));
						tile4Layout.setOnClickListener(dashboard);

						HashMap<String, String> tile5 = items.get(position + 3);
						LinearLayout tile5Layout = holder.itemView.findViewById(ViewIds.tile2);
						tile5Layout.setBackgroundResource(Integer.parseInt(tile5.get("image")));
						tile5Layout.setTag(tile5.get("tileName"));
						tile5Layout.setOnClickListener(dashboard);

						HashMap<String, String> tile6 = items.get(position + 4);
						LinearLayout tile6Layout = holder.itemView.findViewById(ViewIds.tile3);
						tile6Layout.setBackgroundResource(Integer.parseInt(tile6.get("image")));
						tile6Layout.setTag(tile6.get("tileName"));
						tile6Layout.setOnClickListener(dashboard);

						// Set spacing between tiles
						params = tile5Layout.getLayoutParams();
						tile_lay_params = new LinearLayout.LayoutParams(params.width, params.height, 2.0f);

						marginLeftRight = (int) BundleUtils.dpToPx(context, 8.0F);
						tile_lay_params.rightMargin = marginLeftRight;
						tile5Layout.setLayoutParams(tile_lay_params);

						break;
					case 2:
						// With position 2, indexes 6, 7 and 8 give the market clock, market
						// indices and weather tiles, and each of them also receives a live view.
						HashMap<String, String> tile7 = items.get(position + 4);
						LinearLayout tile7Layout = holder.itemView.findViewById(ViewIds.tile1);
						tile7Layout.setBackgroundResource(Integer.parseInt(tile7.get("image")));
						tile7Layout.setTag(tile7.get("tileName"));
						tile7Layout.setOnClickListener(dashboard);
						View tileView2 = null;
						try {
							tileView2 = dashboard.createTileView(tile7.get("tileName"));
						} catch (ParseException e) {
						}
						tile7Layout.addView(tileView2);

						HashMap<String, String> tile8 = items.get(position + 5);
						LinearLayout tile8Layout = holder.itemView.findViewById(ViewIds.tile2);
						tile8Layout.setBackgroundResource(Integer.parseInt(tile8.get("image")));
						tile8Layout.setTag(tile8.get("tileName"));
						tile8Layout.setOnClickListener(dashboard);
						View tileView3 = null;
						try {
							tileView3 = dashboard.createTileView(tile8.get("tileName"));
						} catch (ParseException e) {
						}
						tile8Layout.addView(tileView3);

						HashMap<String, String> tile9 = items.get(position + 6);
						LinearLayout tile9Layout = holder.itemView.findViewById(ViewIds.tile3);
						tile9Layout.setBackgroundResource(Integer.parseInt(tile9.get("image")));
						tile9Layout.setTag(tile9.get("tileName"));
						tile9Layout.setOnClickListener(dashboard);
						View tileView4 = null;
						try {
							tileView4 = dashboard.createTileView(tile9.get("tileName"));
						} catch (ParseException e) {
						}
						tile9Layout.addView(tileView4);

						// Set spacing between tiles
						params = tile8Layout.getLayoutParams();
						tile_lay_params = new LinearLayout.LayoutParams(params.width, params.height, 2.0f);

						marginLeftRight = (int) BundleUtils.dpToPx(context, 8.0F);
						tile_lay_params.rightMargin = marginLeftRight;
						tile8Layout.setLayoutParams(tile_lay_params);

						break;
				}
			}

			@Override
			public int getItemCount() {
				// Fixed at three rows, so items must hold at least nine entries or the index
				// lookups fail.
				return 3;
			}

			@Override
			public int getItemViewType(int position) {
				// The view type is the item's "viewType", which createItems set to its index, so
				// rows 0 to 2 get distinct types 0 to 2 and RecyclerView does not recycle one
				// row's view into another row.
				return Integer.parseInt(items.get(position).get("viewType"));
			}

		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only inflates the view and prepares services; the tiles are built in onResume.
		rootView = inflater.inflate(R.layout.my_day_view, container, false);

		locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
		geocoder = new Geocoder(getActivity().getBaseContext(), Locale.getDefault());
		appContext = getActivity().getApplicationContext();

		// `activity` is cast to ScreenController, whose bundle serves as shared storage for
		// region, cached market hours, permission state and flags.
		region = ((ScreenController) activity).getBundle().getString("Region");
		return rootView;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onResume() {
		super.onResume();

		if (loaded == true)
			return;

		homeScreen = "MyDayView";

		// Builds the message-center request. On error it goes to openPage; otherwise a new
		// MessageHandler receives the reply as a SessionState in msg.obj.
		ErrorInfo error = getCurrentPage();
		Connector connector = createPage("GetMessageCenter", error);
		if (error.isError()) {
			openPage("onClick()", error);
		} else {
			Handler handler = new MessageHandler();
			connector.disconnect(connector.getRequest(), handler);
		}

		TextView title = getActivity().findViewById(ViewIds.my_day_title);

		Calendar today = Calendar.getInstance();
		// The pattern gives the full weekday, the short month and a two-digit day in the default
		// locale.
		SimpleDateFormat sdf = new SimpleDateFormat("EEEE, MMM dd");
		title.setText(sdf.format(today.getTime()));

		// Order matters: indexes 0, 6, 7 and 8 must stay the tiles that createTileView fills,
		// because onBindViewHolder picks those indexes.
		tileNames = new String[] { "CommunicationCenterScreen", "AlertsScreen", "FeedbackScreen", "QuotesWorkbookScreen",
				"ContactsScreen", "WatchListScreen", "MarketClockScreen", "MarketIndicesScreen", "WeatherScreen", };

		tileImages = new int[] { R.drawable.tab_tile_comm_center, R.drawable.tab_tile_alerts,
				R.drawable.tab_tile_feedback, R.drawable.tab_tile_quotes, R.drawable.tab_tiles_contacts,
				R.drawable.tab_tile_watchlists, R.drawable.tab_tile_market, R.drawable.tab_tile_indices,
				R.drawable.tab_tile_weather, };

		// The tile container gets a fixed size of 696 by 504 dp.
		int noticeHeight = (int) BundleUtils.dpToPx(getActivity(), 504.0F);
		int noticeWidth = (int) BundleUtils.dpToPx(getActivity(), 696.0F);

		FrameLayout noticeLayout = getActivity().findViewById(ViewIds.my_day_tiles);
		noticeLayout.setLayoutParams(new LinearLayout.LayoutParams(noticeWidth, noticeHeight));

		// Host the tile grid in the tiles container
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		Fragment tileFragment = new TileGridFragment();
		// gridArgs is a static bundle on GridListFragment; it turns pull-to-refresh on and
		// load-more off for this grid.
		GridListFragment.gridArgs = new Bundle();
		GridListFragment.gridArgs.putBoolean("enablePullToRefresh", true);
		GridListFragment.gridArgs.putBoolean("enableLoadMore", false);
		tileFragment.setArguments(GridListFragment.gridArgs);
		// These static hand-offs must happen before commit, because createItems and
		// onBindViewHolder read them once the fragment is attached.
		TileGridFragment.tileImages = tileImages;
		TileGridFragment.dashboard = this;
		transaction.replace(ViewIds.my_day_tiles, tileFragment, null);
		// Allows the commit even when the activity's state has already been saved.
		transaction.commitAllowingStateLoss();

		// On builds whose fingerprint contains "generic", weather loads from local data only for
		// the DEMODATA region, and other regions get no weather. Elsewhere refreshWeather checks
		// permission and GPS first.
		if (Build.FINGERPRINT.contains("generic")) {
			if ("DEMODATA".equalsIgnoreCase(region)) {
				try {
					WeatherTileUpdate update = new WeatherTileUpdate(appContext);
					update.navigator = MyDayFragment.this;
					update.loadLocalWeather();
				} catch (Exception e) {
					Log.e("Exception", "Exception caught", e);

				}
			}
		} else {
			refreshWeather(isGpsEnabled());
		}
		// Set last, so the early return above skips the whole build until onPause clears it.
		loaded = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		loaded = false;
	}

	@Override
	public void onDestroy() {
		// Cancels the countdown so it stops writing to the market tile after the fragment is gone.
		if (marketTimer != null)
			marketTimer.cancel();
		super.onDestroy();
	}

	/**
	 * When the bundle already holds "marketopen", the cached open and close times are parsed as
	 * New York time and the countdown starts at once. "marketclose" must then be present
	 * too. Otherwise the hours are fetched and marketHandler handles the reply.
	 */
	public void loadMarketHours() throws ParseException {
		// A fresh single entry is made on each call, replacing what an earlier call or
		// marketHandler filled in.
		marketSessions = new MarketEntry[1];
		marketSessions[0] = new MarketEntry();

		if (((ScreenController) activity).getBundle().getString("marketopen") != null) {
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
			// Times are parsed as wall-clock times in the New York zone, so "09:30:00" becomes
			// 09:30 New York time on the formatter's default date.
			sdf.setTimeZone(TimeZone.getTimeZone("America/New_York"));
			marketSessions[0].openTime = sdf
					.parse(((ScreenController) activity).getBundle().getString("marketopen"));
			marketSessions[0].closeTime = sdf
					.parse(((ScreenController) activity).getBundle().getString("marketclose"));

			MarketHoursAdapter adapter = new MarketHoursAdapter(getActivity().getBaseContext(), 1233434, marketSessions);
			// The countdown length is then read from the entry's remainingMillis after
			// updateEntries has run.
			adapter.updateEntries(marketSessions);

			PrintStream out = System.out;
			// Cancelling first keeps a single countdown running when this runs again.
			if (marketTimer != null)
				marketTimer.cancel();
			// The countdown ticks once per second.
			MarketCountdownTimer timer = new MarketCountdownTimer(marketSessions[0].remainingMillis, 1000L);
			marketTimer = timer;
			timer.start();
		} else {
			// Without cached hours, the region's hours are fetched and marketHandler handles the
			// reply.
			marketLoader = new MarketClockFeed(getActivity().getApplicationContext(), region);
			marketLoader.fetchMarketHours(marketHandler);
		}
	}

	/**
	 * Expects a HashMap of weather values in msg.obj; a null or empty map leaves the tile
	 * unchanged. It needs weatherView, so the weather tile must be created before the reply
	 * arrives.
	 */
	public Handler weatherHandler = new Handler() {
		@Override
		public void handleMessage(Message referenceLoadMsg) {
			if (referenceLoadMsg.obj != null) {
				MyDayFragment mdf = MyDayFragment.this;

				Map<String, String> messageData = new HashMap<String, String>();
				messageData = (HashMap<String, String>) referenceLoadMsg.obj;

				if (messageData != null) {
					mdf.weatherData = messageData;
					View tView = mdf.weatherView;

					if (messageData.size() > 0) {
						TextView textCityName = (TextView) tView.findViewById(ViewIds.cityname);

						TextView currLay = (TextView) tView.findViewById(ViewIds.currentloc);
						currLay.setVisibility(View.VISIBLE);

						// City, temperature and icon are each shown only when their key is
						// present; missing keys leave that view as inflated.
						if (mdf.weatherData.get("cityname") != null) {
							textCityName.setText(mdf.weatherUpdate.weatherData.get("cityname"));
							textCityName.setVisibility(View.VISIBLE);
						}

						TextView tempView = (TextView) tView.findViewById(ViewIds.temp);
						if (mdf.weatherData.get("hightemp") != null) {
							tempView.setText(mdf.weatherUpdate.weatherData.get("hightemp"));
							tempView.setVisibility(View.VISIBLE);
						}
						if (mdf.weatherData.get("image") != null) {
							ImageView imgView = (ImageView) tView.findViewById(ViewIds.weatherimg);
							// "image" holds a drawable id as decimal text.
							imgView.setImageResource(Integer.parseInt(mdf.weatherUpdate.weatherData.get("image")));
							imgView.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		}
	};

	/**
	 * Expects a LinkedList of maps in msg.obj and reads only the first one. An open time of
	 * "00:00:00" shows the market as closed. Any other value caches both times in the bundle,
	 * parses them and restarts the countdown. Exceptions are logged and the tile is left as it
	 * was.
	 */
	public Handler marketHandler = new Handler() {
		@Override
		public void handleMessage(Message marketDataMsg) {
			if (marketDataMsg.obj != null) {
				LinkedList<HashMap<String, String>> marketData = new LinkedList<HashMap<String, String>>();
				marketData = (LinkedList<HashMap<String, String>>) marketDataMsg.obj;
				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
				sdf.setTimeZone(TimeZone.getTimeZone("America/New_York"));

				try {
					// Does nothing unless loadMarketHours has already created marketSessions.
					if (marketData != null && marketSessions != null) {
						if (marketData.size() > 0) {

							HashMap<String, String> item = marketData.get(0);
							if (item.get("marketopen").equalsIgnoreCase(("00:00:00"))) {
								marketTime.setText("00:00:00");
								marketStatus.setText("MARKET CLOSED");
							} else {
								MarketHoursAdapter adapter;
								((ScreenController) activity).getBundle().putString("marketopen", item.get("marketopen"));
								marketSessions[0].openTime = sdf.parse(item.get("marketopen"));
								((ScreenController) activity).getBundle().putString("marketclose", item.get("marketclose"));
								marketSessions[0].closeTime = sdf.parse(item.get("marketclose"));
								adapter = new MarketHoursAdapter(getActivity().getBaseContext(), 1233434, marketSessions);
								adapter.updateEntries(marketSessions);

								if (marketTimer != null)
									marketTimer.cancel();
								MarketCountdownTimer timer = new MarketCountdownTimer(marketSessions[0].remainingMillis, 1000L);
								marketTimer = timer;
								timer.start();
								PrintStream out = System.out;
							}
						}
					}
					return;
				} catch (Exception e) {
					Log.e("Exception", "Exception caught", e);

				}

			}
		}

	};

	/**
	 * Shows the time left as hours, minutes and seconds, then shows the market as closed when it
	 * ends.
	 */
	private class MarketCountdownTimer extends CountDownTimer {
		public MarketCountdownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		public void onFinish() {
			final StringBuilder sb = new StringBuilder();
			sb.append(String.format(Locale.US, "%02d", 0));
			sb.append(":");
			sb.append(String.format(Locale.US, "%02d", 0));
			sb.append(":");
			sb.append(String.format(Locale.US, "%02d", 0));
			marketTime.setText(sb.toString());
			marketStatus.setText("MARKET CLOSED");
		}

		public void onTick(long millisUntilFinished) {
			final StringBuilder sb = new StringBuilder();
			// Hours are not wrapped, so 3,725,000 ms gives 1 hour, 62 % 60 = 2 minutes and 3725 %
			// 60 = 5 seconds, shown as "01:02:05".
			sb.append(String.format(Locale.US, "%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished)));
			sb.append(":");
			sb.append(String.format(Locale.US, "%02d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % 60));
			sb.append(":");
			sb.append(String.format(Locale.US, "%02d", TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % 60));
			marketTime.setText(sb.toString());
			marketStatus.setText("MARKET OPEN");
		}
	}

	/**
	 * Turns the message-center reply into the count shown on the message tile and shows login
	 * messages. Any exception, including a missing return code, goes to reportError.
	 */
	public class MessageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			try {
				SessionState state = (SessionState) msg.obj;
				// When isReady() is true, the reply is treated as an error: the listener's
				// ErrorInfo is opened and logged, and the count is left unchanged.
				if (state.isReady()) {
					ErrorInfo error = state.getListener();
					openPage("handleMessage()", error);
					logEvent(error.message);
					return;
				}

				String rc = state.getParam("RETURN_CODE");
				String us = state.getParam("MESSAGE");
				state.getRoot().getAttributes();

				// Any return code other than "0" marks the current page failed, with the code and
				// message, and shows a snackbar.
				if (!rc.equals("0")) {
					ErrorInfo v = getCurrentPage();
					v.setFailure();
					v.message = "Received unsuccessful returnCode: " + rc + " " + "message:" + us;
					openPage("handleMessage()", v);
					showSnackbar(null, getView(), null);
					return;
				}

				// Each child of MSG_ITEM, ANN_ITEM and LOG_ITEM adds one entry, so the count is
				// the total number of children; for example, 2 messages, 1 announcement and 0 logs
				// give 3.
				List<HashMap<String, String>> totalMessage = new ArrayList<HashMap<String, String>>();
				Node appless = state.getRoot();
				NodeGroup msgItems = appless.getGroup("MSG_ITEM");
				ArrayList<Node> listMsgItems = null;
				if (msgItems != null) {
					listMsgItems = (ArrayList<Node>) msgItems.getChildren();

					if (listMsgItems != null && listMsgItems.size() > 0) {
						for (int i = 0; i < listMsgItems.size(); i++) {
							HashMap<String, String> map = new HashMap<String, String>();
							HashMap<String, String> groupTag = new HashMap<String, String>();
							HashMap<String, String> text = new HashMap<String, String>();
							Node record = listMsgItems.get(i);
							Map<String, String> m = new HashMap<String, String>();
							totalMessage.add(map);
						}
					}
				}

				NodeGroup annItems = appless.getGroup("ANN_ITEM");
				ArrayList<Node> listAnnItems = null;
				if (annItems != null) {
					listAnnItems = (ArrayList<Node>) annItems.getChildren();

					if (listAnnItems != null && listAnnItems.size() > 0) {
						for (int i = 0; i < listAnnItems.size(); i++) {
							HashMap<String, String> map = new HashMap<String, String>();
							HashMap<String, String> groupTag = new HashMap<String, String>();
							HashMap<String, String> text = new HashMap<String, String>();
							Node record = listAnnItems.get(i);
							Map<String, String> m = new HashMap<String, String>();
							totalMessage.add(map);
						}
					}
				}

				NodeGroup logItems = appless.getGroup("LOG_ITEM");
				ArrayList<Node> listLogItems = null;
				if (logItems != null) {
					int logCnt = 0;
					String content = "";
					HashMap<String, String> map = new HashMap<String, String>();
					HashMap<String, String> groupTag = new HashMap<String, String>();
					HashMap<String, String> text = new HashMap<String, String>();
					listLogItems = (ArrayList<Node>) logItems.getChildren();
					if (listLogItems != null && listLogItems.size() > 0) {

						for (int i = 0; i < listLogItems.size(); i++) {
							Node record = listLogItems.get(i);
							Map<String, String> m = new HashMap<String, String>();
							totalMessage.add(map);
							String mesBody = record.getAttribute("MESSAGE_BODY");
							String headText = record.getAttribute("HEADLINE_TEXT");
							String pubTime = record.getAttribute("MSG_PUB_START_TIME");
							logCnt = listLogItems.size();
							// Each log item appends its headline, publish time and body in item
							// order, e.g. "H<br>T<br><br>B<br><br><br>".
							content += headText + "<br>" + pubTime + "<br><br>" + mesBody + "<br><br><br>";
						}

						// Login messages show when ShowLoginMsg is absent or exactly "True". The
						// value is then set to "false", so later replies with log items do not
						// show them again.
						if (((ScreenController) activity).getBundle().getString("ShowLoginMsg") == null
								|| "True".equals(((ScreenController) activity).getBundle().getString("ShowLoginMsg"))) {
							PhoneMyDayFragment.showLoginMessages(getActivity(), logCnt, content);
						}
						((ScreenController) activity).getBundle().putString("ShowLoginMsg", "false");

					}
				}
				// One gives the singular text, for example "1 New Message"; 3 gives "3 New
				// Messages"; 0 gives the no-messages text.
				messageCount = totalMessage.size();
				if (messageCount == 1){
					messageStatus.setText(messageCount + " New Message");}
				else if (messageCount > 0){
					messageStatus.setText(messageCount + " New Messages");}
				else{
					messageStatus.setText("There are no new messages");}
			} catch (Exception e) {
				reportError("handleMessage()", e);
			}
		}
	}

	@Override
	public void onClick(View v) {
		v.getId();
		String idText = (String) v.getTag();

		appInstance.restart();
		DialogFragment dialog = null;
		if (idText.equalsIgnoreCase("QuotesWorkbookScreen")) {
			dialog = new QuickQuotesView();
			dialog.show(getFragmentManager(), "popupquotes");

		} else if (idText.equalsIgnoreCase("FeedbackScreen")) {
			dialog = new FeedbackFormFragment();
			dialog.show(getFragmentManager(), "tablet_feedback");

		} else if (idText.equalsIgnoreCase("CommunicationCenterScreen")) {
			dialog = new MessageCenterFragment();
			dialog.show(getFragmentManager(), "comm_center");

		} else if (idText.equalsIgnoreCase("MarketIndicesScreen")) {
			getListeners();
			marketIndicesFragment = new MarketIndicesFragment();
			marketIndicesFragment.homeScreen = homeScreen;
			// The listener is tagged "MarketIndicesView" before it is attached to the fragment.
			Mark nx = getListeners();
			((ScreenIntent) nx).putExtra("TAG", "MarketIndicesView");
			FragmentManager fragmentManager = getFragmentManager();
			marketIndicesFragment.addListener(nx);
			marketIndicesFragment.show(fragmentManager, "MarketIndicesView");
			return;
		} else if (idText.equalsIgnoreCase("WeatherScreen")) {
			// On builds whose fingerprint contains "generic", the weather tile does nothing unless
			// the region is DEMODATA.
			if (Build.FINGERPRINT.contains("generic") && !"DEMODATA".equalsIgnoreCase(((ScreenController) activity).getBundle().getString("Region"))) {
				return;
			} else {
				dispatch(idText, null, getCurrentPage());
				return;
			}
		} else {
			ErrorInfo error = getCurrentPage();
			dispatch(idText, null, error);
			error.isError();
		}

	}

	/**
	 * Builds the live content for the message, market clock, market indices and weather tiles,
	 * sizing each to fill its tile. Any other name returns null. The chosen views are stored in
	 * fields so the handlers can update them later.
	 */
	public View createTileView(String referenceUrl) throws ParseException {

		View v = null;
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		if (referenceUrl.equalsIgnoreCase("CommunicationCenterScreen")) {
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			v = inflater.inflate(R.layout.communication_center_tile_view, null, false);
			messageStatus = (TextView) v.findViewById(ViewIds.msg_status);
		} else if (referenceUrl.equalsIgnoreCase("MarketClockScreen")) {
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			v = inflater.inflate(R.layout.market_clock_tile_view, null, false);
			// The market views are stored before loadMarketHours, because its cached path starts
			// the countdown at once, and that countdown writes to them.
			marketClockView = v;
			timerHead = v.findViewById(ViewIds.timerhead);
			marketLayout = v.findViewById(ViewIds.marketlayout);
			ticker = v.findViewById(ViewIds.ticker);
			marketHeader = v.findViewById(ViewIds.header);

			marketStatus = (TextView) v.findViewById(ViewIds.status);
			marketTime = (TextView) v.findViewById(ViewIds.markettime);
			marketStatus.setAllCaps(true);
			v.setBackgroundColor(Color.parseColor("#e0e0e0"));
			timerHead.setBackgroundColor(Color.WHITE);
			marketStatus.setTextColor(Color.parseColor("#212121"));
			marketHeader.setTextColor(Color.parseColor("#212121"));
			// Failures in loading hours are logged, so the tile is still returned without a
			// running clock.
			try {
				loadMarketHours();
			} catch (Exception e) {
				Log.e("Exception", "Exception caught", e);

			}
		} else if (referenceUrl.equalsIgnoreCase("MarketIndicesScreen")) {
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			v = inflater.inflate(R.layout.market_indices_tile_view, null, false);
		} else if (referenceUrl.equalsIgnoreCase("WeatherScreen")) {
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			v = inflater.inflate(R.layout.weather_tile_view, null, false);
			weatherView = v;
			// When weather already arrived before this tile was built, its data is shown right
			// away instead of waiting for weatherHandler.
			if (weatherUpdate != null && weatherUpdate.weatherData.size() > 0) {
				TextView textCityName = (TextView) v.findViewById(ViewIds.cityname);

				TextView currLay = (TextView) v.findViewById(ViewIds.currentloc);
				currLay.setVisibility(View.VISIBLE);

				if (weatherUpdate.weatherData.get("cityname") != null) {
					textCityName.setText(weatherUpdate.weatherData.get("cityname"));
					textCityName.setVisibility(View.VISIBLE);
				}

				TextView tempView = (TextView) v.findViewById(ViewIds.temp);
				if (weatherUpdate.weatherData.get("hightemp") != null) {
					tempView.setText(weatherUpdate.weatherData.get("hightemp"));
					tempView.setVisibility(View.VISIBLE);
				}
				if (weatherUpdate.weatherData.get("image") != null) {
					ImageView imgView = (ImageView) v.findViewById(ViewIds.weatherimg);
					imgView.setImageResource(Integer.parseInt(weatherUpdate.weatherData.get("image")));
					imgView.setVisibility(View.VISIBLE);
				}
			}
		} else {
			return v;
		}
		v.setLayoutParams(params);
		return v;
	}

	/**
	 * Without location permission, it asks for it; the result returns to
	 * onRequestPermissionsResult with request code 0. It marks DENIED in the bundle when a
	 * rationale is due, and otherwise asks only if DENIED is not already marked. With permission
	 * and GPS on, it starts location tracking that reports to weatherHandler. With GPS off, it
	 * shows the GPS dialog unless the bundle's "update" is "true".
	 */
	public void refreshWeather(boolean enabled) {
		if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
				((ScreenController) activity).getBundle().putString(Manifest.permission.ACCESS_FINE_LOCATION, "DENIED");
				requestPermissions(
						new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, 0);
			} else {
				if (!"DENIED".equalsIgnoreCase(((ScreenController) activity).getBundle().getString(Manifest.permission.ACCESS_FINE_LOCATION))) {
					requestPermissions(
							new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, 0);
				}
			}
		} else {
			if (enabled) {
				try {
					weatherUpdate = new WeatherTileUpdate(locationManager, enabled, geocoder, appContext);
					weatherUpdate.navigator = MyDayFragment.this;
					weatherUpdate.startLocationTracking(weatherHandler);
				} catch (Exception e) {
					Log.e("Exception", "Exception caught", e);
				}
			} else if (((ScreenController) activity).getBundle().getString("update") == null
					|| !((ScreenController) activity).getBundle().getString("update").equalsIgnoreCase("true")) {
				showGpsDialog();
			}
		}

	}

	@Override
	public boolean isVisible(String tag) {
		if (tag.equals("NXLOGIN.PasswordView"))
			return true;
		return false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case 0:
			// Code 0 is the code refreshWeather uses. On a grant, weather is retried with the
			// current GPS state; a denial or empty result does nothing.
			if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
				refreshWeather(isGpsEnabled());
			}
		}
	}

	public void showGpsDialog() {
		// The dialog cannot be cancelled by tapping outside it; each button is handled by a
		// listener that is given this fragment.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("Your Device's GPS is Disable").setCancelable(false).setTitle("Gps Status")
				.setPositiveButton("Gps On", new LocationSettingsClickListener(this))
				.setNegativeButton("Cancel", new DialogDismissListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Returns whether the GPS location provider is enabled.
	 */
	public final Boolean isGpsEnabled() {
		// Reads the GPS provider state from the secure settings; onResume and
		// onRequestPermissionsResult pass the result to refreshWeather.
		if (Settings.Secure.isLocationProviderEnabled(getActivity().getBaseContext().getContentResolver(), LocationManager.GPS_PROVIDER)) {
			return true;
		} else {
			return false;
		}
	}

}
