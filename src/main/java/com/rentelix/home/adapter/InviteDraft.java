/*
 * Mutable holder for a title and a subtitle, written only through its two setters.
 */
package com.rentelix.home.adapter;

public class InviteDraft {
	
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	private String title;
	
	private String subtitle;

}
