/*
 * Downloads the market clock RSS feed for a chosen environment and turns it into open and close
 * times for six exchanges. fetchMarketHours starts a plain thread that picks the URL, runs
 * FeedDownloadTask and blocks on its result, then passes the XML to parseFeed and posts the
 * resulting list to the caller's Handler. parseFeed walks the XML with a pull parser. It carries
 * the latest text, the title and the pending open and close times in fields between events, and
 * files them into the matching exchange map when an exchangeName end tag arrives.
 */
package alerts.fyi;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Xml;

import app.fieldmap.impl.ScreenFragment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.ExecutionException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MarketClockFeed extends ScreenFragment {

	/**
	 * Holds the last downloaded feed text. Both FeedDownloadTask's worker and the fetch thread
	 * write it after get().
	 */
	public String feedXml = null;
	/**
	 * Parser state carried across pull events: currentText is the most recent TEXT event, and
	 * currentTitle is the last title reading Market Open or Market Close.
	 */
	public String currentTitle = null, currentText = null;
	public HashMap<String, String> nyseHours = new HashMap<String, String>();
	public HashMap<String, String> torontoHours = new HashMap<String, String>();
	public HashMap<String, String> hongKongHours = new HashMap<String, String>();
	public HashMap<String, String> londonHours = new HashMap<String, String>();
	public HashMap<String, String> australiaHours = new HashMap<String, String>();
	public HashMap<String, String> tokyoHours = new HashMap<String, String>();
	/**
	 * Times from the most recent matching description elements, waiting to be filed under the next
	 * exchangeName.
	 */
	public String openTime = null, closeTime = null;
	public String environment = null;

	/**
	 * The list handed to the Handler. parseFeed appends the six exchange maps on every run and
	 * never clears it, so a second parse on one instance adds the same map objects again.
	 */
	public LinkedList<HashMap<String, String>> marketHours = new LinkedList();

	public MarketClockFeed(){}


	/**
	 * The context is not kept; only sent_by is stored, and it later selects the feed URL.
	 */
	public MarketClockFeed(Context context, String sent_by) {
				this.environment = sent_by;
				}

	public void fetchMarketHours(final Handler handler) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// The message is obtained up front but is sent only when a non-null feed was
				// downloaded and parsed without a pull-parser or I/O exception. Otherwise the
				// handler receives nothing.
				Message msg = Message.obtain();

					            	  String marketClockURL="";
	      						    String envType = environment;
	      						    // A switch on a String needs environment to be non-null. QA,
	      						    // UAT and XAT each have their own host, DEMO and DEMODATA
	      						    // share the XAT host, and PROD or any other value uses the
	      						    // production host.
	      						    switch(envType){
	      						        case "QA":
	      						        	marketClockURL = "https://qa-www.marketfeed-test.example/rss/MarketClock/Feed?exchange=ALL";
	      						        	break;
	      						        case "UAT":
	      						        	marketClockURL = "https://uat-www.marketfeed-test.example/rss/MarketClock/Feed?exchange=ALL";
	      						        	break;
	      						        case "XAT":
	      						        	marketClockURL = "https://xat-www.marketfeed-test.example/rss/MarketClock/Feed?exchange=ALL";
	      						        	break;
	      						        case "DEMO":
	      						        	marketClockURL = "https://xat-www.marketfeed-test.example/rss/MarketClock/Feed?exchange=ALL";
	      						        	break;
	      						        case "PROD":
	      						        	marketClockURL = "https://www.marketfeed.example/rss/MarketClock/Feed?exchange=ALL";
	      						        	break;
	      						        case "DEMODATA":
	      						        	marketClockURL = "https://xat-www.marketfeed-test.example/rss/MarketClock/Feed?exchange=ALL";
	      						        	break;
	      						        default:
	      						        	marketClockURL = "https://www.marketfeed.example/rss/MarketClock/Feed?exchange=ALL";;
	      						        	break;
	      							  }


				FeedDownloadTask fdt = MarketClockFeed.this.new FeedDownloadTask();
				// get() blocks this worker thread until doInBackground returns, so the parse below
				// sees the downloaded text. On interruption or execution failure the exceptions
				// are swallowed.
				AsyncTask<String, Void, String> feedTaskResponse = fdt.execute(marketClockURL);
				try {
					feedXml = feedTaskResponse.get();
				} catch (InterruptedException e) {
				} catch (ExecutionException e) {
				}

				try {
					if(feedXml!= null) {
						StringReader strReader = new StringReader(feedXml);
						MarketClockFeed.this.parseFeed(strReader);
						// The message carries the shared marketHours list object itself, not a
						// copy.
						msg.obj = (LinkedList) MarketClockFeed.this.marketHours;
					    handler.sendMessage(msg);
					}
				} catch (XmlPullParserException e) {
				} catch (IOException e) {}
			}
		};
		// Runs on a new thread so the blocking get() and the parse stay off the calling thread.
		new Thread(runnable).start();
	}

	public class FeedDownloadTask extends AsyncTask<String, Void, String> {

		@Override
		public void onPostExecute(String feed) {
			super.onPostExecute(feed);
		}

		@Override
		public String doInBackground(String... params) {
			AbstractHttpClient httpClient;
			HttpResponse httpResponse;

			// Each download uses a new client, and the finally block shuts down its connection
			// manager whatever the outcome.
			httpClient = new DefaultHttpClient();
			// https through the scheme form that adapts the platform's legacy SSLSocketFactory
			httpClient.getConnectionManager().getSchemeRegistry().register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
			String downloadedFeedString = null;
			try {
				String urlString = params[0];
				httpResponse = httpClient.execute(new HttpGet(urlString));
				StatusLine status = httpResponse.getStatusLine();

				// A non-200 response has its body stream closed and becomes an IOException
				// carrying the reason phrase. The catch below logs it, leaving the result null.
				if (status.getStatusCode() != HttpStatus.SC_OK) {
					httpResponse.getEntity().getContent().close();
					throw new IOException(status.getReasonPhrase());
				} else {
					ByteArrayOutputStream ostream = new ByteArrayOutputStream();
					HttpEntity entity = httpResponse.getEntity();
					entity.writeTo(ostream);
					// toString() decodes the bytes with the platform default charset.
					downloadedFeedString = ostream.toString();
					ostream.close();
				}
			} catch (ClientProtocolException e) {
				Log.e("Exception", "Exception caught", e);
			} catch (IOException e) {
				Log.e("Exception", "Exception caught", e);
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
			// Also stores the result on the outer instance, so feedXml is set even without get();
			// a failed download stores null.
			feedXml = downloadedFeedString;
			return downloadedFeedString;
		}
	}

	public boolean parseFeed(Reader feedString) throws IOException,
			XmlPullParserException {

		// With namespace processing off, element names are compared as written, including any
		// prefix.
		XmlPullParser xpp = Xml.newPullParser();
		xpp.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
		xpp.setInput(feedString);
		// nextTag moves to the root element, so the loop starts from that START_TAG.
		xpp.nextTag();
		try {
			int eventType = xpp.getEventType();
			HashMap<String, String> items;
			items = new HashMap<String, String>();
				// Only END_TAG and TEXT events do work. currentText is cleared at every end tag,
				// so each end tag sees only the last text read since the previous one.
				while (eventType != XmlPullParser.END_DOCUMENT) {
					String name = null;
					name = xpp.getName();
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.END_TAG:
						// A title is remembered only if its text is Market Open or Market Close,
						// ignoring case. Any other title leaves the previous currentTitle in
						// place.
						if ("title".equalsIgnoreCase(name)) {
							if (currentText != null) {
								if (currentText
										.equalsIgnoreCase("Market open")
										|| currentText
												.equalsIgnoreCase("Market Close")) {
									currentTitle = currentText;
								}
							}

						} else if ("description".equalsIgnoreCase(name)) {

							// A description after a Market Open title becomes openTime, and one
							// after Market Close becomes closeTime. For example, title Market Open
							// followed by description 9:30 AM sets openTime to 9:30 AM.
							if (currentTitle != null
									&& currentTitle
											.equalsIgnoreCase("Market Open")) {
								openTime = currentText;
							} else if (currentTitle != null
									&& currentTitle
											.equalsIgnoreCase("Market close")) {
								closeTime = currentText;
							}

						} else if ("exchangeName".equalsIgnoreCase(name)) {
							// A known exchange name, or a missing one, passes this test. A null
							// name matches none of the inner branches and just reaches the resets
							// below. Any unrecognised name drops the pending times.
							if (currentText == null
									|| (currentText
											.equalsIgnoreCase("London Stock Exchange")
											|| currentText
													.equalsIgnoreCase("NYSE MKT")
											|| currentText
													.equalsIgnoreCase("Toronto Stock Exchange")
											|| currentText
													.equalsIgnoreCase("Tokyo Stock Exchange")
											|| currentText
													.equalsIgnoreCase("Hong Kong Stock Exchange") || currentText
												.equalsIgnoreCase("Australian Securities Exchange"))) {
								// Only times actually seen are written, so a map keeps an earlier
								// value for any key this item did not carry.
								if (currentText != null
										&& currentText
												.equalsIgnoreCase("NYSE MKT")) {
										// Times are cleared after filing, so an exchange that
										// sends only one time does not inherit the other from the
										// previous exchange.
										if(openTime!=null){
											nyseHours.put("marketopen", openTime);
										}
										if(closeTime!=null){
											nyseHours.put("marketclose", closeTime);
										}
								} else if (currentText != null
										&& currentText
												.equalsIgnoreCase("London Stock Exchange")) {

										if(openTime!=null){
											londonHours.put("marketopen", openTime);
										}
										if(closeTime!=null){
											londonHours.put("marketclose", closeTime);
										}
								} else if (currentText != null
										&& currentText
												.equalsIgnoreCase("Tokyo Stock Exchange")) {

										if(openTime!=null){
											tokyoHours.put("marketopen", openTime);
										}
										if(closeTime!=null){
											tokyoHours.put("marketclose", closeTime);
										}
								} else if (currentText != null
										&& currentText
												.equalsIgnoreCase("Hong Kong Stock Exchange")) {

										if(openTime!=null){
											hongKongHours.put("marketopen", openTime);
										}
										if(closeTime!=null){
											hongKongHours.put("marketclose", closeTime);
										}
								} else if (currentText != null
										&& currentText
												.equalsIgnoreCase("Australian Securities Exchange")) {

										if(openTime!=null){
											australiaHours.put("marketopen", openTime);
										}
										if(closeTime!=null){
											australiaHours.put("marketclose", closeTime);
										}
								}else if (currentText != null
										&& currentText.equalsIgnoreCase("Toronto Stock Exchange")) {

										if(openTime!=null){
											torontoHours.put("marketopen", openTime);
										}
										if(closeTime!=null){
											torontoHours.put("marketclose", closeTime);
										}
					} } else {
								if(openTime != null){
									openTime=null;
								}
								if(closeTime != null){
									closeTime=null;
								}


							}
							// Clearing currentTitle means any description after this exchange is
							// ignored until a new Market Open or Market Close title arrives.
							currentTitle = null;
							if (currentText != null) {
								openTime = null;
								closeTime = null;
							}

						}
						currentText = null;
						break;

					case XmlPullParser.START_TAG:
						break;
					case XmlPullParser.TEXT:
						currentText = xpp.getText();
						break;
					}
					eventType = xpp.next();

				}
		} catch (Exception e) {
		}
		// An exception inside the loop is swallowed, so whatever was filed before it is still
		// appended. This order (NYSE, Tokyo, Toronto, London, Hong Kong, Australia) is the order
		// the handler receives.
		marketHours.add(nyseHours);
		marketHours.add(tokyoHours);
		marketHours.add(torontoHours);
		marketHours.add(londonHours);
		marketHours.add(hongKongHours);
		marketHours.add(australiaHours);


		// Returns true on every normal return; failures from setInput or nextTag propagate as
		// exceptions instead.
		return true;
	}

}
