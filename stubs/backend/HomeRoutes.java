// 后台替身（backend stand-in）：首页（J10–J12、J57、J59）的接口。
// 本区接口：index/navcate、user/myvillages、service/change_village、网页与客服 token（user/getrongyuntoken）。
package backend;

final class HomeRoutes {
	private HomeRoutes() {
	}

	static void register(Router r) {
	}
}
