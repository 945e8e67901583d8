// 后台替身（backend stand-in）：启动、小区与账号的接口，以及微信登录用的两个微信接口。
// 本区接口：service/config、lbs/around、service/search_village、service/save_bind、service/sign_in、
// service/qq_login、service/weixin_login、service/sign_up、service/getcaptcha、service/checkcaptcha、
// service/forgetpasword、service/sign_out、user/index、user/bindtel、/sns/oauth2/access_token、/sns/userinfo；
// 旧的入住页（SelSpace、SelSpaceNew）用的 service/bind 与 save_bind 的 JSON 数组形式。
// 密码字段按应用发来的原样（客户端已散列）保存和比较。
package backend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AccountRoutes {
	private static final SecureRandom RANDOM = new SecureRandom();

	private AccountRoutes() {
	}

	static void register(Router r) {
		r.api("service", "config", AccountRoutes::config);
		r.api("lbs", "around", AccountRoutes::around);
		r.api("service", "search_village", AccountRoutes::searchVillage);
		r.api("service", "save_bind", AccountRoutes::saveBind);
		r.api("service", "bind", AccountRoutes::bind);
		r.api("service", "sign_in", AccountRoutes::signIn);
		r.api("service", "qq_login", AccountRoutes::qqLogin);
		r.api("service", "weixin_login", AccountRoutes::weixinLogin);
		r.api("service", "getcaptcha", AccountRoutes::getCaptcha);
		r.api("service", "checkcaptcha", AccountRoutes::checkCaptcha);
		r.api("service", "sign_up", AccountRoutes::signUp);
		r.api("service", "forgetpasword", AccountRoutes::forgetPassword);
		r.api("service", "sign_out", AccountRoutes::signOut);
		r.api("user", "index", AccountRoutes::userIndex);
		r.api("user", "bindtel", AccountRoutes::bindTel);
		r.path("/sns/oauth2/access_token", AccountRoutes::weixinToken);
		r.path("/sns/userinfo", AccountRoutes::weixinUser);
	}

	/** 应用配置（种子 config），版本号在 version。 */
	static Reply config(Request q) {
		return Reply.ok(q.store.object("config"));
	}

	/** 离给定位置由近到远的小区，每页 10 个，distance 为米。 */
	static Reply around(Request q) {
		double[] at = position(q);
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> v : q.store.table("villages")) {
			Map<String, Object> row = Json.pick(v, "vid", "title", "area_id", "address", "lat", "lng", "is_open", "service_id");
			row.put("distance", String.valueOf(Math.round(meters(at[0], at[1],
					Double.parseDouble(String.valueOf(v.get("lat"))), Double.parseDouble(String.valueOf(v.get("lng")))))));
			rows.add(row);
		}
		rows.sort(Comparator.comparingLong(row -> Long.parseLong((String) row.get("distance"))));
		return Reply.ok(Json.obj("total_page", Store.pages(rows.size(), 10), "data", Store.page(rows, q.num("p", 1), 10)));
	}

	/** 请求里的位置 {latitude, longitude}；缺了或不是数字时答错。 */
	static double[] position(Request q) {
		String miss = q.missing("latitude", "longitude");
		if (miss != null) {
			throw new Reply.Early(Reply.missing(miss));
		}
		try {
			return new double[] { Double.parseDouble(q.p("latitude")), Double.parseDouble(q.p("longitude")) };
		} catch (NumberFormatException e) {
			throw new Reply.Early(Reply.fail(0, "定位数据有误"));
		}
	}

	static double meters(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** 按名称找小区。 */
	static Reply searchVillage(Request q) {
		String title = q.p("title", "").trim();
		if (title.isEmpty()) {
			return Reply.missing("title");
		}
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> v : q.store.table("villages")) {
			if (String.valueOf(v.get("title")).contains(title) || String.valueOf(v.get("address")).contains(title)) {
				items.add(Json.pick(v, "vid", "title", "address", "is_open", "type", "area_id", "service_id"));
			}
		}
		return Reply.ok(Json.obj("item", items));
	}

	/** village[0..n] 为我入住的全部小区，最后一个是当前小区。 */
	static Reply saveBind(Request q) {
		Map<String, Object> u = q.me();
		List<String> given = q.arr("village");
		if (given.isEmpty() && q.p("village") != null) {
			// 旧入住页：village、office 为 JSON 数组，另带昵称
			given = jsonIds(q.p("village"));
			given.addAll(jsonIds(q.p("office", "[]")));
			if (!q.p("nickname", "").trim().isEmpty()) {
				u.put("nickname", q.p("nickname").trim());
			}
		}
		List<String> vids = new ArrayList<String>();
		for (String vid : given) {
			if (q.store.find("villages", "vid", vid) == null) {
				return Reply.fail(0, "小区不存在");
			}
			vids.remove(vid);
			vids.add(vid);
		}
		if (vids.isEmpty()) {
			return Reply.fail(0, "请选择入住小区");
		}
		u.put("villages", vids);
		u.put("vid", vids.get(vids.size() - 1));
		return Reply.ok("", "入住成功");
	}

	private static List<String> jsonIds(String json) {
		List<String> ids = new ArrayList<String>();
		try {
			for (Object id : (List<?>) Json.parse(json)) {
				ids.add(String.valueOf(id instanceof Number ? ((Number) id).longValue() : id));
			}
		} catch (RuntimeException e) {
			// 不是数组：当作没选
		}
		return ids;
	}

	/** 旧入住页：入住上限，我入住的小区与写字楼（type 0 小区，1 写字楼）。 */
	static Reply bind(Request q) {
		Map<String, Object> u = q.me();
		List<Object> community = new ArrayList<Object>();
		List<Object> office = new ArrayList<Object>();
		List<Object> all = new ArrayList<Object>();
		for (Object vid : (List<?>) u.get("villages")) {
			Map<String, Object> v = q.store.find("villages", "vid", vid);
			if (v != null) {
				String type = String.valueOf(v.get("type"));
				("1".equals(type) ? office : community).add(Json.pick(v, "vid", "title"));
				all.add(Json.obj("vid", v.get("vid"), "title", v.get("title"), "stype", type));
			}
		}
		return Reply.ok(Json.obj("bind_limit", q.store.object("bind_limit"), "community", community, "office", office, "village", all));
	}

	/** 手机号加密码登录。 */
	static Reply signIn(Request q) {
		String miss = q.missing("phone", "passwd");
		if (miss != null) {
			return Reply.fail(0, miss.equals("phone") ? "请输入手机号" : "请输入密码");
		}
		Map<String, Object> u = q.store.find("users", "phone", q.p("phone").trim());
		if (u == null) {
			return Reply.fail(0, "该手机号尚未注册");
		}
		if (!Store.same(u.get("passwd"), q.p("passwd")) || String.valueOf(u.get("passwd")).isEmpty()) {
			return Reply.fail(0, "手机号或密码错误");
		}
		Reply r = Reply.ok("", "登录成功");
		q.store.sessions.login(u, r);
		return r;
	}

	/** QQ 登录，按 openid 找人，没有就建一个（未绑定手机）。 */
	static Reply qqLogin(Request q) {
		if (q.missing("openid") != null) {
			return Reply.fail(0, "QQ授权信息有误");
		}
		Map<String, Object> u = q.store.find("users", "qq_openid", q.p("openid"));
		if (u == null) {
			u = newUser(q.store, "", "", q.p("nickname", "QQ用户"), q.p("figureurl_qq_2", q.p("figureurl_qq_1", "")),
					"女".equals(q.p("gender")) ? "2" : "1");
			u.put("qq_openid", q.p("openid"));
		}
		Reply r = Reply.ok("", "登录成功");
		q.store.sessions.login(u, r);
		return r;
	}

	/** 微信登录，按 unionid 找人，没有就建一个（未绑定手机）。 */
	static Reply weixinLogin(Request q) {
		if (q.missing("openid", "unionid") != null) {
			return Reply.fail(0, "微信授权信息有误");
		}
		Map<String, Object> u = q.store.find("users", "weixin_unionid", q.p("unionid"));
		if (u == null) {
			u = newUser(q.store, "", "", q.p("nickname", "微信用户"), q.p("headimgurl", ""), "2".equals(q.p("sex")) ? "2" : "1");
			u.put("weixin_unionid", q.p("unionid"));
		}
		Reply r = Reply.ok("", "登录成功");
		q.store.sessions.login(u, r);
		return r;
	}

	private static Map<String, Object> newUser(Store s, String phone, String passwd, String nickname, String avatar, String sex) {
		String uid = s.nextId("users", "uid");
		Map<String, Object> u = new LinkedHashMap<String, Object>();
		u.put("uid", uid);
		u.put("phone", phone);
		u.put("passwd", passwd);
		u.put("nickname", nickname);
		u.put("avatar", avatar.isEmpty() ? Images.HOST + "/img/avatar_" + uid + ".png?w=150" : avatar);
		u.put("sex", sex);
		u.put("birth_day", "");
		u.put("user_level", "1");
		u.put("phone_real", phone);
		u.put("is_password", passwd.isEmpty() ? "0" : "1");
		u.put("invite_uid", "0");
		u.put("invite_code", "U" + (100000 + Integer.parseInt(uid)));
		u.put("vid", "");
		u.put("villages", new ArrayList<Object>());
		u.put("shopping_credit", "0");
		u.put("event_credit", "0");
		u.put("qq_openid", "");
		u.put("weixin_unionid", "");
		s.table("users").add(u);
		return u;
	}

	/** 11 位手机号（收货地址的电话也这样查）。 */
	static boolean isPhone(String tel) {
		return tel != null && tel.matches("1\\d{10}");
	}

	private static Map<String, Object> userByPhone(Store s, String tel) {
		Map<String, Object> u = s.find("users", "phone", tel);
		return u != null ? u : s.find("users", "phone_real", tel);
	}

	/**
	 * 发短信验证码（测试经 /__admin/sms 读）。act=new：已注册回 502；act=forget：须已注册；
	 * act=rebind：已被别的账号绑定回 501；act 为空：照发。
	 */
	static Reply getCaptcha(Request q) {
		String tel = q.p("tel", "").trim();
		if (!isPhone(tel)) {
			return Reply.fail(0, "请输入正确手机号");
		}
		String act = q.p("act", "");
		Map<String, Object> owner = userByPhone(q.store, tel);
		if (act.equals("new") && owner != null) {
			return Reply.fail(502, "该手机号已注册，可以直接登录或用微信登录");
		}
		if (act.equals("forget") && owner == null) {
			return Reply.fail(0, "该手机号尚未注册");
		}
		if (act.equals("rebind") && owner != null) {
			return Reply.fail(501, "该手机号已绑定其他账号");
		}
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		q.store.sms.put(tel, code);
		q.store.verified.remove(tel);
		return Reply.ok("", "验证码已发送");
	}

	/** 核对验证码；通过后该手机号可用于一次注册、找回密码或绑定。 */
	static Reply checkCaptcha(Request q) {
		String tel = q.p("tel", "").trim();
		if (q.missing("captcha") != null) {
			return Reply.fail(0, "请输入验证码");
		}
		String code = q.store.sms.get(tel);
		if (code == null || !code.equals(q.p("captcha").trim())) {
			return Reply.fail(0, "验证码错误");
		}
		q.store.sms.remove(tel);
		q.store.verified.add(tel);
		return Reply.ok("", "验证成功");
	}

	/** 注册（须先核对验证码）；ticket 为邀请码，可空。注册即登录。 */
	static Reply signUp(Request q) {
		String miss = q.missing("phone", "passwd");
		if (miss != null) {
			return Reply.fail(0, miss.equals("phone") ? "请输入手机号" : "请输入密码");
		}
		String tel = q.p("phone").trim();
		if (!q.store.verified.contains(tel)) {
			return Reply.fail(0, "请先验证手机号");
		}
		if (userByPhone(q.store, tel) != null) {
			return Reply.fail(0, "该手机号已注册");
		}
		Map<String, Object> inviter = null;
		String ticket = q.p("ticket", "").trim();
		if (!ticket.isEmpty()) {
			inviter = q.store.find("users", "invite_code", ticket);
			if (inviter == null) {
				return Reply.fail(0, "邀请码不存在");
			}
		}
		q.store.verified.remove(tel);
		Map<String, Object> u = newUser(q.store, tel, q.p("passwd"), tel.substring(0, 3) + "****" + tel.substring(7), "", "0");
		if (inviter != null) {
			u.put("invite_uid", inviter.get("uid"));
		}
		Reply r = Reply.ok("", "注册成功");
		q.store.sessions.login(u, r);
		return r;
	}

	/** 找回密码（须先核对验证码）。 */
	static Reply forgetPassword(Request q) {
		String miss = q.missing("phone", "passwd");
		if (miss != null) {
			return Reply.fail(0, miss.equals("phone") ? "请输入手机号" : "请输入新密码");
		}
		String tel = q.p("phone").trim();
		Map<String, Object> u = userByPhone(q.store, tel);
		if (u == null) {
			return Reply.fail(0, "该手机号尚未注册");
		}
		if (!q.store.verified.remove(tel)) {
			return Reply.fail(0, "请先验证手机号");
		}
		u.put("passwd", q.p("passwd"));
		u.put("is_password", "1");
		return Reply.ok("", "找回密码成功");
	}

	/** 退出；会话作废，并把当前小区与城市记进 logout_village_id、logout_city_id。 */
	static Reply signOut(Request q) {
		Session s = q.session();
		Reply r = Reply.ok("", "退出成功");
		if (s != null) {
			Map<String, Object> v = q.village();
			q.store.sessions.logout(s);
			if (v != null) {
				r.cookie("logout_village_id", String.valueOf(v.get("vid")));
				r.cookie("logout_city_id", String.valueOf(q.store.object("city").get("city_code")));
			}
		}
		return r;
	}

	/** 当前用户、邀请信息、未读消息、当前小区与入住的小区。 */
	static Reply userIndex(Request q) {
		Map<String, Object> u = q.me();
		Store s = q.store;
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("birth_day", u.get("birth_day"));
		data.put("token", HomeRoutes.rongToken(u));
		data.put("user", Json.pick(u, "uid", "nickname", "avatar", "user_level", "sex", "phone_real", "phone", "is_password", "invite_uid"));
		Map<String, Object> inv = s.object("invite");
		Map<String, Object> invite = Json.pick(inv, "image", "title", "url", "des", "ticket_placeholder", "ticket_alert");
		invite.put("code", u.get("invite_code"));
		invite.put("invite_words", inv.getOrDefault("words", ""));
		data.put("invite", invite);
		int unread = 0;
		for (Map<String, Object> m : s.where("messages", "uid", u.get("uid"))) {
			unread += "0".equals(String.valueOf(m.get("read"))) ? 1 : 0;
		}
		data.put("msg", Json.obj("all", unread));
		Map<String, Object> v = s.find("villages", "vid", u.get("vid"));
		data.put("village", v == null ? Json.obj("vid", "") : Json.pick(v, "vid", "area_id", "service_id", "is_open", "title"));
		data.put("myVillages", joinedVillages(s, u));
		data.put("villageType", s.state.get("village_types"));
		return Reply.ok(data);
	}

	/** 我入住的小区：{vid, stype（0 小区，1 写字楼）, title}。 */
	static List<Map<String, Object>> joinedVillages(Store s, Map<String, Object> u) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Object vid : Json.list(u.get("villages"))) {
			Map<String, Object> v = s.find("villages", "vid", vid);
			if (v != null) {
				out.add(Json.obj("vid", v.get("vid"), "stype", Integer.parseInt(String.valueOf(v.get("type"))), "title", v.get("title")));
			}
		}
		return out;
	}

	/** 绑定新手机（须先核对验证码）；绑定时同时设密码，换绑时须给出原手机号。 */
	static Reply bindTel(Request q) {
		Map<String, Object> u = q.me();
		String tel = q.p("newphone", "").trim();
		if (!isPhone(tel)) {
			return Reply.fail(0, "请输入正确手机号");
		}
		Map<String, Object> owner = userByPhone(q.store, tel);
		if (owner != null && owner != u) {
			return Reply.fail(501, "该手机号已绑定其他账号");
		}
		String old = q.p("oldphone");
		if (old != null && !Store.same(old.trim(), u.get("phone_real"))) {
			return Reply.fail(0, "原手机号不正确");
		}
		if (!q.store.verified.remove(tel)) {
			return Reply.fail(0, "请先验证手机号");
		}
		u.put("phone", tel);
		u.put("phone_real", tel);
		String pwd = q.p("password");
		if (pwd != null && !pwd.isEmpty()) {
			u.put("passwd", pwd);
			u.put("is_password", "1");
		}
		return Reply.ok("", "绑定手机成功");
	}

	/** 微信：用授权 code 换 access_token（种子 weixin_accounts 中的 code 只能用一次）。 */
	static Reply weixinToken(Request q) {
		// The real WeChat token endpoint also requires the app secret and rejects an appid and
		// secret that do not match. This stub never reads secret and accepts any appid value. It
		// answers errcode 40029 for all of these cases: a missing appid or code, a grant_type
		// other than authorization_code, or a code not found in weixin_accounts.
		if (q.missing("appid", "code") != null || !"authorization_code".equals(q.p("grant_type"))) {
			return Reply.json(Json.obj("errcode", 40029, "errmsg", "invalid code"));
		}
		Map<String, Object> acc = q.store.find("weixin_accounts", "code", q.p("code"));
		if (acc == null) {
			return Reply.json(Json.obj("errcode", 40029, "errmsg", "invalid code"));
		}
		// Blanking the code makes a second exchange with the same code fail with 40029, as a
		// WeChat code is single-use. The token stored here is what weixinUser later looks up.
		acc.put("code", "");
		String token = Session.token(16);
		acc.put("access_token", token);
		return Reply.json(Json.obj("access_token", token, "expires_in", 7200, "refresh_token", Session.token(16),
				"openid", acc.get("openid"), "scope", "snsapi_userinfo", "unionid", acc.get("unionid")));
	}

	/** 微信：用 access_token 取用户资料。 */
	static Reply weixinUser(Request q) {
		// WeChat access tokens expire after the expires_in of 7200 seconds. This stub keeps each
		// token valid until a later code exchange for the same account overwrites access_token. It
		// also ignores the optional lang parameter that the real endpoint accepts.
		Map<String, Object> acc = q.store.find("weixin_accounts", "access_token", q.p("access_token", "-"));
		if (acc == null || !Store.same(acc.get("openid"), q.p("openid"))) {
			return Reply.json(Json.obj("errcode", 40001, "errmsg", "invalid credential, access_token is invalid or not latest"));
		}
		// The real userinfo reply also carries a privilege array. Json.pick copies only the listed
		// keys, so the stub's reply has no privilege field.
		return Reply.json(Json.pick(acc, "openid", "nickname", "sex", "province", "city", "country", "headimgurl", "unionid"));
	}
}
