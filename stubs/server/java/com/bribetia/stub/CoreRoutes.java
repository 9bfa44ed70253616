/*
 * Stub server: the endpoints of the app's login, account, home and menu screens (packages login,
 * set and fragment, and com.bribetia.wwwdr).
 */
package com.bribetia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Accounts ("users"), the verification codes an SMS would carry ("verify_codes", {mobile, code,
 * validated}: the server only records them, so tests read the code there), the shared resources
 * (adverts, help entries, schools/grades/classes, enums, micro-course grades and subjects), the
 * feedback box ("feed_backs"), share points ("score_hist" rows {uid, title, score, created_at}) and
 * the pages of the baby book / series / event rows shown by the web screen.
 * Counts for api/user/quantity come from the other parts' tables: "favourites" and "messages"
 * (rows with uid; a message is unread while is_read is not "1") and "carts" (rows with uid and
 * quantity).
 */
class CoreRoutes {
	/** Points a share brings. */
	static final int SHARE_SCORE = 5;
	/** Mainland mobile numbers: 11 digits starting with 1. */
	static final String MOBILE = "^1\\d{10}$";

	private static final Random random = new Random();

	static void register(StubServer s) {
		s.route("api/user/login", req -> login(s, req));
		s.route("api/user/show", req -> show(s, req));
		s.route("api/user/send_verify_code", req -> sendVerifyCode(s, req));
		s.route("api/user/get_pass", req -> getPass(s, req));
		s.route("api/user/validate_verify_code", req -> validateVerifyCode(s, req));
		s.route("api/user/register", req -> register(s, req));
		s.route("api/user/update_pass", req -> updatePass(s, req));
		s.route("api/user/update", req -> update(s, req));
		s.route("api/user/upload_avatar", req -> uploadAvatar(s, req));
		s.route("api/user/quantity", req -> quantity(s, req));
		s.route("api/res/advert", req -> advert(s, req));
		s.route("api/res/get_help", req -> Json.ok(s.table("helps").rows));
		s.route("api/res/get_school", req -> school(s, req));
		s.route("api/res/get_grade", req -> Json.ok(idNames(s.table("grades").rows)));
		s.route("api/res/get_class", req -> gradeClass(s, req));
		s.route("api/res/get_enum", req -> enums(s, req));
		s.route("api/res/get_wei_course_type", req -> weiCourseType(s));
		s.route("api/feed_back/save", req -> feedBack(s, req));
		s.route("api/score/share_back", req -> shareBack(s, req));
		s.route("api/baby_book/show", req -> babyShow(s, req, "baby_book", "该读物不存在"));
		s.route("api/baby_series/show", req -> babyShow(s, req, "baby_series", "该内容不存在"));
		s.route("api/baby_event/show", req -> babyShow(s, req, "baby_event", "该活动不存在"));
	}

	// ---------------------------------------------------------------- users

	static JsonObject user(StubServer s, String uid) {
		return uid.isEmpty() ? null : s.table("users").byId(uid);
	}

	/** mobile + password; data is an object on failure too (the app reads data before status). */
	static JsonObject login(StubServer s, Req req) {
		JsonObject u = s.table("users").first("mobile", req.get("mobile"));
		if (u == null || !Json.str(u, "password").equals(req.get("password"))) {
			return Json.fail("手机号或密码错误");
		}
		if (req.has("token")) {
			u.addProperty("token", req.get("token"));
		}
		return Json.ok(Json.obj("id", Json.str(u, "id"), "tip", "登录成功"));
	}

	/** The user's profile: every field but the password (and the push token). */
	static JsonObject show(StubServer s, Req req) {
		JsonObject u = user(s, req.uid());
		if (u == null) {
			return Json.fail("用户不存在");
		}
		JsonObject d = Table.copy(u);
		d.remove("password");
		d.remove("token");
		return Json.ok(d);
	}

	/** A new code for the mobile, replacing any earlier one; the SMS stand-in only records it. */
	static void issueCode(StubServer s, String mobile) {
		s.table("verify_codes").remove(r -> mobile.equals(Json.str(r, "mobile")));
		String code = String.format("%06d", random.nextInt(1000000));
		s.table("verify_codes").insert(Json.obj("mobile", mobile, "code", code, "validated", "0",
				"created_at", Json.now()));
	}

	/** Registration code: only for a well-formed mobile that has no account yet. */
	static JsonObject sendVerifyCode(StubServer s, Req req) {
		String mobile = req.get("mobile").trim();
		if (!mobile.matches(MOBILE)) {
			return Json.fail("请输入正确的手机号码");
		}
		if (s.table("users").first("mobile", mobile) != null) {
			return Json.fail("该手机号已注册");
		}
		issueCode(s, mobile);
		return Json.tip("验证码已发送，请注意查收");
	}

	/** Password reset code: only for a registered mobile; data.id is the account's uid. */
	static JsonObject getPass(StubServer s, Req req) {
		String mobile = req.get("mobile").trim();
		JsonObject u = s.table("users").first("mobile", mobile);
		if (u == null) {
			return Json.fail("该手机号尚未注册");
		}
		issueCode(s, mobile);
		return Json.ok(Json.obj("id", Json.str(u, "id"), "tip", "验证码已发送，请注意查收"));
	}

	static JsonObject validateVerifyCode(StubServer s, Req req) {
		JsonObject row = s.table("verify_codes").first("mobile", req.get("mobile").trim());
		if (row == null || !Json.str(row, "code").equals(req.get("code").trim())) {
			return Json.fail("验证码错误");
		}
		row.addProperty("validated", "1");
		return Json.tip("验证成功");
	}

	/** Needs a validated code for the mobile; the new account starts with no points. */
	static JsonObject register(StubServer s, Req req) {
		String mobile = req.get("mobile").trim();
		JsonObject code = s.table("verify_codes").first("mobile", mobile);
		if (code == null || !"1".equals(Json.str(code, "validated"))) {
			return Json.fail("请先验证手机号码");
		}
		if (s.table("users").first("mobile", mobile) != null) {
			return Json.fail("该手机号已注册");
		}
		if (!req.has("password")) {
			return Json.fail("请输入密码");
		}
		JsonObject u = s.table("users").insert(Json.obj("mobile", mobile, "password", req.get("password"),
				"nick_name", "用户" + mobile.substring(mobile.length() - 4), "avatar", "img/avatar_new.png",
				"sex", "1", "role", "", "score_quantity", "0", "created_at", Json.now()));
		s.table("verify_codes").remove(r -> mobile.equals(Json.str(r, "mobile")));
		return Json.ok(Json.obj("id", Json.str(u, "id"), "tip", "注册成功"));
	}

	/** Sets the password of _uid (from the reset screen or the logged-in change screen). */
	static JsonObject updatePass(StubServer s, Req req) {
		JsonObject u = user(s, req.uid());
		if (u == null) {
			return Json.fail("用户不存在");
		}
		if (!req.has("password")) {
			return Json.fail("请输入密码");
		}
		u.addProperty("password", req.get("password"));
		String mobile = Json.str(u, "mobile");
		s.table("verify_codes").remove(r -> mobile.equals(Json.str(r, "mobile")));
		return Json.tip("密码修改成功");
	}

	/** nick_name, sex, role: an empty value leaves the field as it is. */
	static JsonObject update(StubServer s, Req req) {
		JsonObject u = user(s, req.uid());
		if (u == null) {
			return Json.fail("用户不存在");
		}
		for (String f : new String[] { "nick_name", "sex", "role" }) {
			if (req.has(f)) {
				u.addProperty(f, req.get(f));
			}
		}
		return Json.tip("更新成功");
	}

	/**
	 * Multipart part "img": kept and served at img/upload_<n>.png (a route made for it), which
	 * becomes the user's avatar; data.url is that address.
	 */
	static JsonObject uploadAvatar(StubServer s, Req req) {
		JsonObject u = user(s, req.uid());
		if (u == null) {
			return Json.fail("用户不存在");
		}
		final byte[] img = req.files.get("img");
		if (img == null || img.length == 0) {
			return Json.fail("请选择图片");
		}
		JsonObject up = s.table("uploads").insert(Json.obj("uid", req.uid(), "size", String.valueOf(img.length)));
		String path = "img/upload_" + Json.str(up, "id") + ".png";
		s.route(path, r -> new StubServer.Reply("image/png", img));
		u.addProperty("avatar", path);
		return Json.ok(Json.obj("url", path));
	}

	/** The user's favourites, unread messages, points and cart pieces. */
	static JsonObject quantity(StubServer s, Req req) {
		JsonObject u = user(s, req.uid());
		if (u == null) {
			return Json.fail("用户不存在");
		}
		String uid = req.uid();
		int favs = s.table("favourites").where("uid", uid).size();
		int unread = s.table("messages").where(m -> uid.equals(Json.str(m, "uid")) && !"1".equals(Json.str(m, "is_read")))
				.size();
		int cart = 0;
		for (JsonObject line : s.table("carts").where("uid", uid)) {
			cart += (int) Json.num(line, "quantity");
		}
		return Json.ok(Json.obj("fav_quantity", String.valueOf(favs), "no_read_msg_quantity", String.valueOf(unread),
				"score_quantity", Json.str(u, "score_quantity"), "shop_cart_item_quantity", String.valueOf(cart)));
	}

	// ---------------------------------------------------------------- resources

	/**
	 * Adverts of one place: home_page=1 gives the home banner; without it, the banner of the
	 * section named by cls (rows with home_page "0"). cls also filters the home banner. Paged.
	 */
	static JsonObject advert(StubServer s, Req req) {
		String homePage = req.has("home_page") ? req.get("home_page") : "0";
		String cls = req.get("cls");
		List<JsonObject> rows = s.table("adverts").where(a -> homePage.equals(Json.str(a, "home_page"))
				&& (cls.isEmpty() || cls.equals(Json.str(a, "cls"))));
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject a : rows) {
			out.add(Json.obj("id", Json.str(a, "id"), "srcid", Json.str(a, "srcid"), "title", Json.str(a, "title"),
					"logo", Json.str(a, "logo"), "cls", Json.str(a, "cls"), "comment_count", Json.str(a, "comment_count"),
					"share_count", Json.str(a, "share_count"), "fav_count", Json.str(a, "fav_count")));
		}
		return Json.page(req, out);
	}

	static List<JsonObject> idNames(List<JsonObject> rows) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject r : rows) {
			out.add(Json.obj("id", Json.str(r, "id"), "name", Json.str(r, "name")));
		}
		return out;
	}

	/** Schools of the region, then the rows without a region (the "0" 其他 entry). */
	static JsonObject school(StubServer s, Req req) {
		String region = req.get("region_id");
		List<JsonObject> rows = region.isEmpty() ? new ArrayList<JsonObject>() : s.table("schools").where("region_id", region);
		rows.addAll(s.table("schools").where("region_id", ""));
		return Json.ok(idNames(rows));
	}

	/** Classes, of one grade when grade_id is given; rows without a grade are always listed. */
	static JsonObject gradeClass(StubServer s, Req req) {
		String grade = req.get("grade_id");
		return Json.ok(idNames(s.table("classes").where(c -> grade.isEmpty() || Json.str(c, "grade_id").isEmpty()
				|| grade.equals(Json.str(c, "grade_id")))));
	}

	/** The values of one enum type (item_age, item_type, ...): {id, name} with the value as id. */
	static JsonObject enums(StubServer s, Req req) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject r : s.table("res_enums").where("type", req.get("type"))) {
			out.add(Json.obj("id", Json.str(r, "value"), "name", Json.str(r, "name")));
		}
		if (out.isEmpty()) {
			return Json.fail("没有该类型");
		}
		return Json.ok(out);
	}

	/** Micro-course grades, each with its subjects; a subject's id is the course type_id. */
	static JsonObject weiCourseType(StubServer s) {
		JsonArray grades = new JsonArray();
		for (JsonObject g : s.table("wei_course_grades").rows) {
			JsonArray subjects = new JsonArray();
			for (JsonObject sub : s.table("wei_course_subjects").where("grade_id", Json.str(g, "id"))) {
				subjects.add(Json.obj("id", Json.str(sub, "id"), "subject_title", Json.str(sub, "subject_title")));
			}
			grades.add(Json.obj("grade_id", Json.str(g, "id"), "grade_name", Json.str(g, "grade_name"),
					"subject_list", subjects));
		}
		return Json.ok(Json.obj("grade_subject_list", grades));
	}

	// ---------------------------------------------------------------- feedback, shares, pages

	static JsonObject feedBack(StubServer s, Req req) {
		if (user(s, req.uid()) == null) {
			return Json.fail("请先登录");
		}
		if (req.get("content").trim().isEmpty()) {
			return Json.fail("请输入反馈内容");
		}
		s.table("feed_backs").insert(Json.obj("uid", req.uid(), "content", req.get("content"), "created_at", Json.now()));
		return Json.tip("提交成功，感谢您的反馈！");
	}

	/** A share earns the user SHARE_SCORE points, written to the score history. */
	static JsonObject shareBack(StubServer s, Req req) {
		JsonObject u = user(s, req.uid());
		if (u == null) {
			return Json.fail("请先登录");
		}
		int score = (int) Json.num(u, "score_quantity") + SHARE_SCORE;
		u.addProperty("score_quantity", String.valueOf(score));
		s.table("score_hist").insert(Json.obj("uid", req.uid(), "title", "分享奖励", "score", "+" + SHARE_SCORE,
				"cls", req.get("cls"), "sid", req.get("id"), "created_at", Json.now()));
		return Json.tip("分享成功，积分+" + SHARE_SCORE);
	}

	/**
	 * One row of a baby table with its page (html_url), by id; a cls given must be the row's.
	 * is_fav tells whether _uid (when sent) has it in "favourites" under that cls.
	 */
	static JsonObject babyShow(StubServer s, Req req, String table, String missing) {
		JsonObject row = s.table(table).byId(req.get("id"));
		String cls = req.get("cls");
		if (row == null || (!cls.isEmpty() && row.has("cls") && !cls.equals(Json.str(row, "cls")))) {
			return Json.fail(missing);
		}
		JsonObject d = Table.copy(row);
		String uid = req.uid();
		String favCls = cls.isEmpty() ? Json.str(row, "cls") : cls;
		boolean fav = !uid.isEmpty() && !s.table("favourites").where(f -> uid.equals(Json.str(f, "uid"))
				&& favCls.equals(Json.str(f, "cls")) && Json.str(row, "id").equals(Json.str(f, "sid"))).isEmpty();
		d.addProperty("is_fav", fav ? "1" : "0");
		return Json.ok(d);
	}
}
