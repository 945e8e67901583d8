// 后台替身（backend stand-in）：启动、小区与账号（J1–J9）的接口，以及微信登录用的两个微信接口。
// 本区接口：service/config、lbs/around、service/search_village、service/save_bind、service/sign_in、
// service/qq_login、service/weixin_login、service/sign_up、service/getcaptcha、service/checkcaptcha、
// service/forgetpasword、service/sign_out、user/index、/sns/oauth2/access_token、/sns/userinfo。
package backend;

import java.util.Map;

final class AccountRoutes {
	private AccountRoutes() {
	}

	static void register(Router r) {
		r.api("service", "config", AccountRoutes::config);
		r.path("/sns/oauth2/access_token", AccountRoutes::weixinToken);
		r.path("/sns/userinfo", AccountRoutes::weixinUser);
	}

	/** J1：应用配置（种子 config），版本号在 version。 */
	static Reply config(Request q) {
		return Reply.ok(q.store.object("config"));
	}

	/** 微信：用授权 code 换 access_token（种子 weixin_accounts 中的 code 只能用一次）。 */
	static Reply weixinToken(Request q) {
		if (q.missing("appid", "code") != null || !"authorization_code".equals(q.p("grant_type"))) {
			return Reply.json(Json.obj("errcode", 40029, "errmsg", "invalid code"));
		}
		Map<String, Object> acc = q.store.find("weixin_accounts", "code", q.p("code"));
		if (acc == null) {
			return Reply.json(Json.obj("errcode", 40029, "errmsg", "invalid code"));
		}
		acc.put("code", "");
		String token = Session.token(16);
		acc.put("access_token", token);
		return Reply.json(Json.obj("access_token", token, "expires_in", 7200, "refresh_token", Session.token(16),
				"openid", acc.get("openid"), "scope", "snsapi_userinfo", "unionid", acc.get("unionid")));
	}

	/** 微信：用 access_token 取用户资料。 */
	static Reply weixinUser(Request q) {
		Map<String, Object> acc = q.store.find("weixin_accounts", "access_token", q.p("access_token", "-"));
		if (acc == null || !Store.same(acc.get("openid"), q.p("openid"))) {
			return Reply.json(Json.obj("errcode", 40001, "errmsg", "invalid credential, access_token is invalid or not latest"));
		}
		return Reply.json(Json.pick(acc, "openid", "nickname", "sex", "province", "city", "country", "headimgurl", "unionid"));
	}
}
