/*
 * Stub server: the endpoints of the app's classroom and magazine screens (packages classroom and
 * magazine).
 */
package com.bribetia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Micro-courses and magazines (stubs/server/data/classroom.json):
 * <ul>
 * <li>"wei_courses": videos {id, title, logo, play_quantity, type_id, grade_id, content, video,
 * created_at}; type_id is a subject id of A's "wei_course_subjects" (the grade-subject relation
 * that api/res/get_wei_course_type hands out), grade_id its grade in "wei_course_grades".</li>
 * <li>"wei_course_comments": comments {cls, sid, uid, name, avatar, content, created_at}; cls 16 =
 * a video.</li>
 * <li>"wei_questions": questions {course_id, uid, type_id, grade_id, content, imgs[], adopted,
 * created_at}; "wei_question_replies": {question_id, course_id, uid, name, avatar, content,
 * adopted, created_at}. A question's reply count is counted from its replies.</li>
 * <li>"magazines": {id, name, logo, detail_img[], content, original_fee, last_fee, score_item, score_quantity,
 * score_money, promotion, discount, gift_name, gift_logo, is_buy, fee_unit, age_id, type_id,
 * areas[]}; age_id / type_id are values of A's "res_enums" item_age / item_type; areas lists the
 * province, city or region ids a magazine is sold in, empty = everywhere.</li>
 * </ul>
 * Users come from "users" (A), favourites from "favourites" (F, rows {uid, cls, sid}).
 */
class ClassroomRoutes {
	/** The cls of micro-course videos in comments and favourites. */
	static final String CLS_VIDEO = "16";
	/** The cls of magazines in favourites, carts and orders. */
	static final String CLS_MAGAZINE = "1";
	/** At most this many pictures go with a question (img1 … img9). */
	static final int MAX_IMGS = 9;

	static void register(StubServer s) {
		s.route("api/wei_course/list", req -> courseList(s, req));
		s.route("api/wei_course/show", req -> courseShow(s, req));
		s.route("api/wei_course/comment_save", req -> commentSave(s, req));
		s.route("api/wei_course/question_list", req -> questionList(s, req));
		s.route("api/wei_course/question_save", req -> questionSave(s, req));
		s.route("api/wei_course/question_reply_list", req -> replyList(s, req));
		s.route("api/wei_course/question_reply_save", req -> replySave(s, req));
		s.route("api/magazine/list", req -> magazineList(s, req));
		s.route("api/magazine/show", req -> magazineShow(s, req));
	}

	// ---------------------------------------------------------------- helpers

	static JsonObject user(StubServer s, String uid) {
		return uid.isEmpty() ? null : s.table("users").byId(uid);
	}

	/** The name shown for a user: the nick name, else the mobile number. */
	static String userName(JsonObject u) {
		String nick = Json.str(u, "nick_name");
		return nick.isEmpty() ? Json.str(u, "mobile") : nick;
	}

	static boolean isFav(StubServer s, String uid, String cls, String id) {
		return !uid.isEmpty() && !s.table("favourites").where(f -> uid.equals(Json.str(f, "uid"))
				&& cls.equals(Json.str(f, "cls")) && id.equals(Json.str(f, "sid"))).isEmpty();
	}

	/** Rows newest first (by created_at, then by id). */
	static void newestFirst(List<JsonObject> rows) {
		rows.sort(Comparator.comparing((JsonObject r) -> Json.str(r, "created_at"))
				.thenComparingDouble(r -> Json.num(r, "id")).reversed());
	}

	/** The field equals the wanted value, or nothing is wanted (""). */
	static boolean matches(JsonObject row, String field, String wanted) {
		return wanted.isEmpty() || wanted.equals(Json.str(row, field));
	}

	static double number(String text) {
		return Json.num(Json.obj("v", text), "v");
	}

	static List<String> strings(JsonObject row, String field) {
		List<String> out = new ArrayList<>();
		JsonElement e = row.get(field);
		if (e != null && e.isJsonArray()) {
			for (JsonElement x : e.getAsJsonArray()) {
				out.add(x.getAsString());
			}
		}
		return out;
	}

	// ---------------------------------------------------------------- micro-course videos

	/**
	 * Videos newest first. type_id "" = all; a subject id = that subject's videos; "-1" = the app
	 * chose a grade without subjects (it sends no grade id), so the videos of grades that have no
	 * subjects. Paged.
	 */
	static JsonObject courseList(StubServer s, Req req) {
		String type = req.get("type_id");
		List<JsonObject> rows;
		if (type.equals("-1")) {
			rows = s.table("wei_courses").where(v -> s.table("wei_course_subjects")
					.where("grade_id", Json.str(v, "grade_id")).isEmpty());
		} else {
			rows = s.table("wei_courses").where(v -> matches(v, "type_id", type));
		}
		newestFirst(rows);
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject v : rows) {
			out.add(Json.obj("id", Json.str(v, "id"), "title", Json.str(v, "title"), "logo", Json.str(v, "logo"),
					"play_quantity", Json.str(v, "play_quantity")));
		}
		return Json.page(req, out);
	}

	/**
	 * One video; opening it counts as a play. is_fav is for the user of _uid; comment_list holds
	 * its comments, newest first.
	 */
	static JsonObject courseShow(StubServer s, Req req) {
		JsonObject v = s.table("wei_courses").byId(req.get("id"));
		if (v == null) {
			return Json.fail("该微课不存在");
		}
		v.addProperty("play_quantity", String.valueOf((int) Json.num(v, "play_quantity") + 1));
		List<JsonObject> comments = s.table("wei_course_comments").where(c -> CLS_VIDEO.equals(Json.str(c, "cls"))
				&& Json.str(v, "id").equals(Json.str(c, "sid")));
		newestFirst(comments);
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject c : comments) {
			list.add(Json.obj("id", Json.str(c, "id"), "avatar", Json.str(c, "avatar"), "created_at",
					Json.str(c, "created_at"), "content", Json.str(c, "content"), "name", Json.str(c, "name")));
		}
		return Json.ok(Json.obj("id", Json.str(v, "id"), "title", Json.str(v, "title"), "logo", Json.str(v, "logo"),
				"content", Json.str(v, "content"), "play_quantity", Json.str(v, "play_quantity"),
				"video_url", req.server.base() + Json.str(v, "video"),
				"is_fav", isFav(s, req.uid(), CLS_VIDEO, Json.str(v, "id")) ? "1" : "0", "comment_list", list));
	}

	/** A comment by the user of _uid on the resource (cls, id); only videos (cls 16) take them. */
	static JsonObject commentSave(StubServer s, Req req) {
		JsonObject u = user(s, req.uid());
		if (u == null) {
			return Json.fail("请先登录");
		}
		String content = req.get("content").trim();
		if (content.isEmpty()) {
			return Json.fail("请输入评论内容");
		}
		if (!CLS_VIDEO.equals(req.get("cls")) || s.table("wei_courses").byId(req.get("id")) == null) {
			return Json.fail("评论的内容不存在");
		}
		s.table("wei_course_comments").insert(Json.obj("cls", req.get("cls"), "sid", req.get("id"), "uid", req.uid(),
				"name", userName(u), "avatar", Json.str(u, "avatar"), "content", content, "created_at", Json.now()));
		return Json.tip("评论成功");
	}

	// ---------------------------------------------------------------- questions and replies

	static List<JsonObject> replies(StubServer s, String questionId) {
		return s.table("wei_question_replies").where("question_id", questionId);
	}

	/**
	 * Questions of the course (id), newest first, filtered by grade_id, type_id (grade-subject
	 * relation) and reply_status: 0 = no reply yet, 1 = replied but none adopted, 2 = adopted.
	 * imgs goes out only when the question has pictures. Paged.
	 */
	static JsonObject questionList(StubServer s, Req req) {
		String status = req.get("reply_status");
		List<JsonObject> rows = s.table("wei_questions").where(q -> matches(q, "course_id", req.get("id"))
				&& matches(q, "grade_id", req.get("grade_id")) && matches(q, "type_id", req.get("type_id")));
		rows.removeIf(q -> {
			int n = replies(s, Json.str(q, "id")).size();
			boolean adopted = "1".equals(Json.str(q, "adopted"));
			return status.equals("0") && n > 0 || status.equals("1") && (n == 0 || adopted)
					|| status.equals("2") && !adopted;
		});
		newestFirst(rows);
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject q : rows) {
			JsonObject subject = s.table("wei_course_subjects").byId(Json.str(q, "type_id"));
			JsonObject grade = s.table("wei_course_grades").byId(Json.str(q, "grade_id"));
			JsonObject o = Json.obj("id", Json.str(q, "id"), "content", Json.str(q, "content"),
					"grade_id", Json.str(q, "grade_id"), "grade_name", Json.str(grade, "grade_name"),
					"type_id", Json.str(q, "type_id"), "type_name", Json.str(subject, "subject_title"),
					"reply_quantity", String.valueOf(replies(s, Json.str(q, "id")).size()),
					"created_at", Json.str(q, "created_at"));
			if (!strings(q, "imgs").isEmpty()) {
				o.add("imgs", q.get("imgs").deepCopy());
			}
			out.add(o);
		}
		return Json.page(req, out);
	}

	/**
	 * A question by the user of _uid on a grade-subject relation (type_id), in course 1. Pictures
	 * come as the files img1 … img9 and are kept as images of this server.
	 */
	static JsonObject questionSave(StubServer s, Req req) {
		if (user(s, req.uid()) == null) {
			return Json.fail("请先登录");
		}
		JsonObject subject = s.table("wei_course_subjects").byId(req.get("type_id"));
		if (subject == null) {
			return Json.fail("请选择年级和科目");
		}
		String content = req.get("content").trim();
		if (content.isEmpty()) {
			return Json.fail("请输入问题内容");
		}
		JsonObject q = s.table("wei_questions").insert(Json.obj("course_id", "1", "uid", req.uid(),
				"type_id", Json.str(subject, "id"), "grade_id", Json.str(subject, "grade_id"), "content", content,
				"adopted", "0", "created_at", Json.now()));
		JsonArray imgs = new JsonArray();
		for (int i = 1; i <= MAX_IMGS; i++) {
			if (req.files.containsKey("img" + i)) {
				imgs.add("img/question_" + Json.str(q, "id") + "_" + i + ".png");
			}
		}
		q.add("imgs", imgs);
		return Json.ok(Json.obj("id", Json.str(q, "id"), "tip", "提问成功"));
	}

	/** Replies to the question (id) of the course (course_id), newest first. Paged. */
	static JsonObject replyList(StubServer s, Req req) {
		List<JsonObject> rows = s.table("wei_question_replies").where(r -> matches(r, "question_id", req.get("id"))
				&& matches(r, "course_id", req.get("course_id")));
		newestFirst(rows);
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject r : rows) {
			out.add(Json.obj("id", Json.str(r, "id"), "avatar", Json.str(r, "avatar"), "created_at",
					Json.str(r, "created_at"), "content", Json.str(r, "content"), "name", Json.str(r, "name")));
		}
		return Json.page(req, out);
	}

	/** A reply by the user of _uid to question_id; its name and avatar are the user's. */
	static JsonObject replySave(StubServer s, Req req) {
		JsonObject u = user(s, req.uid());
		if (u == null) {
			return Json.fail("请先登录");
		}
		JsonObject q = s.table("wei_questions").byId(req.get("question_id"));
		if (q == null || !matches(q, "course_id", req.get("course_id"))) {
			return Json.fail("该问题不存在");
		}
		String content = req.get("content").trim();
		if (content.isEmpty()) {
			return Json.fail("请输入回复内容");
		}
		s.table("wei_question_replies").insert(Json.obj("question_id", Json.str(q, "id"), "course_id",
				Json.str(q, "course_id"), "uid", req.uid(), "name", userName(u), "avatar", Json.str(u, "avatar"),
				"content", content, "adopted", "0", "created_at", Json.now()));
		return Json.tip("回答成功");
	}

	// ---------------------------------------------------------------- magazines

	/** Sold where the user lives: areas is empty or names the province, the city or the region. */
	static boolean soldIn(JsonObject m, Req req) {
		List<String> areas = strings(m, "areas");
		return areas.isEmpty() || areas.contains(req.get("province_id")) || areas.contains(req.get("city_id"))
				|| areas.contains(req.get("region_id"));
	}

	/**
	 * Magazines sold in the region, filtered by the fields given non-empty: keyword (in the name),
	 * begin_price / end_price (bounds on last_fee; an empty end is open), age_id, type_id,
	 * score_item. In id order. Paged.
	 */
	static JsonObject magazineList(StubServer s, Req req) {
		String keyword = req.get("keyword").trim();
		List<JsonObject> rows = s.table("magazines").where(m -> soldIn(m, req)
				&& (keyword.isEmpty() || Json.str(m, "name").contains(keyword))
				&& (!req.has("begin_price") || Json.num(m, "last_fee") >= number(req.get("begin_price")))
				&& (!req.has("end_price") || Json.num(m, "last_fee") <= number(req.get("end_price")))
				&& matches(m, "age_id", req.get("age_id")) && matches(m, "type_id", req.get("type_id"))
				&& matches(m, "score_item", req.get("score_item")));
		rows.sort(Comparator.comparingDouble(m -> Json.num(m, "id")));
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject m : rows) {
			out.add(Json.obj("id", Json.str(m, "id"), "name", Json.str(m, "name"), "logo", Json.str(m, "logo"),
					"last_fee", Json.str(m, "last_fee"), "original_fee", Json.str(m, "original_fee"),
					"gift_name", Json.str(m, "gift_name"), "score_item", Json.str(m, "score_item"),
					"promotion", Json.str(m, "promotion"), "discount", Json.str(m, "discount")));
		}
		return Json.page(req, out);
	}

	/**
	 * One magazine with every detail field; detail_img is one comma-separated string of image
	 * URLs, is_fav is for the user of _uid.
	 */
	static JsonObject magazineShow(StubServer s, Req req) {
		JsonObject m = s.table("magazines").byId(req.get("id"));
		if (m == null) {
			return Json.fail("该商品不存在");
		}
		List<String> imgs = new ArrayList<>();
		for (String img : strings(m, "detail_img")) {
			imgs.add(req.server.base() + img);
		}
		return Json.ok(Json.obj("id", Json.str(m, "id"), "name", Json.str(m, "name"),
				"detail_img", String.join(",", imgs), "content", Json.str(m, "content"),
				"original_fee", Json.str(m, "original_fee"), "last_fee", Json.str(m, "last_fee"),
				"score_money", Json.str(m, "score_money"), "score_item", Json.str(m, "score_item"),
				"promotion", Json.str(m, "promotion"), "discount", Json.str(m, "discount"),
				"gift_name", Json.str(m, "gift_name"), "gift_logo", Json.str(m, "gift_logo"),
				"is_buy", Json.str(m, "is_buy"), "is_fav", isFav(s, req.uid(), CLS_MAGAZINE, Json.str(m, "id")) ? "1" : "0",
				"fee_unit", Json.str(m, "fee_unit")));
	}
}
