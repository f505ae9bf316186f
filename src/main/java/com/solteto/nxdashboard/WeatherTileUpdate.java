/*
 * Fetches a weather forecast and turns it into a small map of tile values: high temperature, city
 * name and a drawable id for the icon. One path parses a bundled XML response from the assets and
 * hands the map to a phone fragment or dispatches the weather screen. The other starts a thread
 * with its own looper, requests network location updates there, reverse-geocodes each fix into a
 * city name and fetches forecast XML for those coordinates. The first fetch that returns a reply
 * stops the updates and quits the looper, and the map is posted to the handler given to
 * startLocationTracking. Fields such as latitude, longitude, weatherXml and weatherData are shared
 * across these steps.
 */
package com.solteto.nxdashboard;

import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import app.myday.MyDayFragment;
import app.myday.PhoneMyDayFragment;
import com.solteto.netx360.R;

import alerts.fyi.WeatherXmlParser;
import app.util.BundleUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xmlpull.v1.XmlPullParserException;

public class WeatherTileUpdate extends Application
{

    /**
     * Raw XML of the latest response. The fetch task and fetchWeather both write it, and a
     * non-null value marks a fetch as successful.
     */
    public String weatherXml = null;
    public LocationManager locationManager = null;
    public Geocoder geocoder = null;
    public String cityName = null;
    public Boolean useLocation = false;
    public double longitude;
    public double latitude;
    public LocationListener locationListener = null;
    public WeatherXmlParser weatherParser = null;
    public PhoneMyDayFragment targetFragment = null;
    /**
     * Set once a location-based fetch gets a reply; it stops further fetches and keeps the
     * tracking thread from entering its loop.
     */
    public boolean locationResolved = false;
    public MyDayFragment navigator = null;
    public Context context = null;

    /**
     * Tile values keyed "hightemp", "cityname" and "image". The object keeps one map instance for
     * its lifetime, so anyone holding it sees later updates.
     */
    public HashMap<String, String> weatherData;
    /**
     * Replaced by startLocationTracking; fetchWeather posts the result map to whichever handler is
     * current at that point.
     */
    public Handler handler = new Handler();
    /**
     * Constructor for location tracking: startLocationTracking needs locMgr, and city names need
     * geo.
     */
    public WeatherTileUpdate (LocationManager locMgr,
                              boolean useLocationFromApiDefault,
                              Geocoder geo, Context context)
    {
        locationManager = locMgr;
        useLocation = useLocationFromApiDefault;
        geocoder = geo;
        weatherData = new HashMap<>();
        this.context = context;
    }


    /**
     * Leaves useLocation false and the location manager and geocoder null, so this constructor
     * serves loadLocalWeather.
     */
    public WeatherTileUpdate (Context context)
    {

        weatherData = new HashMap<>();
        this.context = context;

    }

    // Loads the bundled weather response from the assets and hands the result to the tile
    public void loadLocalWeather()
    {
        try
        {
            // A failed read is ignored, and weatherXml keeps its previous value; that value is
            // null on a fresh object, which skips the parsing below.
            weatherXml = BundleUtils.readStream(context.getAssets().open("responses/WeatherTileService_Response.xml"));
        }
        catch (IOException ioex) {}

        if(weatherXml != null)
        {
            weatherParser = new WeatherXmlParser();
            try
            {
                weatherParser.load(weatherXml);
                // The parser's maximum becomes "hightemp". The icon is chosen only when a summary
                // was parsed, because updateWeatherImage reads the summary.
                weatherData.put("hightemp", weatherParser.maximum);

                if(weatherParser.summary != null)
                {
                    updateWeatherImage();
                }

                // If a phone fragment is set, it receives the map itself. Otherwise, if a
                // navigator is set, it dispatches to the weather screen; with neither, nothing is
                // delivered. Parse errors are swallowed.
                if(targetFragment != null)
                {
                    targetFragment.weatherData = weatherData;
                }
                else if(navigator != null)
                {
                    navigator.dispatch("WeatherScreen", null, navigator.getCurrentPage());
                }
            }
            catch (IOException ioex) {}
            catch (XmlPullParserException xpex) {}
        }
    }

    public void startLocationTracking (Handler wantedHandler) {

        try
        {
            // The handler is swapped in before the thread starts, so fetchWeather's later message
            // goes to it.
            handler = wantedHandler;

            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // The thread needs its own Looper because location updates requested from it
                    // are delivered on the calling thread's looper.
                    Looper.prepare();


                    try {

                        if(useLocation)
                        {
                            // Each call creates a new listener. Updates are requested only while
                            // no fetch has succeeded, from the network provider, with a minimum of
                            // 3000 ms and 10 metres between updates.
                            locationListener =  new LocationUpdateListener();

                            if(locationResolved == false)
                            {
                                locationManager.requestLocationUpdates(
                                        LocationManager.NETWORK_PROVIDER,
                                        3000,
                                        10, locationListener);



                            }
                        }
                    } catch (Exception ex) {
                        // On failure the looper is quit before the loop below is reached.
                        Log.e("Exception", "Exception caught", ex);
                        Looper.myLooper().quit();
                    }


                    // loop() returns once the listener quits this thread's looper.
                    if(useLocation && locationResolved == false)
                    {
                        Looper.loop();  //Causes runnable to hang out and stay alive
                    }
                }
            };

            // The caller returns at once; all location work and the forecast fetch run on the new
            // thread.
            new Thread(runnable).start(); //Call the runnable
        }
        catch(Exception ex)
        {
            Log.e("Exception", "Exception caught", ex);
        }

    }

    public class LocationUpdateListener implements LocationListener {


        @Override
        public void onLocationChanged(Location loc) {

            List<Address> addresses = null;
            String s = null;

            try{
                // Coordinates are stored even without a geocoder, for fetchWeather to use.
                longitude = loc.getLongitude();
                latitude = loc.getLatitude();

                if(geocoder != null){

                    // Only the first address is used. The city name is its locality plus its
                    // feature name, so locality "X" and feature "Y" give "X, Y"; a null locality
                    // sets a fixed fallback name instead. An empty result leaves cityName
                    // unchanged, and any exception in this block is swallowed, so the next fix
                    // simply tries again.
                    addresses = geocoder.getFromLocation(
                            loc.getLatitude(), loc.getLongitude(), 1);

                    if(addresses != null && addresses.size() > 0 ){

                        addresses.get(0).getLocality();
                        cityName = addresses.get(0).getLocality() == null ? null :
                                addresses.get(0).getLocality() + ", " +
                                        addresses.get(0).getFeatureName();
                        if(cityName != null)
                        {
                            weatherData.put("cityname", cityName);
                        }
                        else
                        {
                            cityName = "Mylapore";
                            weatherData.put("cityname", cityName);
                        }
                        addresses.get(0).getFeatureName();
                        addresses.get(0).getAdminArea();
                    }

                    // s only marks that the geocoder path ran; its text is not used further.
                    s = longitude+"\n"+latitude +
                            "\n\nMy Currrent City is: "+cityName;
                }
            }catch(Exception e){

            }


            // A fetch needs a geocoder (so that s is set) and a city name. After the first
            // fetch that returns a reply, locationResolved blocks further fetches.
            if(cityName != null && s != null && locationResolved == false)
            {


                try
                {
                    // Cleared first so that a stale reply cannot count as success for this fetch.
                    weatherXml = null;
                    fetchWeather();
                    locationResolved = weatherXml != null;
                    if(locationResolved)
                    {
                        // On success the updates stop and this thread's looper quits, which ends
                        // the loop in startLocationTracking and lets the thread finish. Fetch
                        // errors are swallowed, and the next fix tries again.
                        locationManager.removeUpdates(this);
                        Looper.myLooper().quit();
                    }
                }

                catch(Exception ex)
                {
                }
            }



        }
        /**
         * Provider and status changes are ignored; the listener reacts only to new fixes.
         */
        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status,
                                    Bundle extras) {

        }

    }  //end LocationUpdateListener


    public void fetchWeather()
    {


        //latitude and longitude, if both are defined will use dynamic url
        double lat = 0;
        double lon = 0;
        String localLocation = null;

        // A URL is built only when both latitude and longitude differ from zero; otherwise the
        // task receives null as its URL.
        if(latitude != lat && longitude != lon)
        {
            String fetchWeatherUrl = "http://graphical.weather.gov/xml/sample_products/browser_interface/ndfdBrowserClientByDay.php?lat="+latitude+"&lon="+longitude+"&format=12+hourly&numDays=1";
            localLocation = fetchWeatherUrl;
        }

        try
        {
            // get() blocks the calling thread, here the tracking thread, until doInBackground
            // returns. Interruption or task failure is ignored, which leaves weatherXml as the
            // task left it.
            weatherXml = (String) new WeatherFetchTask().execute(localLocation).get();
        }
        catch (InterruptedException iex) {}
        catch (ExecutionException eex) {}

        if(weatherXml != null)
        {

            weatherParser = new WeatherXmlParser();
            try
            {
                weatherParser.load(weatherXml);
                // Same parsing as in loadLocalWeather, but the map is delivered as a Message to
                // the handler instead of to a fragment.
                weatherData.put("hightemp", weatherParser.maximum);

                if(weatherParser.summary != null)
                {
                    updateWeatherImage();
                }

                if(weatherData.size() > 0 && (weatherData.isEmpty() == false))
                {
                    // The message carries the shared map itself, not a copy, so the receiver sees
                    // any later changes to it.
                    Message msg = Message.obtain();

                    msg.obj = weatherData;
                    handler.sendMessage(msg);
                }
            }
            catch (IOException ioex) {}
            catch (XmlPullParserException xpex) {}

        }



    }

    public class WeatherFetchTask extends AsyncTask<Object, Object, Object>
    {
        @Override
        public Object doInBackground (Object... taskParams) {
            //noinspection ConstantConditions
            String url = (String) taskParams[0];
            String responseStr = null;

            HttpGet httpGet = new HttpGet(url);
            AbstractHttpClient httpClient = new DefaultHttpClient();

            try {
                HttpResponse httpResponse = httpClient.execute(httpGet);
                StatusLine statusLine = httpResponse.getStatusLine();
                int statusCode = statusLine.getStatusCode();
                // Only status 200 reads the body. Any other status closes the content stream and
                // throws, and the IOException catch below logs it, leaving the result null.
                if (statusCode == HttpStatus.SC_OK) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    httpResponse.getEntity().writeTo(out);
                    out.close();
                    responseStr = out.toString();
                } else {
                    // Close the connection.
                    httpResponse.getEntity().getContent().close();
                    throw new IOException(statusLine.getReasonPhrase());
                }
            } catch (ClientProtocolException e) {
                Log.e("Exception", "Exception caught", e);
            } catch (IOException e) {
                Log.e("Exception", "Exception caught", e);
            } finally {
                // The client is shut down in every case, on success or failure.
                httpClient.getConnectionManager().shutdown();
            }

            // Written here as well as returned; onPostExecute later runs on the main thread and
            // writes the same value again.
            weatherXml = responseStr;
            return responseStr;
        }

        @Override
        public void onPostExecute(Object o) {
            String str = (String) o;
            super.onPostExecute(str);
            weatherXml = str;
        }
    }

    /**
     * The hour is taken in the device time zone. 6:00 to 17:59 counts
     * as day, so 18:00 is night.
     */
    public boolean isDaytime()
    {
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);

        if(hour >= 6 && hour < 18)
        {
            return true;
        }

        return false;
    }

    /**
     * Chooses the icon from keywords in the lowercased summary, taking the first matching group in
     * this order: rain, snow, thunderstorms, words such as partly, sunny, cloudy, clear, and
     * otherwise sunny. The order decides mixed text: "Chance Rain And Snow" gives the rain icon,
     * "Partly Sunny" the partly cloudy icon, and "Mostly Cloudy" the cloudy icon. The summary has
     * to be non-null.
     */
    public void updateWeatherImage()
    {
        int weatherValue = 0;

        if(weatherParser.summary.toLowerCase().contains("rain") ||
                weatherParser.summary.toLowerCase().contains("drizzle"))
        {
            //chance of rain icon
            weatherValue = R.drawable.ico_weather_small_chance_of_rain_day;
        }
        else if(weatherParser.summary.toLowerCase().contains("snow") ||
                weatherParser.summary.toLowerCase().contains("blizzard"))
        {
            //snow icon
            weatherValue = R.drawable.ico_weather_small_snow;
        }
        else if(weatherParser.summary.toLowerCase().contains("thunderstorms") ||
                weatherParser.summary.toLowerCase().contains("tstms"))
        {
            //thunderstorms icon
            weatherValue = R.drawable.ico_weather_small_thunderstorm;
        }
        else if(weatherParser.summary.toLowerCase().contains("partly") ||
                weatherParser.summary.toLowerCase().contains("increasing") ||
                weatherParser.summary.toLowerCase().contains("decreasing") ||
                weatherParser.summary.toLowerCase().contains("gradual") ||
                weatherParser.summary.toLowerCase().contains("late") ||
                weatherParser.summary.toLowerCase().contains("becoming"))
        {
            //partly cloudy icon
            if(isDaytime())
            {
                // The day or night drawable follows isDaytime; for example, 19:00 gives the night
                // variant.
                weatherValue = R.drawable.ico_weather_small_partlycloudy_day;
            }
            else
            {
                weatherValue = R.drawable.ico_weather_small_partlycloudy_night;
            }
        }
        else if(weatherParser.summary.toLowerCase().contains("sunny"))
        {
            //clear sky icon
            if(isDaytime())
            {
                // Both sunny branches set the same drawable, so the time of day has no effect
                // here.
                weatherValue = R.drawable.ico_weather_small_sunny;
            }
            else
            {
                weatherValue = R.drawable.ico_weather_small_sunny;
            }
        }
        else if(weatherParser.summary.toLowerCase().contains("cloudy"))
        {
            //cloudy icon
            weatherValue = R.drawable.ico_weather_small_cloudy;
        }
        else if(weatherParser.summary.toLowerCase().contains("clear"))
        {

            if(isDaytime())
            {
                weatherValue = R.drawable.ico_weather_small_sunny;
            }
            else
            {
                weatherValue = R.drawable.ico_weather_small_clear_night;
            }


        }
        else
        {
            // A summary with no known keyword falls back to the sunny drawable.
            weatherValue = R.drawable.ico_weather_small_sunny;
        }

        // Stored as the resource id's decimal string under "image", replacing any earlier icon.
        weatherData.put("image", String.valueOf(weatherValue));
    }

}
