// 后台替身（backend stand-in）：活动与附近及遗留页面的接口。
// 本区接口：event/index、event/menu、event/task、event/rule、event/info、event/check_user、event/user、
// event/rank；nearby/index、nearby/praise、nearby/delpraise、nearby/detail、nearby/comment、nearby/reply、
// nearby/fav、nearby/delfav、nearby/gettaglist。
// 种子：events 为悬赏任务（reward_type credit|coin，每人得 reward_value，名额 reward_total/reward_left），
// event_banners 为活动首页的条目（event_link 为 leifeng 的一条是任务列表），event_joins 为参加记录，
// event_reads 为浏览记录，event_rule 为规则文字；things、thing_tags、thing_comments 为身边事。
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class EventRoutes {
	private EventRoutes() {
	}

	static void register(Router r) {
		r.api("event", "index", EventRoutes::index);
		r.api("event", "menu", EventRoutes::menu);
		r.api("event", "task", EventRoutes::task);
		r.api("event", "rule", EventRoutes::rule);
		r.api("event", "info", EventRoutes::info);
		r.api("event", "check_user", EventRoutes::checkUser);
		r.api("event", "user", EventRoutes::user);
		r.api("event", "rank", EventRoutes::rank);
		r.api("nearby", "index", EventRoutes::things);
		r.api("nearby", "praise", q -> praise(q, true));
		r.api("nearby", "delpraise", q -> praise(q, false));
		r.api("nearby", "detail", EventRoutes::detail);
		r.api("nearby", "comment", EventRoutes::comments);
		r.api("nearby", "reply", EventRoutes::reply);
		r.api("nearby", "fav", q -> fav(q, true));
		r.api("nearby", "delfav", q -> fav(q, false));
		r.api("nearby", "gettaglist", q -> Reply.ok(q.store.table("thing_tags")));
	}

	/** 任务进行中：在起止时间内、未下线、还有名额。 */
	private static boolean online(Map<String, Object> t) {
		long now = Store.now();
		return !"offline".equals(t.get("state")) && Store.num(t.get("time_start")) <= now && now < Store.num(t.get("time_end"))
				&& Store.num(t.get("reward_left")) > 0;
	}

	/** 列表里的一个任务；JoinList 按毫秒读 time_end，其余按秒。 */
	private static Map<String, Object> taskRow(Map<String, Object> t, boolean millis) {
		Map<String, Object> row = Json.pick(t, "id", "task_title", "task_brief", "time_end", "partin_num", "avatar",
				"reward_total", "reward_left", "reward_name");
		row.put("id", Store.num(t.get("id")));
		row.put("state", online(t) ? "online" : "offline");
		if (millis) {
			row.put("time_end", String.valueOf(Store.num(t.get("time_end")) * 1000));
		}
		return row;
	}

	/** 活动首页：每页 10 条，total 为总页数；学雷锋一条的 attend 为进行中的任务数。 */
	static Reply index(Request q) {
		long now = Store.now();
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> b : q.store.table("event_banners")) {
			Map<String, Object> row = Json.pick(b, "title", "event_banner", "event_link", "attend");
			long start = Store.num(b.get("time_start"));
			long end = Store.num(b.get("time_end"));
			row.put("time_start", Store.time(start, "MM.dd"));
			row.put("time_end", Store.time(end, "MM.dd"));
			row.put("status", now < start ? "未开始" : now < end ? "进行中" : "已结束");
			if ("leifeng".equals(b.get("event_link"))) {
				int open = 0;
				for (Map<String, Object> t : q.store.table("events")) {
					open += online(t) ? 1 : 0;
				}
				row.put("attend", String.valueOf(open));
			}
			items.add(row);
		}
		return Reply.ok(Json.obj("total", Store.pages(items.size(), 10), "items", Store.page(items, q.num("p", 1), 10)));
	}

	/** 学雷锋的菜单：进行中任务的悬赏总数，我得到的积分、结邻币，今天浏览的任务数。 */
	static Reply menu(Request q) {
		Map<String, Object> u = q.me();
		long credit = 0;
		long coin = 0;
		for (Map<String, Object> t : q.store.table("events")) {
			if (online(t)) {
				long all = Store.num(t.get("reward_value")) * Store.num(t.get("reward_left"));
				credit += "credit".equals(t.get("reward_type")) ? all : 0;
				coin += "coin".equals(t.get("reward_type")) ? all : 0;
			}
		}
		long myCredit = 0;
		long myCoin = 0;
		for (Map<String, Object> j : q.store.where("event_joins", "uid", u.get("uid"))) {
			myCredit += "credit".equals(j.get("reward_type")) ? Store.num(j.get("reward_value")) : 0;
			myCoin += "coin".equals(j.get("reward_type")) ? Store.num(j.get("reward_value")) : 0;
		}
		String today = Store.time(Store.now(), "yyyyMMdd");
		int reads = 0;
		for (Map<String, Object> r : q.store.where("event_reads", "uid", u.get("uid"))) {
			reads += today.equals(Store.time(r.get("addtime"), "yyyyMMdd")) ? 1 : 0;
		}
		return Reply.ok(Json.obj("task_credit_total", String.valueOf(credit), "task_coin_total", String.valueOf(coin),
				"read_total", String.valueOf(reads), "credit_total", String.valueOf(myCredit), "coin_total", String.valueOf(myCoin)));
	}

	/** 悬赏任务，进行中的在前，每页 n 条；total 为总页数。 */
	static Reply task(Request q) {
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>(q.store.table("events"));
		all.sort(Comparator.comparing((Map<String, Object> t) -> online(t) ? 0 : 1).thenComparing(t -> -Store.num(t.get("time_end"))));
		int n = Math.max(1, q.num("n", 10));
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> t : Store.page(all, q.num("p", 1), n)) {
			items.add(taskRow(t, false));
		}
		return Reply.ok(Json.obj("total", Store.pages(all.size(), n), "items", items));
	}

	static Reply rule(Request q) {
		Object text = q.store.state.get("event_rule");
		return text == null ? Reply.fail(0, "暂无规则") : Reply.ok(String.valueOf(text));
	}

	/** 任务详情；登录时记一次浏览。 */
	static Reply info(Request q) {
		Map<String, Object> t = q.store.find("events", "id", q.p("id", "").trim());
		if (t == null) {
			return Reply.fail(0, "活动不存在");
		}
		Map<String, Object> u = q.user();
		if (u != null) {
			q.store.table("event_reads").add(Json.obj("uid", u.get("uid"), "task_id", t.get("id"), "addtime", String.valueOf(Store.now())));
		}
		Map<String, Object> data = Json.pick(t, "task_title", "task_content", "partin_num", "time_start", "time_end",
				"reward_name", "reward_left", "reward_total");
		data.put("online", online(t));
		data.put("deadline", Store.time(t.get("time_end"), "yyyy-MM-dd HH:mm"));
		return Reply.ok(data);
	}

	/** 参加任务：第一次参加占一个名额并得到悬赏；答分享用的标题、描述、图、链接。 */
	static Reply checkUser(Request q) {
		Map<String, Object> u = q.me();
		Map<String, Object> t = q.store.find("events", "id", q.p("task_id", "").trim());
		if (t == null) {
			return Reply.fail(0, "活动不存在");
		}
		if (q.store.find("event_joins", "uid", u.get("uid"), "task_id", t.get("id")) == null) {
			if (!online(t)) {
				return Reply.fail(0, "活动已结束");
			}
			q.store.table("event_joins").add(Json.obj("uid", u.get("uid"), "task_id", t.get("id"), "reward_type", t.get("reward_type"),
					"reward_value", t.get("reward_value"), "addtime", String.valueOf(Store.now())));
			t.put("partin_num", String.valueOf(Store.num(t.get("partin_num")) + 1));
			t.put("reward_left", String.valueOf(Store.num(t.get("reward_left")) - 1));
			if ("credit".equals(t.get("reward_type"))) {
				u.put("event_credit", String.valueOf(Store.num(u.get("event_credit")) + Store.num(t.get("reward_value"))));
			}
		}
		return Reply.ok(Json.pick(Json.map(t.get("share")), "title", "desc", "pic", "link"));
	}

	/** 我参加的任务（最近参加的在前），每页 n 条，数组。 */
	static Reply user(Request q) {
		Map<String, Object> u = q.me();
		List<Map<String, Object>> joins = new ArrayList<Map<String, Object>>(q.store.where("event_joins", "uid", u.get("uid")));
		joins.sort(Comparator.comparing((Map<String, Object> j) -> -Store.num(j.get("addtime"))));
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> j : Store.page(joins, q.num("p", 1), Math.max(1, q.num("n", 10)))) {
			Map<String, Object> t = q.store.find("events", "id", j.get("task_id"));
			if (t != null) {
				items.add(taskRow(t, true));
			}
		}
		return Reply.ok(items);
	}

	/** 排行榜：按参加任务得到的积分、结邻币合计，由多到少。 */
	static Reply rank(Request q) {
		Map<String, long[]> sums = new LinkedHashMap<String, long[]>();
		for (Map<String, Object> j : q.store.table("event_joins")) {
			long[] s = sums.computeIfAbsent(String.valueOf(j.get("uid")), k -> new long[2]);
			s["coin".equals(j.get("reward_type")) ? 1 : 0] += Store.num(j.get("reward_value"));
		}
		List<Object> credit = new ArrayList<Object>();
		List<Object> coin = new ArrayList<Object>();
		for (int k = 0; k < 2; k++) {
			final int f = k;
			List<Map.Entry<String, long[]>> order = new ArrayList<Map.Entry<String, long[]>>(sums.entrySet());
			order.sort(Comparator.comparing((Map.Entry<String, long[]> e) -> -e.getValue()[f]));
			for (Map.Entry<String, long[]> e : order) {
				Map<String, Object> who = q.store.find("users", "uid", e.getKey());
				if (e.getValue()[f] > 0 && who != null) {
					(f == 0 ? credit : coin).add(Json.obj(f == 0 ? "reward_credit" : "reward_coin", String.valueOf(e.getValue()[f]),
							"nickname", who.get("nickname")));
				}
			}
		}
		return Reply.ok(Json.obj("rank_credit", credit, "rank_coin", coin));
	}

	private static boolean has(Map<String, Object> thing, String key, Map<String, Object> u) {
		return u != null && Json.list(thing, key).contains(u.get("uid"));
	}

	/** 身边事，新的在前，每页 n 条，数组。 */
	static Reply things(Request q) {
		Map<String, Object> u = q.user();
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>(q.store.table("things"));
		all.sort(Comparator.comparing((Map<String, Object> t) -> -Store.num(t.get("infotime"))));
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> t : Store.page(all, q.num("p", 1), Math.max(1, q.num("n", 10)))) {
			items.add(Json.obj("id", Store.num(t.get("id")), "picurl", t.get("picurl"), "infotime", Store.time(t.get("infotime"), "MM-dd HH:mm"),
					"love_counts", String.valueOf(Json.list(t, "praise_uids").size()), "title", t.get("title"),
					"islove", has(t, "praise_uids", u) ? "1" : "0"));
		}
		return Reply.ok(items);
	}

	private static Map<String, Object> thing(Request q, String idKey) {
		return q.store.find("things", "id", q.p(idKey, "").trim());
	}

	/** 赞与取消赞。 */
	static Reply praise(Request q, boolean on) {
		Map<String, Object> u = q.me();
		Map<String, Object> t = thing(q, "fid");
		if (t == null) {
			return Reply.fail(0, "内容不存在");
		}
		if (has(t, "praise_uids", u) == on) {
			return Reply.fail(0, on ? "您已经赞过了" : "您还没有赞过");
		}
		if (on) {
			Json.list(t, "praise_uids").add(u.get("uid"));
		} else {
			Json.list(t, "praise_uids").remove(u.get("uid"));
		}
		return Reply.ok("", on ? "点赞成功" : "取消点赞成功");
	}

	/** 收藏与取消收藏（action=nearby）。 */
	static Reply fav(Request q, boolean on) {
		Map<String, Object> u = q.me();
		Map<String, Object> t = thing(q, "action_id");
		if (!"nearby".equals(q.p("action")) || t == null) {
			return Reply.fail(0, "内容不存在");
		}
		if (has(t, "fav_uids", u) == on) {
			return Reply.fail(0, on ? "您已经收藏过了" : "您还没有收藏");
		}
		if (on) {
			Json.list(t, "fav_uids").add(u.get("uid"));
		} else {
			Json.list(t, "fav_uids").remove(u.get("uid"));
		}
		return Reply.ok("", on ? "收藏成功" : "取消收藏成功");
	}

	static Reply detail(Request q) {
		Map<String, Object> t = thing(q, "fid");
		if (t == null) {
			return Reply.fail(0, "内容不存在");
		}
		Map<String, Object> u = q.user();
		return Reply.ok(Json.obj("picurl", t.get("picurl"),
				"content", "<h3>" + t.get("title") + "</h3><p>" + t.get("content") + "</p><img src=\"" + Images.HOST + "/" + t.get("picurl") + "\"/>",
				"love_counts", Json.list(t, "praise_uids").size(), "is_praise", has(t, "praise_uids", u) ? "1" : "0",
				"is_fav", has(t, "fav_uids", u) ? "1" : "0", "reply_counts", String.valueOf(q.store.where("thing_comments", "fid", t.get("id")).size())));
	}

	/** 评论：orderBy=0 新的在前，1 旧的在前；每页 limit 条；回复别人的写成“甲回复乙”。 */
	static Reply comments(Request q) {
		Map<String, Object> t = thing(q, "fid");
		if (t == null) {
			return Reply.fail(0, "内容不存在");
		}
		List<Map<String, Object>> all = q.store.where("thing_comments", "fid", t.get("id"));
		boolean oldFirst = "1".equals(q.p("orderBy"));
		all.sort(Comparator.comparing((Map<String, Object> c) -> (oldFirst ? 1 : -1) * Store.num(c.get("pid"))));
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : Store.page(all, q.num("p", 1), Math.max(1, q.num("limit", 10)))) {
			Map<String, Object> who = q.store.person(c.get("uid"));
			String name = String.valueOf(who.get("nickname"));
			String to = String.valueOf(q.store.person(c.get("fuid")).get("nickname"));
			items.add(Json.obj("username", to.isEmpty() ? name : name + "回复" + to, "infotime", Store.time(c.get("infotime"), "MM-dd HH:mm"),
					"avatar", who.get("avatar"), "recontent", c.get("recontent"), "uid", c.get("uid"), "pid", c.get("pid")));
		}
		return Reply.ok(Json.obj("total", String.valueOf(all.size()), "items", items));
	}

	/** 评论或回复某条评论（fuid、parent_id）。 */
	static Reply reply(Request q) {
		Map<String, Object> u = q.me();
		Map<String, Object> t = thing(q, "fid");
		if (t == null) {
			return Reply.fail(0, "内容不存在");
		}
		String text = q.p("recontent", "").trim();
		if (text.isEmpty()) {
			return Reply.fail(0, "请输入回复内容");
		}
		String pid = q.store.nextId("thing_comments", "pid");
		q.store.table("thing_comments").add(Json.obj("pid", pid, "fid", t.get("id"), "uid", u.get("uid"), "fuid", q.p("fuid", ""),
				"parent_id", q.p("parent_id", "0"), "recontent", text, "infotime", String.valueOf(Store.now())));
		return Reply.ok(Json.obj("pid", pid), "回复成功");
	}
}
