/*
 * Gson-mapped main-screen notice with a use flag, a title and body text; the flag is a primitive
 * boolean, so a missing key reads as false.
 */
package com.sytanex.hmct.dto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class DMainNotice implements Serializable {

	@Expose
	private boolean use;
	@Expose
	private String title;
	@Expose
	private String text;

	public boolean isUse() {
		return use;
	}

	public void setUse(boolean use) {
		this.use = use;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

}
