/*
 * Stand-in for the afinal library's AjaxParams: the form fields of a FinalHttp.post (the stand-in
 * beside it). Small working replacement: text fields and files, kept in the order they are put;
 * with any file the body is multipart/form-data, otherwise application/x-www-form-urlencoded
 * in UTF-8. A null value is left out.
 */
package net.tsz.afinal.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects text fields and files until writeTo streams them as the body of a FinalHttp request; a
 * file is checked when it is put but only opened and read while writing, so it must still exist
 * then. The afinal library's class builds an Apache HttpClient entity through getEntity instead of
 * writing to an HttpURLConnection.
 */
public class AjaxParams {

    private final Map<String, String> strings = new LinkedHashMap<String, String>();
    private final Map<String, File> files = new LinkedHashMap<String, File>();

    public void put(String key, String value) {
        if (value != null) {
            strings.put(key, value);
        }
    }

    public void put(String key, File file) throws FileNotFoundException {
        if (!file.isFile()) {
            throw new FileNotFoundException(file.getPath());
        }
        files.put(key, file);
    }

    /** Sets the content type on conn and writes the body. Used by FinalHttp. */
    public void writeTo(HttpURLConnection conn) throws IOException {
        if (files.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : strings.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            conn.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(sb.toString().getBytes("UTF-8"));
            out.close();
            return;
        }
        String boundary = "----AjaxParams" + System.nanoTime();
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        OutputStream out = conn.getOutputStream();
        for (Map.Entry<String, String> e : strings.entrySet()) {
            writeText(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\""
                    + e.getKey() + "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n"
                    + e.getValue() + "\r\n");
        }
        for (Map.Entry<String, File> e : files.entrySet()) {
            File f = e.getValue();
            String type = URLConnection.guessContentTypeFromName(f.getName());
            writeText(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\""
                    + e.getKey() + "\"; filename=\"" + f.getName() + "\"\r\nContent-Type: "
                    + (type != null ? type : "application/octet-stream") + "\r\n\r\n");
            InputStream in = new FileInputStream(f);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
            }
            writeText(out, "\r\n");
        }
        writeText(out, "--" + boundary + "--\r\n");
        out.close();
    }

    private static void writeText(OutputStream out, String s) throws IOException {
        out.write(s.getBytes("UTF-8"));
    }
}
