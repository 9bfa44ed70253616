/* Stub server: the endpoints of the app's reading screens (package reading). */
package com.bribetia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The book store: books (table "books", with type, detail type and age ids, prices, promotion flag
 * and listing time), the home blocks ("book_activities", each an ordered list of book ids), the
 * type/detail-type/age lists and the hot search keywords, which searches that find books count up.
 * Favourites are read from table "favourites" (rows {uid, cls, sid}, written by fav/save).
 */
class ReadingRoutes {
	/** The cls of books in carts, favourites and comments. */
	static final String CLS_BOOK = "2";
	/** How many hot keywords hotSearch gives. */
	static final int HOT_SIZE = 8;

	static void register(StubServer s) {
		s.route("api/book/homePage", req -> homePage(s));
		s.route("api/book/homePageMore", req -> Json.page(req, activityBooks(s, req.get("activity_id"))));
		s.route("api/book/list", req -> list(s, req));
		s.route("api/book/show", req -> show(s, req));
		s.route("api/book/hotSearch", req -> hotSearch(s));
		s.route("api/item_type/itemTypeList", req -> Json.ok(names(s.table("book_types").rows)));
		s.route("api/item_type/detailTypeList", req -> Json.ok(names(s.table("book_detail_types").rows)));
		s.route("api/item_type/itemAgeList", req -> Json.ok(names(s.table("book_ages").rows)));
	}

	/** One block per home activity, in their sort order, each with its books. */
	static JsonObject homePage(StubServer s) {
		List<JsonObject> acts = new ArrayList<>(s.table("book_activities").rows);
		acts.sort(Comparator.comparingDouble(a -> Json.num(a, "sort")));
		JsonArray data = new JsonArray();
		for (JsonObject a : acts) {
			data.add(Json.obj("activity_id", Json.str(a, "id"), "activity_name", Json.str(a, "activity_name"),
					"discount_type", Json.str(a, "discount_type"), "discount_info", Json.str(a, "discount_info"),
					"listData", activityBooks(s, Json.str(a, "id"))));
		}
		return Json.ok(data);
	}

	/** The books of a home activity, in the activity's order, as list items. */
	static List<JsonObject> activityBooks(StubServer s, String activityId) {
		List<JsonObject> out = new ArrayList<>();
		JsonObject a = s.table("book_activities").byId(activityId);
		if (a == null) {
			return out;
		}
		for (String id : Json.str(a, "book_ids").split(",")) {
			JsonObject b = s.table("books").byId(id.trim());
			if (b != null) {
				out.add(item(s, b));
			}
		}
		return out;
	}

	/**
	 * Books, newest first, filtered by the fields given non-empty: keyword (in the name), type_id,
	 * datail_type_id (the app's spelling of detail_type_id), age_id, promotion. Paged.
	 */
	static JsonObject list(StubServer s, Req req) {
		String keyword = req.get("keyword").trim();
		List<JsonObject> found = s.table("books").where(b -> keyword.isEmpty() || Json.str(b, "name").contains(keyword));
		found.removeIf(b -> !matches(b, "type_id", req.get("type_id"))
				|| !matches(b, "detail_type_id", req.get("datail_type_id")) || !matches(b, "age_id", req.get("age_id"))
				|| !matches(b, "promotion", req.get("promotion")));
		found.sort(Comparator.comparing((JsonObject b) -> Json.str(b, "created_at")).reversed());
		if (!keyword.isEmpty() && !found.isEmpty()) {
			countSearch(s, keyword);
		}
		List<JsonObject> items = new ArrayList<>();
		for (JsonObject b : found) {
			items.add(item(s, b));
		}
		return Json.page(req, items);
	}

	static boolean matches(JsonObject b, String field, String wanted) {
		return wanted.isEmpty() || wanted.equals(Json.str(b, field));
	}

	/** A keyword that found books counts once more towards the hot searches. */
	static void countSearch(StubServer s, String keyword) {
		Table hot = s.table("book_hot_searches");
		JsonObject row = hot.first("name", keyword);
		if (row == null) {
			hot.insert(Json.obj("name", keyword, "count", "1"));
		} else {
			row.addProperty("count", String.valueOf((int) Json.num(row, "count") + 1));
		}
	}

	/** The most searched keywords, most first. */
	static JsonObject hotSearch(StubServer s) {
		List<JsonObject> hot = new ArrayList<>(s.table("book_hot_searches").rows);
		hot.sort(Comparator.comparingDouble((JsonObject h) -> Json.num(h, "count")).reversed());
		return Json.ok(names(hot.subList(0, Math.min(HOT_SIZE, hot.size()))));
	}

	/**
	 * One book with everything the details screen shows: detail_img as whole image URLs joined by
	 * ",", and is_fav for the user of _uid.
	 */
	static JsonObject show(StubServer s, Req req) {
		JsonObject b = s.table("books").byId(req.get("id"));
		if (b == null) {
			return Json.fail("该图书不存在");
		}
		JsonObject d = item(s, b);
		List<String> imgs = new ArrayList<>();
		for (String img : Json.str(b, "detail_img").split(",")) {
			imgs.add(img.startsWith("img/") ? s.base() + img : img);
		}
		d.addProperty("detail_img", String.join(",", imgs));
		d.addProperty("is_fav", isFav(s, req.uid(), Json.str(b, "id")) ? "1" : "0");
		return Json.ok(d);
	}

	static boolean isFav(StubServer s, String uid, String bookId) {
		if (uid.isEmpty()) {
			return false;
		}
		return !s.table("favourites").where(f -> uid.equals(Json.str(f, "uid")) && CLS_BOOK.equals(Json.str(f, "cls"))
				&& bookId.equals(Json.str(f, "sid"))).isEmpty();
	}

	/**
	 * A book as the lists show it (without the detail images). The app prints type_id,
	 * detail_type_id and age_id as labels, so they carry the names of the type, detail type and age.
	 */
	static JsonObject item(StubServer s, JsonObject b) {
		JsonObject o = Table.copy(b);
		o.remove("detail_img");
		o.addProperty("type_id", name(s, "book_types", Json.str(b, "type_id")));
		o.addProperty("detail_type_id", name(s, "book_detail_types", Json.str(b, "detail_type_id")));
		o.addProperty("age_id", name(s, "book_ages", Json.str(b, "age_id")));
		return o;
	}

	static String name(StubServer s, String table, String id) {
		JsonObject row = s.table(table).byId(id);
		return row == null ? "" : Json.str(row, "name");
	}

	/** Rows as the {id, name} pairs the type, age and hot-search lists give. */
	static List<JsonObject> names(List<JsonObject> rows) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject r : rows) {
			out.add(Json.obj("id", Json.str(r, "id"), "name", Json.str(r, "name")));
		}
		return out;
	}
}
