// 后台替身（backend stand-in）：下单与订单、收货地址（J21–J30）的接口。
// 本区接口：steward/getsaveinfo、steward/accordcoupon、g=steward c=save m=order_new|order、steward/checkpay、steward/cancel、steward/order、steward/detail、steward/pay_param、steward/savecomment、address/*。
package backend;

final class OrderRoutes {
	private OrderRoutes() {
	}

	static void register(Router r) {
	}
}
