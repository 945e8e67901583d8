// 后台替身（backend stand-in）：我的（J45–J56）的接口。
// 本区接口：user/credit、user/score、user/mycoupon、user/getticket、user/promotion、user/editinfo、user/editavatar、user/repassword、exchange/*（user/bindtel 与验证码在 AccountRoutes）。
package backend;

final class MeRoutes {
	private MeRoutes() {
	}

	static void register(Router r) {
	}
}
