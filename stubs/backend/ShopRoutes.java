// 后台替身（backend stand-in）：管家购物（J13–J20）的接口。
// 本区接口：steward/shop_all、steward/shop、steward/shop_info、steward/goods_data、steward/goods_all_data、steward/goods_detail、steward/goods_hot_data。
package backend;

final class ShopRoutes {
	private ShopRoutes() {
	}

	static void register(Router r) {
	}
}
