/*
 * Stub server: the endpoints of the app's events and trainings screens, package newactivity
 * (activities cls 14 and trainings cls 19). Table "events" (events.json) holds the events with
 * their tickets; a sign-up creates a row in the shared table "orders", which the trade endpoints
 * serve. Every order names its contact in address_name and every ticket its holder in child_name
 * (the contact, where the ticket names no one): My Orders' detail reads one or the other.
 *
 * Dates in the data may be written relative to today, "@+12 09:00:00" or "@-3" (days from today,
 * optional time), so the data never goes stale; resolved() turns them into real dates.
 */
package com.bribetia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class EventRoutes {

	private static final Pattern RELATIVE = Pattern.compile("@([+-]\\d+)( .*)?");

	/** The keys of a list row (the app's TopicInfo). */
	private static final String[] LIST_KEYS = { "id", "cls", "title", "logo", "html_url", "province_id",
			"province_name", "city_id", "city_name", "region_id", "region_name", "address", "lat", "lng", "stat",
			"join_begin_time", "join_end_time", "begin_time", "end_time" };

	static void register(StubServer s) {
		s.route("api/event/list", req -> list(s, req));
		s.route("api/event/show", req -> show(s, req));
		s.route("api/event/create_trade", req -> createTrade(s, req));
	}

	/**
	 * EVENT_LIST: page_number, optional cls, city_name (the located city), hot=1 (most signed-up
	 * first) or begin_time/end_time (yyyy-MM-dd: events beginning in that window, latest first).
	 * Without either, events come in the order they were published.
	 */
	static Object list(StubServer s, Req req) {
		String cls = req.get("cls");
		String city = req.get("city_name");
		String from = req.get("begin_time");
		String to = req.get("end_time");
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject raw : s.table("events").rows) {
			JsonObject e = resolved(raw);
			String begin = Json.str(e, "begin_time");
			if (!cls.isEmpty() && !cls.equals(Json.str(e, "cls"))) {
				continue;
			}
			if (!city.isEmpty() && !sameCity(city, Json.str(e, "city_name"))) {
				continue;
			}
			if (!from.isEmpty() && begin.substring(0, 10).compareTo(from) < 0) {
				continue;
			}
			if (!to.isEmpty() && begin.substring(0, 10).compareTo(to) > 0) {
				continue;
			}
			rows.add(e);
		}
		if ("1".equals(req.get("hot"))) {
			rows.sort(Comparator.comparingDouble((JsonObject e) -> -Json.num(e, "applyed_quantity")));
		} else if (!from.isEmpty() || !to.isEmpty()) {
			rows.sort(Comparator.comparing((JsonObject e) -> Json.str(e, "begin_time")).reversed());
		}
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject e : rows) {
			JsonObject o = new JsonObject();
			for (String k : LIST_KEYS) {
				o.addProperty(k, Json.str(e, k));
			}
			out.add(o);
		}
		return Json.page(req, out);
	}

	/** EVENT_SHOW: id. The whole event with its ticket_list. */
	static Object show(StubServer s, Req req) {
		JsonObject e = s.table("events").byId(req.get("id"));
		if (e == null) {
			return Json.fail("活动不存在");
		}
		return Json.ok(resolved(e));
	}

	/**
	 * EVENT_CREATE_TRADE: _uid, cls, event_id, ticket_<ticketId>=<count> for each ticket chosen;
	 * real-name events add userinfo_[i]=ticketId,childName,sex,birthday,school,parentName,
	 * parentMobile,relation and remark=<custom values joined by "@@@"> once per seat (the i-th
	 * remark belongs to seat i); anonymous ones add name, mobile and one remark. The values come
	 * unencoded, so a "," or "@@@" typed by the user is refused as a format error.
	 */
	static Object createTrade(StubServer s, Req req) {
		if (req.uid().isEmpty()) {
			return Json.fail("请先登录");
		}
		JsonObject event = s.table("events").byId(req.get("event_id"));
		if (event == null) {
			return Json.fail("活动不存在");
		}
		JsonObject e = resolved(event);
		String joinEnd = Json.str(e, "join_end_time");
		if (!joinEnd.isEmpty() && LocalDate.now().toString().compareTo(joinEnd.substring(0, 10)) > 0) {
			return Json.fail("报名已截止");
		}

		// the tickets chosen, in ticket_list order
		Map<JsonObject, Integer> chosen = new LinkedHashMap<>();
		int seats = 0;
		double total = 0;
		double original = 0;
		for (JsonElement t : event.getAsJsonArray("ticket_list")) {
			JsonObject ticket = t.getAsJsonObject();
			int n = req.getInt("ticket_" + Json.str(ticket, "id"), 0);
			if (n <= 0) {
				continue;
			}
			if (n > Json.num(ticket, "person_quantity")) {
				return Json.fail(Json.str(ticket, "title") + "余票不足");
			}
			chosen.put(ticket, n);
			seats += n;
			total += n * Json.num(ticket, "fee");
			original += n * Json.num(ticket, "original_fee");
		}
		if (seats == 0) {
			return Json.fail("请先选择套餐");
		}
		double limit = Json.num(event, "apply_limit_quantity");
		if (limit > 0 && Json.num(event, "applyed_quantity") + seats > limit) {
			return Json.fail("报名人数已满");
		}

		boolean realname = "1".equals(Json.str(event, "is_realname"));
		boolean postPay = "1".equals(Json.str(event, "is_allow_post_pay"));
		// paying on site is signed up but unpaid (13); otherwise the order awaits payment (1)
		String status = postPay ? "13" : "1";
		List<String> remarks = req.all("remark");
		List<JsonObject> items = new ArrayList<>();
		String addressName = "";
		String addressMobile = "";
		if (realname) {
			Map<String, Integer> left = new LinkedHashMap<>();
			for (Map.Entry<JsonObject, Integer> c : chosen.entrySet()) {
				left.put(Json.str(c.getKey(), "id"), c.getValue());
			}
			for (int i = 0; i < seats; i++) {
				String[] f = req.get("userinfo_[" + i + "]").split(",", -1);
				if (f.length != 8 || !left.containsKey(f[0]) || left.get(f[0]) == 0) {
					return Json.fail("第" + (i + 1) + "张票的报名信息不正确");
				}
				if (f[1].isEmpty() || f[5].isEmpty() || f[6].isEmpty() || f[7].isEmpty()) {
					return Json.fail("请完善第" + (i + 1) + "张票的信息");
				}
				left.put(f[0], left.get(f[0]) - 1);
				JsonObject remark = remark(event, i < remarks.size() ? remarks.get(i) : "");
				if (remark == null) {
					return Json.fail("请完善第" + (i + 1) + "张票的信息");
				}
				JsonObject item = item(e, ticketById(event, f[0]), status);
				item.addProperty("child_name", f[1]);
				item.addProperty("child_sex", f[2]);
				item.addProperty("child_birthday", f[3]);
				item.addProperty("child_school", f[4]);
				item.addProperty("parent_name", f[5]);
				item.addProperty("parent_mobile", f[6]);
				item.addProperty("relation", f[7]);
				item.add("remark", remark);
				items.add(item);
			}
			// the first ticket's parent is the order's contact
			addressName = Json.str(items.get(0), "parent_name");
			addressMobile = Json.str(items.get(0), "parent_mobile");
		} else {
			addressName = req.get("name");
			addressMobile = req.get("mobile");
			JsonObject remark = remark(event, remarks.isEmpty() ? "" : remarks.get(0));
			if (addressName.isEmpty() || addressMobile.isEmpty() || remark == null) {
				return Json.fail("请完善您的信息");
			}
			for (Map.Entry<JsonObject, Integer> c : chosen.entrySet()) {
				for (int i = 0; i < c.getValue(); i++) {
					JsonObject item = item(e, c.getKey(), status);
					// an anonymous ticket is held by the contact
					item.addProperty("child_name", addressName);
					item.add("remark", remark.deepCopy());
					items.add(item);
				}
			}
		}

		JsonObject order = new JsonObject();
		order.addProperty("user_id", req.uid());
		order.addProperty("cls", Json.str(event, "cls"));
		order.addProperty("event_id", Json.str(event, "id"));
		order.addProperty("trade_status", status);
		order.addProperty("total_fee", String.format("%.2f", total));
		order.addProperty("total_original_fee", String.format("%.2f", original));
		order.addProperty("delivery_fee", "0.00");
		order.addProperty("item_quantity", String.valueOf(seats));
		order.addProperty("created_at", Json.now());
		order.addProperty("sale_name", Json.str(e, "title"));
		order.addProperty("sale_mobile", Json.str(e, "mobile"));
		order.addProperty("address_name", addressName);
		order.addProperty("address_mobile", addressMobile);
		order.addProperty("child_avatar", "");
		order.addProperty("child_name", realname ? Json.str(items.get(0), "child_name") : "");
		order.addProperty("child_school_name", realname ? Json.str(items.get(0), "child_school") : "");
		order.addProperty("child_grade_name", "");
		order.addProperty("child_class_name", "");
		order.addProperty("custom_service_link_info", "");
		JsonArray eventList = new JsonArray();
		eventList.add(orderEvent(e));
		order.add("event_list", eventList);
		s.table("orders").insert(order);
		String id = Json.str(order, "id");
		String no = new SimpleDateFormat("yyyyMMdd").format(new Date()) + id;
		order.addProperty("no", no);
		JsonArray itemList = new JsonArray();
		for (int i = 0; i < items.size(); i++) {
			// ticket code shown and put in the QR image: no-itemId
			items.get(i).addProperty("id", id + String.format("%02d", i + 1));
			itemList.add(items.get(i));
		}
		order.add("item_list", itemList);

		for (Map.Entry<JsonObject, Integer> c : chosen.entrySet()) {
			c.getKey().addProperty("person_quantity",
					String.valueOf((int) Json.num(c.getKey(), "person_quantity") - c.getValue()));
		}
		event.addProperty("applyed_quantity", String.valueOf((int) Json.num(event, "applyed_quantity") + seats));
		return Json.ok(Json.obj("no", no, "id", id));
	}

	/** One seat of an order: the ticket as an order item (name = ticket title). */
	private static JsonObject item(JsonObject event, JsonObject ticket, String status) {
		return Json.obj("item_id", Json.str(ticket, "id"), "name", Json.str(ticket, "title"), "logo",
				Json.str(event, "logo"), "fee", Json.str(ticket, "fee"), "fee_unit", "元", "quantity", "1", "cls",
				Json.str(event, "cls"), "comment_status", "0", "trade_status", status);
	}

	/** The event as an order shows it (event_list[0]): times, refund rules, attention. */
	private static JsonObject orderEvent(JsonObject e) {
		JsonObject o = new JsonObject();
		for (String k : new String[] { "id", "title", "logo", "content", "attention", "mobile", "begin_time",
				"end_time", "cancel_end_time", "is_anytime", "is_allow_post_pay" }) {
			o.addProperty(k, Json.str(e, k));
		}
		o.addProperty("address", Json.str(e, "province_name") + Json.str(e, "city_name") + Json.str(e, "region_name")
				+ Json.str(e, "address"));
		o.addProperty("expiry_begin_time", Json.str(e, "begin_time"));
		o.addProperty("expiry_end_time", Json.str(e, "end_time"));
		return o;
	}

	private static JsonObject ticketById(JsonObject event, String id) {
		for (JsonElement t : event.getAsJsonArray("ticket_list")) {
			if (id.equals(Json.str(t.getAsJsonObject(), "id"))) {
				return t.getAsJsonObject();
			}
		}
		return null;
	}

	/**
	 * The custom-field values of one remark, by label. The app joins the shown fields with "@@@"
	 * and writes field 1 without a separator, so a hidden field 1 leaves a leading empty value.
	 * Null when the values do not match the event's fields or one is empty.
	 */
	static JsonObject remark(JsonObject event, String remark) {
		List<String> labels = new ArrayList<>();
		for (int n = 1; n <= 5; n++) {
			if (!Json.str(event, "userdefined" + n).isEmpty()) {
				labels.add(Json.str(event, "userdefined" + n));
			}
		}
		String[] values = remark.split("@@@", -1);
		int start = Json.str(event, "userdefined1").isEmpty() ? 1 : 0;
		if (labels.isEmpty()) {
			return remark.isEmpty() ? new JsonObject() : null;
		}
		if (values.length - start != labels.size()) {
			return null;
		}
		JsonObject o = new JsonObject();
		for (int i = 0; i < labels.size(); i++) {
			if (values[start + i].isEmpty()) {
				return null;
			}
			o.addProperty(labels.get(i), values[start + i]);
		}
		return o;
	}

	/** "深圳" matches "深圳市" and the other way round. */
	private static boolean sameCity(String a, String b) {
		return !b.isEmpty() && (a.contains(b) || b.contains(a));
	}

	/**
	 * A copy of the row with every relative date ("@+N [time]", "@-N [time]") made real, e.g.
	 * "@+2 09:00:00" two days from today at 09:00. Other parts serving event orders use it too.
	 */
	static JsonObject resolved(JsonObject row) {
		return resolve(row).getAsJsonObject();
	}

	private static JsonElement resolve(JsonElement e) {
		if (e.isJsonObject()) {
			JsonObject o = new JsonObject();
			for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
				o.add(x.getKey(), resolve(x.getValue()));
			}
			return o;
		}
		if (e.isJsonArray()) {
			JsonArray a = new JsonArray();
			for (JsonElement x : e.getAsJsonArray()) {
				a.add(resolve(x));
			}
			return a;
		}
		if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
			Matcher m = RELATIVE.matcher(e.getAsString());
			if (m.matches()) {
				String day = LocalDate.now().plusDays(Long.parseLong(m.group(1))).toString();
				return new JsonPrimitive(m.group(2) == null ? day : day + m.group(2));
			}
		}
		return e;
	}
}
