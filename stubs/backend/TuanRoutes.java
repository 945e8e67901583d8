// 后台替身（backend stand-in）：拼团（J38–J44）的接口。
// 本区接口：/api/tuan/*、/api/steward/getdisttime。
package backend;

final class TuanRoutes {
	private TuanRoutes() {
	}

	static void register(Router r) {
	}
}
