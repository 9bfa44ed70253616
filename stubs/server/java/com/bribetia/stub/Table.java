/* Stub server: one in-memory table of JSON rows, each with a string "id" given on insert. */
package com.bribetia.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class Table {
	public final String name;
	public final List<JsonObject> rows = new ArrayList<>();
	private int nextId = 1;

	Table(String name) {
		this.name = name;
	}

	/** Adds the row, giving it the next free id when it has none; returns it. */
	public JsonObject insert(JsonObject row) {
		if (!row.has("id")) {
			row.addProperty("id", String.valueOf(nextId));
		}
		try {
			nextId = Math.max(nextId, Integer.parseInt(row.get("id").getAsString()) + 1);
		} catch (NumberFormatException ignored) {
		}
		rows.add(row);
		return row;
	}

	public JsonObject byId(String id) {
		return first("id", id);
	}

	/** The first row whose field equals value (compared as text), or null. */
	public JsonObject first(String field, String value) {
		for (JsonObject r : rows) {
			if (value.equals(Json.str(r, field))) {
				return r;
			}
		}
		return null;
	}

	public List<JsonObject> where(Predicate<JsonObject> p) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject r : rows) {
			if (p.test(r)) {
				out.add(r);
			}
		}
		return out;
	}

	/** The rows whose field equals value (compared as text). */
	public List<JsonObject> where(String field, String value) {
		return where(r -> value.equals(Json.str(r, field)));
	}

	public boolean remove(Predicate<JsonObject> p) {
		return rows.removeIf(p);
	}

	public static JsonObject copy(JsonObject row) {
		return row.deepCopy();
	}

	static String text(JsonElement e) {
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}
}
