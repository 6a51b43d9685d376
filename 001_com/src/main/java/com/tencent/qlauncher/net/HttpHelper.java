/*
 * Sends Apache HttpClient requests with their host swapped for the configured server and returns
 * the body of a 200 response as bytes. Callers build a request, for example with createPost, and
 * pass it to execute, which rewrites its URI, sends it on a fresh client and closes that client.
 */
package com.tencent.qlauncher.net;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import qrom.component.wup.QRomWupEnvironment;

/**
 * Plain HTTP requests of the launcher (the find page's feeds), built and sent with Apache
 * HttpClient. A request goes to the server the network layer's one setting names
 * (QRomWupEnvironment.getServerUrl()): the path and query of its URL are kept, the host is that
 * server's.
 */
public final class HttpHelper {

    private HttpHelper() {
    }

    public static HttpPost createPost(String url, HttpEntity entity, Header header) {
        HttpPost post = new HttpPost(url);
        post.setEntity(entity);
        // A null header is skipped, so the post carries only the entity.
        if (header != null) {
            post.addHeader(header);
        }
        return post;
    }

    /** Sends the request and returns the body of a 200 answer; anything else is an IOException. */
    public static byte[] execute(HttpRequestBase request) throws IOException {
        // The URI is rewritten first, so the request never goes to the host it was built with.
        request.setURI(toServer(request.getURI()));
        // Plain HTTP only: the server the setting names is an http URL (the TLS factory is not built).
        CloseableHttpClient client = HttpClients.custom().setConnectionManager(new BasicHttpClientConnectionManager(
                RegistryBuilder.<ConnectionSocketFactory>create()
                        .register("http", PlainConnectionSocketFactory.getSocketFactory()).build())).build();
        try {
            HttpResponse response = client.execute(request);
            int status = response.getStatusLine().getStatusCode();
            // Any status other than 200 fails, including other 2xx codes and redirects, as does a
            // 200 without a body; the message names the status and the rewritten URI.
            if (status != 200 || response.getEntity() == null) {
                throw new IOException("HTTP " + status + " from " + request.getURI());
            }
            return EntityUtils.toByteArray(response.getEntity());
        } finally {
            // The client is closed in finally, so it is released even when the status check
            // throws.
            client.close();
        }
    }

    private static URI toServer(URI uri) throws IOException {
        URI server = URI.create(QRomWupEnvironment.getServerUrl());
        try {
            String query = uri.getRawQuery();
            // Scheme and authority (host and port) come from the server setting, while raw path
            // and raw query come from the request; for example, path /feed with query a=1 keeps
            // both and gains the server's host. The fragment is dropped.
            return new URI(server.getScheme() + "://" + server.getRawAuthority() + uri.getRawPath()
                    + (query != null ? "?" + query : ""));
        } catch (URISyntaxException e) {
            // A malformed combination surfaces as an IOException, like a failed request.
            throw new IOException(e);
        }
    }
}
