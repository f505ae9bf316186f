/*
 * Hostname verifier that hands every check to the platform's default HttpsURLConnection verifier.
 * The constructor's argument is ignored.
 */
package app.fieldmap.impl;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public	class AcceptAllHostnameVerifier
            implements HostnameVerifier 
{
	public	AcceptAllHostnameVerifier(HttpRequester o)
	{
		return;
	}
	
	public 	boolean verify(String hostname, SSLSession session) 
    {
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
