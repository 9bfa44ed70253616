/*
 * Stand-in for the afinal library's FinalHttp: asynchronous HTTP GET and POST with callbacks.
 * Small working replacement: each request runs on a background thread with HttpURLConnection;
 * the AjaxCallBack is then called on the main thread: onStart() first, then onLoading(length,
 * read) and onSuccess(body) for an HTTP 2xx reply, or onFailure(throwable, httpStatus or -1,
 * message) for any other reply, a network error or a null URL. Characters that are not legal in
 * a URL (Chinese keywords, spaces, '#', '"', ...) are percent-encoded as UTF-8; existing %XX
 * escapes and the URL's own delimiters are kept.
 */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class FinalHttp {

    static final ExecutorService POOL = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "FinalHttp");
            t.setDaemon(true);
            return t;
        }
    });

    /** Characters kept as they are, besides ASCII letters, digits and valid %XX escapes. */
    private static final String LEGAL = "-._~:/?@!$&'()*+,;=";
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    public void get(String url, AjaxCallBack<String> callBack) {
        send(url, null, callBack);
    }

    public void post(String url, AjaxParams params, AjaxCallBack<String> callBack) {
        send(url, params != null ? params : new AjaxParams(), callBack);
    }

    private void send(final String url, final AjaxParams params,
            final AjaxCallBack<String> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    if (url == null) {
                        throw new MalformedURLException("url is null");
                    }
                    // The URL is percent-encoded before it is opened. afinal's FinalHttp instead
                    // passes it unchanged to an HttpClient request, which rejects characters such
                    // as spaces.
                    conn = (HttpURLConnection) new URL(escapeUrl(url)).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(30000);
                    if (params != null) {
                        conn.setRequestMethod("POST");
                        conn.setDoOutput(true);
                        params.writeTo(conn);
                    }
                    final int code = conn.getResponseCode();
                    InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
                    byte[] bytes = in == null ? new byte[0] : read(in);
                    final String body = new String(bytes, charsetOf(conn));
                    final long length = bytes.length;
                    if (code >= 200 && code < 300) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                // Progress is reported once, after the whole body is read, with
                                // both counts equal. afinal's FinalHttp reports it during the
                                // read, and only for a callback whose progress was turned on.
                                callBack.onLoading(length, length);
                                callBack.onSuccess(body);
                            }
                        });
                    } else {
                        final String msg = "HTTP " + code + " " + conn.getResponseMessage();
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onFailure(new IOException(msg), code, msg);
                            }
                        });
                    }
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(e, -1, String.valueOf(e.getMessage()));
                        }
                    });
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    private static Charset charsetOf(HttpURLConnection conn) {
        String type = conn.getContentType();
        if (type != null) {
            int i = type.toLowerCase().indexOf("charset=");
            if (i >= 0) {
                try {
                    return Charset.forName(type.substring(i + 8).replace("\"", "").trim());
                } catch (RuntimeException ignored) {
                    // unknown charset name: fall back to UTF-8
                }
            }
        }
        return Charset.forName("UTF-8");
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }

    /** Percent-encodes (as UTF-8) every character of url that is not legal there. */
    static String escapeUrl(String url) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < url.length(); ) {
            int cp = url.codePointAt(i);
            int n = Character.charCount(cp);
            if (cp == '%' && i + 2 < url.length() && isHex(url.charAt(i + 1))
                    && isHex(url.charAt(i + 2))) {
                sb.append('%');
            } else if ((cp >= 'a' && cp <= 'z') || (cp >= 'A' && cp <= 'Z')
                    || (cp >= '0' && cp <= '9') || (cp < 128 && LEGAL.indexOf(cp) >= 0)) {
                sb.append((char) cp);
            } else {
                byte[] bytes = url.substring(i, i + n).getBytes(Charset.forName("UTF-8"));
                for (byte b : bytes) {
                    sb.append('%').append(HEX[(b >> 4) & 15]).append(HEX[b & 15]);
                }
            }
            i += n;
        }
        return sb.toString();
    }

    private static boolean isHex(char c) {
        return (c >= '0' && c <= '9') || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F');
    }
}
