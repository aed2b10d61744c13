// Small working replacement for AndroidVideoCache's HttpProxyCacheServer, which is not served: a
// loopback proxy that fetches the original URL, streams it to its client while it writes the cache
// file, and tells the listeners of that URL how much of it is cached.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class HttpProxyCacheServer {
    private final File cacheDir;
    private final ServerSocket serverSocket;
    private final Map<String, List<CacheListener>> listeners = new ConcurrentHashMap<>();

    public HttpProxyCacheServer(Context context) {
        cacheDir = new File(context.getCacheDir(), "video-cache");
        try {
            serverSocket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new IllegalStateException("Error starting the video proxy", e);
        }
        Thread acceptor = new Thread(this::acceptClients, "video-proxy");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public String getProxyUrl(String url) {
        File file = cacheFile(url);
        if (file.exists()) {
            return Uri.fromFile(file).toString();
        }
        return "http://127.0.0.1:" + serverSocket.getLocalPort() + "/" + URLEncoder.encode(url, StandardCharsets.UTF_8);
    }

    public boolean isCached(String url) {
        return cacheFile(url).exists();
    }

    public void registerCacheListener(CacheListener listener, String url) {
        listeners.computeIfAbsent(url, u -> new CopyOnWriteArrayList<>()).add(listener);
    }

    public void unregisterCacheListener(CacheListener listener) {
        for (List<CacheListener> list : listeners.values()) {
            list.remove(listener);
        }
    }

    /**
     * Names the file by the hex of url.hashCode() with no extension, unlike AndroidVideoCache,
     * whose default names it by an MD5 of the URL. Two URLs with equal hash codes share one file
     * here.
     */
    private File cacheFile(String url) {
        return new File(cacheDir, Integer.toHexString(url.hashCode()));
    }

    private void acceptClients() {
        while (true) {
            try {
                Socket socket = serverSocket.accept();
                Thread client = new Thread(() -> serve(socket), "video-proxy-client");
                client.setDaemon(true);
                client.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /**
     * Only the request line is read, so a Range header is ignored and every answer is the whole
     * file with 200, unlike AndroidVideoCache, which answers a range with 206 partial content.
     */
    private void serve(Socket socket) {
        try (Socket s = socket) {
            BufferedReader request = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            String path = request.readLine().split(" ")[1];
            String url = URLDecoder.decode(path.substring(1), StandardCharsets.UTF_8);
            OutputStream client = s.getOutputStream();
            File file = cacheFile(url);
            if (file.exists()) {
                try (InputStream in = new FileInputStream(file)) {
                    client.write(header(200, file.length()));
                    in.transferTo(client);
                }
                return;
            }
            HttpURLConnection origin = (HttpURLConnection) new URL(url).openConnection();
            int code = origin.getResponseCode();
            if (code >= 400) {
                client.write(header(code, 0));
                return;
            }
            cache(url, origin, client);
        } catch (IOException | RuntimeException e) {
            System.out.println("Video proxy: " + e);
        }
    }

    /**
     * No size limit or eviction applies to the cache here, unlike AndroidVideoCache's default
     * total-size limit.
     */
    private void cache(String url, HttpURLConnection origin, OutputStream client) throws IOException {
        long length = origin.getContentLengthLong();
        client.write(header(200, length));
        cacheDir.mkdirs();
        File part = new File(cacheDir, cacheFile(url).getName() + ".download");
        try (InputStream in = origin.getInputStream(); OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            long done = 0;
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
                done += read;
                if (client != null) {
                    try {
                        client.write(buffer, 0, read);
                    } catch (IOException gone) {
                        client = null; // the client left; caching goes on
                    }
                }
                if (length > 0 && done < length) notifyListeners(url, part, (int) (done * 100 / length));
            }
        }
        File file = cacheFile(url);
        if (part.renameTo(file)) notifyListeners(url, file, 100);
    }

    private void notifyListeners(String url, File file, int percents) {
        for (CacheListener listener : listeners.getOrDefault(url, List.of())) {
            listener.onCacheAvailable(file, url, percents);
        }
    }

    private static byte[] header(int code, long length) {
        String head = "HTTP/1.1 " + code + (code == 200 ? " OK" : " Error") + "\r\n"
                + (length >= 0 ? "Content-Length: " + length + "\r\n" : "")
                + "Connection: close\r\n\r\n";
        return head.getBytes(StandardCharsets.US_ASCII);
    }
}
