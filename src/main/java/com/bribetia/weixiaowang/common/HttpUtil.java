/*
 * Holds the server's base address and two blocking HTTP helpers. Both helpers use open for
 * 15-second connect and read timeouts, and read for the body, which is decoded as UTF-8 only on
 * status 200. getRequest and doPost catch IOException and return null, so callers must check for
 * null. getHttpClient builds a separate Apache client that does not use these helpers.
 */
package com.bribetia.weixiaowang.common;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * 网络请求工具：服务器地址及同步的 GET / POST 请求（须在子线程中调用）
 */
public class HttpUtil {

	/**
	 * 服务器地址，以 "/" 结尾。取 Java 系统属性 "wwwdr.host"，没有时用本机的 8090 端口。API 的各个地址在类加载时拼接它，
	 * 所以它在本类初始化时就已确定。
	 */
	public static String Host = host(System.getProperty("wwwdr.host", "http://localhost:8090/"));

	/** 连接和读取超时（毫秒） */
	private static final int TIMEOUT = 15000;

	/**
	 * Adds the trailing slash if it is missing, so "…/api" becomes "…/api/" and the request paths
	 * can be joined to it directly.
	 */
	private static String host(String h) {
		return h.endsWith("/") ? h : h + "/";
	}

	/**
	 * 发送 GET 请求
	 * 
	 * @return 服务器返回的内容；网络出错或状态码不是 200 时返回 null
	 */
	public static String getRequest(String url) throws Exception {
		HttpURLConnection conn = null;
		try {
			conn = open(url);
			conn.setRequestMethod("GET");
			return read(conn);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs whether the call succeeded, returned null or failed, so no connection is left
			// open.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 以表单（UTF-8）发送 POST 请求
	 * 
	 * @return 服务器返回的内容；网络出错或状态码不是 200 时返回 null
	 */
	public static String doPost(String url, List<NameValuePair> params) {
		HttpURLConnection conn = null;
		try {
			StringBuilder form = new StringBuilder();
			// Joins the pairs with "&" and URL-encodes each name and value. A null value is sent
			// as empty, so name="a b" and x=null give "name=a+b&x=".
			for (NameValuePair p : params) {
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
			}
			// Encoded before connecting so that the body's length is known for fixed-length
			// streaming.
			byte[] body = form.toString().getBytes("UTF-8");
			conn = open(url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			// The body is closed before read asks for the response code.
			out.close();
			return read(conn);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 取得一个使用给定参数的 HttpClient（参数为 null 时用默认参数）
	 */
	public static HttpClient getHttpClient(HttpParams params) {
		return new DefaultHttpClient(params);
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	private static String read(HttpURLConnection conn) throws IOException {
		// A status other than 200 returns null without reading the body, so the caller cannot tell
		// it apart from a network error.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			return null;
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// Copies until read returns -1.
		for (int n; (n = in.read(buf)) > 0;) {
			bo.write(buf, 0, n);
		}
		in.close();
		return bo.toString("UTF-8");
	}
}
