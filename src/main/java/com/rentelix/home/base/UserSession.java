/*
 * Lazily created singleton holding the current user's profile fields, city name, a count and lists
 * of items, photos and comments. getInstance creates it on first use and clearInstance drops it,
 * so the next getInstance starts from an empty session.
 */
package com.rentelix.home.base;

import java.util.List;

public class UserSession {
	private String userId;
	private String userName;
	private String nickname;
	private String phone;
	private String email;
	private String token;
	private String avatarUrl;
	
	private String cityName;
	/**
	 * Lists are kept as the reference passed to the setter, so later changes the caller makes to
	 * them show through.
	 */
	private List items;
	private int count;
	private List photos;
	private List comments;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getNickname() {
		return nickname;
	}


	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}
	
	/**
	 * The constructor is private, so getInstance is the only way to obtain a session.
	 */
	private UserSession(){};
	private static UserSession instance = null;
	public static UserSession getInstance() {
		if(null == instance ){
			instance = new UserSession();
		}
		return instance;
	}

	/**
	 * Callers still holding a reference keep the old session; only later getInstance calls see a
	 * new one.
	 */
	public static void clearInstance() {
		instance = null;
	}

	public List getItems() {
		return items;
	}

	public void setItems(List items) {
		this.items = items;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List getPhotos() {
		return photos;
	}

	public void setPhotos(List photos) {
		this.photos = photos;
	}

	public List getComments() {
		return comments;
	}

	public void setComments(List comments) {
		this.comments = comments;
	}
}
