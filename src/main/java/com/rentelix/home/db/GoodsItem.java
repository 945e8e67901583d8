/*
 * Plain data holder that CartDatabase.queryGoods fills from one cart row; every field is the
 * stored text except goodsNum, which is read as an integer.
 */
package com.rentelix.home.db;

/**
 * 购物车中的一条商品记录（CartDatabase的一行）。
 */
public class GoodsItem {
	public String goodsId;
	public String goodsName;
	public String goodsPrice;
	/** 购物车中的数量 */
	public int goodsNum;
	public String shopId;
	public String shopName;
	public String goodsPic;
	/** 规格 */
	public String goodsSpec;
	public String classifyId;
	/** "1" 表示延期配送 */
	public String isDelay;
	/** 是否限购 */
	public String isLimited;
	/** 限购数量 */
	public String limitCounts;
	/** 库存 */
	public String storageCounts;
	/** "1" 表示即时配送 */
	public String isRealtime;
}
