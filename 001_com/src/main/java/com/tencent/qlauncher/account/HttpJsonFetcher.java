/*
 * Performs one HTTP GET and parses the reply into a JSONObject. Each call first applies
 * KeyStoreTrustManager's process-wide HTTPS settings. It then builds a fresh HttpClient with
 * 30-second connect and read timeouts, plain sockets for http on port 80 and
 * CompatSSLSocketFactory for https on port 443.
 */
package com.tencent.qlauncher.account;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

public final class HttpJsonFetcher
{
  /**
   * Returns the last response line that parses as a JSON object, or null when none does; lines
   * that fail to parse print a stack trace and are skipped. For example, a body of the two lines
   * "{" and "}" gives null, because each line is parsed on its own. Any network or I/O error is
   * rethrown unchecked.
   */
  public static JSONObject fetchJson(String url)
  {
    try {
      JSONObject json = null;
      KeyStoreTrustManager.applySslSettings();
      BasicHttpParams params = new BasicHttpParams();
      HttpConnectionParams.setConnectionTimeout(params, 30000);
      HttpConnectionParams.setSoTimeout(params, 30000);
      HttpConnectionParams.setTcpNoDelay(params, true);
      SchemeRegistry registry = new SchemeRegistry();
      Scheme scheme = new Scheme("http", PlainSocketFactory.getSocketFactory(), 80);
      registry.register(scheme);
      registry.register(new Scheme("https", CompatSSLSocketFactory.getInstance(), 443));
      ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(params, registry);
      HttpEntity entity = new DefaultHttpClient(manager, params).execute(new HttpGet(url)).getEntity();
      BufferedReader reader = new BufferedReader(new InputStreamReader(entity.getContent()));
      StringBuilder sb = new StringBuilder();
      while (true)
      {
        String line = reader.readLine();
        if (line == null)
          break;
        sb.append(line);
        try {
          json = new JSONObject(line);
        }
        catch (JSONException e) {
          e.printStackTrace();
        }
      }
      Log.e("HTTPS TEST", sb.toString());
      return json;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  // Rethrows checked exceptions unchanged without declaring them.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    throw (T) thrown;
  }
}
