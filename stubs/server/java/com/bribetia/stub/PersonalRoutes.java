/*
 * Stub server: the endpoints of the app's personal centre screens (package personal).
 *
 * Tables (seeded from personal.json, all rows keyed by the owner's "uid"):
 *  - "children": {uid, name, avatar, sex, is_default, province_/city_/region_ id+name,
 *    school_/grade_/class_ id+name};
 *  - "addresses": {uid, province_/city_/region_ id+name, address, name, mobile, def};
 *  - "favourites": {uid, cls, sid, created_at, and a snapshot name, logo, fee}; cls 1 magazine,
 *    2 book, 16 video, 14/19 activity/training, 10/11/12 places, 3-7 baby topics;
 *  - "messages": {uid, cls (7 expert, 15 system, 17 comment), content, is_read, srcid, srcsrcid,
 *    srcsrccls, srcsrc_title, created_at};
 *  - "score_hist": {uid, title, score ("+5" / "-10"), created_at} (A's share_back adds rows too);
 *  - "event_self_hidden": {uid, sid}: events the user removed from "my activities".
 * The users (A's core.json), the favoured items (other parts' tables) and the event sign-ups (table
 * "orders" rows {user_id, cls 14/19, event_id}, D's events.json) are read where a reply needs them.
 */
package com.bribetia.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class PersonalRoutes {
	/** Area names by id, read from the app's own area.json (the ids the pickers send). */
	private static Map<String, String> areaNames;

	static void register(StubServer s) {
		s.route("api/child/list", req -> childList(s, req));
		s.route("api/child/update", req -> childUpdate(s, req));
		s.route("api/child/del", req -> del(s, req, "children", "该宝贝不存在"));
		s.route("api/child/upload_avatar", req -> childAvatar(s, req));
		s.route("api/address/list", req -> addressList(s, req));
		s.route("api/address/update", req -> addressUpdate(s, req));
		s.route("api/address/del", req -> addressDel(s, req));
		s.route("api/fav/list", req -> favList(s, req));
		s.route("api/fav/save", req -> favSave(s, req));
		s.route("api/fav/del", req -> favDel(s, req));
		s.route("api/msg/to_self_list", req -> msgList(s, req));
		s.route("api/msg/read_back", req -> msgRead(s, req));
		s.route("api/score/hist_list", req -> scoreHist(s, req));
		s.route("api/event/self_list", req -> eventSelfList(s, req));
		s.route("api/event/del_self", req -> eventDelSelf(s, req));
	}

	static JsonObject user(StubServer s, String uid) {
		return uid.isEmpty() ? null : s.table("users").byId(uid);
	}

	static List<JsonObject> mine(StubServer s, String table, String uid) {
		return s.table(table).where("uid", uid);
	}

	/** Rows newest first (by created_at, then by id). */
	static void newestFirst(List<JsonObject> rows) {
		rows.sort(Comparator.comparing((JsonObject r) -> Json.str(r, "created_at"))
				.thenComparingDouble(r -> Json.num(r, "id")).reversed());
	}

	/** "a,b" or repeated fields: the values asked for ("" when none). */
	static List<String> values(Req req, String name) {
		List<String> out = new ArrayList<>();
		for (String v : req.all(name)) {
			for (String p : v.split(",")) {
				if (!p.trim().isEmpty()) {
					out.add(p.trim());
				}
			}
		}
		return out;
	}

	/** A row deleted by id when it belongs to _uid. */
	static JsonObject del(StubServer s, Req req, String table, String missing) {
		String uid = req.uid();
		String id = req.get("id");
		if (!s.table(table).remove(r -> uid.equals(Json.str(r, "uid")) && id.equals(Json.str(r, "id")))) {
			return Json.fail(missing);
		}
		return Json.tip("删除成功");
	}

	/** The image part "img", kept and served at img/child_upload_<n>.png; returns that path. */
	static String keepImage(StubServer s, Req req) {
		final byte[] img = req.files.get("img");
		if (img == null || img.length == 0) {
			return null;
		}
		JsonObject up = s.table("child_uploads").insert(Json.obj("uid", req.uid(), "size", String.valueOf(img.length)));
		String path = "img/child_upload_" + Json.str(up, "id") + ".png";
		s.route(path, r -> new StubServer.Reply("image/png", img));
		return path;
	}

	/** A URL of this server stored as the "img/..." path that replies turn into a URL again. */
	static String local(StubServer s, String url) {
		return s.base() != null && url.startsWith(s.base()) ? url.substring(s.base().length()) : url;
	}

	// ---------------------------------------------------------------- areas

	static synchronized String areaName(String id) {
		if (areaNames == null) {
			areaNames = new HashMap<>();
			Path file = Paths.get("src/main/assets/area.json");
			try {
				JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8))
						.getAsJsonObject();
				for (JsonElement p : root.getAsJsonArray("result")) {
					JsonObject po = p.getAsJsonObject();
					areaNames.put(Json.str(po, "provinceid"), Json.str(po, "provincename"));
					for (JsonElement c : po.getAsJsonArray("citylist")) {
						JsonObject co = c.getAsJsonObject();
						areaNames.put(Json.str(co, "cityid"), Json.str(co, "cityname"));
						for (JsonElement r : co.getAsJsonArray("regionlist")) {
							areaNames.put(Json.str(r.getAsJsonObject(), "regionid"), Json.str(r.getAsJsonObject(), "regionname"));
						}
					}
				}
			} catch (Exception e) {
				System.err.println("stub: no area names (" + e + ")");
			}
		}
		String name = areaNames.get(id);
		return name == null ? "" : name;
	}

	/** province_id, city_id, region_id from the request, with their names, into row. */
	static void setArea(JsonObject row, Req req) {
		for (String level : new String[] { "province", "city", "region" }) {
			String id = req.get(level + "_id");
			row.addProperty(level + "_id", id);
			row.addProperty(level + "_name", areaName(id));
		}
	}

	// ---------------------------------------------------------------- children

	static final String[] CHILD_KEYS = { "id", "name", "avatar", "sex", "is_default", "province_id", "province_name",
			"city_id", "city_name", "region_id", "region_name", "school_id", "school_name", "grade_id", "grade_name",
			"class_id", "class_name" };

	static JsonObject childList(StubServer s, Req req) {
		if (user(s, req.uid()) == null) {
			return Json.fail("请先登录");
		}
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject c : mine(s, "children", req.uid())) {
			JsonObject o = new JsonObject();
			for (String k : CHILD_KEYS) {
				o.addProperty(k, Json.str(c, k));
			}
			out.add(o);
		}
		return Json.ok(out);
	}

	/**
	 * Creates (id "") or edits a child of _uid. A school, grade or class id of A's tables gives its
	 * name; id "0" (typed by hand) keeps the name sent. is_default "1" makes it the only current
	 * child.
	 */
	static JsonObject childUpdate(StubServer s, Req req) {
		String uid = req.uid();
		if (user(s, uid) == null) {
			return Json.fail("请先登录");
		}
		if (!req.has("name")) {
			return Json.fail("请输入姓名");
		}
		JsonObject c;
		if (req.has("id")) {
			c = s.table("children").byId(req.get("id"));
			if (c == null || !uid.equals(Json.str(c, "uid"))) {
				return Json.fail("该宝贝不存在");
			}
		} else {
			c = s.table("children").insert(Json.obj("uid", uid));
		}
		c.addProperty("name", req.get("name"));
		c.addProperty("avatar", local(s, req.get("avatar")));
		c.addProperty("sex", req.get("sex"));
		c.addProperty("is_default", "1".equals(req.get("is_default")) ? "1" : "0");
		setArea(c, req);
		for (String[] level : new String[][] { { "school", "schools" }, { "grade", "grades" }, { "class", "classes" } }) {
			String id = req.get(level[0] + "_id");
			JsonObject known = "0".equals(id) ? null : s.table(level[1]).byId(id);
			c.addProperty(level[0] + "_id", id);
			c.addProperty(level[0] + "_name", known != null ? Json.str(known, "name") : req.get(level[0] + "_name"));
		}
		if ("1".equals(Json.str(c, "is_default"))) {
			for (JsonObject other : mine(s, "children", uid)) {
				if (other != c) {
					other.addProperty("is_default", "0");
				}
			}
		}
		return Json.ok(Json.obj("id", Json.str(c, "id"), "tip", "保存成功"));
	}

	/** POST part "img"; with the id of a child of _uid it also becomes that child's avatar. */
	static JsonObject childAvatar(StubServer s, Req req) {
		if (user(s, req.uid()) == null) {
			return Json.fail("请先登录");
		}
		String path = keepImage(s, req);
		if (path == null) {
			return Json.fail("请选择图片");
		}
		JsonObject c = s.table("children").byId(req.get("id"));
		if (c != null && req.uid().equals(Json.str(c, "uid"))) {
			c.addProperty("avatar", path);
		}
		return Json.ok(Json.obj("url", path));
	}

	// ---------------------------------------------------------------- addresses

	static final String[] ADDRESS_KEYS = { "id", "province_id", "province_name", "city_id", "city_name", "region_id",
			"region_name", "address", "name", "mobile", "def" };

	static JsonObject addressList(StubServer s, Req req) {
		if (user(s, req.uid()) == null) {
			return Json.fail("请先登录");
		}
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject a : mine(s, "addresses", req.uid())) {
			JsonObject o = new JsonObject();
			for (String k : ADDRESS_KEYS) {
				o.addProperty(k, Json.str(a, k));
			}
			out.add(o);
		}
		return Json.ok(out);
	}

	/**
	 * Creates (id "", or "null" as the editor sends when adding) or edits an address of _uid. A
	 * user's first address is the default one.
	 */
	static JsonObject addressUpdate(StubServer s, Req req) {
		String uid = req.uid();
		if (user(s, uid) == null) {
			return Json.fail("请先登录");
		}
		if (!req.has("name") || !req.has("mobile") || !req.has("address")) {
			return Json.fail("请填写完整的收货信息");
		}
		String id = req.get("id");
		JsonObject a;
		if (id.isEmpty() || "null".equals(id)) {
			a = s.table("addresses").insert(Json.obj("uid", uid, "def", mine(s, "addresses", uid).isEmpty() ? "1" : "0"));
		} else {
			a = s.table("addresses").byId(id);
			if (a == null || !uid.equals(Json.str(a, "uid"))) {
				return Json.fail("该地址不存在");
			}
		}
		setArea(a, req);
		a.addProperty("name", req.get("name"));
		a.addProperty("mobile", req.get("mobile"));
		a.addProperty("address", req.get("address"));
		return Json.ok(Json.obj("id", Json.str(a, "id"), "tip", "保存成功"));
	}

	/** Deleting the default address makes the user's first remaining one the default. */
	static JsonObject addressDel(StubServer s, Req req) {
		JsonObject reply = del(s, req, "addresses", "该地址不存在");
		List<JsonObject> left = mine(s, "addresses", req.uid());
		if (!left.isEmpty() && left.stream().noneMatch(a -> "1".equals(Json.str(a, "def")))) {
			left.get(0).addProperty("def", "1");
		}
		return reply;
	}

	// ---------------------------------------------------------------- favourites

	/** The table holding the items of a favourite class. */
	static String itemTable(String cls) {
		switch (cls) {
		case "1":
			return "magazines";
		case "2":
			return "books";
		case "16":
			return "wei_courses";
		case "14":
		case "19":
			return "events";
		case "10":
		case "11":
		case "12":
			return "baby_event";
		default:
			return "baby_series";
		}
	}

	static String first(JsonObject row, String... fields) {
		for (String f : fields) {
			if (!Json.str(row, f).isEmpty()) {
				return Json.str(row, f);
			}
		}
		return "";
	}

	/** A favourite as the list shows it: the item's current name, logo and price when it exists. */
	static JsonObject favRow(StubServer s, JsonObject f) {
		String cls = Json.str(f, "cls");
		String sid = Json.str(f, "sid");
		JsonObject item = s.table(itemTable(cls)).byId(sid);
		JsonObject src = item != null ? item : f;
		int count = s.table("favourites").where(o -> cls.equals(Json.str(o, "cls")) && sid.equals(Json.str(o, "sid"))).size();
		return Json.obj("id", Json.str(f, "id"), "name", first(src, "name", "title"), "logo", first(src, "logo"),
				"sid", sid, "fee", first(src, "last_fee", "fee", "price"), "cls", cls, "fav_quantity", String.valueOf(count));
	}

	/** The user's favourites of the classes asked for (cls "1" or "10,11,12"; none: all), newest first. */
	static JsonObject favList(StubServer s, Req req) {
		String uid = req.uid();
		if (user(s, uid) == null) {
			return Json.fail("请先登录");
		}
		List<String> classes = values(req, "cls");
		List<JsonObject> rows = s.table("favourites").where(f -> uid.equals(Json.str(f, "uid"))
				&& (classes.isEmpty() || classes.contains(Json.str(f, "cls"))));
		newestFirst(rows);
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject f : rows) {
			out.add(favRow(s, f));
		}
		return Json.page(req, out);
	}

	/** A failure the magazine screen can show: it reads "result". */
	static JsonObject favFail(String msg) {
		JsonObject o = Json.fail(msg);
		o.addProperty("result", msg);
		return o;
	}

	/** id is the item's id; saving twice keeps one favourite. */
	static JsonObject favSave(StubServer s, Req req) {
		String uid = req.uid();
		if (user(s, uid) == null) {
			return favFail("请先登录");
		}
		String cls = req.get("cls");
		String sid = req.get("id");
		if (cls.isEmpty() || sid.isEmpty()) {
			return favFail("收藏失败");
		}
		boolean known = !s.table("favourites").where(f -> uid.equals(Json.str(f, "uid")) && cls.equals(Json.str(f, "cls"))
				&& sid.equals(Json.str(f, "sid"))).isEmpty();
		if (!known) {
			JsonObject f = s.table("favourites").insert(Json.obj("uid", uid, "cls", cls, "sid", sid, "created_at", Json.now()));
			JsonObject item = s.table(itemTable(cls)).byId(sid);
			if (item != null) {
				f.addProperty("name", first(item, "name", "title"));
				f.addProperty("logo", first(item, "logo"));
				f.addProperty("fee", first(item, "last_fee", "fee", "price"));
			}
		}
		return Json.tip("收藏成功");
	}

	/**
	 * Removes the user's favourite of that class whose item id is id (what the detail screens send);
	 * failing that, the favourite whose own id is id (what the video list sends).
	 */
	static JsonObject favDel(StubServer s, Req req) {
		String uid = req.uid();
		String cls = req.get("cls");
		String id = req.get("id");
		Table t = s.table("favourites");
		boolean gone = t.remove(f -> uid.equals(Json.str(f, "uid")) && cls.equals(Json.str(f, "cls")) && id.equals(Json.str(f, "sid")));
		if (!gone) {
			gone = t.remove(f -> uid.equals(Json.str(f, "uid")) && (cls.isEmpty() || cls.equals(Json.str(f, "cls")))
					&& id.equals(Json.str(f, "id")));
		}
		return gone ? Json.tip("取消收藏成功") : favFail("收藏不存在");
	}

	// ---------------------------------------------------------------- messages

	/** The user's messages (cls 7, 15, 17 or none: all), newest first; read_status "1" once read. */
	static JsonObject msgList(StubServer s, Req req) {
		String uid = req.uid();
		if (user(s, uid) == null) {
			return Json.fail("请先登录");
		}
		List<String> classes = values(req, "cls");
		List<JsonObject> rows = s.table("messages").where(m -> uid.equals(Json.str(m, "uid"))
				&& (classes.isEmpty() || classes.contains(Json.str(m, "cls"))));
		newestFirst(rows);
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject m : rows) {
			out.add(Json.obj("id", Json.str(m, "id"), "srcid", Json.str(m, "srcid"), "srcsrcid", Json.str(m, "srcsrcid"),
					"content", Json.str(m, "content"), "cls", Json.str(m, "cls"),
					"read_status", "1".equals(Json.str(m, "is_read")) ? "1" : "0", "srcsrccls", Json.str(m, "srcsrccls"),
					"srcsrc_title", Json.str(m, "srcsrc_title"), "created_at", Json.str(m, "created_at")));
		}
		return Json.page(req, out);
	}

	static JsonObject msgRead(StubServer s, Req req) {
		JsonObject m = s.table("messages").byId(req.get("id"));
		if (m == null || !req.uid().equals(Json.str(m, "uid"))) {
			return Json.fail("消息不存在");
		}
		m.addProperty("is_read", "1");
		return Json.tip("已读");
	}

	// ---------------------------------------------------------------- points

	/**
	 * The user's points history, newest first; mod=add only gains, mod=decr only deductions. score
	 * is signed ("5", "-10").
	 */
	static JsonObject scoreHist(StubServer s, Req req) {
		String uid = req.uid();
		if (user(s, uid) == null) {
			return Json.fail("请先登录");
		}
		String mod = req.get("mod");
		List<JsonObject> rows = s.table("score_hist").where(h -> uid.equals(Json.str(h, "uid"))
				&& (mod.isEmpty() || "decr".equals(mod) == Json.str(h, "score").startsWith("-")));
		newestFirst(rows);
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject h : rows) {
			// the app puts the "+" before a gain itself
			out.add(Json.obj("id", Json.str(h, "id"), "title", Json.str(h, "title"),
					"score", Json.str(h, "score").replaceFirst("^\\+", ""), "created_at", Json.str(h, "created_at")));
		}
		return Json.page(req, out);
	}

	// ---------------------------------------------------------------- my activities / trainings

	static final String[] EVENT_KEYS = { "id", "province_id", "province_name", "city_id", "city_name", "region_id",
			"region_name", "address", "html_url", "logo", "title", "begin_time", "end_time" };

	/** The events of class cls (14 activities, 19 trainings) that _uid signed up for, latest sign-up first. */
	static JsonObject eventSelfList(StubServer s, Req req) {
		String uid = req.uid();
		if (user(s, uid) == null) {
			return Json.fail("请先登录");
		}
		String cls = req.get("cls");
		List<JsonObject> orders = s.table("orders").where(o -> uid.equals(Json.str(o, "user_id"))
				&& (cls.isEmpty() || cls.equals(Json.str(o, "cls"))));
		orders.sort(Comparator.comparing((JsonObject o) -> Json.str(EventRoutes.resolved(o), "created_at")).reversed());
		List<String> seen = new ArrayList<>();
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject o : orders) {
			String sid = Json.str(o, "event_id");
			JsonObject e = s.table("events").byId(sid);
			if (e == null || seen.contains(sid) || !s.table("event_self_hidden").where(h -> uid.equals(Json.str(h, "uid"))
					&& sid.equals(Json.str(h, "sid"))).isEmpty()) {
				continue;
			}
			seen.add(sid);
			JsonObject r = EventRoutes.resolved(e);
			JsonObject row = new JsonObject();
			for (String k : EVENT_KEYS) {
				row.addProperty(k, Json.str(r, k));
			}
			out.add(row);
		}
		return Json.ok(out);
	}

	/** Takes the event sid off _uid's list (the sign-up itself stays with the orders). */
	static JsonObject eventDelSelf(StubServer s, Req req) {
		String uid = req.uid();
		String sid = req.get("sid");
		if (s.table("orders").where(o -> uid.equals(Json.str(o, "user_id")) && sid.equals(Json.str(o, "event_id"))).isEmpty()) {
			return Json.fail("该活动不存在");
		}
		s.table("event_self_hidden").insert(Json.obj("uid", uid, "sid", sid));
		return Json.tip("删除成功");
	}
}
