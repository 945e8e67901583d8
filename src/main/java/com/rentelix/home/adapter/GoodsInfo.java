/*
 * Holds one goods item as mutable fields with getter and setter pairs and no checks: display
 * strings for name, price, spec, old price, picture URL, number and tips, an optional Bitmap, an
 * int count and a goods id string.
 */
package com.rentelix.home.adapter;

import android.graphics.Bitmap;

public class GoodsInfo {
	private String name;
	private String price;
	private String spec;
	private String oldPrice;
	private String picUrl;
	private String number;
	/**
	 * Stays null until setImage is called.
	 */
	private Bitmap image=null;
	private String tips;
	/**
	 * Defaults to 0 until setCount is called.
	 */
	private int count;
	private String goodsId;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getSpec() {
		return spec;
	}
	public void setSpec(String spec) {
		this.spec = spec;
	}
	public String getOldPrice() {
		return oldPrice;
	}
	public void setOldPrice(String oldPrice) {
		this.oldPrice = oldPrice;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public Bitmap getImage() {
		return image;
	}
	public void setImage(Bitmap image) {
		this.image = image;
	}
	public String getTips() {
		return tips;
	}
	public void setTips(String tips) {
		this.tips = tips;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public String getGoodsId() {
		return goodsId;
	}
	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}
	
}
