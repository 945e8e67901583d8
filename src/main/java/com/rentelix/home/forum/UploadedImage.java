/*
 * Result of one photo upload: the photo's position as a string, whether it uploaded, and the id
 * and path the server returned when it did.
 */
package com.rentelix.home.forum;

/**
 * 已上传图片
 *
 */
public class UploadedImage {
	
	private String index;
	
	private String path;
	
	private boolean uploaded;
	
	private String id;

	public void setIndex(String index) {
		
		this.index = index;
	}

	public void setPath(String string) {
		
		this.path = string;
	}

	public boolean isUploaded() {
		
		return uploaded;
	}

	public void setUploaded(boolean b) {
		
		this.uploaded = b;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	

}
