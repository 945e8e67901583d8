// 后台替身（backend stand-in）：小管家位置地图的接口。
// 本区接口：steward/map_data（瓦片见 Images 的 /tile/）。
// 订单的 track 是小管家走过的点 [lng, lat]（最后一点即他现在的位置）；还没有位置的订单不给 center。
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class MapRoutes {
	private MapRoutes() {
	}

	static void register(Router r) {
		r.api("steward", "map_data", MapRoutes::mapData);
	}

	/** 订单的配送路线、收货小区的位置和小管家现在的位置。 */
	static Reply mapData(Request q) {
		Map<String, Object> o = q.store.find("orders", "order_id", q.p("id", "-"));
		if (o == null) {
			return Reply.fail(0, "订单不存在");
		}
		List<Object> express = new ArrayList<Object>();
		for (Object p : Json.list(o.get("track"))) {
			List<?> point = (List<?>) p;
			express.add(Json.obj("lng", point.get(0), "lat", point.get(1)));
		}
		Map<String, Object> a = q.store.find("addresses", "id", o.get("address_id"));
		Map<String, Object> v = a == null ? null : q.store.find("villages", "vid", a.get("vid"));
		Map<String, Object> data = Json.obj("orderExpress", express, "user_lat", v == null ? "" : v.get("lat"), "user_lng", v == null ? "" : v.get("lng"));
		if (!express.isEmpty()) {
			data.put("center", express.get(express.size() - 1));
		}
		return Reply.ok(data);
	}
}
