// 后台替身（backend stand-in）：小管家位置地图（J27）的接口。
// 本区接口：steward/map_data（瓦片见 Images 的 /tile/）。
package backend;

final class MapRoutes {
	private MapRoutes() {
	}

	static void register(Router r) {
	}
}
