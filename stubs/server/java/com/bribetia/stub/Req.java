/* Stub server: one parsed request. Query and form fields (repeated ones kept), multipart files. */
package com.bribetia.stub;

import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Req {
	public String method;
	/** The path without its leading "/" and without the query, e.g. "api/user/login". */
	public String path;
	public final Map<String, List<String>> params = new LinkedHashMap<>();
	/** Multipart file parts: field name to the bytes sent. */
	public final Map<String, byte[]> files = new LinkedHashMap<>();
	public StubServer server;

	static Req parse(HttpExchange ex, StubServer server) throws Exception {
		Req r = new Req();
		r.server = server;
		r.method = ex.getRequestMethod();
		String raw = ex.getRequestURI().getRawPath();
		String query = ex.getRequestURI().getRawQuery();
		// a URL built as "...list&a=1" (no "?") carries its parameters in the path
		int amp = raw.indexOf('&');
		if (amp >= 0) {
			query = raw.substring(amp + 1) + (query == null ? "" : "&" + query);
			raw = raw.substring(0, amp);
		}
		r.path = StubServer.decode(raw).replaceAll("^/+", "");
		r.addForm(query);
		if ("POST".equals(r.method)) {
			byte[] body = StubServer.readAll(ex.getRequestBody());
			String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			if (ct.startsWith("multipart/")) {
				Multipart.parse(r, ct, body);
			} else {
				r.addForm(new String(body, StandardCharsets.UTF_8));
			}
		}
		return r;
	}

	void addForm(String form) {
		if (form == null) {
			return;
		}
		for (String pair : form.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = StubServer.decode(eq < 0 ? pair : pair.substring(0, eq));
			String v = eq < 0 ? "" : StubServer.decode(pair.substring(eq + 1));
			add(k, v);
		}
	}

	void add(String k, String v) {
		params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
	}

	/** The last value of that field, or "" when absent. */
	public String get(String name) {
		List<String> v = params.get(name);
		return v == null || v.isEmpty() ? "" : v.get(v.size() - 1);
	}

	public List<String> all(String name) {
		List<String> v = params.get(name);
		return v == null ? new ArrayList<>() : v;
	}

	public boolean has(String name) {
		return !get(name).isEmpty();
	}

	public int getInt(String name, int dflt) {
		try {
			return Integer.parseInt(get(name).trim());
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	/** The logged-in user's id, from "_uid" ("" when absent). */
	public String uid() {
		return get("_uid");
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(method).append(' ').append(path);
		char sep = '?';
		for (Map.Entry<String, List<String>> e : params.entrySet()) {
			for (String v : e.getValue()) {
				sb.append(sep).append(e.getKey()).append('=').append(v);
				sep = '&';
			}
		}
		for (String f : files.keySet()) {
			sb.append(sep).append(f).append("=<file>");
			sep = '&';
		}
		return sb.toString();
	}
}
