/*
 * Plain holder for one ThingsAdapter row: an int id plus string title, time, image path, like
 * count and like state, each with a getter and setter. ThingsAdapter compares the like state with
 * "1" and "0" and shows the like count text as given.
 */
package com.rentelix.home.adapter;

public class ThingsItem {
	
	private int id;
	private String title;
	private String time;
	private String imageUrl;
	private String totalLike;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	
	private String likeState;
	
	public String getLikeState() {
		return likeState;
	}
	public void setLikeState(String likeState) {
		this.likeState = likeState;
	}
	public String getTotalLike() {
		return totalLike;
	}
	public void setTotalLike(String totalLike) {
		this.totalLike = totalLike;
	}
	
}
