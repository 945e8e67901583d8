package com.rentelix.home.defineview;

import java.util.HashMap;

/**
 * 购物车某行商品数量变化的回调，宿主据此重新计算合计和角标。
 */
public interface AddMinusListener {

	/**
	 * @param goodsInfo 该行商品，goodsNum已更新
	 * @param flag 加1后为1，减1或删除后为0
	 */
	void onGoodsNumChanged(HashMap goodsInfo, int flag);
}
