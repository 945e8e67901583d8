/*
 * Holds one row of GoodsAdapter, which reads type to choose between a heading that shows title and
 * a goods pair that shows mainGoods on the left and subGoods on the right.
 */
package com.rentelix.home.adapter;

import java.util.HashMap;

public class GoodsItem {
	private int type;	//1 标题   其他  商品
	private String title;
	/**
	 * Both maps start empty rather than null, so they are null only if a setter is passed null.
	 */
	private HashMap mainGoods = new HashMap();
	private HashMap subGoods = new HashMap();
	
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public HashMap getMainGoods() {
		return mainGoods;
	}
	public void setMainGoods(HashMap mainGoods) {
		this.mainGoods = mainGoods;
	}
	public HashMap getSubGoods() {
		return subGoods;
	}
	public void setSubGoods(HashMap subGoods) {
		this.subGoods = subGoods;
	}
	
}
