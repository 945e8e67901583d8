/*
 * Holds one order as OrderListAdapter shows it, with plain getters and setters over string fields
 * plus the order's shop list. The string fields are null until set, and the adapter skips a null
 * number, time or price. The adapter parses createTime as a long timestamp and status as an
 * integer code.
 */
package com.rentelix.home.adapter;

import java.util.ArrayList;

public class OrderInfo 
{
	private String orderId;		// 订单id
	private String orderNumber;	// 订单编号
	private String createTime;	// 订单创建时间
	private String totalPrice;	// 订单总额
	private String status;		// 订单状态
	private String actionText;	// 按钮显示内容
	/**
	 * Starts as an empty list, so getShops is not null unless setShops(null) is called;
	 * ShopListAdapter casts each element to a HashMap.
	 */
	private ArrayList shops = new ArrayList();	// 该订单对应的店铺列表
	private String remark;		// 订单备注
	
	public String getOrderId()
	{
		return orderId;
	}
	public void setOrderId(String orderId)
	{
		this.orderId = orderId;
	}
	public String getOrderNumber()
	{
		return orderNumber;
	}
	public void setOrderNumber(String orderNumber)
	{
		this.orderNumber = orderNumber;
	}
	public String getCreateTime()
	{
		return createTime;
	}
	public void setCreateTime(String createTime)
	{
		this.createTime = createTime;
	}
	public String getTotalPrice()
	{
		return totalPrice;
	}
	public void setTotalPrice(String totalPrice)
	{
		this.totalPrice = totalPrice;
	}
	public String getStatus()
	{
		return status;
	}
	public void setStatus(String status)
	{
		this.status = status;
	}
	public ArrayList getShops()
	{
		return shops;
	}
	public void setShops(ArrayList shops)
	{
		this.shops = shops;
	}
	public String getActionText() {
		return actionText;
	}
	public void setActionText(String actionText) {
		this.actionText = actionText;
	}
	public String getRemark()
	{
		return remark;
	}
	public void setRemark(String remark)
	{
		this.remark = remark;
	}

}
