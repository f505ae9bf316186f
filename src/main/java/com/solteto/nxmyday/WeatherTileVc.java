/*
 * Shows a weather screen for the device's current position, in a phone layout or a tablet layout.
 * onResume asks for fine-location permission and, when GPS is on, registers a GpsLocationListener.
 * A fix whose city name can be resolved calls fetchWeather, which either starts WeatherFetchTask
 * for those coordinates or loads a bundled sample XML. showForecast parses responseXml into
 * weatherData and calls populatePhoneLayout or populateTabletLayout, which fill the views found in
 * onCreateView. The fields are state shared by these steps: the listener sets latitude, longitude
 * and cityName, locationFetched allows one fetch per refresh, and useFahrenheit changes how the
 * same parsed temperatures are rendered.
 */
package com.solteto.nxmyday;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.solteto.netx360.R;
import alerts.fyi.WeatherXmlParser;
import alerts.fyi.CancelClickListener;
import alerts.fyi.LocationSettingsClickListener;
import app.fieldmap.impl.ErrorInfo;
import app.fieldmap.impl.ScreenFragment;
import app.ui.contract.ScreenController;

import app.util.BundleUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xmlpull.v1.XmlPullParserException;

@SuppressLint("NewApi")
public class WeatherTileVc extends ScreenFragment
{

	/**
	 * Stays null until a response is parsed. Both populate methods skip all data fields
	 * while it is null.
	 */
	public WeatherXmlParser weatherData = null;

	/**
	 * The single listener registered with locationManager; checkLocation replaces it, and onPause
	 * unregisters it.
	 */
	public LocationListener locationListener;

	/**
	 * rootView stays INVISIBLE from onCreateView until a populate method or a parse failure makes
	 * it visible.
	 */
	public View rootView;
	/**
	 * On both layouts these views show the headline values: city, current temperature, high and
	 * low.
	 */
	public TextView cityNameView, lowView, highView, tempView;
	public TextView todayDateView;
	public LinearLayout rowLayout;
	public ImageView weatherImage;
	public ActionBar actionBar;
	/**
	 * responseXml holds the last XML text to parse, whether from the network or the bundled asset.
	 * cityName is set only by the geocoder in onLocationChanged, and no network fetch starts while
	 * it is null.
	 */
	public String responseXml = null, cityName = null;
	/**
	 * These default to 0.0, which fetchWeather takes to mean "no fix yet" and answers with the
	 * bundled sample.
	 */
	public double latitude, longitude;

	/**
	 * Phone-only container whose background switches between day and night drawables.
	 */
	public FrameLayout weatherContainer;

	/**
	 * Tablet-only container; it stays null on phones, so only populateTabletLayout may use it.
	 */
	public LinearLayout tabLayout;

	public WeatherTileVc()
	{
		// Nothing listens until checkLocation creates a GpsLocationListener.
		locationListener = null;
	}

	/**
	 * Set in onCreateView, so checkLocation and onPause depend on that having run first.
	 */
	public LocationManager locationManager = null;

	/**
	 * gpsEnabled mirrors the GPS provider setting read in checkLocation. When useFahrenheit is
	 * true, both populate methods pass each raw value through (x - 32) * 5 / 9 before showing it.
	 */
	public Boolean gpsEnabled = false, useFahrenheit = false;

	/**
	 * Set after the first successful fetch so later fixes do not fetch again; the refresh menu
	 * item clears it.
	 */
	public boolean locationFetched = false;
	/**
	 * Once true, onResume stops calling checkLocation, so the user is not asked again on each
	 * resume.
	 */
	public boolean permissionDenied = false;

	/**
	 * Reads a boolean resource, so the answer comes from whichever resource qualifiers match the
	 * device's configuration.
	 */
	public static boolean isTablet(Context context)
	{
		return context.getResources().getBoolean(R.bool.isTablet);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		// The menu supplies the items that onOptionsItemSelected handles: feedback, privacy
		// policy, terms of use, home, refresh and the unit toggle.
		inflater.inflate(R.menu.weather_context_menu, menu);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		// The inflated layout differs by device, so some ids below exist only in the phone or only
		// in the tablet layout.
		rootView = inflater.inflate(R.layout.weatherlayout, container, false);
		weatherContainer = (FrameLayout) rootView.findViewById(R.id.weathercontainer);
		weatherImage = (ImageView) rootView.findViewById(R.id.weatherimg);
		cityNameView = (TextView) rootView.findViewById(R.id.cityname);
		tempView = (TextView) rootView.findViewById(R.id.temp);
		highView = (TextView) rootView.findViewById(R.id.highval);
		lowView = (TextView) rootView.findViewById(R.id.lowval);

		// Phones bind the date view and the row container; on tablets todayDateView stays null,
		// and only populatePhoneLayout reads it.
		if (!isTablet(getActivity()))
		{
			todayDateView = (TextView) rootView.findViewById(R.id.todaydate);
			rowLayout = (LinearLayout) rootView.findViewById(R.id.rowlayout);
		}

		// Tablets take their row container from a different id and also bind tabLayout.
		if (isTablet(getActivity()))
		{
			rowLayout = (LinearLayout) rootView.findViewById(R.id.partition2);
			tabLayout = (LinearLayout) rootView.findViewById(R.id.tabweatherlayout);
		}

		// hide the views until the weather data is shown
		rootView.setVisibility(View.INVISIBLE);

		// Assumes the host is an AppCompatActivity that has a support action bar; otherwise the
		// cast or the show call fails.
		AppCompatActivity ab = (AppCompatActivity) getActivity();
		actionBar = ab.getSupportActionBar();
		actionBar.show();
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#024c71")));
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(false);

		// Only phones turn custom display on, so on tablets the custom title set below is
		// configured but not shown.
		if (!isTablet(getActivity()))
		{
			actionBar.setTitle(Html.fromHtml("<font color='#ffffff'>Weather </font>"));
			actionBar.setDisplayShowCustomEnabled(true);
		}

		actionBar.setCustomView(R.layout.quote_icon);
		// Stored here for checkLocation and onPause, which both need the manager before any
		// listener exists.
		locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
		TextView titleTextView = (TextView) actionBar.getCustomView().findViewById(R.id.topic);
		titleTextView.setText(Html.fromHtml("<font color='#ffffff'>Weather </font>"));
		// Without this the fragment's menu callbacks, and therefore the refresh and unit-toggle
		// items, would not be called.
		setHasOptionsMenu(true);

		String msg = "Into weather tile view";
		// Records an entry into the screen with a success status each time the view is created.
		logFeatureAction("WEATHER_TILE", msg, "S", "Success");
		return rootView;
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu)
	{
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		// Request code 0 is the code used by every requestPermissions call in checkLocation; any
		// other code is ignored.
		if (requestCode != 0)
		{
			return;
		}
		// no result counts as denied
		permissionDenied = grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Stops GPS updates while the screen is not in front. onResume runs checkLocation again, which
	 * registers a fresh listener.
	 */
	@Override
	public void onPause()
	{
		super.onPause();
		if (locationListener != null && locationManager != null)
		{
			locationManager.removeUpdates(locationListener);
		}
	}

	@Override
	public void onResume()
	{

		super.onResume();
		// Makes the custom title view visible again each time the screen returns, in case another
		// screen hid it.
		View temp = actionBar.getCustomView();
		if (temp != null)
		{
			temp.setVisibility(View.VISIBLE);
		}
		String isDemo = ((ScreenController) activity).getBundle().getString("Region");

		// A fingerprint containing "generic" is treated as an emulator. There no permission or GPS
		// work is done: only the DEMODATA region fetches, and with no stored fix fetchWeather
		// loads the bundled sample.
		if (Build.FINGERPRINT.contains("generic"))
		{
			if (isDemo.equalsIgnoreCase("DEMODATA"))

			{

				try
				{

					fetchWeather();

				} catch (IOException e)
				{
					Log.e("Exception", "Exception caught", e);
				}
			}
		} else if (!permissionDenied)
		{
			checkLocation();
		}

	}

	/**
	 * Works out whether to ask for permission, give up, or start GPS updates. A grant is not acted
	 * on here; the next onResume calls this again.
	 */
	public void checkLocation()
	{

		// If we don't have the right permission, ask for it
		if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
		{
			// Traced by the answers given so far: on the first run there is no rationale and no
			// flag, so the plain request below runs; after one denial a rationale is due, so
			// "DENIED" is stored and the request repeats; after a permanent denial there is no
			// rationale but the flag is set, so only a message is logged.
			if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION))
			{
				((ScreenController) activity).getBundle().putString(Manifest.permission.ACCESS_FINE_LOCATION, "DENIED");
				requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);

			} else if (!"DENIED".equalsIgnoreCase(((ScreenController) activity).getBundle()
					.getString(Manifest.permission.ACCESS_FINE_LOCATION)))

			{
				requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);

			} else
			{
				// Leaves the screen without data; rootView stays invisible because nothing is
				// fetched.
				logEvent("In order to work properly, NetX360 needs permission to access your Location.");

				return;
			}
		} else
		{
			// The gate uses the GPS setting, and updates are requested from the GPS provider:
			// at most every 3000 ms or every 20 m of movement.
			gpsEnabled = Settings.Secure.isLocationProviderEnabled(
					getActivity().getBaseContext().getContentResolver(),
					LocationManager.GPS_PROVIDER);
			// If GPS is off the user is sent to the settings dialog instead, and no listener is
			// created.
			if (gpsEnabled)
			{
				// The old listener is removed first so that no more than one listener is
				// registered at a time.
				if (locationListener != null)
				{
					locationManager.removeUpdates(locationListener);
				}
				locationListener = new GpsLocationListener();
				// When a fetch has already happened, the new listener is created but not
				// registered, so no further fixes arrive until refresh clears locationFetched.
				if (!locationFetched)
				{
					try
					{
						locationManager
								.requestLocationUpdates(
										LocationManager.GPS_PROVIDER,
										3000, 20, locationListener);

						// The progress message is shown only after the request call returns
						// without throwing.
						showProgress("Verifying...", null);
					} catch (Exception e)
					{
						Log.e("Exception", "Exception caught", e);
					}
				}

			} else
			{
				showGpsDisabledDialog();
			}
		}

	}

	/**
	 * Only onLocationChanged does work; the provider status callbacks are empty.
	 */
	public class GpsLocationListener implements LocationListener
	{

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras)
		{

		}

		@Override
		public void onProviderEnabled(String provider)
		{

		}

		@Override
		public void onProviderDisabled(String provider)
		{
		}

		@Override
		public void onLocationChanged(Location location)
		{

			// Runs before anything else on every fix, including fixes that come after the fetch
			// has already been done.
			finishPage();
			// The coordinates are saved to fields because fetchWeather reads them instead of
			// taking parameters.
			longitude = location.getLongitude();
			latitude = location.getLatitude();

			// resolve the city name for the location
			Geocoder gcd;
			// A failure to build the geocoder only leaves gcd null, so cityName keeps its previous
			// value.
			try
			{
				gcd = new Geocoder(getActivity().getApplicationContext(), Locale.getDefault());
			} catch (Exception e)
			{
				Log.e("Exception", "Exception caught", e);
				gcd = null;
			}

			List<Address> addresses;
			if (gcd != null)
			{
				try
				{
					// Asks for at most one address; with no result or an IOException, cityName
					// keeps its previous value, which is null on the first fix.
					addresses = gcd.getFromLocation(location.getLatitude(), location.getLongitude(), 1);

					if (addresses != null && addresses.size() > 0)
					{
						String locality = addresses.get(0).getLocality();
						// With locality "Austin" and feature name "500" this gives "Austin, 500";
						// with no locality it is just "500".
						cityName = locality != null ? locality + ", " + addresses.get(0).getFeatureName()
								: addresses.get(0).getFeatureName();
					}

				} catch (IOException e)
				{

				}
			}

			// s is built from non-null parts, so it is never null; only cityName and
			// locationFetched decide the branch below.
			String s = longitude + "\n" + latitude + "\n\nMy Currrent City is: " + cityName;

			// A fetch needs a resolved city name and runs once until refresh. The listener is not
			// removed, so later fixes still update the coordinates and cityName.
			if ((cityName != null) && (s != null) && (!locationFetched))
			{
				try
				{
					fetchWeather();
				} catch (IOException e)
				{

				}

				// Set even if fetchWeather threw, so a failed fetch is not retried by later fixes.
				locationFetched = true;
			}

		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int itemid = item.getItemId();
		// Each navigation branch passes an ErrorInfo to dispatch and logs its message if dispatch
		// marked it as an error.
		if (itemid == R.id.action_feedback)
		{
			String action = "tablet_feedback";
			BundleUtils.showFeedback(getFragmentManager(), action);
			return true;
		}
		if (itemid == R.id.action_privacy_policy)
		{
			String action = "PrivacyPolicyScreen";
			ErrorInfo error = getCurrentPage();
			dispatch(action, null, error);
			String message = null;
			if (error.isError())
			{
				message = "Unable to navigate to PrivacyPolicyScreen, reason=" + error.message;
				logEvent(message);
			}
			return true;
		}
		if (itemid == R.id.action_terms_of_use)
		{
			String action = "TermsOfUseScreen";
			ErrorInfo error = getCurrentPage();
			dispatch(action, null, error);
			String message = null;
			if (error.isError())
			{
				message = "Unable to navigate to TermsOfUseScreen, reason=" + error.message;
				logEvent(message);
			}
			return true;
		}
		// The home branch does not return early; it reaches the shared return true at the end.
		if (itemid == R.id.action_home)
		{
			String action = "DashBoardScreen";
			ErrorInfo error = getCurrentPage();
			dispatch(action, null, error);
			String message = null;
			if (error.isError())
			{
				message = "Unable to navigate to DashBoardScreen, reason=" + error.message;
				logEvent(message);
			}

		} else if (itemid == R.id.refresh)
		{
			// Clearing the flag lets the next GPS fix run fetchWeather again.
			locationFetched = false;
			String isDemo = ((ScreenController) activity).getBundle().getString("Region");
			// The demo check ignores case, so "DemoData" here matches the "DEMODATA" value tested
			// in onResume.
			if (isDemo.equalsIgnoreCase("DemoData"))
			{
				try
				{
					fetchWeather();
				} catch (IOException e)
				{

				}
			} else
			{
				checkLocation();
			}

		} else if (itemid == R.id.btncelcius)
		{
			// Toggles the flag and swaps the icon, then redraws from the already-parsed
			// weatherData without fetching again.
			if (!useFahrenheit)
			{
				useFahrenheit = true;
				item.setIcon(R.drawable.btn_farenheit);
				if (!isTablet(getActivity()))
				{
					populatePhoneLayout();
				} else
				{
					populateTabletLayout();
				}
			} else
			{

				useFahrenheit = false;
				item.setIcon(R.drawable.btn_celcius);
				if (!isTablet(getActivity()))
				{
					populatePhoneLayout();
				} else
				{

					populateTabletLayout();
				}
				finishPage();

			}
		}

		return true;
	}

	/**
	 * Renders the tablet layout from weatherData and the flags. Any exception is caught and
	 * logged, which stops rendering partway while the views set before it remain.
	 */
	public void populateTabletLayout()

	{

		try {
			Date myDate = new Date();
			// The pattern "h:mm a" gives a 12-hour clock such as "2:05 PM", in the default locale.
			SimpleDateFormat timeformat = new SimpleDateFormat("h:mm a");
			String currentTime = timeformat.format(myDate);

			// The background is chosen and the screen made visible even when weatherData is null,
			// so the screen shows with no data.
			if (isDaytime()) 
			{
				rootView.setVisibility(View.VISIBLE);
				tabLayout.setVisibility(View.VISIBLE);
				tabLayout.setBackground(getResources().getDrawable(R.drawable.tab_bg_day));
			} 
			else 
			{
				rootView.setVisibility(View.VISIBLE);
				tabLayout.setVisibility(View.VISIBLE);
				tabLayout.setBackground(getResources().getDrawable(R.drawable.tab_bg_night));
			}

			if (weatherData != null) 
			{
				// big weather image
				if (weatherData.summary != null) 
				{
					weatherImage.setImageResource(this
							.getBigWeatherIcon(weatherData.summary));
				}

				// city name
				if (cityName != null) 
				{
					cityNameView.setText(cityName);
				} 
				else 
				{
					// Tablets show this fixed text when no city name was resolved; phones leave
					// the view unchanged.
					cityNameView.setText("Mylapore,Chennai");
				}

				TextView tv = (TextView) rootView.findViewById(R.id.currenttime);
				tv.setText(currentTime);

				tv = (TextView) rootView.findViewById(R.id.citydate);
				if (weatherData.creationDateLabel != null) 
				{
					tv.setText("TODAY " + weatherData.creationDateLabel);
				}

				// The size checks keep get(0) from throwing when either list is empty.
				if (weatherData.maximums.size() > 0 && weatherData.minimums.size() > 0) 
				{

					// Index 0 is today. By day the big reading is the maximum, by night the
					// minimum. With the flag set, 68 becomes (68 - 32) * 5 / 9 = 20, and integer
					// division truncates, so 50 gives 10 and 31 gives -5 / 9 = 0.
					if (useFahrenheit) 
					{
						if (isDaytime()) 
						{
							tempView.setText(String.valueOf((Integer.parseInt(weatherData.maximums.get(0)) - 32) * 5 / 9)+ '\u00B0');
						} 
						else 
						{
							tempView.setText(String.valueOf((Integer.parseInt(weatherData.minimums.get(0)) - 32) * 5 / 9)+ '\u00B0');
						}

						highView.setText(String.valueOf((Integer.parseInt(weatherData.maximums.get(0)) - 32) * 5 / 9));
						lowView.setText(String.valueOf((Integer.parseInt(weatherData.minimums.get(0)) - 32) * 5 / 9));

					}

					else 
					{
						if (isDaytime()) 
						{
							tempView.setText(weatherData.maximums.get(0) + "\u00B0");
						} 
						else 
						{
							tempView.setText(weatherData.minimums.get(0) + "\u00B0");
						}
						highView.setText(weatherData.maximums.get(0));
						lowView.setText(weatherData.minimums.get(0));
					}
				}
				tv = (TextView) rootView.findViewById(R.id.preciptab);
				if (weatherData.precipitationPercents != null && weatherData.precipitationPercents.size() > 0) 
				{
					tv.setText("Chance of precipitation"+ weatherData.precipitationPercents.get(0) + "%");
				}

				// setting the daily weather forecast
				if (rowLayout.getChildCount() > 0) 
				{
					rowLayout.removeAllViews();
				}

				List<View> weatherToRowViews = new ArrayList<View>();
				int max1, min1;
				LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Index 0 is shown in the header, so rows start at 1. dayNamesSet1 fixes the
				// count, and datesSet1, conditions, maximums, minimums and precipitationPercents
				// must each have that many entries.
				for (int i = 1; i < weatherData.dayNamesSet1.size(); i++) 
				{
					View v = mInflater.inflate(R.layout.weatherrowlayout, null);
					TextView textview = (TextView) v.findViewById(R.id.date);
					textview.setText(weatherData.datesSet1.get(i));
					ImageView imageview = (ImageView) v.findViewById(R.id.weathertile);
					imageview.setImageResource(this.getSmallWeatherIcon(weatherData.conditions.get(i)));
					TextView maxView = (TextView) v.findViewById(R.id.val1);
					TextView minView = (TextView) v.findViewById(R.id.val2);
					// Both converted values are computed even when the raw strings are shown; a
					// non-numeric string throws here and ends the render.
					max1 = (Integer.parseInt(weatherData.maximums.get(i)) - 32) * 5 / 9;
					min1 = (Integer.parseInt(weatherData.minimums.get(i)) - 32) * 5 / 9;
					if (useFahrenheit) 
					{

						maxView.setText(max1 + "\u00B0" + "/");
						minView.setText(min1 + "\u00B0");
					} 
					else 
					{
						maxView.setText(weatherData.maximums.get(i) + "\u00B0" + "/");
						minView.setText(weatherData.minimums.get(i) + "\u00B0");
					}
					textview = (TextView) v.findViewById(R.id.chanceofrain);
					textview.setText(weatherData.conditions != null ? weatherData.conditions.get(i) : " ");
					textview = (TextView) v.findViewById(R.id.precip);
					textview.setText("Precip" + weatherData.precipitationPercents.get(i) + "%");
					v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
					// Rows are collected first and added only after all were built, so a failure
					// partway adds none of them.
					weatherToRowViews.add(v);
				}
				for (int i = 0; i < weatherToRowViews.size(); i++) 
				{
					// The same translucent black background is set on every pass; it is applied
					// only when at least one row exists.
					rowLayout.setBackgroundColor(Color.parseColor("#33000000"));
					rowLayout.addView(weatherToRowViews.get(i));
				}
			}
		}

		catch (Exception e) 
		{
			Log.e("Exception", "Exception caught", e);
		}
	}

	/**
	 * Phone counterpart of populateTabletLayout. Its rows show day names and have no precipitation
	 * text or degree signs, and it keeps the previous city text when cityName is null.
	 */
	public void populatePhoneLayout()
	{
		try
		{
			if (isDaytime())
			{
				rootView.setVisibility(View.VISIBLE);
				weatherContainer.setVisibility(View.VISIBLE);
				weatherContainer.setBackground(getResources().getDrawable(R.drawable.bg_day));
			} else
			{
				rootView.setVisibility(View.VISIBLE);
				weatherContainer.setVisibility(View.VISIBLE);
				weatherContainer.setBackground(getResources().getDrawable(R.drawable.bg_night));
			}

			if (weatherData != null)
			{

				if (cityName != null)
				{
					cityNameView.setText(cityName);
				}

				// big weather image
				if (weatherData.summary != null)
				{
					weatherImage.setImageResource(this.getBigWeatherIcon(weatherData.summary));
				}
				// setting the high and low
				if (weatherData.minimums != null && weatherData.maximums != null)
				{
					if (useFahrenheit)
					{
						if (isDaytime())
						{
							tempView.setText(String.valueOf(
									(Integer.parseInt(weatherData.maximums.get(0))
											- 32) * 5 / 9) + '\u00B0');
						} else
						{
							tempView.setText(String.valueOf(
									(Integer.parseInt(weatherData.minimums.get(0))
											- 32) * 5 / 9) + '\u00B0');
						}
						highView.setText(String.valueOf((Integer
								.parseInt(weatherData.maximums.get(0)) - 32) * 5 / 9));
						lowView.setText(String.valueOf((Integer
								.parseInt(weatherData.minimums.get(0)) - 32) * 5 / 9));

					} else
					{
						if (isDaytime())
						{
							tempView.setText(weatherData.maximums.get(0) + "\u00B0");
						} else
						{

							tempView.setText(weatherData.minimums.get(0) + "\u00B0");
						}
						highView.setText(weatherData.maximums.get(0));
						lowView.setText(weatherData.minimums.get(0));
					}
				}
				// setting today day name and date

				if (weatherData.creationDateLabel != null)
				{
					// todayDateView is bound only in the phone branch of onCreateView, so this
					// method relies on running on phones only.
					todayDateView.setText(String.valueOf(weatherData.creationDateLabel));
				}

				// removing the all the child views of the layout
				if (rowLayout.getChildCount() > 0)
				{
					rowLayout.removeAllViews();
				}

				// setting the daily weather forecast

				List<View> weatherToRowViews = new ArrayList<View>();
				int max, min;
				LayoutInflater mInflater = (LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Like the tablet loop, this starts at index 1 and requires conditions, maximums
				// and minimums to have as many entries as dayNamesSet1.
				for (int i = 1; i < weatherData.dayNamesSet1.size(); i++)
				{

					View v = mInflater.inflate(R.layout.weatherlayoutrow, null);
					TextView textview = (TextView) v.findViewById(R.id.date);

					textview.setText(
							weatherData.dayNamesSet1 != null
									? String.valueOf(weatherData.dayNamesSet1.get(i)) : "");
					ImageView imageview = (ImageView) v.findViewById(R.id.weathertile);
					imageview.setImageResource(this.getSmallWeatherIcon(weatherData.conditions.get(i)));

					max = (Integer.parseInt(weatherData.maximums.get(i)) - 32) * 5 / 9;
					TextView maxView = (TextView) v.findViewById(R.id.val1);

					min = (Integer.parseInt(weatherData.minimums.get(i)) - 32) * 5 / 9;
					TextView minView = (TextView) v.findViewById(R.id.val2);

					// The converted values are shown without a degree sign, exactly as the raw
					// ones are.
					if (useFahrenheit)
					{
						maxView.setText(String.valueOf(max));
						minView.setText(String.valueOf(min));
					} else
					{
						maxView.setText(String.valueOf(weatherData.maximums.get(i)));
						minView.setText(String.valueOf(weatherData.minimums.get(i)));
					}
					v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
					weatherToRowViews.add(v);

				}
				// The rows are attached only after every row has been built without error.
				for (int i = 0; i < weatherToRowViews.size(); i++)
				{
					rowLayout.addView(weatherToRowViews.get(i));
				}
			}
		} catch (Exception e)
		{
			Log.e("Exception", "Exception caught", e);
		}
	}

	@SuppressWarnings("deprecation")
	public void showGpsDisabledDialog()
	{
		// setCancelable(false) makes the user choose one of the two buttons; both listeners
		// receive this fragment.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		alertDialogBuilder.setMessage("Your Device's GPS is Disable")
				.setCancelable(false)
				.setTitle("Gps Status")
				.setPositiveButton("Gps On",
						new LocationSettingsClickListener(this))
				.setNegativeButton("Cancel",
						new CancelClickListener(this));
		AlertDialog alert = alertDialogBuilder.create();
		alert.show();

	}

	/**
	 * Fills responseXml, parses it and renders the layout for the current device; a forecast from
	 * the network is parsed and rendered when it arrives. Both coordinates must be nonzero to use
	 * the network. For example, 40.7 and -74.0 add
	 * "lat=40.7&lon=-74.0&format=12+hourly&numDays=6", asking for six days of 12-hour periods. A
	 * coordinate of exactly 0 on either axis falls back to the bundled asset.
	 */
	public void fetchWeather() throws IOException
	{
		String touchPointWeatherUrl = "http://graphical.weather.gov/xml/sample_products/browser_interface/ndfdBrowserClientByDay.php?";

		if ((Double.compare(latitude, 0) != 0) && (Double.compare(longitude, 0) != 0))
		{
			// Coordinates are appended in Java's default double format, so the precision is
			// whatever the fix reported.
			String url = touchPointWeatherUrl + "lat=" + latitude + "&lon=" + longitude + "&format=12+hourly&numDays=6";
			// The request runs off the main thread; onPostExecute parses and renders its reply.
			new WeatherTileVc.WeatherFetchTask().execute(new String[]{url});
			return;

		} else
		{
			// no location yet, fall back to the bundled sample response
			try
			{
				// If the asset cannot be read, the exception is swallowed and responseXml keeps
				// its previous value, which may be null, so nothing is rendered.
				responseXml = BundleUtils.readStream(getActivity().getAssets().open("responses/WeatherTileService_Response.xml"));
			} catch (IOException e)
			{
			}
		}

		// Reached only on the asset path; the network path renders later from onPostExecute.
		showForecast();
	}

	/**
	 * Parses responseXml, when there is one, and renders the layout for the current device: the
	 * bundled sample from fetchWeather, or a forecast from the network when it arrives.
	 */
	public void showForecast()
	{
		if (responseXml != null)
		{

			// weatherData is replaced before loading, so after a parse failure it holds the new
			// parser in whatever state load left it.
			weatherData = new WeatherXmlParser();
			try
			{

				weatherData.load(responseXml);

				// Picks the renderer that matches the views bound in onCreateView.
				if (!isTablet(getActivity()))
				{
					populatePhoneLayout();
				} else
				{
					populateTabletLayout();
				}

			} catch (IOException | XmlPullParserException e)
			{
				Log.e("Exception", "Exception caught", e);
				// Showing the root view on failure stops the screen from staying blank and
				// invisible.
				rootView.setVisibility(View.VISIBLE);
			}

		}

	}

	/**
	 * A raw AsyncTask: execute passes the String[] as params, and only its first element is used.
	 */
	public class WeatherFetchTask extends AsyncTask
	{
		public WeatherFetchTask()
		{
		}

		@Override
		public Object doInBackground(Object[] params)
		{
			String[] urls = (String[]) params;

			String getResponse = null;
			org.apache.http.client.HttpClient httpClient = new DefaultHttpClient();
			// The braces that follow are a plain block; they do not change scope or behaviour.
			HttpGet request = new HttpGet(urls[0]);
			{
				try
				{
					HttpResponse response = httpClient.execute(request);
					StatusLine statusLine = response.getStatusLine();
					int statusCode = statusLine.getStatusCode();
					// Only status 200 keeps the body. Other codes close the body and throw an
					// IOException that the catch below turns into a null result.
					if (statusCode == 200)
					{
						HttpEntity entity = response.getEntity();
						ByteArrayOutputStream out = new ByteArrayOutputStream();
						entity.writeTo(out);
						// toString decodes the bytes with the platform default charset.
						getResponse = out.toString();
						out.close();
					} else
					{
						// Closes the connection.
						response.getEntity().getContent().close();
						throw new IOException(statusLine.getReasonPhrase());
					}

				} catch (ClientProtocolException e)
				{
					Log.e("Exception", "Exception caught", e);
				} catch (IOException e)
				{
					Log.e("Exception", "Exception caught", e);
				} finally
				{
					// Shut down on success and on failure alike, so each task's client is
					// released.
					httpClient.getConnectionManager().shutdown();
				}
			}
			// Also assigned here on the background thread; onPostExecute assigns it again on the
			// main thread before rendering.
			responseXml = getResponse;
			return getResponse;
		}

		@Override
		public void onPostExecute(Object result)
		{
			// A null result, from any failure, makes showForecast do nothing, so the screen stays
			// as it was.
			responseXml = (String) result;
			super.onPostExecute(responseXml);

			// A reply that comes after the screen has gone is dropped.
			if (isAdded())
			{
				showForecast();
			}
		}
	}

	// determines if the time is from 6am to 6pm (day) in the device's time zone
	public boolean isDaytime()
	{
		Calendar cal = Calendar.getInstance();
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		// Hours 6 through 17 count as day, so 17:59 is day and 18:00 is night.
		return (hour >= 6 && hour < 18);
	}

	// picks the large icon for the summary; phone and tablet use different drawables
	public int getBigWeatherIcon(String summary)
	{
		// Keywords are tested in a fixed order and the first match wins. "Chance Rain Showers then
		// Partly Sunny" picks rain, "Partly Cloudy" picks partly cloudy, "Mostly Sunny" picks
		// sunny, and "Mostly Cloudy" falls through to cloudy; text with no match gets the sunny
		// icon.
		int rowIndex;

		// Each test lower-cases the whole summary, so capitalised words such as "Rain" match too.
		if (summary.toLowerCase().contains("rain")
				|| summary.toLowerCase().contains("drizzle"))
		{
			rowIndex = !isTablet(getActivity())
					? (isDaytime() ? R.drawable.ico_weather_big_chance_of_rain_day
							: R.drawable.ico_weather_big_chance_of_rain_night)
					: (isDaytime()
							? R.drawable.tab_ico_weather_big_chance_of_rain_day
							: R.drawable.tab_ico_weather_big_chance_of_rain_night);

		} else if (summary.toLowerCase().contains("snow")
				|| summary.toLowerCase().contains(
						"blizzard"))
		{
			rowIndex = !isTablet(getActivity())
					? R.drawable.ico_weather_big_snow
					: R.drawable.tab_ico_weather_big_snow;
		} else if (summary.toLowerCase().contains("thunderstorms")
				|| summary.toLowerCase().contains("tstms"))
		{
			rowIndex = !isTablet(getActivity())
					? R.drawable.ico_weather_big_thunderstorm
					: R.drawable.tab_ico_weather_big_thunderstorm;
		}

		else if (summary.toLowerCase().contains("partly")

				|| summary.toLowerCase().contains("increasing")
				|| summary.toLowerCase().contains("decreasing")
				|| summary.toLowerCase().contains("gradual")
				|| summary.toLowerCase().contains("late")
				|| summary.toLowerCase().contains("becoming"))
		{
			// phone and tablet share the same partly cloudy drawables
			rowIndex = !isTablet(getActivity())
					? (isDaytime() ? R.drawable.ico_weather_big_partlycloudy_day
							: R.drawable.ico_weather_big_partlycloudy_night)
					: (isDaytime() ? R.drawable.ico_weather_big_partlycloudy_day
							: R.drawable.ico_weather_big_partlycloudy_night);
		}

		else if (summary.toLowerCase().contains("sunny")

				|| summary.toLowerCase().contains("clear"))
		{
			rowIndex = !isTablet(getActivity())
					? (isDaytime() ? R.drawable.ico_weather_big_sunny
							: R.drawable.ico_weather_big_clear_night)
					: (isDaytime() ? R.drawable.tab_ico_weather_big_sunny
							: R.drawable.tab_ico_weather_big_clear_night);

		} else if (summary.toLowerCase().contains("cloudy"))

		{
			rowIndex = !isTablet(getActivity())
					? R.drawable.ico_weather_big_cloudy
					: R.drawable.tab_ico_weather_big_cloudy;
		} else
		{
			rowIndex = !isTablet(getActivity())
					? R.drawable.ico_weather_big_sunny
					: R.drawable.tab_ico_weather_big_sunny;
		}

		return rowIndex;
	}

	/**
	 * Same keyword order as getBigWeatherIcon. Only some checks lower-case the text first;
	 * "blizzard", "late" and "becoming" are matched with case as written.
	 */
	public int getSmallWeatherIcon(String weatherCondition)
	{
		// Callers pass conditions.get(i), so a null entry throws here and is caught by the
		// populate method's handler.
		int rowIndex;

		if (weatherCondition.toLowerCase().contains("rain")
				|| weatherCondition.toLowerCase().contains("drizzle"))
		{

			rowIndex = !isTablet(getActivity())
					? (isDaytime() ? R.drawable.ico_weather_small_chance_of_rain_day
							: R.drawable.ico_weather_small_chance_of_rain_night)
					: (isDaytime()
							? R.drawable.tab_ico_weather_small_chance_of_rain_day
							: R.drawable.tab_ico_weather_small_chance_of_rain_night);

		} else if (weatherCondition.toLowerCase().contains("snow")
				|| weatherCondition.contains("blizzard"))
		{
			rowIndex = !isTablet(getActivity())
					? R.drawable.ico_weather_small_snow
					: R.drawable.tab_ico_weather_small_snow;
		} else if (weatherCondition.toLowerCase().contains("thunderstorms")
				|| weatherCondition.toLowerCase().contains("tstms"))
		{

			rowIndex = !isTablet(getActivity())
					? R.drawable.ico_weather_small_thunderstorm
					: R.drawable.tab_ico_weather_small_thunderstorm;
		}

		else if (weatherCondition.toLowerCase().contains("partly")

				|| weatherCondition.toLowerCase().contains("increasing")
				|| weatherCondition.toLowerCase().contains("decreasing")
				|| weatherCondition.toLowerCase().contains("gradual")
				|| weatherCondition.contains("late")
				|| weatherCondition.contains("becoming"))
		{

			rowIndex = !isTablet(getActivity())
					? (isDaytime() ? R.drawable.ico_weather_small_partlycloudy_day
							: R.drawable.ico_weather_small_partlycloudy_night)
					: (isDaytime() ? R.drawable.tab_ico_weather_small_partlycloudy_day
							: R.drawable.tab_ico_weather_small_partlycloudy_night);
		}

		else if (weatherCondition.toLowerCase().contains("sunny")

				|| weatherCondition.toLowerCase().contains("clear"))
		{
			rowIndex = !isTablet(getActivity())
					? (isDaytime() ? R.drawable.ico_weather_small_sunny
							: R.drawable.ico_weather_big_clear_night)
					: (isDaytime() ? R.drawable.tab_ico_weather_small_sunny
							: R.drawable.tab_ico_weather_small_clear_night);

		}

		else if (weatherCondition.toLowerCase().contains("cloudy"))

		{
			rowIndex = !isTablet(getActivity())
					? (isDaytime() ? R.drawable.ico_weather_small_partlycloudy_day
							: R.drawable.ico_weather_small_partlycloudy_night)
					: (isDaytime()
							? R.drawable.tab_ico_weather_small_partlycloudy_day
							: R.drawable.tab_ico_weather_small_partlycloudy_night);

		} else
		{
			rowIndex = !isTablet(getActivity())
					? R.drawable.ico_weather_small_sunny
					: R.drawable.tab_ico_weather_small_sunny;
		}

		// The choice is also stored on weatherData, so weatherData must be non-null; both callers
		// call this only inside their weatherData != null branch.
		weatherData.rowIndex = rowIndex;
		return weatherData.rowIndex;

	}

}
