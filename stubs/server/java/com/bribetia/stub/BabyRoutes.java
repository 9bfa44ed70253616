/* Stub server: the endpoints of the app's new baby screens (package newbaby). */
package com.bribetia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The new-baby section (宝贝去哪儿): picture books ("baby_book"), topics and headline posts
 * ("baby_series": cls 3/4/5/7 are topics, cls 6 the users' headline posts with uid, publish and
 * imgs), local places by area ("baby_event", cls 10/11/12), and their comments ("baby_comments"
 * {sid, cls, uid, content, created_at}), praises of posts ("baby_zans" {uid, sid, cls}) and reports
 * ("baby_reports"). The three baby tables are also read by CoreRoutes' show endpoints.
 * Also the daily sign-in ("baby_signs" {uid, date, days}: last sign-in date and the run of
 * consecutive days; points go to users.score_quantity and a "score_hist" row) and the points mall,
 * which lists the books (table "books") that can be paid partly with points.
 * Counts shown with a row: fav_count and share_count are the row's own figures plus the
 * "favourites" rows and the share rows of "score_hist" for it; comment_count and zan_count are
 * counted from the comment and praise tables.
 */
class BabyRoutes {
	/** The cls of headline posts in baby_series. */
	static final String HEADLINE = "6";
	/** The share rows that CoreRoutes' share_back writes to score_hist. */
	static final String SHARE_TITLE = "分享奖励";
	static final String SIGN_TITLE = "签到奖励";

	static void register(StubServer s) {
		s.route("api/baby_book/list", req -> bookList(s, req));
		s.route("api/baby_series/list", req -> seriesList(s, req));
		s.route("api/baby_event/list", req -> eventList(s, req));
		s.route("api/baby/comment_list", req -> commentList(s, req));
		s.route("api/baby/comment_save", req -> commentSave(s, req));
		s.route("api/baby/zan", req -> zan(s, req));
		s.route("api/baby/save_new", req -> saveNew(s, req));
		s.route("api/baby/baby_publish", req -> publish(s, req));
		s.route("api/baby/del_new", req -> delNew(s, req));
		s.route("api/report/report", req -> report(s, req));
		s.route("api/score/can_sign", req -> canSign(s, req));
		s.route("api/score/sign_in", req -> signIn(s, req));
		s.route("api/score/item_list", req -> itemList(s, req));
	}

	static JsonObject user(StubServer s, String uid) {
		return uid.isEmpty() ? null : s.table("users").byId(uid);
	}

	/** The table holding the rows of that cls, or null for a cls of no baby table. */
	static String tableOf(String cls) {
		switch (cls) {
			case "3":
			case "4":
			case "5":
			case "6":
			case "7":
				return "baby_series";
			case "10":
			case "11":
			case "12":
				return "baby_event";
			default:
				return null;
		}
	}

	/** Newest first: by created_at, then by id. */
	static void newestFirst(List<JsonObject> rows) {
		rows.sort(Comparator.comparing((JsonObject r) -> Json.str(r, "created_at"))
				.thenComparing(r -> (int) Json.num(r, "id")).reversed());
	}

	// ---------------------------------------------------------------- counts

	static int count(StubServer s, String table, String sid, String cls) {
		return s.table(table).where(r -> sid.equals(Json.str(r, "sid")) && cls.equals(Json.str(r, "cls"))).size();
	}

	static String favCount(StubServer s, JsonObject row, String cls) {
		return String.valueOf((int) Json.num(row, "fav_count") + count(s, "favourites", Json.str(row, "id"), cls));
	}

	static String shareCount(StubServer s, JsonObject row, String cls) {
		String id = Json.str(row, "id");
		int shares = s.table("score_hist").where(r -> SHARE_TITLE.equals(Json.str(r, "title"))
				&& id.equals(Json.str(r, "sid")) && cls.equals(Json.str(r, "cls"))).size();
		return String.valueOf((int) Json.num(row, "share_count") + shares);
	}

	static String commentCount(StubServer s, JsonObject row, String cls) {
		return String.valueOf(count(s, "baby_comments", Json.str(row, "id"), cls));
	}

	/** "1" when uid has the row in "favourites" under cls; the lists send no uid, so mostly "0". */
	static String isFav(StubServer s, String uid, String sid, String cls) {
		return !uid.isEmpty() && !s.table("favourites").where(f -> uid.equals(Json.str(f, "uid"))
				&& sid.equals(Json.str(f, "sid")) && cls.equals(Json.str(f, "cls"))).isEmpty() ? "1" : "0";
	}

	// ---------------------------------------------------------------- lists

	/** Picture books, paged; keyword (in name or content) narrows them. */
	static JsonObject bookList(StubServer s, Req req) {
		String keyword = req.get("keyword").trim();
		List<JsonObject> rows = s.table("baby_book").where(b -> keyword.isEmpty()
				|| Json.str(b, "name").contains(keyword) || Json.str(b, "content").contains(keyword));
		newestFirst(rows);
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject b : rows) {
			out.add(Json.obj("id", Json.str(b, "id"), "name", Json.str(b, "name"), "content", Json.str(b, "content"),
					"logo", Json.str(b, "logo"), "html_url", Json.str(b, "html_url")));
		}
		return Json.page(req, out);
	}

	/** Topics of one cls, paged; cls 6 gives the headline posts instead. */
	static JsonObject seriesList(StubServer s, Req req) {
		String cls = req.get("cls");
		if (HEADLINE.equals(cls)) {
			return headlineList(s, req);
		}
		List<JsonObject> rows = s.table("baby_series").where("cls", cls);
		newestFirst(rows);
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject r : rows) {
			out.add(Json.obj("id", Json.str(r, "id"), "cls", cls, "title", Json.str(r, "title"),
					"html_url", Json.str(r, "html_url"), "content", Json.str(r, "content"), "logo", Json.str(r, "logo"),
					"fav_count", favCount(s, r, cls), "share_count", shareCount(s, r, cls),
					"comment_count", commentCount(s, r, cls), "is_fav", isFav(s, req.uid(), Json.str(r, "id"), cls)));
		}
		return Json.page(req, out);
	}

	/**
	 * Headline posts, paged, newest first. With a _uid field (my posts) they are that user's own,
	 * private ones too; without it, everyone's public posts. is_zan is for mobile_id.
	 */
	static JsonObject headlineList(StubServer s, Req req) {
		boolean mine = req.params.containsKey("_uid");
		String uid = req.uid();
		List<JsonObject> rows = s.table("baby_series").where(r -> HEADLINE.equals(Json.str(r, "cls"))
				&& (mine ? !uid.isEmpty() && uid.equals(Json.str(r, "uid")) : !"0".equals(Json.str(r, "publish"))));
		newestFirst(rows);
		String viewer = req.get("mobile_id");
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject r : rows) {
			String id = Json.str(r, "id");
			JsonObject u = user(s, Json.str(r, "uid"));
			JsonElement imgs = r.get("imgs");
			out.add(Json.obj("id", id, "cls", HEADLINE,
					"user_avatar", u == null ? "" : Json.str(u, "avatar"),
					"username", u == null ? "匿名用户" : Json.str(u, "nick_name"),
					"update", Json.str(r, "created_at"), "content", Json.str(r, "content"),
					"imgs", imgs != null && imgs.isJsonArray() && imgs.getAsJsonArray().size() > 0 ? imgs : null,
					"zan_count", String.valueOf(count(s, "baby_zans", id, HEADLINE)),
					"is_zan", viewer.isEmpty() || s.table("baby_zans").where(z -> viewer.equals(Json.str(z, "uid"))
							&& id.equals(Json.str(z, "sid")) && HEADLINE.equals(Json.str(z, "cls"))).isEmpty() ? "0" : "1",
					"comment_count", commentCount(s, r, HEADLINE), "fav_count", favCount(s, r, HEADLINE),
					"publish", "0".equals(Json.str(r, "publish")) ? "0" : "1"));
		}
		return Json.page(req, out);
	}

	/** Places of one cls, paged; province_id, city_id and region_id narrow them when given. */
	static JsonObject eventList(StubServer s, Req req) {
		String cls = req.get("cls");
		String province = req.get("province_id");
		String city = req.get("city_id");
		String region = req.get("region_id");
		List<JsonObject> rows = s.table("baby_event").where(e -> cls.equals(Json.str(e, "cls"))
				&& (province.isEmpty() || province.equals(Json.str(e, "province_id")))
				&& (city.isEmpty() || city.equals(Json.str(e, "city_id")))
				&& (region.isEmpty() || region.equals(Json.str(e, "region_id"))));
		newestFirst(rows);
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject e : rows) {
			out.add(Json.obj("id", Json.str(e, "id"), "cls", cls, "title", Json.str(e, "title"),
					"html_url", Json.str(e, "html_url"), "logo", Json.str(e, "logo"), "address", Json.str(e, "address"),
					"province_id", Json.str(e, "province_id"), "province_name", Json.str(e, "province_name"),
					"city_id", Json.str(e, "city_id"), "city_name", Json.str(e, "city_name"),
					"region_id", Json.str(e, "region_id"), "region_name", Json.str(e, "region_name"),
					"fav_count", favCount(s, e, cls), "share_count", shareCount(s, e, cls),
					"comment_count", commentCount(s, e, cls), "is_fav", isFav(s, req.uid(), Json.str(e, "id"), cls)));
		}
		return Json.page(req, out);
	}

	// ---------------------------------------------------------------- comments

	/** Comments on (id, cls), newest first: one page with page_number, all of them without. */
	static JsonObject commentList(StubServer s, Req req) {
		String id = req.get("id");
		String cls = req.get("cls");
		List<JsonObject> rows = s.table("baby_comments").where(c -> id.equals(Json.str(c, "sid")) && cls.equals(Json.str(c, "cls")));
		newestFirst(rows);
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject c : rows) {
			JsonObject u = user(s, Json.str(c, "uid"));
			out.add(Json.obj("id", Json.str(c, "id"), "avatar", u == null ? "" : Json.str(u, "avatar"),
					"name", u == null ? "匿名用户" : Json.str(u, "nick_name"), "content", Json.str(c, "content"),
					"created_at", Json.str(c, "created_at")));
		}
		if (req.has("page_number")) {
			return Json.page(req, out);
		}
		JsonObject o = Json.ok(out);
		o.add("page", Json.pageInfo(1, out.size(), 1, out.size()));
		return o;
	}

	/** A comment by _uid on (id, cls); sent as a form POST or as a GET. */
	static JsonObject commentSave(StubServer s, Req req) {
		if (user(s, req.uid()) == null) {
			return Json.fail("请先登录");
		}
		String cls = req.get("cls");
		String table = tableOf(cls);
		JsonObject row = table == null ? null : s.table(table).byId(req.get("id"));
		if (row == null || !cls.equals(Json.str(row, "cls"))) {
			return Json.fail("该内容不存在");
		}
		String content = req.get("content").trim();
		if (content.isEmpty()) {
			return Json.fail("内容不能为空");
		}
		s.table("baby_comments").insert(Json.obj("sid", req.get("id"), "cls", cls, "uid", req.uid(),
				"content", content, "created_at", Json.now()));
		return Json.tip("评论成功");
	}

	// ---------------------------------------------------------------- headline posts

	/** The headline post of that id, or null. */
	static JsonObject post(StubServer s, String id) {
		JsonObject r = s.table("baby_series").byId(id);
		return r != null && HEADLINE.equals(Json.str(r, "cls")) ? r : null;
	}

	/** Praise on, or off again, for (_uid, sid, cls); answers the new count and state. */
	static JsonObject zan(StubServer s, Req req) {
		String uid = req.uid();
		if (user(s, uid) == null) {
			return Json.fail("请先登录");
		}
		String sid = req.get("sid");
		String cls = req.get("cls");
		String table = tableOf(cls);
		if (table == null || s.table(table).byId(sid) == null) {
			return Json.fail("该内容不存在");
		}
		boolean removed = s.table("baby_zans").remove(z -> uid.equals(Json.str(z, "uid")) && sid.equals(Json.str(z, "sid"))
				&& cls.equals(Json.str(z, "cls")));
		if (!removed) {
			s.table("baby_zans").insert(Json.obj("uid", uid, "sid", sid, "cls", cls, "created_at", Json.now()));
		}
		return Json.ok(Json.obj("zan_count", String.valueOf(count(s, "baby_zans", sid, cls)), "is_zan", removed ? "0" : "1"));
	}

	/**
	 * A new headline post of _uid (multipart): content, publish ("1" public, "0" private) and the
	 * pictures img0..img8, which the server then serves at their own URLs.
	 */
	static JsonObject saveNew(StubServer s, Req req) {
		if (user(s, req.uid()) == null) {
			return Json.fail("请先登录");
		}
		String content = req.get("content").trim();
		if (content.isEmpty()) {
			return Json.fail("内容不能为空");
		}
		JsonObject row = s.table("baby_series").insert(Json.obj("cls", HEADLINE, "uid", req.uid(),
				"title", req.get("title"), "content", content, "publish", "0".equals(req.get("publish")) ? "0" : "1",
				"created_at", Json.now()));
		String id = Json.str(row, "id");
		JsonArray imgs = new JsonArray();
		for (int i = 0; i < 9; i++) {
			final byte[] data = req.files.get("img" + i);
			if (data == null || data.length == 0) {
				continue;
			}
			final boolean png = data.length > 1 && (data[0] & 0xff) == 0x89 && data[1] == 'P';
			String path = "img/baby_upload/" + id + "_" + i + (png ? ".png" : ".jpg");
			s.route(path, r -> new StubServer.Reply(png ? "image/png" : "image/jpeg", data));
			imgs.add(path);
		}
		row.add("imgs", imgs);
		return Json.tip("发布成功");
	}

	/** Makes one of _uid's posts public (publish=1) or private (publish=0). */
	static JsonObject publish(StubServer s, Req req) {
		JsonObject row = post(s, req.get("id"));
		if (row == null || req.uid().isEmpty() || !req.uid().equals(Json.str(row, "uid"))) {
			return Json.fail("只能修改自己的头条");
		}
		String publish = req.get("publish");
		if (!"0".equals(publish) && !"1".equals(publish)) {
			return Json.fail("参数错误");
		}
		row.addProperty("publish", publish);
		return Json.tip("修改成功");
	}

	/** Deletes one of _uid's posts with its comments and praises. */
	static JsonObject delNew(StubServer s, Req req) {
		String id = req.get("id");
		JsonObject row = post(s, id);
		if (row == null || req.uid().isEmpty() || !req.uid().equals(Json.str(row, "uid"))) {
			return Json.fail("只能删除自己的头条");
		}
		s.table("baby_series").remove(r -> r == row);
		s.table("baby_comments").remove(c -> id.equals(Json.str(c, "sid")) && HEADLINE.equals(Json.str(c, "cls")));
		s.table("baby_zans").remove(z -> id.equals(Json.str(z, "sid")) && HEADLINE.equals(Json.str(z, "cls")));
		return Json.tip("删除成功");
	}

	/** A report by _uid on (sid, cls), kept for the editors; content may be empty. */
	static JsonObject report(StubServer s, Req req) {
		if (user(s, req.uid()) == null) {
			return Json.fail("请先登录");
		}
		String cls = req.get("cls");
		String table = tableOf(cls);
		if (table == null || s.table(table).byId(req.get("sid")) == null) {
			return Json.fail("该内容不存在");
		}
		s.table("baby_reports").insert(Json.obj("uid", req.uid(), "sid", req.get("sid"), "cls", cls,
				"content", req.get("content"), "created_at", Json.now()));
		return Json.tip("举报成功");
	}

	// ---------------------------------------------------------------- sign-in and points mall

	/** Points for the nth consecutive day: 5 on the first day, one more each day, at most 10. */
	static int award(int day) {
		return 5 + Math.min(day, 6) - 1;
	}

	/** The run of consecutive days still alive today (signed today or yesterday), else 0. */
	static int runDays(JsonObject sign, LocalDate today) {
		if (sign == null) {
			return 0;
		}
		String date = Json.str(sign, "date");
		if (date.equals(today.toString()) || date.equals(today.minusDays(1).toString())) {
			return (int) Json.num(sign, "days");
		}
		return 0;
	}

	static int cartQuantity(StubServer s, String uid) {
		int cart = 0;
		for (JsonObject line : s.table("carts").where("uid", uid)) {
			cart += (int) Json.num(line, "quantity");
		}
		return cart;
	}

	/**
	 * The sign-in state of the user as the app reads it: already_days (the live run), score_quantity,
	 * score_today ("0" once signed today, else today's points), score_tomorrow (the points of the
	 * next day of the run) and the cart count.
	 */
	static JsonObject signData(StubServer s, JsonObject u) {
		LocalDate today = LocalDate.now();
		String uid = Json.str(u, "id");
		JsonObject sign = s.table("baby_signs").first("uid", uid);
		int days = runDays(sign, today);
		boolean signedToday = sign != null && Json.str(sign, "date").equals(today.toString());
		return Json.obj("already_days", String.valueOf(days), "score_quantity", Json.str(u, "score_quantity"),
				"score_today", signedToday ? "0" : String.valueOf(award(days + 1)),
				"score_tomorrow", String.valueOf(award(signedToday ? days + 1 : days + 2)),
				"shop_cart_item_quantity", String.valueOf(cartQuantity(s, uid)));
	}

	/** A failure that still carries the data object the sign-in parsers require. */
	static JsonObject failWith(String msg, JsonObject data) {
		JsonObject o = Json.fail(msg);
		data.addProperty("tip", msg);
		o.add("data", data);
		return o;
	}

	static JsonObject noUser() {
		return failWith("请先登录", Json.obj("already_days", "0", "score_quantity", "0", "score_today", "0",
				"score_tomorrow", "0", "shop_cart_item_quantity", "0"));
	}

	static JsonObject canSign(StubServer s, Req req) {
		JsonObject u = user(s, req.uid());
		return u == null ? noUser() : Json.ok(signData(s, u));
	}

	/**
	 * Today's sign-in: once a day; the run goes on from yesterday or starts again at 1, and the
	 * day's points are added to the user and to the score history.
	 */
	static JsonObject signIn(StubServer s, Req req) {
		JsonObject u = user(s, req.uid());
		if (u == null) {
			return noUser();
		}
		LocalDate today = LocalDate.now();
		JsonObject sign = s.table("baby_signs").first("uid", req.uid());
		if (sign != null && Json.str(sign, "date").equals(today.toString())) {
			return failWith("今天已经签到过了", signData(s, u));
		}
		int days = runDays(sign, today) + 1;
		if (sign == null) {
			sign = s.table("baby_signs").insert(Json.obj("uid", req.uid()));
		}
		sign.addProperty("date", today.toString());
		sign.addProperty("days", String.valueOf(days));
		int score = award(days);
		u.addProperty("score_quantity", String.valueOf((int) Json.num(u, "score_quantity") + score));
		s.table("score_hist").insert(Json.obj("uid", req.uid(), "title", SIGN_TITLE, "score", "+" + score,
				"created_at", Json.now()));
		return Json.ok(signData(s, u));
	}

	/** The books that can be paid partly with points (score_item "1"), paged. */
	static JsonObject itemList(StubServer s, Req req) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject b : s.table("books").where("score_item", "1")) {
			out.add(Json.obj("id", Json.str(b, "id"), "name", Json.str(b, "name"), "logo", Json.str(b, "logo"),
					"content", Json.str(b, "content"), "discount", Json.str(b, "discount"),
					"fee_unit", Json.str(b, "fee_unit"), "gift_name", Json.str(b, "gift_name"),
					"last_fee", Json.str(b, "last_fee"), "original_fee", Json.str(b, "original_fee"),
					"promotion", Json.str(b, "promotion"), "score_item", "1",
					"score_money", Json.str(b, "score_money"), "score_quantity", Json.str(b, "score_quantity")));
		}
		return Json.page(req, out);
	}
}
