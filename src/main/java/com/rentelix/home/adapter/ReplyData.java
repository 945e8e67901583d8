/*
 * Holds one forum post or reply as string fields, a pre-styled SpannableString for the reply text,
 * two raw lists for pictures and replies, and an int position. Most fields are reached through
 * getter and setter pairs that store or return the value unchanged, with no validation or copying.
 * The pictures, replies and position fields are also public, so callers may read or change them
 * directly. The class is declared Serializable, so its field types decide what Java serialization
 * of an instance writes.
 */
package com.rentelix.home.adapter;

import android.text.SpannableString;

import java.io.Serializable;
import java.util.ArrayList;

public class ReplyData implements Serializable {
	private String username;
	private String infoTime;
	private String avatar;
	private String reContent;
	private String sex;
	private String villageName;
	private String fUsername;
	/**
	 * Kept separately from reContent so styled text can be built once and shown later without
	 * rebuilding it.
	 */
	private SpannableString reContentSpannable;
	private String toUser;
	private String time;
	private String address;
	private String phone;
	private String title;
	private String location;
	private String remark;
	private String fromContent;
	private String tagText;
	private String fromTime;
	private String tagColor;
	private String status;
	private String uid;
	private String fid;
	private String content;
	private String postTime;
	private String areaName;
	private String photoCounts;
	private String gender;
	private String shareImage;
	private String shareTitle;
	private String shareUrl;
	/**
	 * Starts as an empty list, so getPictures returns a non-null list until setPictures stores
	 * something else.
	 */
	public ArrayList pictures = new ArrayList();
	/**
	 * Defaults to 0 until set, so a record that was never placed reads as the first row.
	 */
	public int position = 0;
	/**
	 * Has no accessor and is used directly; it starts empty.
	 */
	public ArrayList replies = new ArrayList();

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getInfoTime() {
		return infoTime;
	}

	public void setInfoTime(String infoTime) {
		this.infoTime = infoTime;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getReContent() {
		return reContent;
	}

	public void setReContent(String reContent) {
		this.reContent = reContent;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getVillageName() {
		return villageName;
	}

	public void setVillageName(String villageName) {
		this.villageName = villageName;
	}

	public String getFUsername() {
		return fUsername;
	}

	public void setFUsername(String fUsername) {
		this.fUsername = fUsername;
	}

	public String getToUser() {
		return toUser;
	}

	public void setToUser(String toUser) {
		this.toUser = toUser;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ArrayList getPictures() {
		return pictures;
	}

	/**
	 * Stores the caller's list reference, so later changes to that list show through getPictures.
	 */
	public void setPictures(ArrayList pictures) {
		this.pictures = pictures;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getFromContent() {
		return fromContent;
	}

	/**
	 * tagText and tagColor are paired with getters further down, where getTagText and getTagColor
	 * return exactly what these store.
	 */
	public void setTagText(String tagText) {
		this.tagText = tagText;
	}

	public String getFromTime() {
		return fromTime;
	}

	public void setTagColor(String tagColor) {
		this.tagColor = tagColor;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	
	
	/**
	 * Returns the stored object itself, not a copy.
	 */
	public SpannableString getReContentSpannable() {
		return reContentSpannable;
	}

	public void setReContentSpannable(SpannableString reContentSpannable) {
		this.reContentSpannable = reContentSpannable;
	}

	public String getTagText(){
		return tagText;
	} 
	
	public String getTagColor(){
		return tagColor;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPostTime() {
		return postTime;
	}

	public void setPostTime(String postTime) {
		this.postTime = postTime;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public void setPhotoCounts(String photoCounts) {
		this.photoCounts = photoCounts;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getShareImage() {
		return shareImage;
	}

	public void setShareImage(String shareImage) {
		this.shareImage = shareImage;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
}
