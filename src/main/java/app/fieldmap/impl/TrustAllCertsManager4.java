/*
 * X509 trust manager that relies on the platform's default X509 trust manager, obtained once in
 * the constructor, for the accepted issuers and all chain checks. When none is obtained, the
 * issuer list is empty and both checks throw CertificateException. The constructor's argument
 * plays no part.
 */
package app.fieldmap.impl;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public	class	TrustAllCertsManager4
            implements X509TrustManager
 {
	 private final X509TrustManager defaultTrustManager;

	 public	TrustAllCertsManager4(HttpRequester o)
	 {
		 defaultTrustManager = findDefaultTrustManager();
	 }

	 // platform trust manager that performs the real certificate checks
	 private static X509TrustManager findDefaultTrustManager()
	 {
		 try
		 {
			 TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			 // A null KeyStore selects the platform's default trusted certificates.
			 factory.init((KeyStore) null);
			 // Only the first X509TrustManager among the factory's managers is used.
			 for (TrustManager manager : factory.getTrustManagers())
			 {
				 if (manager instanceof X509TrustManager) return((X509TrustManager) manager);
			 }
		 }
		 catch (GeneralSecurityException e)
		 {
			 // no default trust manager: every certificate is rejected
		 }
		 return(null);
	 }
	 
	 public X509Certificate[] getAcceptedIssuers()
	 {
		 if (defaultTrustManager == null) return(new X509Certificate[0]);
		 return(defaultTrustManager.getAcceptedIssuers());
	 }
	 
	 public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException
     {
         // A rejection by the default manager reaches the caller as that manager's
         // CertificateException.
         if (defaultTrustManager == null) throw new CertificateException("No default trust manager available");
         defaultTrustManager.checkClientTrusted(certs, authType);
     }
     public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException
     {
         if (defaultTrustManager == null) throw new CertificateException("No default trust manager available");
         defaultTrustManager.checkServerTrusted(certs, authType);
     }
 }
