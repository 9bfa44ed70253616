/*
 * Stub server: the endpoints of the app's cart, orders and payment screens (package shopping) and
 * what the parts share.
 */
package com.bribetia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Cart, orders, order comments and the payment reports (shop.json):
 *  - "carts": one row per cart line {id, uid, sid (the item id), cls, quantity, region_id}. Items
 *    are looked up when answered: cls "1" in B's "magazines", cls "2" in C's "books" (the points
 *    mall sells books with score_item "1"). A cart holds one delivery region: adding with another
 *    region_id answers status "-2" unless force=1, which first drops the lines of the other region.
 *    An empty region_id conflicts with none.
 *  - "orders" (shared with D, whose event sign-ups add cls 14/19 rows): {id, no, user_id, cls,
 *    trade_status, total_fee (items, after points), total_original_fee (items, before points),
 *    delivery_fee, item_quantity, created_at, address_* / child_* copies, custom_service_link_info,
 *    sale_name, sale_mobile, item_list [{id (order id + 2 digits), cls, trade_status, item_id, name,
 *    logo, fee_unit, fee, quantity, comment_status}]}. trade_status: 1 to pay, 2/3 paid (to be
 *    received), 4 to review, 5 reviewed, 6 deleted, 7 refunded, 8 refund asked, 9 refund refused,
 *    10 refund agreed, 11 partly refunded, 12 expired, 13 to pay on site (events).
 *  - "trade_comments": {id, uid, order_id, detail_id, item_id, cls, content, created_at}, listed per
 *    item by api/trade_comment/list.
 * Points paid with an order come off users.score_quantity (A's "users") and are written to F's
 * "score_hist"; the order's child / address are copied from F's "children" / "addresses".
 * Shipping: 10 when the items come to 100 or less, free above.
 */
class ShopRoutes {
	static final String CARTS = "carts";
	static final String ORDERS = "orders";
	static final String COMMENTS = "trade_comments";
	/** Points are worth 5.00 per 100 (C's books); a points item without score_quantity uses this. */
	private static final int POINTS_PER_YUAN = 20;
	private static final String SERVICE_PHONE = "4008001234";

	static void register(StubServer s) {
		s.route("api/shop_cart/list", req -> Json.ok(cart(s, req.uid())));
		s.route("api/shop_cart/save", req -> save(s, req));
		s.route("api/shop_cart/update", req -> update(s, req));
		s.route("api/shop_cart/del", req -> del(s, req));
		s.route("api/trade/direct_buy", req -> directBuy(s, req));
		s.route("api/trade/confirm", req -> confirm(s, req));
		s.route("api/trade/list", req -> list(s, req));
		s.route("api/trade/show", req -> show(s, req));
		s.route("api/trade/confirm_rec", req -> confirmRec(s, req));
		s.route("api/trade/apply_refund", req -> applyRefund(s, req));
		s.route("api/trade_comment/save", req -> commentSave(s, req));
		s.route("api/trade_comment/list", req -> commentList(s, req));
		// the payment screens report what the payment service answered; 9000 / 0 = paid
		s.route("api/alipay/notify_status", req -> notifyStatus(s, req, "result_status", "9000"));
		s.route("api/wxpay/notify_status", req -> notifyStatus(s, req, "err_code", "0"));
	}

	// ---------------------------------------------------------------- items

	/**
	 * The item of that cls and id: a magazine (cls "1") or a book (cls "2"); with no cls, either
	 * (their ids never overlap). Null when unknown.
	 */
	static JsonObject item(StubServer s, String cls, String id) {
		JsonObject m = "2".equals(cls) ? null : s.table("magazines").byId(id);
		JsonObject b = "1".equals(cls) || m != null ? null : s.table("books").byId(id);
		return m != null ? m : b;
	}

	static String clsOf(StubServer s, JsonObject item) {
		return s.table("magazines").byId(Json.str(item, "id")) == item ? "1" : "2";
	}

	static boolean points(JsonObject item) {
		return "1".equals(Json.str(item, "score_item"));
	}

	static int scoreQuantity(JsonObject item) {
		if (!points(item)) {
			return 0;
		}
		String q = Json.str(item, "score_quantity");
		return q.isEmpty() ? (int) Math.round(Json.num(item, "score_money") * POINTS_PER_YUAN) : (int) Json.num(item, "score_quantity");
	}

	/** One line as the cart, direct_buy and the settlement read it (ShoppingItemListInfo). */
	static JsonObject line(String lineId, String cls, JsonObject item, int quantity) {
		String fee = money(Json.num(item, "last_fee"));
		return Json.obj("id", lineId, "sid", Json.str(item, "id"), "cls", cls, "name", Json.str(item, "name"),
				"logo", Json.str(item, "logo"), "quantity", String.valueOf(quantity), "fee", fee, "last_fee", fee,
				"original_fee", Json.str(item, "original_fee"), "fee_unit", Json.str(item, "fee_unit"),
				"score_item", points(item) ? "1" : "0", "score_quantity", String.valueOf(scoreQuantity(item)),
				"score_money", money(points(item) ? Json.num(item, "score_money") : 0));
	}

	static String money(double v) {
		return String.format("%.2f", v);
	}

	static int balance(StubServer s, String uid) {
		JsonObject u = uid.isEmpty() ? null : s.table("users").byId(uid);
		return u == null ? 0 : (int) Json.num(u, "score_quantity");
	}

	/** Sums of some lines: what fee_data and the order totals are made of. */
	static class Totals {
		int quantity;
		double fee;
		boolean anyPoints;
		int points;
		double pointsMoney;

		Totals(List<JsonObject> lines) {
			for (JsonObject l : lines) {
				int q = (int) Json.num(l, "quantity");
				quantity += q;
				fee += Json.num(l, "last_fee") * q;
				if ("1".equals(Json.str(l, "score_item"))) {
					anyPoints = true;
					points += (int) Json.num(l, "score_quantity") * q;
					pointsMoney += Json.num(l, "score_money") * q;
				}
			}
		}

		double delivery() {
			return quantity == 0 || fee > 100 ? 0 : 10;
		}
	}

	/** {fee_data, item_list} over the given lines (ShoppingCartBean.parse). */
	static JsonObject cartData(StubServer s, String uid, List<JsonObject> lines) {
		Totals t = new Totals(lines);
		JsonObject fee = Json.obj("item_sum_quantity", String.valueOf(t.quantity), "item_total_fee", money(t.fee),
				"item_total_fee_before_discount", money(t.fee), "delivery_fee", money(t.delivery()),
				"preferential_fee", "0.0", "deduction_sum_score_quantity", t.anyPoints ? String.valueOf(t.points) : "",
				"deduction_sum_score_money", money(t.pointsMoney), "user_surplus_score_quantity",
				String.valueOf(balance(s, uid)));
		return Json.obj("fee_data", fee, "item_list", new ArrayList<>(lines));
	}

	// ---------------------------------------------------------------- cart

	/** The user's cart lines with their items (lines whose item is gone are left out). */
	static List<JsonObject> cartLines(StubServer s, String uid) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject c : s.table(CARTS).where("uid", uid)) {
			JsonObject item = item(s, Json.str(c, "cls"), Json.str(c, "sid"));
			if (item != null) {
				out.add(line(Json.str(c, "id"), Json.str(c, "cls"), item, (int) Json.num(c, "quantity")));
			}
		}
		return out;
	}

	static JsonObject cart(StubServer s, String uid) {
		return cartData(s, uid, uid.isEmpty() ? new ArrayList<>() : cartLines(s, uid));
	}

	private static boolean otherRegion(String a, String b) {
		return !a.isEmpty() && !b.isEmpty() && !a.equals(b);
	}

	private static Object save(StubServer s, Req req) {
		String uid = req.uid();
		if (uid.isEmpty()) {
			return Json.fail("请先登录");
		}
		String cls = req.get("cls");
		JsonObject item = item(s, cls, req.get("id"));
		if (item == null || "0".equals(Json.str(item, "is_buy"))) {
			return Json.fail("当前商品不能购买");
		}
		cls = clsOf(s, item);
		String region = req.get("region_id");
		Table carts = s.table(CARTS);
		boolean conflict = false;
		for (JsonObject c : carts.where("uid", uid)) {
			conflict |= otherRegion(region, Json.str(c, "region_id"));
		}
		if (conflict) {
			if (!"1".equals(req.get("force"))) {
				JsonObject o = Json.fail("当前商品与购物车内商品所属区域不同");
				o.addProperty("status", "-2");
				return o;
			}
			carts.remove(c -> uid.equals(Json.str(c, "uid")) && otherRegion(region, Json.str(c, "region_id")));
		}
		JsonObject line = null;
		for (JsonObject c : carts.where("uid", uid)) {
			if (Json.str(c, "sid").equals(Json.str(item, "id")) && Json.str(c, "cls").equals(cls)) {
				line = c;
			}
		}
		if (line == null) {
			carts.insert(Json.obj("uid", uid, "sid", Json.str(item, "id"), "cls", cls, "quantity", "1", "region_id", region));
		} else {
			line.addProperty("quantity", String.valueOf((int) Json.num(line, "quantity") + 1));
			if (Json.str(line, "region_id").isEmpty()) {
				line.addProperty("region_id", region);
			}
		}
		return Json.ok(cart(s, uid));
	}

	/** id = the item id (sid) with its cls; quantity = the new count. */
	private static Object update(StubServer s, Req req) {
		String uid = req.uid();
		for (JsonObject c : s.table(CARTS).where("uid", uid)) {
			if (Json.str(c, "sid").equals(req.get("id")) && Json.str(c, "cls").equals(req.get("cls"))) {
				c.addProperty("quantity", req.get("quantity"));
			}
		}
		return Json.ok(cart(s, uid));
	}

	/** id = one cart line id or several joined by ","; answers the cart that is left. */
	private static Object del(StubServer s, Req req) {
		String uid = req.uid();
		Set<String> ids = new LinkedHashSet<>(Arrays.asList(req.get("id").split(",")));
		s.table(CARTS).remove(c -> uid.equals(Json.str(c, "uid")) && ids.contains(Json.str(c, "id")));
		return Json.ok(cart(s, uid));
	}

	// ---------------------------------------------------------------- ordering

	/** "Buy now": the one item as a cart of its own (nothing is stored). */
	private static Object directBuy(StubServer s, Req req) {
		JsonObject item = item(s, req.get("cls"), req.get("item_id"));
		if (req.uid().isEmpty() || item == null || "0".equals(Json.str(item, "is_buy"))) {
			return Json.fail("当前商品不能购买");
		}
		List<JsonObject> lines = new ArrayList<>();
		lines.add(line(Json.str(item, "id"), clsOf(s, item), item, Math.max(1, req.getInt("quantity", 1))));
		return Json.ok(cartData(s, req.uid(), lines));
	}

	/** A failed confirm: the app reads data.no ("" = 下单失败). */
	private static JsonObject confirmFail(String msg) {
		JsonObject o = Json.fail(msg);
		o.getAsJsonObject("data").addProperty("no", "");
		return o;
	}

	/**
	 * Creates an order (trade_status 1) from the user's cart (item_id empty; the lines leave the
	 * cart) or from one item (item_id, cls, quantity). Magazines need child_id, books address_id;
	 * is_use_quantity=1 pays the points items' score_money with points.
	 */
	private static Object confirm(StubServer s, Req req) {
		String uid = req.uid();
		JsonObject user = uid.isEmpty() ? null : s.table("users").byId(uid);
		if (user == null) {
			return confirmFail("请先登录");
		}
		List<JsonObject> lines;
		boolean fromCart = req.get("item_id").isEmpty();
		if (fromCart) {
			lines = cartLines(s, uid);
		} else {
			lines = new ArrayList<>();
			JsonObject item = item(s, req.get("cls"), req.get("item_id"));
			if (item != null && !"0".equals(Json.str(item, "is_buy"))) {
				lines.add(line(Json.str(item, "id"), clsOf(s, item), item, Math.max(1, req.getInt("quantity", 1))));
			}
		}
		if (lines.isEmpty()) {
			return confirmFail("没有可购买的商品");
		}
		Set<String> classes = new LinkedHashSet<>();
		for (JsonObject l : lines) {
			classes.add(Json.str(l, "cls"));
		}
		JsonObject address = owned(s.table("addresses").byId(req.get("address_id")), "uid", uid);
		JsonObject child = owned(s.table("children").byId(req.get("child_id")), "uid", uid);
		if (classes.contains("2") && address == null) {
			return confirmFail("请选择收货地址");
		}
		if (classes.contains("1") && child == null) {
			return confirmFail("请选择孩子");
		}
		Totals t = new Totals(lines);
		boolean usePoints = "1".equals(req.get("is_use_quantity")) && t.anyPoints;
		int left = balance(s, uid);
		if (usePoints) {
			if (left < t.points) {
				return confirmFail("您当前剩余积分不足");
			}
			left -= t.points;
			user.addProperty("score_quantity", String.valueOf(left));
			s.table("score_hist").insert(Json.obj("uid", uid, "title", "购物积分抵扣", "score", "-" + t.points,
					"created_at", Json.now()));
		}
		double itemFee = t.fee - (usePoints ? t.pointsMoney : 0);
		String delivery = t.delivery() == 0 ? "0.0" : "10.0";

		JsonObject order = new JsonObject();
		order.addProperty("user_id", uid);
		order.addProperty("cls", String.join(",", classes));
		order.addProperty("trade_status", "1");
		order.addProperty("total_fee", money(itemFee));
		order.addProperty("total_original_fee", money(t.fee));
		order.addProperty("delivery_fee", delivery);
		order.addProperty("item_quantity", String.valueOf(t.quantity));
		order.addProperty("created_at", Json.now());
		order.addProperty("user_nike_name", Json.str(user, "nick_name"));
		order.addProperty("user_name", Json.str(user, "mobile"));
		order.addProperty("sale_name", "微校网");
		order.addProperty("sale_mobile", SERVICE_PHONE);
		order.addProperty("custom_service_link_info", "刊物客服电话:" + SERVICE_PHONE);
		copy(order, "address_", address, "id", "name", "mobile", "address", "province_id", "province_name", "city_id",
				"city_name", "region_id", "region_name");
		copy(order, "child_", child, "id", "name", "avatar", "province_id", "province_name", "city_id", "city_name",
				"region_id", "region_name", "school_id", "school_name", "grade_id", "grade_name", "class_id",
				"class_name");
		s.table(ORDERS).insert(order);
		String id = Json.str(order, "id");
		String no = new SimpleDateFormat("yyyyMMdd").format(new Date()) + id;
		order.addProperty("no", no);
		JsonArray items = new JsonArray();
		for (int i = 0; i < lines.size(); i++) {
			JsonObject l = lines.get(i);
			items.add(Json.obj("id", id + String.format("%02d", i + 1), "cls", Json.str(l, "cls"), "trade_status", "1",
					"item_id", Json.str(l, "sid"), "name", Json.str(l, "name"), "logo", Json.str(l, "logo"), "fee_unit",
					Json.str(l, "fee_unit"), "fee", Json.str(l, "fee"), "quantity", Json.str(l, "quantity"),
					"comment_status", "0"));
		}
		order.add("item_list", items);
		if (fromCart) {
			Set<String> ordered = new LinkedHashSet<>();
			for (JsonObject l : lines) {
				ordered.add(Json.str(l, "id"));
			}
			s.table(CARTS).remove(c -> uid.equals(Json.str(c, "uid")) && ordered.contains(Json.str(c, "id")));
		}
		return Json.ok(Json.obj("no", no, "id", id, "item_total_fee", money(itemFee), "delivery_fee", delivery,
				"item_sum_quantity", String.valueOf(t.quantity), "user_surplus_score_quantity", String.valueOf(left),
				"deduction_sum_score_quantity", usePoints ? String.valueOf(t.points) : "0",
				"deduction_sum_score_money", money(usePoints ? t.pointsMoney : 0)));
	}

	private static JsonObject owned(JsonObject row, String field, String uid) {
		return row != null && uid.equals(Json.str(row, field)) ? row : null;
	}

	private static void copy(JsonObject to, String prefix, JsonObject from, String... keys) {
		if (from != null) {
			for (String k : keys) {
				to.addProperty(prefix + k, Json.str(from, k));
			}
		}
	}

	// ---------------------------------------------------------------- orders

	/** The user's orders, newest first; trade_status filters by a comma list ("2,3", "7,8,9"). */
	private static Object list(StubServer s, Req req) {
		String uid = req.uid();
		Set<String> statuses = new LinkedHashSet<>();
		for (String st : req.get("trade_status").split(",")) {
			if (!st.trim().isEmpty()) {
				statuses.add(st.trim());
			}
		}
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject o : s.table(ORDERS).where("user_id", uid)) {
			if (!uid.isEmpty() && (statuses.isEmpty() || statuses.contains(Json.str(o, "trade_status")))) {
				rows.add(EventRoutes.resolved(o));
			}
		}
		rows.sort((a, b) -> {
			int c = Json.str(b, "created_at").compareTo(Json.str(a, "created_at"));
			return c != 0 ? c : Double.compare(Json.num(b, "id"), Json.num(a, "id"));
		});
		return Json.page(req, rows);
	}

	private static Object show(StubServer s, Req req) {
		JsonObject o = s.table(ORDERS).byId(req.get("id"));
		return o == null ? Json.fail("订单不存在") : Json.ok(EventRoutes.resolved(o));
	}

	private static void setStatus(JsonObject order, List<JsonObject> items, String status) {
		order.addProperty("trade_status", status);
		for (JsonObject i : items) {
			i.addProperty("trade_status", status);
		}
	}

	private static List<JsonObject> items(JsonObject order) {
		List<JsonObject> out = new ArrayList<>();
		if (order.has("item_list")) {
			for (JsonElement e : order.getAsJsonArray("item_list")) {
				out.add(e.getAsJsonObject());
			}
		}
		return out;
	}

	/** 确认收货: 2/3 (paid, on its way) -> 4 (to review). */
	private static Object confirmRec(StubServer s, Req req) {
		JsonObject o = owned(s.table(ORDERS).byId(req.get("id")), "user_id", req.uid());
		String st = Json.str(o, "trade_status");
		if (o == null || !("2".equals(st) || "3".equals(st))) {
			return Json.fail("该订单不能确认收货");
		}
		setStatus(o, items(o), "4");
		return Json.tip("确认收货成功");
	}

	/**
	 * 申请退款 -> 8: id = an order id (every item), or with detail_ids one item line of an order
	 * (the order screen sends the line id and the item id). Goods must be paid (2-5); events (cls
	 * 14/19) must be paid (2/3) and their refund rule must allow it today.
	 */
	private static Object applyRefund(StubServer s, Req req) {
		String id = req.get("id");
		boolean byLine = !req.get("detail_ids").isEmpty();
		JsonObject order = byLine ? null : s.table(ORDERS).byId(id);
		List<JsonObject> lines = new ArrayList<>();
		for (JsonObject o : s.table(ORDERS).rows) {
			for (JsonObject i : items(o)) {
				if (byLine ? id.equals(Json.str(i, "id")) : o == order) {
					order = o;
					lines.add(i);
				}
			}
		}
		if (order == null) {
			return Json.fail("订单不存在");
		}
		String st = Json.str(order, "trade_status");
		String cls = Json.str(order, "cls");
		boolean event = "14".equals(cls) || "19".equals(cls);
		boolean paid = "2".equals(st) || "3".equals(st) || (!event && ("4".equals(st) || "5".equals(st)));
		if (!paid || (event && !refundable(order)) || lines.isEmpty()) {
			return Json.fail("该订单不能退款");
		}
		setStatus(order, lines, "8");
		return Json.tip("申请退款成功");
	}

	/** An event order's rule: is_anytime "1", or today not after cancel_end_time. */
	private static boolean refundable(JsonObject order) {
		JsonArray events = EventRoutes.resolved(order).getAsJsonArray("event_list");
		if (events == null || events.size() == 0) {
			return false;
		}
		JsonObject e = events.get(0).getAsJsonObject();
		String end = Json.str(e, "cancel_end_time");
		return "1".equals(Json.str(e, "is_anytime"))
				|| (end.length() >= 10 && !LocalDate.now().isAfter(LocalDate.parse(end.substring(0, 10))));
	}

	/**
	 * The payment screens' report: out_trade_no with the payment service's answer (field). Only
	 * the answer "paid" moves an order to pay (1, or 13 = pay on site) to 2; status "0" means the
	 * order is paid.
	 */
	private static Object notifyStatus(StubServer s, Req req, String field, String paidAnswer) {
		JsonObject o = s.table(ORDERS).first("no", req.get("out_trade_no"));
		if (o == null) {
			return Json.fail("订单不存在");
		}
		String st = Json.str(o, "trade_status");
		boolean unpaid = "1".equals(st) || "13".equals(st);
		if (unpaid && paidAnswer.equals(req.get(field))) {
			setStatus(o, items(o), "2");
			unpaid = false;
		}
		if (unpaid || "12".equals(st)) {
			return Json.fail("订单未支付");
		}
		return Json.ok(Json.obj("no", Json.str(o, "no"), "trade_status", Json.str(o, "trade_status")));
	}

	// ---------------------------------------------------------------- comments

	/**
	 * 评价 an order to review (4): id = order id, trade_detail_id = the item line, content = the
	 * text. The comment goes to that line's item (or to every item of the order); the lines and the
	 * order become 5.
	 */
	private static Object commentSave(StubServer s, Req req) {
		String uid = req.uid();
		JsonObject order = owned(s.table(ORDERS).byId(req.get("id")), "user_id", uid);
		if (order == null || !"4".equals(Json.str(order, "trade_status"))) {
			return Json.fail("该订单不能评价");
		}
		String detail = req.get("trade_detail_id");
		String content = req.get("content").trim();
		if (content.isEmpty()) {
			return Json.fail("请填写评价内容");
		}
		List<JsonObject> lines = new ArrayList<>();
		for (JsonObject i : items(order)) {
			if (Json.str(i, "id").equals(detail)) {
				lines.add(i);
			}
		}
		if (lines.isEmpty()) {
			lines = items(order);
		}
		for (JsonObject i : lines) {
			s.table(COMMENTS).insert(Json.obj("uid", uid, "order_id", Json.str(order, "id"), "detail_id",
					Json.str(i, "id"), "item_id", Json.str(i, "item_id"), "cls", Json.str(i, "cls"), "content", content,
					"created_at", Json.now()));
			i.addProperty("comment_status", "1");
		}
		setStatus(order, lines, "5");
		return Json.tip("评价成功");
	}

	/**
	 * The comments on one magazine or book (id; their ids never overlap; event tickets' comments are
	 * left out), newest first: {id, name (the commenter's mobile), avatar, content, created_at}.
	 */
	private static Object commentList(StubServer s, Req req) {
		String id = req.get("id");
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject c : s.table(COMMENTS).where(c -> id.equals(Json.str(c, "item_id"))
				&& ("1".equals(Json.str(c, "cls")) || "2".equals(Json.str(c, "cls"))))) {
			JsonObject u = s.table("users").byId(Json.str(c, "uid"));
			String name = Json.str(u, "mobile").isEmpty() ? Json.str(u, "nick_name") : Json.str(u, "mobile");
			out.add(EventRoutes.resolved(Json.obj("id", Json.str(c, "id"), "name", name, "avatar", Json.str(u, "avatar"),
					"content", Json.str(c, "content"), "created_at", Json.str(c, "created_at"))));
		}
		out.sort((a, b) -> Json.str(b, "created_at").compareTo(Json.str(a, "created_at")));
		return Json.ok(out);
	}
}
