// 后台替身（backend stand-in）：下单与订单、收货地址的接口。
// 本区接口：steward/getsaveinfo、steward/accordcoupon、g=steward c=save m=order_new|order、steward/checkpay、steward/cancel、steward/order、steward/detail、steward/pay_param、steward/savecomment、address/get_all|index|add|add_data（address/set_default、del 在 HomeRoutes，get_default 在 ShopRoutes），以及支付平台的到账通知 /pay/notify。
// 金额按分计算。下单时商品、价格、服务费、抵价券和结邻币都由服务端按状态重算，应用算的只用来显示。
// 支付成功时，支付平台（支付宝替身 PayTask）把到账通知发到订单串里的 notify_url（/pay/notify），
// 替身据此把这笔待付款订单记为已付款；steward/checkpay 只按订单的状态作答。
package backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class OrderRoutes {
	/** 订单状态（下标即 config.steward.order_status 的下标）。 */
	static final int UNPAID = 0;
	static final int PAID = 1;
	static final int CANCELLED = 2;
	static final int FINISHED = 7;
	static final int COMMENTED = 11;
	static final int TO_CONFIRM = 12;
	private static final int PAGE = 10;

	private OrderRoutes() {
	}

	static void register(Router r) {
		r.api("steward", "getsaveinfo", OrderRoutes::saveInfo);
		r.api("steward", "accordcoupon", OrderRoutes::accordCoupon);
		r.gcm("steward", "save", "order_new", q -> placeOrder(q, true));
		r.gcm("steward", "save", "order", q -> placeOrder(q, false));
		r.api("steward", "checkpay", OrderRoutes::checkPay);
		r.path("/pay/notify", OrderRoutes::payNotify);
		r.api("steward", "cancel", OrderRoutes::cancel);
		r.api("steward", "order", OrderRoutes::orders);
		r.api("steward", "detail", OrderRoutes::detail);
		r.api("steward", "pay_param", OrderRoutes::payParam);
		r.api("steward", "savecomment", OrderRoutes::saveComment);
		r.api("address", "get_all", OrderRoutes::addresses);
		r.api("address", "index", OrderRoutes::addresses);
		r.api("address", "add", OrderRoutes::addressRegion);
		r.api("address", "add_data", OrderRoutes::addAddress);
	}

	// ---------------------------------------------------------------- 结算

	/** 请求里的一组商品：gid{suffix}[i] 与 goods_counts{suffix}[i]；商品不存在、数量不对或库存不足时答错。 */
	static List<Object[]> lines(Request q, String suffix) {
		List<String> gids = q.arr("gid" + suffix);
		List<String> counts = q.arr("goods_counts" + suffix);
		List<Object[]> out = new ArrayList<Object[]>();
		for (int i = 0; i < gids.size(); i++) {
			Map<String, Object> g = q.store.find("goods", "gid", gids.get(i));
			int n;
			try {
				n = Integer.parseInt(counts.get(i).trim());
			} catch (RuntimeException e) {
				n = 0;
			}
			if (g == null || n <= 0) {
				throw new Reply.Early(Reply.fail(0, "商品数据出错"));
			}
			if (n > Store.num(g.get("storage_counts"))) {
				throw new Reply.Early(Reply.fail(0, g.get("goods_name") + "库存不足"));
			}
			out.add(new Object[] { g, n });
		}
		return out;
	}

	static long cents(Object yuan) {
		try {
			return Math.round(Double.parseDouble(String.valueOf(yuan).trim()) * 100);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String yuan(long cents) {
		return String.format("%d.%02d", cents / 100, Math.abs(cents % 100));
	}

	static long goodsCents(List<Object[]> lines) {
		long sum = 0;
		for (Object[] l : lines) {
			sum += cents(((Map<?, ?>) l[0]).get("price")) * (Integer) l[1];
		}
		return sum;
	}

	static Map<String, Object> config(Store s, String key) {
		return Json.map(s.object("config").get(key));
	}

	/** 新结算的服务费：每个非自营店铺 service_fee_higher，合计不超过 service_fee_total。 */
	static long serviceFeeCents(Store s, List<Object[]> lines) {
		Map<String, Object> set = config(s, "stewardsetting");
		List<Object> self = Json.list(s.object("config").get("selfShop"));
		List<String> shops = new ArrayList<String>();
		for (Object[] l : lines) {
			String shop = String.valueOf(((Map<?, ?>) l[0]).get("shop_id"));
			if (!shops.contains(shop) && !self.contains(shop)) {
				shops.add(shop);
			}
		}
		return Math.min(shops.size() * cents(set.get("service_fee_higher")), cents(set.get("service_fee_total")));
	}

	/** 旧结算的配送费：shipping_fee，商品满 shipping_fee_offset_sum 时减 shipping_fee_offset。 */
	static long shippingCents(Store s, long goods) {
		Map<String, Object> set = config(s, "stewardsetting");
		long fee = cents(set.get("shipping_fee"));
		if (goods >= cents(set.get("shipping_fee_offset_sum"))) {
			fee = Math.max(0, fee - cents(set.get("shipping_fee_offset")));
		}
		return fee;
	}

	/** 用户可用于这笔商品金额的抵价券：未用、未过期、满额。 */
	static List<Map<String, Object>> usableCoupons(Store s, Object uid, long goods) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : s.where("coupons", "uid", uid)) {
			if ("fresh".equals(c.get("status")) && Store.num(c.get("etime")) > Store.now()
					&& goods >= cents(c.get("min_amount"))) {
				out.add(c);
			}
		}
		return out;
	}

	/**
	 * 可选的配送日期与时间段：从 startDay 天后起共 days 天，每天是种子 delivery_times 的时间段；今天已过的时段不列。
	 * 某日某时段已有 delivery_slot_limit 单时 full 为 "1"。withFull 为 false 时 times 只是时间段文字（旧结算）。
	 */
	static List<Object> distTimes(Store s, int startDay, int days, boolean withFull) {
		List<Object> out = new ArrayList<Object>();
		Calendar now = Calendar.getInstance();
		SimpleDateFormat show = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat md = new SimpleDateFormat("M月d日");
		String[] names = { "今天", "明天", "后天" };
		long limit = Store.num(s.state.get("delivery_slot_limit"));
		for (int d = startDay; d < startDay + days; d++) {
			Calendar day = (Calendar) now.clone();
			day.add(Calendar.DAY_OF_MONTH, d);
			String date = show.format(day.getTime());
			List<Object> times = new ArrayList<Object>();
			for (Object t : (List<?>) s.state.get("delivery_times")) {
				String slot = String.valueOf(t);
				String end = slot.substring(slot.indexOf('-') + 1);
				if (d == 0 && end.compareTo(String.format("%02d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE))) <= 0) {
					continue;
				}
				int booked = 0;
				for (Map<String, Object> o : s.table("orders")) {
					booked += o.get("status") != null && Store.num(o.get("status")) != CANCELLED
							&& (date.equals(o.get("arrive_date")) && slot.equals(o.get("arrive_time"))
									|| date.equals(o.get("arrive_date_realtime")) && slot.equals(o.get("arrive_time_realtime"))) ? 1 : 0;
				}
				times.add(withFull ? Json.obj("time", slot, "full", limit > 0 && booked >= limit ? "1" : "0") : slot);
			}
			if (!times.isEmpty()) {
				out.add(Json.obj("show", date, "desc", (d < names.length ? names[d] : "") + md.format(day.getTime()), "times", times));
			}
		}
		return out;
	}

	static boolean anyDelay(List<Object[]> lines) {
		for (Object[] l : lines) {
			if ("1".equals(((Map<?, ?>) l[0]).get("is_delay"))) {
				return true;
			}
		}
		return false;
	}

	/** 给 uid 发一个一次性的提交令牌（__hash__），防止同一次结算重复下单。 */
	static String issueHash(Store s, Object uid) {
		String hash = Session.token(16);
		s.table("save_hashes").add(Json.obj("hash", hash, "uid", String.valueOf(uid)));
		return hash;
	}

	/** 结算信息。新结算分即时（gid1）与非即时（gid2）两组配送时间，旧结算按 delay_num 给一组。 */
	static Reply saveInfo(Request q) {
		Map<String, Object> u = q.me();
		List<Object[]> all = lines(q, "");
		List<Object[]> fast = lines(q, "1");
		List<Object[]> slow = lines(q, "2");
		if (all.isEmpty()) {
			return Reply.fail(0, "请至少选择一件商品");
		}
		long goods = goodsCents(all);
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("hash", issueHash(q.store, u.get("uid")));
		data.put("couponnum", usableCoupons(q.store, u.get("uid"), goods).size());
		data.put("shopping_credit", Store.num(u.get("shopping_credit")));
		data.put("shipping_fee", (int) (shippingCents(q.store, goods) / 100));
		boolean delay = q.num("delay_num", 0) > 0 || anyDelay(all);
		data.put("isDelay", delay ? "1" : "0");
		data.put("disttime", distTimes(q.store, delay ? 1 : 0, 3, false));
		data.put("isDelay1", anyDelay(fast) ? "1" : "0");
		data.put("disttime1", fast.isEmpty() ? new ArrayList<Object>() : distTimes(q.store, anyDelay(fast) ? 1 : 0, 2, true));
		data.put("disttime2", slow.isEmpty() ? new ArrayList<Object>() : distTimes(q.store, 1, 3, true));
		return Reply.ok(data);
	}

	/** 这些商品可用的抵价券。 */
	static Reply accordCoupon(Request q) {
		Map<String, Object> u = q.me();
		long goods = goodsCents(lines(q, ""));
		List<Object> rs = new ArrayList<Object>();
		for (Map<String, Object> c : usableCoupons(q.store, u.get("uid"), goods)) {
			rs.add(Json.obj("coupon_title", c.get("title"), "coupon_money", c.get("coupon_money"), "coupon_code", c.get("code"), "attr", c.get("attr")));
		}
		return Reply.ok(Json.obj("total", rs.size(), "rs", rs));
	}

	/** 用户的默认收货地址（没有默认时取第一个）；没有地址时为 null。 */
	static Map<String, Object> defaultAddress(Store s, Object uid) {
		Map<String, Object> a = s.find("addresses", "uid", uid, "is_default", "1");
		return a != null ? a : s.find("addresses", "uid", uid);
	}

	/**
	 * order_new（两组配送时间）与 order（一组）：下单。商品按库存扣减，抵价券记为已用，结邻币从账户扣除；
	 * 订单待付款，答 order_new {order_id, order_sn, pay_param}，order 直接答支付参数。
	 */
	@SuppressWarnings("unchecked")
	static Reply placeOrder(Request q, boolean newCheckout) {
		Map<String, Object> u = q.me();
		Store s = q.store;
		Map<String, Object> token = s.find("save_hashes", "hash", q.p("__hash__", "-"));
		if (token == null || !Store.same(token.get("uid"), u.get("uid"))) {
			return Reply.fail(0, "订单已提交或已过期，请重新结算");
		}
		String pay = q.p("pay", "");
		if (!pay.equals("weixin") && !pay.equals("alipay")) {
			return Reply.fail(0, "请选择支付方式");
		}
		List<Object[]> lines = lines(q, "");
		if (lines.isEmpty()) {
			return Reply.fail(0, "请至少选择一件商品");
		}
		boolean fast = false;
		boolean slow = false;
		for (Object[] l : lines) {
			boolean realtime = newCheckout && "1".equals(((Map<?, ?>) l[0]).get("is_realtime"));
			fast |= realtime;
			slow |= !realtime;
		}
		if (fast && q.missing("arrive_date_realtime", "arrive_time_realtime") != null
				|| slow && q.missing("arrive_date", "arrive_time") != null) {
			return Reply.fail(0, "请选择配送时间");
		}
		Map<String, Object> address = defaultAddress(s, u.get("uid"));
		if (address == null) {
			return Reply.fail(0, "请先设置收货地址");
		}
		long goods = goodsCents(lines);
		long fee = newCheckout ? serviceFeeCents(s, lines) : shippingCents(s, goods);
		Map<String, Object> coupon = null;
		String code = q.p("coupon", "");
		if (!code.isEmpty()) {
			for (Map<String, Object> c : usableCoupons(s, u.get("uid"), goods)) {
				coupon = code.equals(c.get("code")) ? c : coupon;
			}
			if (coupon == null) {
				return Reply.fail(0, "抵价券不可用");
			}
		}
		long couponOff = coupon == null ? 0 : Math.min(cents(coupon.get("coupon_money")), goods);
		int coins = Math.max(0, q.num("score_used", 0));
		if (coins > Store.num(u.get("shopping_credit"))) {
			return Reply.fail(0, "结邻币不足");
		}
		long due = goods - couponOff + fee;
		if (coins > due - 1) {
			return Reply.fail(0, "最多只能使用" + Math.max(0, due - 1) + "结邻币");
		}
		long amount = Math.max(1, due - coins);

		s.table("save_hashes").remove(token);
		List<Object> items = new ArrayList<Object>();
		for (Object[] l : lines) {
			Map<String, Object> g = (Map<String, Object>) l[0];
			g.put("storage_counts", String.valueOf(Store.num(g.get("storage_counts")) - (Integer) l[1]));
			items.add(Json.obj("gid", g.get("gid"), "goods_counts", String.valueOf(l[1]), "goods_price", g.get("price")));
		}
		if (coupon != null) {
			coupon.put("status", "used");
		}
		u.put("shopping_credit", String.valueOf(Store.num(u.get("shopping_credit")) - coins));
		String id = s.nextId("orders", "order_id");
		Map<String, Object> o = new LinkedHashMap<String, Object>();
		o.put("order_id", id);
		o.put("order_sn", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%03d", Store.num(id) % 1000));
		o.put("uid", u.get("uid"));
		o.put("status", String.valueOf(UNPAID));
		o.put("pay_type", pay);
		o.put("goods", items);
		o.put("goods_amount", yuan(goods));
		o.put("shipping_fee", newCheckout ? "0.00" : yuan(fee));
		o.put("purchase_fee", newCheckout ? yuan(fee) : "0.00");
		o.put("credit_offset", yuan(coins));
		o.put("score_used", String.valueOf(coins));
		o.put("coupon_offset", yuan(couponOff));
		o.put("coupon", coupon == null ? "" : coupon.get("code"));
		o.put("sales_offset", "0.00");
		o.put("order_amount", yuan(amount));
		o.put("address_id", address.get("id"));
		o.put("arrive_date_realtime", fast ? q.p("arrive_date_realtime") : "");
		o.put("arrive_time_realtime", fast ? q.p("arrive_time_realtime") : "");
		o.put("arrive_date", slow ? q.p("arrive_date") : "");
		o.put("arrive_time", slow ? q.p("arrive_time") : "");
		o.put("desc", q.p("desc", ""));
		o.put("order_time", String.valueOf(Store.now()));
		o.put("finish_time", "");
		o.put("worker_id", "");
		o.put("track", new ArrayList<Object>());
		o.put("comment", null);
		o.put("log", new ArrayList<Object>());
		log(o, u.get("nickname"));
		s.table("orders").add(o);
		Object payParam = payParam(o);
		return Reply.ok(newCheckout ? Json.obj("order_id", id, "order_sn", o.get("order_sn"), "pay_param", payParam) : payParam, "提交订单成功");
	}

	/** 给订单记一条状态记录。 */
	static void log(Map<String, Object> o, Object who) {
		Json.list(o, "log").add(Json.obj("info_time", String.valueOf(Store.now()), "order_status", o.get("status"), "username", who));
	}

	/** 订单（管家订单与团购订单）的支付参数：微信为预支付单，支付宝为签好的订单串。 */
	static Object payParam(Map<String, Object> o) {
		String sn = String.valueOf(o.get("order_sn"));
		String total = String.valueOf(o.get("order_amount"));
		if ("weixin".equals(o.get("pay_type"))) {
			// The prepay id here is an MD5 of the order number, so no request goes out to WeChat
			// Pay. The sign is the uppercased MD5 of prepay id, nonce, timestamp and amount run
			// together. WeChat Pay itself returns the prepay id from its unified-order call, and
			// expects the sign over the sorted key=value pairs plus the merchant key.
			String prepay = "wx" + md5("prepay" + sn).substring(0, 24);
			String nonce = md5("nonce" + sn).substring(0, 16);
			String ts = String.valueOf(o.get("order_time"));
			return Json.obj("appid", "YOUR_WX_APP_ID", "partnerid", "1900000109", "prepayid", prepay, "package", "Sign=WXPay",
					"noncestr", nonce, "timestamp", ts, "sign", md5(prepay + nonce + ts + total).toUpperCase());
		}
		// The order string's sign is the MD5 of the string alone, with no merchant key. notify_url
		// always names the same fixed host, whatever host served the request.
		String info = "partner=\"2088000000000000\"&out_trade_no=\"" + sn + "\"&subject=\"结邻订单" + sn + "\"&total_fee=\"" + total
				+ "\"&notify_url=\"http://appserv.example/pay/notify\"&service=\"mobile.securitypay.pay\"";
		return info + "&sign=\"" + md5(info) + "\"&sign_type=\"MD5\"";
	}

	static String md5(String text) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
				b.append(String.format("%02x", x & 0xff));
			}
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// ---------------------------------------------------------------- 订单

	/** 登录用户的订单（按 key 参数名里的订单号或编号找）；找不到时为 null。 */
	static Map<String, Object> myOrder(Request q, Map<String, Object> u, String field, String param) {
		Map<String, Object> o = q.store.find("orders", field, q.p(param, "-"));
		return o != null && Store.same(o.get("uid"), u.get("uid")) ? o : null;
	}

	/** 支付后确认到账（见文件头）：收到过到账通知的订单答已支付。 */
	static Reply checkPay(Request q) {
		Map<String, Object> u = q.me();
		Map<String, Object> o = myOrder(q, u, "order_sn", "order_sn");
		if (o == null) {
			return Reply.fail(0, "订单号不存在");
		}
		long status = Store.num(o.get("status"));
		if (status == UNPAID) {
			return Reply.fail(0, "订单未支付");
		}
		return status == CANCELLED ? Reply.fail(0, "订单已取消，未支付") : Reply.ok("", "支付成功");
	}

	/** 支付平台的到账通知（out_trade_no 为订单号）：待付款的管家订单记为已付款；团购订单下单时已入团，不在这里处理。 */
	static Reply payNotify(Request q) {
		Map<String, Object> o = q.store.find("orders", "order_sn", q.p("out_trade_no", "-"));
		if (o != null && "TRADE_SUCCESS".equals(q.p("trade_status")) && Store.num(o.get("status")) == UNPAID) {
			o.put("status", String.valueOf(PAID));
			log(o, q.store.person(o.get("uid")).get("nickname"));
		}
		return new Reply(200, "text/plain", "success".getBytes(StandardCharsets.UTF_8));
	}

	/** 取消待付款、已付款或待确认的订单；抵价券、结邻币和库存退回。 */
	@SuppressWarnings("unchecked")
	static Reply cancel(Request q) {
		Map<String, Object> u = q.me();
		Map<String, Object> o = myOrder(q, u, "order_id", "oid");
		if (o == null) {
			return Reply.fail(0, "订单不存在");
		}
		long status = Store.num(o.get("status"));
		if (status != UNPAID && status != PAID && status != TO_CONFIRM) {
			return Reply.fail(0, "该订单不能取消");
		}
		o.put("status", String.valueOf(CANCELLED));
		log(o, u.get("nickname"));
		Map<String, Object> c = q.store.find("coupons", "code", o.get("coupon"));
		if (c != null) {
			c.put("status", "fresh");
		}
		u.put("shopping_credit", String.valueOf(Store.num(u.get("shopping_credit")) + Store.num(o.get("score_used"))));
		for (Map<String, Object> item : (List<Map<String, Object>>) o.get("goods")) {
			Map<String, Object> g = q.store.find("goods", "gid", item.get("gid"));
			if (g != null) {
				g.put("storage_counts", String.valueOf(Store.num(g.get("storage_counts")) + Store.num(item.get("goods_counts"))));
			}
		}
		return Reply.ok("", "取消订单成功");
	}

	/** 订单商品按店铺分组：[{shop_id, shop_name, good[...]}]，每件商品由 row 给出字段。 */
	@SuppressWarnings("unchecked")
	static List<Object> byShop(Store s, Map<String, Object> o, boolean full) {
		Map<Object, Map<String, Object>> shops = new LinkedHashMap<Object, Map<String, Object>>();
		for (Map<String, Object> item : (List<Map<String, Object>>) o.get("goods")) {
			Map<String, Object> g = s.find("goods", "gid", item.get("gid"));
			Map<String, Object> shop = g == null ? null : s.find("shops", "shop_id", g.get("shop_id"));
			Object key = shop == null ? "" : shop.get("shop_id");
			Map<String, Object> group = shops.get(key);
			if (group == null) {
				group = Json.obj("shop_id", key, "shop_name", shop == null ? "" : shop.get("shop_name"), "good", new ArrayList<Object>());
				shops.put(key, group);
			}
			Map<String, Object> row = full
					? Json.obj("id", item.get("gid"), "goods_name", g == null ? "" : g.get("goods_name"), "goods_counts", item.get("goods_counts"),
							"goods_price", item.get("goods_price"), "goods_pic", g == null ? "" : g.get("goods_pic"))
					: Json.obj("goods_name", g == null ? "" : g.get("goods_name"), "goods_spec", g == null ? "" : g.get("goods_spec"));
			((List<Object>) group.get("good")).add(row);
		}
		return new ArrayList<Object>(shops.values());
	}

	static Map<String, Object> sendCoupon(Store s) {
		return Json.map(config(s, "app_config").get("sendCoupon"));
	}

	static boolean couponStatus(Store s, Object status) {
		for (Object d : Json.list(sendCoupon(s).get("doStatus"))) {
			if (Store.num(d) == Store.num(status)) {
				return true;
			}
		}
		return false;
	}

	/** 我的订单，新的在前，每页 10 单。 */
	static Reply orders(Request q) {
		Map<String, Object> u = q.me();
		List<Map<String, Object>> mine = q.store.where("orders", "uid", u.get("uid"));
		mine.sort((a, b) -> Long.compare(Store.num(b.get("order_time")), Store.num(a.get("order_time"))));
		List<Object> list = new ArrayList<Object>();
		for (Map<String, Object> o : Store.page(mine, q.num("p", 1), PAGE)) {
			Map<String, Object> row = Json.pick(o, "order_id", "order_sn", "order_time", "order_amount", "status");
			row.put("detail", byShop(q.store, o, false));
			boolean send = couponStatus(q.store, o.get("status"));
			row.put("commentCouponStr", send ? sendCoupon(q.store).getOrDefault("title", "") : "");
			row.put("sendCoupon", send ? "1" : "0");
			list.add(row);
		}
		return Reply.ok(Json.obj("pages", Store.pages(mine.size(), PAGE), "orderlist", list));
	}

	static String addressText(Map<String, Object> a) {
		return a == null ? "" : "" + a.get("province") + a.get("city") + a.get("county") + a.get("village_name") + a.get("detail");
	}

	/** 订单详情。 */
	@SuppressWarnings("unchecked")
	static Reply detail(Request q) {
		Map<String, Object> u = q.me();
		Map<String, Object> o = myOrder(q, u, "order_id", "oid");
		if (o == null) {
			return Reply.fail(0, "订单不存在");
		}
		Store s = q.store;
		Map<String, Object> a = s.find("addresses", "id", o.get("address_id"));
		int counts = 0;
		for (Map<String, Object> item : (List<Map<String, Object>>) o.get("goods")) {
			counts += Store.num(item.get("goods_counts"));
		}
		Map<String, Object> info = Json.pick(o, "order_sn", "shipping_fee", "purchase_fee", "goods_amount", "credit_offset",
				"coupon_offset", "sales_offset", "order_amount", "desc", "order_time", "finish_time");
		info.put("status", Store.num(o.get("status")));
		Map<String, Object> when = Json.pick(o, "arrive_date_realtime", "arrive_time_realtime", "arrive_date", "arrive_time");
		String arrive = String.join(" ", when.values().toArray(new String[0])).trim().replaceAll("\\s+", " ");
		info.put("arrive_time_str", arrive);
		info.put("goods_counts", String.valueOf(counts));
		info.put("order_time_str", Store.time(o.get("order_time"), "yyyy-MM-dd HH:mm"));
		info.put("finish_time_str", Store.time(o.get("finish_time"), "yyyy-MM-dd HH:mm"));
		info.put("username", a == null ? "" : a.get("name"));
		info.put("phone", a == null ? "" : a.get("tel"));
		info.put("address", addressText(a));
		info.put("pay_type", "weixin".equals(o.get("pay_type")) ? "微信支付" : "支付宝");
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("orderInfo", info);
		data.put("orderGood", byShop(s, o, true));
		data.put("setting", Json.obj("order_status", config(s, "steward").get("order_status")));
		data.put("orderLog", Json.list(o.get("log")));
		Map<String, Object> share = Json.pick(sendCoupon(s), "share_title", "share_des", "share_image", "share_url", "doStatus");
		data.put("sendCoupon", share);
		Object c = o.get("comment");
		if (c instanceof Map) {
			Map<String, Object> comment = Json.pick((Map<String, Object>) c, "content", "stars", "complain");
			comment.put("infotime_str", Store.time(((Map<String, Object>) c).get("infotime"), "yyyy-MM-dd HH:mm"));
			data.put("comment", comment);
		}
		Map<String, Object> w = s.find("workers", "user_id", o.get("worker_id"));
		if (w != null) {
			data.put("workinfo", Json.pick(w, "user_id", "real_name", "username", "user_avatar", "openid", "phone"));
		}
		return Reply.ok(data);
	}

	/** 重新支付一笔待付款订单；info 为支付渠道。 */
	static Reply payParam(Request q) {
		Map<String, Object> u = q.me();
		Map<String, Object> o = myOrder(q, u, "order_sn", "order_sn");
		if (o == null) {
			return Reply.fail(0, "订单号不存在");
		}
		if (Store.num(o.get("status")) != UNPAID) {
			return Reply.fail(0, Store.num(o.get("status")) == CANCELLED ? "订单已取消" : "订单已支付");
		}
		String pay = q.p("pay", "");
		if (pay.equals("weixin") || pay.equals("alipay")) {
			o.put("pay_type", pay);
		}
		return Reply.ok(payParam(o), String.valueOf(o.get("pay_type")));
	}

	/** 评价已完成的订单；complain 为问题编号（config.steward.comment_complain 的键），存为文字。 */
	static Reply saveComment(Request q) {
		Map<String, Object> u = q.me();
		Map<String, Object> o = myOrder(q, u, "order_id", "order_id");
		if (o == null) {
			return Reply.fail(0, "订单不存在");
		}
		if (Store.num(o.get("status")) != FINISHED) {
			return Reply.fail(0, Store.num(o.get("status")) == COMMENTED ? "该订单已评价" : "订单完成后才能评价");
		}
		int stars = q.num("stars", 0);
		if (stars < 1 || stars > 5) {
			return Reply.fail(0, "请对我们的服务评星");
		}
		List<String> labels = new ArrayList<String>();
		Object names = config(q.store, "steward").get("comment_complain");
		for (String key : q.p("complain", "").split(",")) {
			Object label = Json.map(names).get(key.trim());
			if (label != null) {
				labels.add(String.valueOf(label));
			}
		}
		if (stars < 5 && labels.isEmpty() && q.p("content", "").trim().isEmpty()) {
			return Reply.fail(0, "请选择一项问题描述或填写描述");
		}
		o.put("comment", Json.obj("content", q.p("content", ""), "stars", String.valueOf(stars), "complain", String.join(",", labels),
				"infotime", String.valueOf(Store.now())));
		o.put("status", String.valueOf(COMMENTED));
		log(o, u.get("nickname"));
		return Reply.ok("", "感谢您对本次服务评价");
	}

	// ---------------------------------------------------------------- 收货地址

	static Map<String, Object> addressRow(Map<String, Object> a) {
		return Json.pick(a, "id", "name", "tel", "province", "city", "county", "village_name", "detail");
	}

	/** 我的收货地址，默认地址在前。 */
	static Reply addresses(Request q) {
		Map<String, Object> u = q.me();
		Map<String, Object> def = defaultAddress(q.store, u.get("uid"));
		List<Object> rows = new ArrayList<Object>();
		if (def != null) {
			rows.add(addressRow(def));
		}
		for (Map<String, Object> a : q.store.where("addresses", "uid", u.get("uid"))) {
			if (a != def) {
				rows.add(addressRow(a));
			}
		}
		return Reply.ok(rows);
	}

	/** 新地址所在的省市（当前城市）。 */
	static Reply addressRegion(Request q) {
		q.me();
		Map<String, Object> city = q.store.object("city");
		return Reply.ok(Json.obj("province", city.get("province"), "city", city.get("city")));
	}

	/** 新增地址；小区须存在，第一个地址即默认地址。 */
	static Reply addAddress(Request q) {
		Map<String, Object> u = q.me();
		if (q.p("name", "").trim().isEmpty()) {
			return Reply.fail(0, "请填写收件人");
		}
		if (!AccountRoutes.isPhone(q.p("tel", "").trim())) {
			return Reply.fail(0, "请填写11位手机号");
		}
		if (q.p("detail", "").trim().isEmpty()) {
			return Reply.fail(0, "请填写具体地址");
		}
		Map<String, Object> v = q.store.find("villages", "vid", q.p("vid", "-"));
		if (v == null) {
			return Reply.fail(0, "小区不存在");
		}
		Map<String, Object> a = new LinkedHashMap<String, Object>();
		a.put("id", q.store.nextId("addresses", "id"));
		a.put("uid", u.get("uid"));
		a.put("name", q.p("name").trim());
		a.put("tel", q.p("tel").trim());
		a.put("province", q.p("province", String.valueOf(q.store.object("city").get("province"))));
		a.put("city", q.p("city", String.valueOf(q.store.object("city").get("city"))));
		a.put("county", v.get("county"));
		a.put("village_name", v.get("title"));
		a.put("vid", v.get("vid"));
		a.put("area_id", v.get("area_id"));
		a.put("service_id", v.get("service_id"));
		a.put("detail", q.p("detail").trim());
		a.put("is_default", defaultAddress(q.store, u.get("uid")) == null ? "1" : "0");
		q.store.table("addresses").add(a);
		return Reply.ok(Json.obj("id", a.get("id")), "添加成功");
	}
}
