/*
 * An X509TrustManager that passes certificate checks to the first X509TrustManager built from a
 * JKS key store file. Its static helper installs process-wide HttpsURLConnection defaults: the
 * strict hostname verifier and a TLS context built with that trust manager. applySslSettings
 * creates the trust manager once and reuses it. If creation fails, it is tried again on the next
 * call, and until then the context gets null trust managers.
 */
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

public final class KeyStoreTrustManager
  implements X509TrustManager
{
  private X509TrustManager delegate;

  /**
   * Loads the key store from a path relative to the process's working directory. A missing file, a
   * wrong password or an absent provider throws here, and applySslSettings catches it.
   */
  KeyStoreTrustManager()
    throws IOException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, CertificateException
  {
    KeyStore keyStore = KeyStore.getInstance("JKS");
    keyStore.load(new FileInputStream("trustedCerts"), "passphrase".toCharArray());
    TrustManagerFactory factory = TrustManagerFactory.getInstance("IbmX509", "IBMJSSE2");
    factory.init(keyStore);
    TrustManager[] managers = factory.getTrustManagers();
    // Takes the first entry that is an X509TrustManager; if there is none, delegate stays null and
    // both check methods reject every chain.
    for (int i = 0; ; i++) {
      if (i >= managers.length)
        return;
      if (!(managers[i] instanceof X509TrustManager))
        continue;
      this.delegate = ((X509TrustManager)managers[i]);
      break;
    }
  }

  public final void checkClientTrusted(X509Certificate[] chain, String authType)
    throws CertificateException
  {
    if (this.delegate == null)
      throw new CertificateException("No X509TrustManager available");
    this.delegate.checkClientTrusted(chain, authType);
  }

  public final void checkServerTrusted(X509Certificate[] chain, String authType)
    throws CertificateException
  {
    if (this.delegate == null)
      throw new CertificateException("No X509TrustManager available");
    this.delegate.checkServerTrusted(chain, authType);
  }

  /**
   * Returns null rather than an empty array when there is no delegate.
   */
  public final X509Certificate[] getAcceptedIssuers()
  {
    if (this.delegate != null)
      return this.delegate.getAcceptedIssuers();
    return null;
  }
  private static TrustManager[] trustManagers;
  public static void applySslSettings()
  {
    HttpsURLConnection.setDefaultHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
    if (trustManagers == null) {
      try {
        trustManagers = new TrustManager[]{new KeyStoreTrustManager()};
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    SSLContext sslContext = null;
    try {
      sslContext = SSLContext.getInstance("TLS");
      byte[] randomBytes = new byte[128];
      SecureRandom random = new SecureRandom();
      random.nextBytes(randomBytes);
      // When trustManagers is null, SSLContext.init uses the platform's default trust managers.
      sslContext.init(null, trustManagers, random);
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    } catch (KeyManagementException e) {
      e.printStackTrace();
    }
    // If getInstance or init threw above, sslContext may be null or uninitialised and this line
    // throws.
    HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
  }
}
