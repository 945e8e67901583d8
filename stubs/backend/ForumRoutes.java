// 后台替身（backend stand-in）：邻居圈的接口。
// 本区接口：forum/index、forum/tdetail、forum/comments、forum/reply、forum/delpost、forum/praise、forum/delpraise、
// forum/delthread、forum/report、forum/post、forum/mymsg、forum/sysmsg、lbs/index（upload/save 在 HomeRoutes）。
// 状态：threads（帖子，pics 为图片地址，praises 为点赞 {uid,time}，reported_by 为举报人）、forum_comments（评论，
// parent_id/fuid 为所回复的评论及其作者）、forum_ads（列表顶部的轮播图）、system_msgs（系统消息）；
// 用户行的 msg_read 记着他上次看消息的时间。
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ForumRoutes {
	/** 评论每页条数（应用不传）。 */
	static final int COMMENTS_PAGE = 10;

	private ForumRoutes() {
	}

	static void register(Router r) {
		r.api("forum", "index", ForumRoutes::index);
		r.api("forum", "tdetail", ForumRoutes::detail);
		r.api("forum", "comments", ForumRoutes::comments);
		r.api("forum", "reply", ForumRoutes::reply);
		r.api("forum", "delpost", ForumRoutes::deletePost);
		r.api("forum", "praise", ForumRoutes::praise);
		r.api("forum", "delpraise", ForumRoutes::deletePraise);
		r.api("forum", "delthread", ForumRoutes::deleteThread);
		r.api("forum", "report", ForumRoutes::report);
		r.api("forum", "post", ForumRoutes::post);
		r.api("forum", "mymsg", ForumRoutes::myMessages);
		r.api("forum", "sysmsg", ForumRoutes::systemMessages);
		r.api("lbs", "index", ForumRoutes::lbs);
	}

	/** 帖子列表，新的在前，每页 n 条；轮播图随每页给出（应用只在第 1 页用）。 */
	static Reply index(Request q) {
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>(q.store.table("threads"));
		all.sort((a, b) -> Long.compare(Store.num(b.get("post_time")), Store.num(a.get("post_time"))));
		int n = Math.max(1, q.num("n", 10));
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> t : Store.page(all, q.num("p", 1), n)) {
			list.add(listItem(q, t));
		}
		Map<String, Object> ads = q.store.object("forum_ads");
		return Reply.ok(Json.obj("totalPage", Store.pages(all.size(), n), "imagescale", ads.get("imagescale"),
				"adv", ads.get("adv"), "list", list));
	}

	private static Map<String, Object> listItem(Request q, Map<String, Object> t) {
		Map<String, Object> author = q.store.person(t.get("uid"));
		List<Object> pics = new ArrayList<Object>();
		for (Object url : Json.list(t.get("pics"))) {
			pics.add(Json.obj("url", url));
		}
		Map<String, Object> item = Json.obj("tid", t.get("fid"), "fid", t.get("fid"), "uid", t.get("uid"),
				"username", author.get("nickname"), "avatar", author.get("avatar"), "sex", author.get("sex"),
				"title", str(t.get("title")), "content", t.get("content"), "pics_list", pics,
				"photo_counts", String.valueOf(pics.size()));
		if (t.get("lbs_info") != null) {
			item.put("lbs_info", t.get("lbs_info"));
		}
		item.put("villageName", villageName(q.store, t));
		item.put("infotime", ago(Store.num(t.get("infotime"))));
		item.put("post_time", str(t.get("post_time")));
		item.put("love_counts", String.valueOf(Json.list(t.get("praises")).size()));
		item.put("is_praise", String.valueOf(praised(q, t)));
		item.put("reply_counts", String.valueOf(q.store.where("forum_comments", "fid", t.get("fid")).size()));
		String content = str(t.get("content"));
		item.put("shareinfo", Json.obj("title", content.length() > 20 ? content.substring(0, 20) : content,
				"image", pics.isEmpty() ? author.get("avatar") : ((Map<?, ?>) pics.get(0)).get("url"),
				"url", "http://app.example/page/forum?fid=" + t.get("fid")));
		return item;
	}

	/** 一个帖子。 */
	static Reply detail(Request q) {
		Map<String, Object> t = q.store.find("threads", "fid", q.p("fid"));
		if (t == null) {
			return Reply.fail(0, "帖子不存在或已删除");
		}
		Map<String, Object> item = listItem(q, t);
		item.put("is_praise", praised(q, t) ? "1" : "0");
		item.put("infotime", ago(Store.num(t.get("infotime"))));
		Map<?, ?> lbs = (Map<?, ?>) t.get("lbs_info");
		if (lbs != null) {
			item.put("district", lbs.get("district"));
			item.put("street", lbs.get("street"));
		}
		return Reply.ok(item);
	}

	/** 一个帖子的评论，先发的在前。 */
	static Reply comments(Request q) {
		if (q.store.find("threads", "fid", q.p("fid")) == null) {
			return Reply.fail(0, "帖子不存在或已删除");
		}
		List<Map<String, Object>> all = q.store.where("forum_comments", "fid", q.p("fid"));
		all.sort((a, b) -> Long.compare(Store.num(a.get("pid")), Store.num(b.get("pid"))));
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : Store.page(all, q.num("p", 1), COMMENTS_PAGE)) {
			Map<String, Object> author = q.store.person(c.get("uid"));
			Map<String, Object> parent = q.store.find("forum_comments", "pid", c.get("parent_id"));
			Map<String, Object> to = q.store.person(c.get("fuid"));
			Map<String, Object> village = q.store.find("villages", "vid", author.get("vid"));
			items.add(Json.obj("pid", c.get("pid"), "uid", c.get("uid"), "username", author.get("nickname"),
					"avatar", author.get("avatar"), "sex", author.get("sex"),
					"villageName", village == null ? "" : village.get("title"), "infotime", ago(Store.num(c.get("infotime"))),
					"recontent", c.get("recontent"), "fusername", to.get("nickname"),
					"fromcontent", parent == null ? "" : parent.get("recontent")));
		}
		return Reply.ok(Json.obj("pages", Store.pages(all.size(), COMMENTS_PAGE), "items", items));
	}

	/** 回复帖子，或带 parent_id、fuid 回复一条评论。 */
	static Reply reply(Request q) {
		Map<String, Object> u = q.me();
		if (q.store.find("threads", "fid", q.p("fid")) == null) {
			return Reply.fail(0, "帖子不存在或已删除");
		}
		String content = q.p("recontent", "").trim();
		if (content.isEmpty()) {
			return Reply.fail(0, "请输入回复内容");
		}
		String parentId = q.p("parent_id", "0");
		Map<String, Object> parent = q.store.find("forum_comments", "pid", parentId);
		if (!"0".equals(parentId) && (parent == null || !Store.same(parent.get("fid"), q.p("fid")))) {
			return Reply.fail(0, "所回复的评论不存在");
		}
		String pid = q.store.nextId("forum_comments", "pid");
		q.store.table("forum_comments").add(Json.obj("pid", pid, "fid", q.p("fid"), "uid", u.get("uid"),
				"recontent", content, "parent_id", parent == null ? "0" : parentId,
				"fuid", parent == null ? "0" : parent.get("uid"), "infotime", String.valueOf(Store.now())));
		return Reply.ok(Json.obj("pid", pid), "回复成功");
	}

	/** 删除自己的评论。 */
	static Reply deletePost(Request q) {
		Map<String, Object> u = q.me();
		Map<String, Object> c = q.store.find("forum_comments", "pid", q.p("pid"));
		if (c == null || !Store.same(c.get("fid"), q.p("fid"))) {
			return Reply.fail(0, "回复不存在或已删除");
		}
		if (!Store.same(c.get("uid"), u.get("uid"))) {
			return Reply.fail(0, "只能删除自己的回复");
		}
		q.store.table("forum_comments").remove(c);
		return Reply.ok("", "删除成功");
	}

	/** 点赞。 */
	static Reply praise(Request q) {
		Map<String, Object> u = q.me();
		Map<String, Object> t = q.store.find("threads", "fid", q.p("fid"));
		if (t == null) {
			return Reply.fail(0, "帖子不存在或已删除");
		}
		if (praised(q, t)) {
			return Reply.fail(0, "已经赞过了");
		}
		Json.list(t, "praises").add(Json.obj("uid", u.get("uid"), "time", String.valueOf(Store.now())));
		return Reply.ok("", "点赞成功");
	}

	/** 取消点赞。 */
	static Reply deletePraise(Request q) {
		Map<String, Object> u = q.me();
		Map<String, Object> t = q.store.find("threads", "fid", q.p("fid"));
		if (t == null) {
			return Reply.fail(0, "帖子不存在或已删除");
		}
		if (!Json.list(t.get("praises")).removeIf(p -> Store.same(((Map<?, ?>) p).get("uid"), u.get("uid")))) {
			return Reply.fail(0, "还没有赞过");
		}
		return Reply.ok("", "已取消");
	}

	/** 删除自己的帖子（连同它的评论）。 */
	static Reply deleteThread(Request q) {
		Map<String, Object> u = q.me();
		Map<String, Object> t = q.store.find("threads", "fid", q.p("fid"));
		if (t == null) {
			return Reply.fail(0, "帖子不存在或已删除");
		}
		if (!Store.same(t.get("uid"), u.get("uid"))) {
			return Reply.fail(0, "只能删除自己的帖子");
		}
		q.store.table("threads").remove(t);
		q.store.table("forum_comments").removeIf(c -> Store.same(c.get("fid"), t.get("fid")));
		return Reply.ok("", "删除成功");
	}

	/** 举报别人的帖子，每人一次。 */
	static Reply report(Request q) {
		Map<String, Object> u = q.me();
		Map<String, Object> t = q.store.find("threads", "fid", q.p("fid"));
		if (t == null) {
			return Reply.fail(0, "帖子不存在或已删除");
		}
		List<Object> by = Json.list(t, "reported_by");
		if (by.contains(u.get("uid"))) {
			return Reply.fail(0, "您已经举报过了");
		}
		by.add(u.get("uid"));
		return Reply.ok("", "举报成功");
	}

	/** 发帖；pics_list 为 upload/save 给的编号数组，LBSInfo* 在定位了时才有。data 为新帖子的编号。 */
	static Reply post(Request q) {
		Map<String, Object> u = q.me();
		List<Object> pics = new ArrayList<Object>();
		if (q.p("pics_list") != null) {
			Object ids;
			try {
				ids = Json.parse(q.p("pics_list"));
			} catch (RuntimeException e) {
				return Reply.fail(0, "图片数据有误");
			}
			for (Object id : Json.list(ids)) {
				String key = String.valueOf(id instanceof Number ? ((Number) id).longValue() : id);
				if (q.store.uploads.containsKey(key)) {
					pics.add(Images.uploadUrl(key));
				}
			}
		}
		String content = q.p("content", "").trim();
		if (content.isEmpty() && pics.isEmpty()) {
			return Reply.fail(0, "请输入发帖内容");
		}
		String fid = q.store.nextId("threads", "fid");
		String now = String.valueOf(Store.now());
		Map<String, Object> t = Json.obj("fid", fid, "uid", u.get("uid"), "title", "", "content", content,
				"pics", pics, "vid", u.get("vid"), "lbs_info", null, "infotime", now, "post_time", now,
				"praises", new ArrayList<Object>(), "reported_by", new ArrayList<Object>());
		if (q.p("LBSInfoDistrict") != null) {
			t.put("lbs_info", Json.obj("district", q.p("LBSInfoDistrict"), "street", q.p("LBSInfoStreet", "")));
		}
		q.store.table("threads").add(t);
		return Reply.ok(fid, "发帖成功");
	}

	/** 论坛消息：别人对我的帖子的回复（ftype 2）和点赞（5），对我的评论的回复（3），新的在前；看过一次就算已读。 */
	static Reply myMessages(Request q) {
		Map<String, Object> u = q.me();
		Object me = u.get("uid");
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : q.store.table("forum_comments")) {
			Map<String, Object> t = q.store.find("threads", "fid", c.get("fid"));
			if (Store.same(c.get("uid"), me) || t == null) {
				continue;
			}
			String who = str(q.store.person(c.get("uid")).get("nickname"));
			if (Store.same(c.get("fuid"), me)) {
				items.add(message("3", who + "回复了你的评论：" + c.get("recontent"), c.get("infotime"), t, u));
			} else if (Store.same(t.get("uid"), me)) {
				items.add(message("2", who + "回复了你：" + c.get("recontent"), c.get("infotime"), t, u));
			}
		}
		for (Map<String, Object> t : q.store.where("threads", "uid", me)) {
			for (Object p : Json.list(t.get("praises"))) {
				Map<?, ?> praise = (Map<?, ?>) p;
				if (!Store.same(praise.get("uid"), me)) {
					String who = str(q.store.person(praise.get("uid")).get("nickname"));
					items.add(message("5", who + "赞了你的帖子", praise.get("time"), t, u));
				}
			}
		}
		items.sort((a, b) -> Long.compare(Store.num(b.get("at")), Store.num(a.get("at"))));
		for (Map<String, Object> m : items) {
			m.remove("at");
		}
		u.put("msg_read", String.valueOf(Store.now()));
		return Reply.ok(items);
	}

	private static Map<String, Object> message(String ftype, String content, Object time, Map<String, Object> t,
			Map<String, Object> u) {
		boolean unread = Store.num(time) > Store.num(u.get("msg_read"));
		return Json.obj("ftype", ftype, "content", content, "infotime", ago(Store.num(time)), "status", unread ? "2" : "1",
				"fid", t.get("fid"), "at", time);
	}

	/** 系统消息，新的在前。 */
	static Reply systemMessages(Request q) {
		List<Map<String, Object>> all = new ArrayList<Map<String, Object>>(q.store.table("system_msgs"));
		all.sort((a, b) -> Long.compare(Store.num(b.get("time")), Store.num(a.get("time"))));
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> m : all) {
			items.add(Json.obj("title", m.get("title"), "time", ago(Store.num(m.get("time")))));
		}
		return Reply.ok(items);
	}

	/** 模糊定位，给出离这个位置最近的小区所在的区和街道。 */
	static Reply lbs(Request q) {
		double[] here = AccountRoutes.position(q);
		Map<String, Object> best = null;
		double bestDistance = Double.MAX_VALUE;
		for (Map<String, Object> v : q.store.table("villages")) {
			double d = AccountRoutes.meters(here[0], here[1], Double.parseDouble(str(v.get("lat"))), Double.parseDouble(str(v.get("lng"))));
			if (d < bestDistance) {
				bestDistance = d;
				best = v;
			}
		}
		if (best == null) {
			return Reply.fail(0, "定位失败");
		}
		String district = str(best.get("county"));
		String address = str(best.get("address"));
		int at = district.isEmpty() ? -1 : address.indexOf(district);
		String street = at < 0 ? str(best.get("title")) : address.substring(at + district.length());
		Map<String, Object> city = q.store.object("city");
		return Reply.ok(Json.obj("LBSInfo", Json.obj("province", city.get("province"), "city", city.get("city"),
				"district", district, "street", street, "latitude", here[0], "longitude", here[1])));
	}

	private static boolean praised(Request q, Map<String, Object> t) {
		Map<String, Object> u = q.user();
		if (u == null) {
			return false;
		}
		for (Object p : Json.list(t.get("praises"))) {
			if (Store.same(((Map<?, ?>) p).get("uid"), u.get("uid"))) {
				return true;
			}
		}
		return false;
	}

	private static String villageName(Store s, Map<String, Object> t) {
		Map<String, Object> v = s.find("villages", "vid", t.get("vid"));
		return v == null ? "" : str(v.get("title"));
	}

	/** 多久以前：刚刚、N分钟前、N小时前，一天以上给日期。 */
	static String ago(long time) {
		long d = Store.now() - time;
		if (d < 60) {
			return "刚刚";
		}
		if (d < 3600) {
			return d / 60 + "分钟前";
		}
		if (d < 86400) {
			return d / 3600 + "小时前";
		}
		return Store.time(time, "yyyy-MM-dd HH:mm");
	}

	private static String str(Object v) {
		return v == null ? "" : String.valueOf(v);
	}
}
