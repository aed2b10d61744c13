// Small working replacement for AndroidVideoCache's HttpUrlSource, which is not served: opens a
// URL at an offset, reads it and closes it.
package com.danikula.videocache;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUrlSource {
    private final String url;
    private HttpURLConnection connection;
    private InputStream input;

    public HttpUrlSource(String url) {
        this.url = url;
    }

    /**
     * Records no content length or MIME type from the response, unlike AndroidVideoCache's
     * HttpUrlSource, which keeps both once open succeeds.
     */
    public void open(long offset) throws ProxyCacheException {
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (offset > 0) {
                connection.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            int code = connection.getResponseCode();
            if (code >= 400) {
                throw new ProxyCacheException("Error opening " + url + ": HTTP " + code);
            }
            input = new BufferedInputStream(connection.getInputStream());
        } catch (IOException e) {
            throw new ProxyCacheException("Error opening " + url, e);
        }
    }

    public int read(byte[] buffer) throws ProxyCacheException {
        if (input == null) {
            throw new ProxyCacheException("Error reading " + url + ": source is not opened");
        }
        try {
            return input.read(buffer);
        } catch (IOException e) {
            throw new ProxyCacheException("Error reading " + url, e);
        }
    }

    public void close() throws ProxyCacheException {
        if (connection != null) {
            connection.disconnect();
        }
    }
}
