/* Stub server: the reply shapes the app reads ({status, msg, data, page}) and small JSON helpers. */
package com.bribetia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

public class Json {
	public static final int PAGE_SIZE = 10;

	/** {"status":"0","msg":"ok","data":data} */
	public static JsonObject ok(Object data) {
		JsonObject o = new JsonObject();
		o.addProperty("status", "0");
		o.addProperty("msg", "ok");
		o.add("data", tree(data));
		return o;
	}

	/** {"status":"1","msg":msg,"data":{"tip":msg}}: failure replies also carry data.tip. */
	public static JsonObject fail(String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("status", "1");
		o.addProperty("msg", msg);
		o.add("data", obj("tip", msg));
		return o;
	}

	/** {"status":"0","msg":"ok","data":{"tip":tip}} */
	public static JsonObject tip(String tip) {
		return ok(obj("tip", tip));
	}

	/**
	 * One page of rows, by "page_number" (from 1) and "page_size" (default 10), with
	 * page = {page_num, page_size, total_page, total_row}.
	 */
	public static JsonObject page(Req req, List<JsonObject> rows) {
		int size = Math.max(1, req.getInt("page_size", PAGE_SIZE));
		int num = Math.max(1, req.getInt("page_number", 1));
		int total = rows.size();
		int pages = Math.max(1, (total + size - 1) / size);
		JsonArray slice = new JsonArray();
		for (int i = (num - 1) * size; i < Math.min(total, num * size); i++) {
			slice.add(rows.get(i));
		}
		JsonObject o = ok(slice);
		o.add("page", pageInfo(num, size, pages, total));
		return o;
	}

	public static JsonObject pageInfo(int num, int size, int pages, int total) {
		JsonObject p = new JsonObject();
		p.addProperty("page_num", String.valueOf(num));
		p.addProperty("page_size", String.valueOf(size));
		p.addProperty("total_page", String.valueOf(pages));
		p.addProperty("total_row", String.valueOf(total));
		return p;
	}

	/** An object of alternating keys and values (values: String, Number, Boolean, JsonElement). */
	public static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			o.add(String.valueOf(kv[i]), tree(kv[i + 1]));
		}
		return o;
	}

	static JsonElement tree(Object v) {
		if (v == null) {
			return com.google.gson.JsonNull.INSTANCE;
		}
		if (v instanceof JsonElement) {
			return (JsonElement) v;
		}
		if (v instanceof List) {
			JsonArray a = new JsonArray();
			for (Object x : (List<?>) v) {
				a.add(tree(x));
			}
			return a;
		}
		if (v instanceof Number) {
			return new com.google.gson.JsonPrimitive((Number) v);
		}
		if (v instanceof Boolean) {
			return new com.google.gson.JsonPrimitive((Boolean) v);
		}
		return new com.google.gson.JsonPrimitive(String.valueOf(v));
	}

	/** The field as text ("" when absent or null). */
	public static String str(JsonObject o, String field) {
		return o == null ? "" : Table.text(o.get(field));
	}

	/** The field as a number (0 when absent or not a number). */
	public static double num(JsonObject o, String field) {
		try {
			return Double.parseDouble(str(o, field));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Current time as the app shows it, "yyyy-MM-dd HH:mm:ss". */
	public static String now() {
		return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
	}
}
