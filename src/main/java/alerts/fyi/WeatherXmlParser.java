/*
 * Reads a weather forecast from an XML string in one pass. It keeps daily highs, lows, condition
 * summaries, precipitation percentages, two sets of weekday labels and a formatted creation date
 * in public fields. layoutKey carries context from start tags and layout-key elements to later end
 * tags and decides which list each value goes into. currentText carries the latest text node to
 * the end tag after it. Any error inside the loop stops parsing but keeps what was already
 * collected, and load returns true even when parsing fails.
 */
package alerts.fyi;

import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class WeatherXmlParser {
  public int rowIndex;
  /**
   * Holds the first weather summary seen; later summaries go only into conditions.
   */
  public String summary = null;
  public String minimum = null;
  public String maximum = null;
  public String creationDate = null;
  public String creationDateLabel = null;
  public String layoutKey = null;
  public String currentText = null;
  /**
   * Nothing clears these lists, so loading twice on the same instance appends to the earlier
   * results.
   */
  public ArrayList<String> dayNamesSet1 = null;
  public ArrayList<String> dayNamesSet2 = null;
  public ArrayList<String> datesSet1 = null;
  public ArrayList<String> datesSet2 = null;
  public ArrayList<String> maximums = null;
  public ArrayList<String> minimums = null;
  public ArrayList<String> conditions = null;
  public ArrayList<String> precipitationPercents = null;

  
  public WeatherXmlParser()
  {
	dayNamesSet1 = new ArrayList<String>();
    dayNamesSet2 = new ArrayList<String>();
    datesSet1 = new ArrayList<String>();
    datesSet2 = new ArrayList<String>();
    maximums = new ArrayList<String>();
    minimums = new ArrayList<String>();
    conditions = new ArrayList<String>();
    precipitationPercents = new ArrayList<String>(); 
  }
  
  /**
   * Any exception from parse2 is logged and absorbed, so callers cannot tell success from failure
   * by the result.
   */
  public boolean load(String xmlString) throws IOException, XmlPullParserException {
	    StringReader stringReader = new StringReader ( xmlString );
	    try {
	        this.parse2(stringReader);
		    int x = dayNamesSet1.size();
		    int y = dayNamesSet2.size();
		    x = datesSet1.size();
		    x = maximums.size();
		    x = minimums.size();
		    x = conditions.size();    
		    x = precipitationPercents.size();   

	    }  
	    catch (Exception e) { 
	  	  Log.e("Exception", "Exception caught", e);   }
	    
	    return true;  
  }
  
  public boolean parse2(Reader res) throws IOException, XmlPullParserException {
	        
	      XmlPullParser parser = Xml.newPullParser();
	      
	      // With namespace processing off, getName returns tag names with any prefix exactly as
	      // written.
	      parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
	      parser.setInput(res);
          // Moves to the root start tag so the loop begins on it. If this fails, the exception
          // leaves parse2, unlike errors inside the try.
          parser.nextTag();

    	  try {
    		  int eventType = parser.getEventType();

    		  while (eventType != XmlPullParser.END_DOCUMENT)
    		  {
    			  // getName is null for text events, and equalsIgnoreCase(null) returns false, so
    			  // no tag branch fires for them.
    			  String name = parser.getName();
    			  switch (eventType) 
    			  {
    			  case XmlPullParser.START_TAG:
    	                
    	                
    	                if ("weather-conditions".equalsIgnoreCase(name)) {
    	                      String weatherSummary = parser.getAttributeValue(null, "weather-summary");
    	                      if (summary == null)
    	                          summary = weatherSummary;
    	                      // A weather-conditions element without the attribute adds nothing to
    	                      // conditions.
    	                      if (weatherSummary != null)
    	                          conditions.add(weatherSummary);
    	                 }
    	                else if ("temperature".equalsIgnoreCase(name))
    	                {
    	                    // The temperature type (such as minimum or maximum) and the
    	                    // precipitation units (such as percent) both go into layoutKey, which
    	                    // steers the following value end tags.
    	                    layoutKey = parser.getAttributeValue(null, "type");
    	                }       
    	                else if ("probability-of-precipitation".equalsIgnoreCase(name))
    	                {
    	                    layoutKey = parser.getAttributeValue(null, "units");
    	                }       

    	                break;     	                  
    			  case XmlPullParser.END_TAG:
 
    				  	// Each value end tag files the last text under the current key; for
    				  	// example, a value inside a temperature of type maximum goes to maximums.
    				  	if ("value".equalsIgnoreCase(name))
    				  	{
	    				  	if (currentText != null)
	    	                {
	    				  	  if ("minimum".equalsIgnoreCase(layoutKey))
	    	                  {
	    				          minimum = currentText;
	    				          minimums.add(minimum);
	    	                  }
	    	                  if ("maximum".equalsIgnoreCase(layoutKey))
	    	                  {
	    				          maximum = currentText;
	    				          maximums.add(maximum);
	    	                  } 
	    	                  if ("percent".equalsIgnoreCase(layoutKey))
	    	                          precipitationPercents.add(currentText);
	    	                }
    				  	}		
    				  	else if ("temperature".equalsIgnoreCase(name))	
        	            {
    				  		layoutKey = null;
        	            }
    				  	else if ("layout-key".equalsIgnoreCase(name))	
        	            {
    				  		// The layout-key text decides which label list the following
    				  		// start-valid-time entries fill, until the time-layout closes.
    				  		layoutKey = currentText;
        	            } 
    				  	else if ("start-valid-time".equalsIgnoreCase(name))	
        	            {
        	                 // keep the weekday with its day number, and the weekday alone
        	                 if ((layoutKey != null) && (layoutKey.equalsIgnoreCase("k-p24h-n6-1")))
        	                 {
        	                     SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'-'HH:mm");
        	                     Date dt = simpleDateFormat.parse(currentText);
        	                     SimpleDateFormat simpleDateformat = new SimpleDateFormat("EEEE d"); 
        	                     String dayAndNumber = simpleDateformat.format(dt);
        	                     simpleDateformat = new SimpleDateFormat("EEEE");
        	                     String dayName = simpleDateformat.format(dt);
        	                     
      	                       
        	                     datesSet1.add(dayAndNumber);
        	                     dayNamesSet1.add(dayName);
       	                      
        	                 }
                             else if ((layoutKey != null) && (layoutKey.equalsIgnoreCase("k-p24h-n6-2")))
                             {
                                 SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'-'HH:mm");
                                 Date dt = simpleDateFormat.parse(currentText);
                                 SimpleDateFormat simpleDateformat = new SimpleDateFormat("EEEE d"); 
                                 String dayAndNumber = simpleDateformat.format(dt);
                                 simpleDateformat = new SimpleDateFormat("EEEE");
                                 String dayName = simpleDateformat.format(dt);
                                 datesSet2.add(dayAndNumber);
                                 dayNamesSet2.add(dayName);                                 
                             }
        	                }
    				  	else if ("time-layout".equalsIgnoreCase(name))	
        	            {
      				  		// Ending these elements resets the key, so later values are not filed
      				  		// under a key from an earlier element.
      				  		layoutKey = null;
        	            } 
    				  	else if ("probability-of-precipitation".equalsIgnoreCase(name))	
        	            {
      				  		layoutKey = null;
        	            } 
    				  	else if ("creation-date".equalsIgnoreCase(name))	
        	            {
      				  		 creationDate = currentText;
      		                 SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
      		                 // The text is read as UTC, but the Calendar below uses the default
      		                 // time zone, so the day and month can differ from the UTC date near
      		                 // midnight.
      		                 simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
      		                 Date date = simpleDateFormat.parse(creationDate);
      		                 
      		                Calendar calendar = Calendar.getInstance();
      		                calendar.setTime(date);
      		               int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);  
      		                
      		                 int month = calendar.get(Calendar.MONTH);
      		                
      		               // Month names come from the default locale.
      		               DateFormatSymbols dfs = new DateFormatSymbols();
      		               String[] months = dfs.getMonths();
      		                String monthName = null;
      		                if (month >= 0 && month <= 11) 
      		                	monthName = months[month];
      		                
      		               // label as month name and day of month
      		               creationDateLabel = monthName + " " + dayOfMonth;
        	            }
    				  	
    				  	

    				  	if (currentText != null)
    				  	{
    				  		// Cleared after every end tag, so text from one element is never
    				  		// reused by the next end tag.
    				  		currentText = null;
    				  	}


    	                break;
    			  case XmlPullParser.TEXT:
    				  	// Whitespace between tags also arrives as text, so this holds whichever
    				  	// text node came last before the end tag.
    				  	currentText = parser.getText();
    				  	break;
    			  default:
    				  break;
    			  }
    			  eventType = parser.next();
    		  }
    	  }
          catch (Exception e) {
    		  // Any error in the loop, such as a date that does not parse, stops parsing and
    		  // returns true with whatever was gathered so far.
    		  return true;
          }
	         
	    return true;
	}
 
}
