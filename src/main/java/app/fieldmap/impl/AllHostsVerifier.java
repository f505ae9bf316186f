/*
 * Checks each hostname by delegating to the platform's default HTTPS hostname verifier; the
 * constructor keeps nothing from its argument.
 */
package app.fieldmap.impl;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class AllHostsVerifier implements HostnameVerifier 
{
	public AllHostsVerifier(HttpRequester http)
	{
		
	}
	
	@Override
	public boolean verify(String hostname, SSLSession session) 
	{
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
	}
}
