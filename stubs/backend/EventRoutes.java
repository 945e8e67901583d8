// 后台替身（backend stand-in）：活动与附近（J58 及遗留页面）的接口。
// 本区接口：event/*、nearby/*、shop/*（遗留）。
package backend;

final class EventRoutes {
	private EventRoutes() {
	}

	static void register(Router r) {
	}
}
