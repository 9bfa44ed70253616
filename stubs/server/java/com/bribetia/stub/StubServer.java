/*
 * Stub server: a small in-memory stand-in for the app's backend, which can't be had. It answers the
 * endpoints that API.java and the screens name from tables seeded out of stubs/server/data/*.json
 * and changed by the requests. Tests start it in-process; StartApp runs it for the README's start.
 * Each part of the app registers its endpoints in its own *Routes class.
 */
package com.bribetia.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StubServer {

	/** One endpoint: takes the request, returns the JSON to send (or a Reply). */
	public interface Handler {
		Object handle(Req req) throws Exception;
	}

	/** A raw answer: bytes with their content type. */
	public static class Reply {
		final String type;
		final byte[] body;

		public Reply(String type, byte[] body) {
			this.type = type;
			this.body = body;
		}
	}

	/** The data files, each holding {"tables": {name: [rows]}}. */
	static final String[] DATA = { "core", "classroom", "reading", "events", "baby", "personal", "shop" };

	private static StubServer running;

	private final Map<String, Handler> routes = new LinkedHashMap<>();
	private final Map<String, Table> tables = new LinkedHashMap<>();
	private HttpServer http;
	private String base;
	/** Requests seen, newest last, as "path?query" with the body's fields appended. */
	public final List<String> log = new ArrayList<>();
	/** Paths answered with HTTP 503, as a backend out of reach would be; reset() empties it. */
	public final Set<String> down = new HashSet<>();

	public StubServer() {
		reset();
		CoreRoutes.register(this);
		ClassroomRoutes.register(this);
		ReadingRoutes.register(this);
		EventRoutes.register(this);
		BabyRoutes.register(this);
		PersonalRoutes.register(this);
		ShopRoutes.register(this);
	}

	/**
	 * Starts one server for this JVM on a free port (or the one in "stub.port") and points the app's
	 * HttpUtil.Host at it through the "wwwdr.host" setting. Later calls return the same server.
	 */
	public static synchronized StubServer startShared() throws IOException {
		if (running == null) {
			StubServer s = new StubServer();
			s.start(Integer.getInteger("stub.port", 0));
			System.setProperty("wwwdr.host", s.base());
			running = s;
		}
		return running;
	}

	public void start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		http.createContext("/", this::serve);
		http.start();
		base = "http://localhost:" + http.getAddress().getPort() + "/";
	}

	public void stop() {
		http.stop(0);
	}

	/** The address the app uses as HttpUtil.Host, ending in "/". */
	public String base() {
		return base;
	}

	/** Drops every change and reloads the tables from the data files. */
	public synchronized void reset() {
		tables.clear();
		log.clear();
		down.clear();
		for (String name : DATA) {
			InputStream in = StubServer.class.getResourceAsStream("/stubdata/" + name + ".json");
			if (in == null) {
				continue;
			}
			JsonObject root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
					.getAsJsonObject();
			for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("tables").entrySet()) {
				Table t = table(e.getKey());
				for (JsonElement row : e.getValue().getAsJsonArray()) {
					t.insert(row.getAsJsonObject());
				}
			}
		}
	}

	public void route(String path, Handler h) {
		routes.put(path, h);
	}

	/** The table of that name, made empty when no data file holds it. */
	public synchronized Table table(String name) {
		return tables.computeIfAbsent(name, Table::new);
	}

	private synchronized void serve(HttpExchange ex) throws IOException {
		byte[] body;
		String type = "application/json; charset=utf-8";
		int code = 200;
		try {
			Req req = Req.parse(ex, this);
			log.add(req.toString());
			Object out;
			Handler h = routes.get(req.path);
			if (down.contains(req.path)) {
				out = Json.fail("unreachable: " + req.path);
				code = 503;
			} else if (h != null) {
				out = h.handle(req);
			} else if (req.path.startsWith("img/")) {
				out = new Reply("image/png", Media.png(req.path));
			} else if (req.path.startsWith("html/")) {
				out = Media.page(this, req.path);
			} else {
				out = Json.fail("no such endpoint: " + req.path);
				code = 404;
			}
			if (out instanceof Reply) {
				type = ((Reply) out).type;
				body = ((Reply) out).body;
			} else {
				Object json = out instanceof JsonElement ? absolute((JsonElement) out) : out;
				body = (json instanceof String ? (String) json : new Gson().toJson(json)).getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = 500;
			body = new Gson().toJson(Json.fail(String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			bo.write(buf, 0, n);
		}
		return bo.toByteArray();
	}

	static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	/** For the README's start and for trying by hand: runs the server alone on "stub.port" (8090). */
	public static void main(String[] args) throws IOException {
		StubServer s = new StubServer();
		s.start(Integer.getInteger("stub.port", 8090));
		System.out.println("stub server at " + s.base());
	}

	/** Data files give image and page URLs as "img/..." or "html/..."; the app gets them whole. */
	private JsonElement absolute(JsonElement e) {
		if (e.isJsonObject()) {
			JsonObject o = new JsonObject();
			e.getAsJsonObject().entrySet().forEach(x -> o.add(x.getKey(), absolute(x.getValue())));
			return o;
		}
		if (e.isJsonArray()) {
			JsonArray a = new JsonArray();
			e.getAsJsonArray().forEach(x -> a.add(absolute(x)));
			return a;
		}
		if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
			String v = e.getAsString();
			if (v.startsWith("img/") || v.startsWith("html/")) {
				return new com.google.gson.JsonPrimitive(base + v);
			}
		}
		return e;
	}

	static JsonArray array(List<JsonObject> rows) {
		JsonArray a = new JsonArray();
		rows.forEach(a::add);
		return a;
	}
}
