/*
 * Bean for one invite row that holds name, status code and price as strings; InviteCodeAdapter
 * treats status "1" as claimed and "0" as pending.
 */
package com.rentelix.home.adapter;

public class InviteItem {
	
	private String name;
	
	private String status;
	
	private String price;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
	

}
