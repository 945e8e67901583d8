// 后台替身（backend stand-in）：拼团的接口。
// 本区接口：/api/tuan/index、detail、show、save、order_refund、my、order、express、set_status、
// get_address_list、add_address、set_default_address，以及 /api/steward/getdisttime。
// 表：tuan_goods（团购商品）、tuan_groups（团，members 为参团的人及其订单）、tuan_orders（团购订单）、
// tuan_addresses（团购收货地址：有 vid 的是小区接，没有的是全国送）、regions（地区编码 → 名称）。
// 下单即占团里一个位置（status 1），支付平台的到账通知（/pay/notify）不改团购订单；应用在未付款时调
// order_refund 取消订单、让出位置。订单状态：1 拼团中/待发货，2 已发货，3 已完成，4 已取消。
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class TuanRoutes {
	private static final int PAGE = 10;
	private static final String SHARE_URL = "http://app.example/page/tuan?tid=";

	private TuanRoutes() {
	}

	static void register(Router r) {
		r.path("/api/tuan/index", TuanRoutes::index);
		r.path("/api/tuan/detail", TuanRoutes::detail);
		r.path("/api/tuan/show", TuanRoutes::show);
		r.path("/api/steward/getdisttime", TuanRoutes::distTime);
		r.path("/api/tuan/save", TuanRoutes::save);
		r.path("/api/tuan/order_refund", TuanRoutes::refund);
		r.path("/api/tuan/my", TuanRoutes::my);
		r.path("/api/tuan/order", TuanRoutes::order);
		r.path("/api/tuan/express", TuanRoutes::express);
		r.path("/api/tuan/set_status", TuanRoutes::setStatus);
		r.path("/api/tuan/get_address_list", TuanRoutes::addressList);
		r.path("/api/tuan/add_address", TuanRoutes::addAddress);
		r.path("/api/tuan/set_default_address", TuanRoutes::setDefaultAddress);
	}

	// ---------- 团 ----------

	private static List<Map<String, Object>> members(Map<String, Object> group) {
		return Json.list(group, "members");
	}

	/** 团的状态：人满为 2（成团），没满且已过期为 0（失败），否则 1（进行中）。 */
	private static int groupStatus(Map<String, Object> group, Map<String, Object> goods) {
		if (members(group).size() >= Store.num(goods.get("tuan_people"))) {
			return 2;
		}
		return Store.num(group.get("etime")) <= Store.now() ? 0 : 1;
	}

	private static int complete(Map<String, Object> group, Map<String, Object> goods) {
		long people = Math.max(1, Store.num(goods.get("tuan_people")));
		return (int) Math.min(100, members(group).size() * 100 / people);
	}

	private static long surplus(Map<String, Object> group) {
		return Math.max(0, Store.num(group.get("etime")) - Store.now());
	}

	/** 进行中的团（没满、没过期），快结束的在前，每页 10 个；total 为总页数。 */
	static Reply index(Request q) {
		Store s = q.store;
		List<Map<String, Object>> running = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> g : s.table("tuan_groups")) {
			Map<String, Object> goods = s.find("tuan_goods", "id", g.get("goods_id"));
			if (goods != null && groupStatus(g, goods) == 1) {
				running.add(g);
			}
		}
		running.sort((a, b) -> Long.compare(Store.num(a.get("etime")), Store.num(b.get("etime"))));
		List<Object> items = new ArrayList<Object>();
		for (Map<String, Object> g : Store.page(running, q.num("p", 1), PAGE)) {
			Map<String, Object> goods = s.find("tuan_goods", "id", g.get("goods_id"));
			Map<String, Object> item = Json.pick(goods, "goods_pic", "goods_name", "original_price", "tuan_price", "tuan_people");
			item.put("group_id", g.get("group_id"));
			item.put("pay_user", String.valueOf(members(g).size()));
			long orig = OrderRoutes.cents(goods.get("original_price"));
			item.put("discount", orig > 0 ? String.format("%.1f折", OrderRoutes.cents(goods.get("tuan_price")) * 10.0 / orig) : "");
			item.put("surplus_time", surplus(g));
			item.put("complete", String.valueOf(complete(g, goods)));
			items.add(item);
		}
		return Reply.ok(Json.obj("total", Store.pages(running.size(), PAGE), "items", items));
	}

	private static Map<String, Object> goodsInfo(Map<String, Object> goods) {
		Map<String, Object> g = Json.pick(goods, "id", "goods_name", "tuan_content", "tuan_price", "original_price", "sale",
				"storage_counts", "goods_pic", "tuan_express_type", "tuan_express_datetime", "goods_desc", "pics_list");
		g.put("tuan_people", (int) Store.num(goods.get("tuan_people")));
		g.put("status", (int) Store.num(goods.get("status")));
		return g;
	}

	/** 下单页要的：积分、默认地址，以及提交时要带回的 __hash__（每次发新的，存在用户上）。 */
	private static void buyerInfo(Request q, Map<String, Object> goods, Map<String, Object> data) {
		Map<String, Object> u = q.user();
		data.put("isLocal", goods.get("is_local") == null ? "" : goods.get("is_local"));
		data.put("shopping_credit", u == null ? 0 : (int) Store.num(u.get("shopping_credit")));
		String hash = "";
		Map<String, Object> address = null;
		if (u != null) {
			hash = Session.token(8);
			u.put("tuan_hash", hash);
			address = q.store.find("tuan_addresses", "uid", u.get("uid"), "is_default", "1");
		}
		data.put("__hash__", hash);
		data.put("address", address == null ? Json.obj("id", "")
				: Json.pick(address, "id", "name", "tel", "province", "city", "county", "village_name", "detail", "vid", "service_id"));
	}

	/** 一个团购商品。 */
	static Reply detail(Request q) {
		Map<String, Object> goods = q.store.find("tuan_goods", "id", q.p("id", "-"));
		if (goods == null) {
			return Reply.fail(0, "团购商品不存在");
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		buyerInfo(q, goods, data);
		data.put("goods", goodsInfo(goods));
		return Reply.ok(data);
	}

	/** 一个团：进度、剩余时间、参团的人、分享内容。 */
	static Reply show(Request q) {
		Store s = q.store;
		Map<String, Object> g = s.find("tuan_groups", "group_id", q.p("tid", "-"));
		Map<String, Object> goods = g == null ? null : s.find("tuan_goods", "id", g.get("goods_id"));
		if (goods == null) {
			return Reply.fail(0, "团不存在");
		}
		int status = groupStatus(g, goods);
		long lack = Store.num(goods.get("tuan_people")) - members(g).size();
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("status", status);
		data.put("surplus_time", status == 1 ? surplus(g) : 0);
		data.put("complete", complete(g, goods));
		data.put("is_new_group", members(g).size() <= 1 ? "1" : "0");
		buyerInfo(q, goods, data);
		data.put("welcomestr", status == 2 ? "拼团成功，我们将尽快为您配送" : status == 0 ? "拼团未成功，款项将原路退回" : "还差" + lack + "人成团，快邀请好友参团吧");
		data.put("goods", goodsInfo(goods));
		List<Object> users = new ArrayList<Object>();
		for (Map<String, Object> m : members(g)) {
			Map<String, Object> u = s.person(m.get("uid"));
			users.add(Json.obj("username", u.get("nickname"), "avatar", u.get("avatar"),
					"addtime", Store.time(m.get("addtime"), "MM-dd HH:mm")));
		}
		data.put("user_list", users);
		data.put("share", Json.obj("title", "一起拼团：" + goods.get("goods_name"), "content", goods.get("tuan_content"),
				"img_url", goods.get("goods_pic"), "share_url", SHARE_URL + g.get("group_id")));
		return Reply.ok(data);
	}

	/** 可选的配送时段：[0] 今天（还没开始的时段），[1] 明天（全部时段）。 */
	static Reply distTime(Request q) {
		List<String> gids = q.arr("gid");
		if (gids.isEmpty()) {
			return Reply.missing("gid");
		}
		List<Object> slots = Json.list(q.store.state.get("delivery_times"));
		Calendar now = Calendar.getInstance();
		String hhmm = String.format("%02d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
		List<Object> today = new ArrayList<Object>();
		List<Object> tomorrow = new ArrayList<Object>();
		for (Object slot : slots) {
			if (String.valueOf(slot).compareTo(hhmm) > 0) {
				today.add(Json.obj("time", slot));
			}
			tomorrow.add(Json.obj("time", slot));
		}
		Calendar next = (Calendar) now.clone();
		next.add(Calendar.DAY_OF_MONTH, 1);
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		List<Object> days = new ArrayList<Object>();
		days.add(Json.obj("date", day.format(now.getTime()), "title", "今天", "times", today));
		days.add(Json.obj("date", day.format(next.getTime()), "title", "明天", "times", tomorrow));
		return Reply.ok(days);
	}

	// ---------- 订单 ----------

	/**
	 * 开团（tid 为空）或参团下单。下单即在团里占一个位置；人满即成团。score_used 个结邻币抵
	 * score_used/100 元，至少留 0.01 元要付。pay 为 "0" 时 pay_param 是微信支付参数（对象），否则是支付宝的
	 * 订单串。
	 */
	static Reply save(Request q) {
		Map<String, Object> u = q.me();
		String miss = q.missing("id", "address_id", "arrive_time", "__hash__", "api_sign");
		if (miss != null) {
			return Reply.missing(miss);
		}
		Store s = q.store;
		if (!Store.same(q.p("__hash__"), u.get("tuan_hash"))) {
			return Reply.fail(0, "页面已过期，请重新进入");
		}
		Map<String, Object> goods = s.find("tuan_goods", "id", q.p("id"));
		if (goods == null || Store.num(goods.get("status")) != 1) {
			return Reply.fail(0, "该团购已结束");
		}
		if (Store.num(goods.get("storage_counts")) <= 0) {
			return Reply.fail(0, "库存不足");
		}
		Map<String, Object> addr = s.find("tuan_addresses", "id", q.p("address_id"));
		if (addr == null || !Store.same(addr.get("uid"), u.get("uid"))) {
			return Reply.fail(0, "请选择配送地址");
		}
		long price = OrderRoutes.cents(goods.get("tuan_price"));
		long score = Math.max(0, q.num("score_used", 0));
		if (score > Store.num(u.get("shopping_credit")) || score > price - 1) {
			return Reply.fail(0, "结邻币使用超出上限");
		}
		Map<String, Object> group;
		String tid = q.p("tid", "");
		if (tid.isEmpty()) {
			group = new LinkedHashMap<String, Object>();
			group.put("group_id", s.nextId("tuan_groups", "group_id"));
			group.put("goods_id", goods.get("id"));
			group.put("etime", String.valueOf(Store.now() + 86400));
			group.put("members", new ArrayList<Object>());
			s.table("tuan_groups").add(group);
		} else {
			group = s.find("tuan_groups", "group_id", tid);
			if (group == null || !Store.same(group.get("goods_id"), goods.get("id")) || groupStatus(group, goods) != 1) {
				return Reply.fail(0, "该团已结束，去开个新团吧");
			}
			for (Map<String, Object> m : members(group)) {
				if (Store.same(m.get("uid"), u.get("uid"))) {
					return Reply.fail(0, "您已参加过这个团");
				}
			}
		}
		String orderId = s.nextId("tuan_orders", "order_id");
		String sn = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", Store.num(orderId));
		Map<String, Object> o = new LinkedHashMap<String, Object>();
		o.put("order_id", orderId);
		o.put("order_sn", sn);
		o.put("uid", u.get("uid"));
		o.put("goods_id", goods.get("id"));
		o.put("group_id", group.get("group_id"));
		o.put("goods_price", goods.get("tuan_price"));
		o.put("score_used", String.valueOf(score));
		o.put("order_amount", OrderRoutes.yuan(price - score));
		o.put("username", addr.get("name"));
		o.put("phone", addr.get("tel"));
		o.put("address", OrderRoutes.addressText(addr));
		o.put("arrive_time", q.p("arrive_time"));
		o.put("pay_type", "0".equals(q.p("pay")) ? "weixin" : "alipay");
		o.put("status", "1");
		o.put("order_time", String.valueOf(Store.now()));
		o.put("express", new ArrayList<Object>());
		s.table("tuan_orders").add(o);
		members(group).add(Json.obj("uid", u.get("uid"), "addtime", String.valueOf(Store.now()), "order_id", orderId));
		u.put("shopping_credit", String.valueOf(Store.num(u.get("shopping_credit")) - score));
		goods.put("storage_counts", String.valueOf(Store.num(goods.get("storage_counts")) - 1));
		return Reply.ok(Json.obj("order_id", orderId, "group_id", group.get("group_id"), "order_sn", sn, "pay_param", OrderRoutes.payParam(o)));
	}

	/** 当前用户的一个订单；不是他的为 null。 */
	private static Map<String, Object> myOrder(Request q, Map<String, Object> u, String idParam) {
		Map<String, Object> o = q.store.find("tuan_orders", "order_id", q.p(idParam, "-"));
		return o != null && Store.same(o.get("uid"), u.get("uid")) ? o : null;
	}

	/** 未付款时取消订单：让出团里的位置（没人了团就撤掉），退回结邻币和库存。已成团或已发货的不能取消。 */
	static Reply refund(Request q) {
		Map<String, Object> u = q.me();
		Store s = q.store;
		Map<String, Object> o = myOrder(q, u, "order_id");
		if (o == null) {
			return Reply.fail(0, "订单不存在");
		}
		Map<String, Object> group = s.find("tuan_groups", "group_id", o.get("group_id"));
		Map<String, Object> goods = s.find("tuan_goods", "id", o.get("goods_id"));
		if (Store.num(o.get("status")) != 1 || (group != null && goods != null && groupStatus(group, goods) == 2)) {
			return Reply.fail(0, "该订单不能取消");
		}
		if (group != null) {
			members(group).removeIf(m -> Store.same(m.get("order_id"), o.get("order_id")));
			if (members(group).isEmpty()) {
				s.table("tuan_groups").remove(group);
			}
		}
		if (goods != null) {
			goods.put("storage_counts", String.valueOf(Store.num(goods.get("storage_counts")) + 1));
		}
		u.put("shopping_credit", String.valueOf(Store.num(u.get("shopping_credit")) + Store.num(o.get("score_used"))));
		o.put("status", "4");
		return Reply.ok(Json.obj("status", 4), "订单已取消");
	}

	private static String statusStr(Store s, Map<String, Object> o) {
		switch ((int) Store.num(o.get("status"))) {
		case 1:
			Map<String, Object> group = s.find("tuan_groups", "group_id", o.get("group_id"));
			Map<String, Object> goods = s.find("tuan_goods", "id", o.get("goods_id"));
			int gs = group == null || goods == null ? 0 : groupStatus(group, goods);
			return gs == 2 ? "已成团，待发货" : gs == 0 ? "拼团失败，待退款" : "拼团中";
		case 2:
			return "已发货";
		case 3:
			return "已完成";
		default:
			return "已取消";
		}
	}

	/** 我的团购订单，新的在前，每页 10 个。 */
	static Reply my(Request q) {
		Map<String, Object> u = q.me();
		Store s = q.store;
		List<Map<String, Object>> mine = s.where("tuan_orders", "uid", u.get("uid"));
		mine.sort((a, b) -> Long.compare(Store.num(b.get("order_time")), Store.num(a.get("order_time"))));
		List<Object> items = new ArrayList<Object>();
		for (Map<String, Object> o : Store.page(mine, q.num("p", 1), PAGE)) {
			Map<String, Object> goods = s.find("tuan_goods", "id", o.get("goods_id"));
			Map<String, Object> item = goods == null ? Json.obj("goods_pic", "", "goods_name", "", "original_price", "")
					: Json.pick(goods, "goods_pic", "goods_name", "original_price");
			item.put("group_id", o.get("group_id"));
			item.put("order_id", o.get("order_id"));
			item.put("goods_price", o.get("goods_price"));
			item.put("status", o.get("status"));
			item.put("status_str", statusStr(s, o));
			items.add(item);
		}
		return Reply.ok(Json.obj("pages", Store.pages(mine.size(), PAGE), "items", items));
	}

	/** 一个订单。 */
	static Reply order(Request q) {
		Map<String, Object> u = q.me();
		Map<String, Object> o = myOrder(q, u, "id");
		if (o == null) {
			return Reply.fail(0, "订单不存在");
		}
		Map<String, Object> goods = q.store.find("tuan_goods", "id", o.get("goods_id"));
		Map<String, Object> g = Json.obj("goods_pic", goods == null ? "" : goods.get("goods_pic"),
				"goods_name", goods == null ? "" : goods.get("goods_name"), "goods_price", o.get("goods_price"));
		Map<String, Object> order = Json.pick(o, "order_amount", "address", "username", "phone", "order_sn");
		order.put("status", (int) Store.num(o.get("status")));
		order.put("status_str", statusStr(q.store, o));
		order.put("order_time_str", Store.time(o.get("order_time"), "yyyy-MM-dd HH:mm"));
		return Reply.ok(Json.obj("goods", g, "order", order));
	}

	/** 已发货订单的物流，新的在前。 */
	static Reply express(Request q) {
		Map<String, Object> u = q.me();
		Map<String, Object> o = myOrder(q, u, "id");
		if (o == null) {
			return Reply.fail(0, "订单不存在");
		}
		List<Object> trace = Json.list(o.get("express"));
		if (Store.num(o.get("status")) < 2 || Store.num(o.get("status")) > 3 || trace.isEmpty()) {
			return Reply.fail(0, "暂无物流信息");
		}
		List<Object> out = new ArrayList<Object>();
		for (Object e : trace) {
			out.add(0, e);
		}
		return Reply.ok(out);
	}

	/** 确认收货：已发货（2）的订单变为已完成（3）。 */
	static Reply setStatus(Request q) {
		Map<String, Object> u = q.me();
		Map<String, Object> o = myOrder(q, u, "id");
		if (o == null) {
			return Reply.fail(0, "订单不存在");
		}
		if (Store.num(o.get("status")) != 2) {
			return Reply.fail(0, "该订单不能确认收货");
		}
		o.put("status", "3");
		return Reply.ok(Json.obj("status", 3), "确认收货成功");
	}

	// ---------- 收货地址 ----------

	private static Map<String, Object> addressInfo(Map<String, Object> a) {
		return Json.pick(a, "id", "name", "tel", "province", "city", "county", "village_name", "detail", "vid");
	}

	/** 我的团购收货地址，分全国送（national）和小区接（local）。 */
	static Reply addressList(Request q) {
		Map<String, Object> u = q.me();
		List<Object> national = new ArrayList<Object>();
		List<Object> local = new ArrayList<Object>();
		for (Map<String, Object> a : q.store.where("tuan_addresses", "uid", u.get("uid"))) {
			(String.valueOf(a.getOrDefault("vid", "")).isEmpty() ? national : local).add(addressInfo(a));
		}
		return Reply.ok(Json.obj("national", national, "local", local));
	}

	private static void makeDefault(Store s, Map<String, Object> u, Map<String, Object> chosen) {
		for (Map<String, Object> a : s.where("tuan_addresses", "uid", u.get("uid"))) {
			a.put("is_default", a == chosen ? "1" : "0");
		}
	}

	/**
	 * 新地址，并设为默认。给了 vid 的是小区接（省市区取自小区）；否则是全国送，须给出相互对得上的
	 * 省、市、区县编码。
	 */
	static Reply addAddress(Request q) {
		Map<String, Object> u = q.me();
		Store s = q.store;
		if (q.missing("name") != null) {
			return Reply.fail(0, "请填写收件人");
		}
		if (!AccountRoutes.isPhone(q.p("tel", "").trim())) {
			return Reply.fail(0, "请填写11位手机号");
		}
		if (q.missing("detail") != null) {
			return Reply.fail(0, "请填写详细地址");
		}
		Map<String, Object> a = new LinkedHashMap<String, Object>();
		a.put("id", s.nextId("tuan_addresses", "id"));
		a.put("uid", u.get("uid"));
		a.put("name", q.p("name").trim());
		a.put("tel", q.p("tel").trim());
		String vid = q.p("vid", "");
		if (!vid.isEmpty()) {
			Map<String, Object> v = s.find("villages", "vid", vid);
			if (v == null) {
				return Reply.fail(0, "请选择小区写字楼");
			}
			Map<String, Object> city = s.object("city");
			a.put("province", city.get("province"));
			a.put("city", city.get("city"));
			a.put("county", v.get("county"));
			a.put("village_name", v.get("title"));
			a.put("vid", vid);
			a.put("service_id", v.get("service_id"));
		} else {
			String p = q.p("province_code", "");
			String c = q.p("city_code", "");
			String d = q.p("county_code", "");
			Map<String, Object> regions = s.object("regions");
			if (!regions.containsKey(p) || !regions.containsKey(c) || !regions.containsKey(d) || p.length() < 2 || c.length() < 4
					|| !c.startsWith(p.substring(0, 2)) || !d.startsWith(c.substring(0, 4))) {
				return Reply.fail(0, "请选择省市区");
			}
			a.put("province", regions.get(p));
			a.put("city", regions.get(c));
			a.put("county", regions.get(d));
			a.put("village_name", "");
			a.put("vid", "");
			a.put("service_id", "");
		}
		a.put("detail", q.p("detail").trim());
		s.table("tuan_addresses").add(a);
		makeDefault(s, u, a);
		Map<String, Object> out = addressInfo(a);
		out.remove("vid");
		return Reply.ok(out, "添加成功");
	}

	/** 把自己的一个地址设为默认。 */
	static Reply setDefaultAddress(Request q) {
		Map<String, Object> u = q.me();
		Map<String, Object> a = q.store.find("tuan_addresses", "id", q.p("id", "-"));
		if (a == null || !Store.same(a.get("uid"), u.get("uid"))) {
			return Reply.fail(0, "地址不存在");
		}
		makeDefault(q.store, u, a);
		return Reply.ok(Json.obj("status", 1));
	}
}
