// 后台替身（backend stand-in）：邻居圈（J31–J37）的接口。
// 本区接口：forum/*、lbs/index、upload/save。
package backend;

final class ForumRoutes {
	private ForumRoutes() {
	}

	static void register(Router r) {
	}
}
