// 后台替身（backend stand-in）：“我的”各页的接口。
// 本区接口：user/credit、user/score、user/mycoupon、user/getticket、user/promotion、user/editinfo、user/editavatar、user/repassword、exchange/*（user/bindtel 与验证码在 AccountRoutes）。
// 积分（event_credit）与结邻币（shopping_credit）记在 users 表，流水在 score_logs（act 1 为收入、0 为支出），
// 优惠券在 coupons、人情码在 tickets，积分商城的商品在 exchange_items、兑换记录在 exchanges。
package backend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class MeRoutes {
	private static final SecureRandom RANDOM = new SecureRandom();
	/** 每页条数。 */
	private static final int PAGE = 10;

	private MeRoutes() {
	}

	static void register(Router r) {
		r.api("user", "credit", MeRoutes::credit);
		r.api("user", "score", MeRoutes::score);
		r.api("user", "mycoupon", MeRoutes::myCoupon);
		r.api("user", "getticket", MeRoutes::getTicket);
		r.api("user", "promotion", MeRoutes::promotion);
		r.api("user", "editinfo", MeRoutes::editInfo);
		r.api("user", "editavatar", MeRoutes::editAvatar);
		r.api("user", "repassword", MeRoutes::rePassword);
		r.api("exchange", "index", MeRoutes::exchangeIndex);
		r.api("exchange", "detail", MeRoutes::exchangeDetail);
		r.api("exchange", "order", MeRoutes::exchangeOrder);
		r.api("exchange", "my", MeRoutes::exchangeMy);
	}

	/** 新的在前。 */
	private static <T> List<T> newestFirst(List<T> rows) {
		List<T> out = new ArrayList<T>(rows);
		Collections.reverse(out);
		return out;
	}

	/** 我的结邻币与积分余额。 */
	static Reply credit(Request q) {
		Map<String, Object> u = q.me();
		return Reply.ok(Json.pick(u, "shopping_credit", "event_credit"));
	}

	/** 积分（type=event）或结邻币（type=shopping）流水，新的在前，每页 10 条。 */
	static Reply score(Request q) {
		Map<String, Object> u = q.me();
		String type = q.p("type", "event");
		List<Map<String, Object>> rows = q.store.where("score_logs", "uid", u.get("uid"), "type", type);
		rows.sort((a, b) -> Long.compare(Store.num(b.get("infotime")), Store.num(a.get("infotime"))));
		List<Object> items = new ArrayList<Object>();
		for (Map<String, Object> log : Store.page(rows, q.num("p", 1), PAGE)) {
			Map<String, Object> item = Json.pick(log, "content", "act", "credit");
			item.put("infotime", Store.time(log.get("infotime"), "yyyy-MM-dd HH:mm"));
			items.add(item);
		}
		return Reply.ok(Json.obj("item", items));
	}

	/** 优惠券的状态：用过为 used，否则过了期为 passed，否则为 fresh。 */
	private static String couponState(Map<String, Object> c) {
		if ("used".equals(c.get("status"))) {
			return "used";
		}
		return Store.num(c.get("etime")) < Store.now() ? "passed" : "fresh";
	}

	/** 我的优惠券，act=fresh|used|passed，新领的在前。 */
	static Reply myCoupon(Request q) {
		Map<String, Object> u = q.me();
		String act = q.p("act", "fresh");
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : newestFirst(q.store.where("coupons", "uid", u.get("uid")))) {
			if (act.equals(couponState(c))) {
				rows.add(c);
			}
		}
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> c : Store.page(rows, q.num("p", 1), PAGE)) {
			list.add(Json.pick(c, "code", "title", "coupon_money", "min_amount", "attr"));
		}
		return Reply.ok(Json.obj("pages", Store.pages(rows.size(), PAGE), "list", list));
	}

	/** 表中 field 与 code 相同（不分大小写）的一行；没有为 null。 */
	private static Map<String, Object> byCode(Store s, String table, String field, String code) {
		for (Map<String, Object> row : s.table(table)) {
			if (String.valueOf(row.get(field)).equalsIgnoreCase(code)) {
				return row;
			}
		}
		return null;
	}

	/** 用人情码领一张优惠券（每人每个码一次），30 天有效。 */
	static Reply getTicket(Request q) {
		Map<String, Object> u = q.me();
		String code = q.p("ticket", "").trim();
		if (code.isEmpty()) {
			return Reply.fail(0, "请输入人情码");
		}
		Map<String, Object> t = byCode(q.store, "tickets", "ticket", code);
		if (t == null) {
			return Reply.fail(0, "人情码不存在");
		}
		List<Object> usedBy = Json.list(t, "used_by");
		if (usedBy.contains(String.valueOf(u.get("uid")))) {
			return Reply.fail(0, "您已领取过该人情码");
		}
		usedBy.add(String.valueOf(u.get("uid")));
		String min = String.valueOf(t.get("min_amount"));
		List<Object> attr = new ArrayList<Object>();
		attr.add("满" + min + "元可用");
		attr.add("全场通用");
		attr.add("不可叠加");
		attr.add("到期自动作废");
		q.store.table("coupons").add(Json.obj("code", "C" + (2000 + q.store.table("coupons").size()), "uid", u.get("uid"),
				"title", t.get("title"), "coupon_money", t.get("coupon_money"), "min_amount", min, "status", "fresh",
				"etime", String.valueOf(Store.now() + 30L * 86400), "attr", attr));
		return Reply.ok("", "领取成功");
	}

	/** 我邀请的人；对方下过单后奖励到账（status 1），否则等待中（status 0）。 */
	static Reply promotion(Request q) {
		Map<String, Object> u = q.me();
		String reward = String.valueOf(q.store.object("invite").getOrDefault("reward", "0"));
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		long sum = 0;
		for (Map<String, Object> f : q.store.where("users", "invite_uid", u.get("uid"))) {
			boolean ordered = !q.store.where("orders", "uid", f.get("uid")).isEmpty();
			sum += ordered ? Store.num(reward) : 0;
			rows.add(Json.obj("nickname", f.get("nickname"), "status", ordered ? "1" : "0", "coupon_money", reward));
		}
		return Reply.ok(Json.obj("pages", Store.pages(rows.size(), PAGE), "total", String.valueOf(rows.size()),
				"sum", String.valueOf(sum), "item", Store.page(rows, q.num("p", 1), PAGE)));
	}

	/** 填写邀请我的人的邀请码（invite_uid，只能填一次）；改昵称、性别、生日。 */
	static Reply editInfo(Request q) {
		Map<String, Object> u = q.me();
		if (q.p("invite_uid") != null) {
			String code = q.p("invite_uid").trim();
			Map<String, Object> inviter = byCode(q.store, "users", "invite_code", code);
			if (inviter == null) {
				return Reply.fail(0, "邀请码不存在");
			}
			if (inviter == u) {
				return Reply.fail(0, "不能填写自己的邀请码");
			}
			if (!"0".equals(String.valueOf(u.getOrDefault("invite_uid", "0")))) {
				return Reply.fail(0, "您已填写过邀请人");
			}
			u.put("invite_uid", inviter.get("uid"));
			return Reply.ok("", "邀请成功");
		}
		String nickname = q.p("nickname", "").trim();
		if (nickname.isEmpty()) {
			return Reply.fail(0, "请输入昵称");
		}
		String sex = q.p("sex", "0");
		if (!sex.matches("[012]")) {
			return Reply.fail(0, "性别有误");
		}
		String birth = "";
		if (q.missing("birth_year", "birth_month", "birth_day") == null) {
			try {
				birth = java.time.LocalDate.of(Integer.parseInt(q.p("birth_year").trim()), Integer.parseInt(q.p("birth_month").trim()),
						Integer.parseInt(q.p("birth_day").trim())).toString();
			} catch (RuntimeException e) {
				return Reply.fail(0, "生日有误");
			}
		}
		u.put("nickname", nickname);
		u.put("sex", sex);
		u.put("birth_day", birth);
		return Reply.ok("", "修改成功");
	}

	/** 上传头像（pic 为 data URI），返回新头像地址。 */
	static Reply editAvatar(Request q) {
		Map<String, Object> u = q.me();
		String id = Images.save(q.store, q.p("pic"));
		if (id == null) {
			return Reply.fail(0, "图片格式有误");
		}
		String url = Images.uploadUrl(id);
		u.put("avatar", url);
		return Reply.ok(Json.obj("url", url), "修改头像成功");
	}

	/** 改密码，须给对原密码（与登录一样，都是应用散列后的值）。 */
	static Reply rePassword(Request q) {
		Map<String, Object> u = q.me();
		String miss = q.missing("oldpassword", "password");
		if (miss != null) {
			return Reply.fail(0, miss.equals("oldpassword") ? "请输入原密码" : "请输入新密码");
		}
		if (!Store.same(u.get("passwd"), q.p("oldpassword"))) {
			return Reply.fail(0, "原密码错误");
		}
		u.put("passwd", q.p("password"));
		u.put("is_password", "1");
		return Reply.ok("", "修改密码成功");
	}

	/** 积分商城的商品，每页 10 个。 */
	static Reply exchangeIndex(Request q) {
		List<Object> items = new ArrayList<Object>();
		for (Map<String, Object> g : Store.page(q.store.table("exchange_items"), q.num("p", 1), PAGE)) {
			items.add(Json.pick(g, "id", "title", "price", "units", "single_counts", "stime", "etime", "img_url"));
		}
		return Reply.ok(Json.obj("item", items));
	}

	/** 商品已被兑换的份数；uid 不为 null 时只算这个人的。 */
	private static long exchanged(Store s, Object itemId, Object uid) {
		long n = 0;
		for (Map<String, Object> e : s.where("exchanges", "item_id", itemId)) {
			if (uid == null || Store.same(uid, e.get("uid"))) {
				n += Store.num(e.get("counts"));
			}
		}
		return n;
	}

	/** 商品详情；status 1 为正在兑换期内且有剩余，usableTimes 为我还能兑的份数。 */
	static Reply exchangeDetail(Request q) {
		Map<String, Object> u = q.me();
		Map<String, Object> g = q.store.find("exchange_items", "id", q.p("id", "-"));
		if (g == null) {
			return Reply.fail(0, "商品不存在");
		}
		long now = Store.now();
		long left = Math.max(0, Store.num(g.get("total")) - exchanged(q.store, g.get("id"), null));
		boolean open = "1".equals(g.get("status")) && Store.num(g.get("stime")) <= now && now <= Store.num(g.get("etime")) && left > 0;
		long usable = Math.max(0, Math.min(left, Store.num(g.get("single_counts")) - exchanged(q.store, g.get("id"), u.get("uid"))));
		Map<String, Object> data = Json.pick(g, "img_url", "title", "stime", "etime", "out_time", "single_counts", "content", "price", "units");
		data.put("hasSurplusTimes", String.valueOf(left));
		data.put("event_credit", u.get("event_credit"));
		data.put("status", open ? "1" : "0");
		data.put("usableTimes", String.valueOf(usable));
		return Reply.ok(data);
	}

	/** 兑换 counts 份，扣积分、记流水和兑换记录（兑换码 8 位数字）。 */
	static Reply exchangeOrder(Request q) {
		Map<String, Object> u = q.me();
		Map<String, Object> g = q.store.find("exchange_items", "id", q.p("id", "-"));
		if (g == null) {
			return Reply.fail(0, "商品不存在");
		}
		long counts = Store.num(q.p("counts", "0"));
		if (counts < 1) {
			return Reply.fail(0, "请选择兑换数量");
		}
		long now = Store.now();
		if (!"1".equals(g.get("status")) || now < Store.num(g.get("stime"))) {
			return Reply.fail(0, "兑换尚未开始");
		}
		if (now > Store.num(g.get("etime"))) {
			return Reply.fail(0, "兑换已经结束");
		}
		if (counts > Store.num(g.get("total")) - exchanged(q.store, g.get("id"), null)) {
			return Reply.fail(0, "剩余数量不足");
		}
		if (counts > Store.num(g.get("single_counts")) - exchanged(q.store, g.get("id"), u.get("uid"))) {
			return Reply.fail(0, "超过限兑数量");
		}
		long cost = counts * Store.num(g.get("price"));
		long credit = Store.num(u.get("event_credit"));
		if (cost > credit) {
			return Reply.fail(0, "积分不足");
		}
		u.put("event_credit", String.valueOf(credit - cost));
		q.store.table("exchanges").add(Json.obj("id", q.store.nextId("exchanges", "id"), "uid", u.get("uid"), "item_id", g.get("id"),
				"title", g.get("title"), "img_url", g.get("img_url"), "code", String.format("%08d", RANDOM.nextInt(100000000)),
				"status", "0", "infotime", String.valueOf(now), "out_time", g.get("out_time"), "counts", String.valueOf(counts)));
		q.store.table("score_logs").add(Json.obj("uid", u.get("uid"), "type", "event", "content", "兑换" + g.get("title"),
				"act", "0", "credit", String.valueOf(cost), "infotime", String.valueOf(now)));
		return Reply.ok("", "兑换成功");
	}

	/** 我的兑换记录，新的在前；未使用而过了期的算已过期（status 2）。 */
	static Reply exchangeMy(Request q) {
		Map<String, Object> u = q.me();
		List<Object> items = new ArrayList<Object>();
		for (Map<String, Object> e : Store.page(newestFirst(q.store.where("exchanges", "uid", u.get("uid"))), q.num("p", 1), PAGE)) {
			Map<String, Object> item = Json.pick(e, "id", "title", "code", "img_url", "counts");
			boolean expired = "0".equals(e.get("status")) && Store.num(e.get("out_time")) < Store.now();
			item.put("status", expired ? "2" : e.get("status"));
			item.put("infotime", Store.time(e.get("infotime"), "yyyy-MM-dd HH:mm"));
			item.put("out_time", Store.time(e.get("out_time"), "yyyy-MM-dd HH:mm"));
			items.add(item);
		}
		return Reply.ok(Json.obj("useStatus", q.store.table("exchange_status"), "item", items));
	}
}
