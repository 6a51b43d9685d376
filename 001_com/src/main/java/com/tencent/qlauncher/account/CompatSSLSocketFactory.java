/*
 * Wraps a TLS socket factory from the platform's SSLContext in the Apache HttpClient SocketFactory
 * type, so HttpJsonFetcher can register it for https. Sockets come from the delegate, and the
 * inherited hostname check is set to strict. On API levels below Honeycomb, a layered socket first
 * has the target host written into its InetAddress through reflection before the delegate wraps
 * it.
 */
package com.tencent.qlauncher.account;

import android.os.Build;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;

import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;

public final class CompatSSLSocketFactory extends SSLSocketFactory
{
  private static CompatSSLSocketFactory instance;
  private javax.net.ssl.SSLSocketFactory delegate;

  private CompatSSLSocketFactory()
    throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException
  {
    // The super constructor needs a KeyStore argument; null is passed because both createSocket
    // overrides use the delegate.
    super((KeyStore)null);
    SSLContext sslContext = SSLContext.getInstance("TLS");
    // null trust managers: the platform's default certificate validation applies
    sslContext.init(null, null, null);
    this.delegate = sslContext.getSocketFactory();
    setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
  }

  /**
   * Built lazily. If construction throws, the error is printed and null is returned, and the next
   * call tries again.
   */
  public static SocketFactory getInstance()
  {
    if (instance == null)
    {
      try
      {
        instance = new CompatSSLSocketFactory();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    return instance;
  }

  public final Socket createSocket()
    throws IOException
  {
    return this.delegate.createSocket();
  }

  public final Socket createSocket(Socket socket, String host, int port, boolean autoClose)
    throws IOException
  {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
    {
      fixHostName(socket, host);
    }
    return this.delegate.createSocket(socket, host, port, autoClose);
  }

  /**
   * Any reflection failure, such as a missing hostName field, is ignored and the socket is used
   * unchanged.
   */
  private static void fixHostName(Socket socket, String host)
  {
    try
    {
      Field hostNameField = InetAddress.class.getDeclaredField("hostName");
      hostNameField.setAccessible(true);
      hostNameField.set(socket.getInetAddress(), host);
    }
    catch (Exception e)
    {
    }
  }
}
