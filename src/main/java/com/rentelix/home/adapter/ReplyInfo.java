package com.rentelix.home.adapter;

/**
 * Holds one reply as plain string fields with getter and setter pairs: the author's name, avatar
 * URL, content, time, reply id and target user name. All fields start null. ReplyAdapter reads the
 * name, content, time and avatar URL.
 */
public class ReplyInfo {
	private String userName;
	private String avatarUrl;
	private String content;
	private String time;
	private String replyId;
	private String toUserName;
	
	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getReplyId() {
		return replyId;
	}

	public void setReplyId(String replyId) {
		this.replyId = replyId;
	}

	public String getToUserName() {
		return toUserName;
	}

	public void setToUserName(String toUserName) {
		this.toUserName = toUserName;
	}

}
