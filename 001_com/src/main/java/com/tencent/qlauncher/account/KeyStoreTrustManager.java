package com.tencent.qlauncher.account;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * X509TrustManager that delegates to the first X509TrustManager built from a JKS store read from
 * the file "trustedCerts".
 */
public final class KeyStoreTrustManager
  implements X509TrustManager
{
  private X509TrustManager delegate;

  KeyStoreTrustManager()
    throws IOException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, CertificateException
  {
    KeyStore localKeyStore = KeyStore.getInstance("JKS");
    localKeyStore.load(new FileInputStream("trustedCerts"), "passphrase".toCharArray());
    // Asks for the "IbmX509" algorithm from the "IBMJSSE2" provider; if that provider is absent,
    // this throws NoSuchProviderException.
    TrustManagerFactory localTrustManagerFactory = TrustManagerFactory.getInstance("IbmX509", "IBMJSSE2");
    localTrustManagerFactory.init(localKeyStore);
    TrustManager[] arrayOfTrustManager = localTrustManagerFactory.getTrustManagers();
    // Stops at the first X509TrustManager; if none is found, delegate stays null.
    for (int i = 0; ; i++) {
      if (i >= arrayOfTrustManager.length)
        return;
      if (!(arrayOfTrustManager[i] instanceof X509TrustManager))
        continue;
      this.delegate = ((X509TrustManager)arrayOfTrustManager[i]);
      break;
    }
  }

  public final void checkClientTrusted(X509Certificate[] paramArrayOfX509Certificate, String paramString)
    throws CertificateException
  {
    // With no delegate, every chain is rejected instead of passing unchecked.
    if (this.delegate == null)
      throw new CertificateException("No X509TrustManager available");
    this.delegate.checkClientTrusted(paramArrayOfX509Certificate, paramString);
  }

  public final void checkServerTrusted(X509Certificate[] paramArrayOfX509Certificate, String paramString)
    throws CertificateException
  {
    if (this.delegate == null)
      throw new CertificateException("No X509TrustManager available");
    this.delegate.checkServerTrusted(paramArrayOfX509Certificate, paramString);
  }

  public final X509Certificate[] getAcceptedIssuers()
  {
    if (this.delegate != null)
      return this.delegate.getAcceptedIssuers();
    // Null when there is no delegate.
    return null;
  }
  private static TrustManager[] trustManagers;
  /**
   * Sets process-wide HttpsURLConnection defaults, which affects every HTTPS connection in the
   * app, not just this class.
   */
  public static void applySslSettings()
  {
    HttpsURLConnection.setDefaultHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
    // Built once; if construction failed, trustManagers stays null and the next call tries again.
    if (trustManagers == null) {
      try {
        trustManagers = new TrustManager[]{new KeyStoreTrustManager()};
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    SSLContext localObject = null;
    try {
      localObject = SSLContext.getInstance("TLS");
      byte[] arrayOfByte = new byte[128];
      SecureRandom localSecureRandom = new SecureRandom();
      localSecureRandom.nextBytes(arrayOfByte);
      // Null trust managers here mean the platform default trust managers are used.
      localObject.init(null, trustManagers, localSecureRandom);
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    } catch (KeyManagementException e) {
      e.printStackTrace();
    }
    // If getInstance or init threw above, localObject may be null or uninitialised and this line
    // throws.
    HttpsURLConnection.setDefaultSSLSocketFactory(localObject.getSocketFactory());
  }
}
