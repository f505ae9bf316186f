/*
 * Drives the app under Robolectric against StubServer to check the market clock screen, the
 * weather screen and the dashboard's weather tile. Each test starts a session with
 * DashSession.start, opens a screen by name and then takes the fragment from frame1 or from the
 * fragment list. Replies arrive off the main thread, so values drawn from a reply are read only
 * after DashSession.waitFor has waited on them. The server stays up for the whole class and is
 * stopped once at the end.
 */
package com.solteto.nxdashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import app.myday.PhoneMyDayFragment;

import com.solteto.netx360.MainActivity;
import com.solteto.netx360.R;
import com.solteto.nxmyday.MarketClockView;
import com.solteto.nxmyday.WeatherTileVc;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import stub.StubServer;

/** The market clock (the feed served by the stub), the weather tile and the weather screen (location, then the forecast feed). */
@RunWith(RobolectricTestRunner.class)
public class MarketTest {

    /**
     * JUnit calls this once, after every test in the class has run, so StubServer serves all the
     * tests and is stopped only at the end.
     */
    @AfterClass
    public static void stopStub() {
        StubServer.stop();
    }

    /**
     * The fixed parts of the list are checked first: six rows, and the last row's exchange and
     * flag. The hours that come from the feed are checked next, and last the clock thread is
     * checked to end along with the activity.
     */
    @Test
    public void theMarketClockListsTheSixExchangesWithTheirFlags() throws Exception {
        MainActivity activity = DashSession.start();
        DashSession.open(activity, "MarketClockScreen");
        // Once open has run, frame1 holds the screen's fragment, and the cast fails if another
        // screen is shown there.
        MarketClockView clock = (MarketClockView) activity.getSupportFragmentManager().findFragmentById(R.id.frame1);
        assertEquals(6, clock.marketList.getAdapter().getCount());
        String rows = DashSession.texts(clock.marketList);
        assertTrue(rows, rows.startsWith("New York Stock Exchange (NYSE)"));
        assertEquals("Australian Securities Exchange (ASE)", clock.marketRows[5].exchangeName);
        assertEquals(R.drawable.flag_australia, clock.marketRows[5].flagResId);
        // the feed's New York hours reach the rows
        assertTrue("close time", DashSession.waitFor(() -> clock.marketRows[0].closeTime != null));
        // openTime and closeTime are instants, so they are formatted in the exchange's own zone to
        // keep the check apart from the JVM's default zone. In winter, 09:30 in New York would
        // read 14:30 in UTC.
        SimpleDateFormat newYork = new SimpleDateFormat("HH:mm");
        newYork.setTimeZone(TimeZone.getTimeZone("America/New_York"));
        assertEquals("09:30-16:00", newYork.format(clock.marketRows[0].openTime) + "-" + newYork.format(clock.marketRows[0].closeTime));
        // the clock ticks until its screen goes with the activity
        DashSession.controller.pause().stop().destroy();
        assertTrue(DashSession.waitFor(() -> !clock.clockThread.isAlive()));
    }

    /**
     * Both branches of the screen are covered: the prompt shown when GPS is off, then a forecast
     * fetch for coordinates set on the fragment.
     */
    @Test
    public void theWeatherScreenAsksForGpsThenShowsTheForecastForWhereTheAdvisorIs() throws Exception {
        MainActivity activity = DashSession.start();
        // The permission is granted before the screen opens, so the screen finds it already held
        // when it starts.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        DashSession.open(activity, "WeatherScreen");
        // Robolectric's location service reports GPS off: the screen offers the location settings
        DashSession.clickDialogButton("Gps On");
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // where a fix and its geocoded place would leave them, the forecast for that point is fetched
        WeatherTileVc weather = (WeatherTileVc) activity.getSupportFragmentManager().findFragmentById(R.id.frame1);
        weather.latitude = 39.75;
        weather.longitude = -105.0;
        weather.cityName = "Denver, CO";
        weather.fetchWeather();
        // the request leaves the main thread free; the forecast is drawn when its reply comes back
        assertNull(weather.weatherData);
        // The wait's result is not asserted; if the reply never arrives, the next assertion fails
        // and reports the whole screen text.
        DashSession.waitFor(() -> DashSession.screenTexts(activity).contains("Denver, CO"));
        String screen = DashSession.screenTexts(activity);
        // All three strings must appear together, and the message on failure is the screen text
        // itself.
        assertTrue(screen, screen.contains("Denver, CO") && screen.contains("62") && screen.contains("48"));
    }

    /**
     * A WeatherTileUpdate is built by hand and given a network fix. The place from the shadow
     * geocoder and the high temperature must both reach the My Day fragment's weatherData map.
     */
    @Test
    public void theWeatherTileShowsTheHighWhereTheFixIs() throws Exception {
        MainActivity activity = DashSession.start();
        DashSession.open(activity, "DashBoardScreen");
        // The fragment is found by type among all attached fragments rather than by container id.
        // get throws NoSuchElementException if the dashboard holds none.
        PhoneMyDayFragment myDay = (PhoneMyDayFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(PhoneMyDayFragment.class::isInstance).findFirst().get();
        // Robolectric reports GPS off, so the fix is handed to the tile's listener as the location service would
        Address place = new Address(Locale.US);
        // The asserted cityname joins the locality and the feature name, so both are set.
        place.setLocality("Denver");
        place.setFeatureName("CO");
        // The shadow geocoder returns this one address for any lookup, so the result does not
        // depend on a real geocoding service.
        shadowOf(myDay.geocoder).setFromLocation(List.of(place));
        // handler is pointed at the fragment's own weatherHandler, so whatever the update produces
        // lands in myDay.weatherData, the map read below.
        WeatherTileUpdate update = new WeatherTileUpdate(null, true, myDay.geocoder, activity);
        update.handler = myDay.weatherHandler;
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.75);
        fix.setLongitude(-105.0);
        // LocationUpdateListener is an inner class, so it is created through the update instance
        // and shares that instance's geocoder and handler.
        update.new LocationUpdateListener().onLocationChanged(fix);
        DashSession.waitFor(() -> myDay.weatherData.containsKey("hightemp"));
        assertEquals("Denver, CO 62", myDay.weatherData.get("cityname") + " " + myDay.weatherData.get("hightemp"));
    }

    /**
     * With an emulator build fingerprint and Region set to DEMODATA, the weather screen shows its
     * bundled forecast. The checks look for a day name followed by its two values on the next
     * lines.
     */
    @Test
    public void inTheDemoRegionAnEmulatorShowsTheBundledForecast() throws Exception {
        MainActivity activity = DashSession.start();
        // The fingerprint and the region are both set before the screen opens, so they are in
        // place when the screen starts.
        ShadowBuild.setFingerprint("generic/sdk/emulator");
        activity.getBundle().putString("Region", "DEMODATA");
        DashSession.open(activity, "WeatherScreen");
        DashSession.waitFor(() -> DashSession.screenTexts(activity).contains("Thursday"));
        String screen = DashSession.screenTexts(activity);
        // The newlines mean each day name and its two values must be consecutive entries in
        // screenTexts' output.
        assertTrue(screen, screen.contains("March 6") && screen.contains("Thursday\n57\n44") && screen.contains("Monday\n51\n37"));
    }
}
