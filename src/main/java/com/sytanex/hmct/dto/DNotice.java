/*
 * Gson-mapped notice holding an id, title, text, url, creation time and read flag; NoticeAdapter
 * shows the title and time and hides the unread marker when read is true.
 */
package com.sytanex.hmct.dto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class DNotice implements Serializable {

	@Expose
	private String id;
	@Expose
	private String title;
	@Expose
	private String text;
	@Expose
	private String url;
	@Expose
	private String createTime;
	/**
	 * A primitive boolean, so a notice whose JSON lacks read counts as unread and shows the
	 * marker.
	 */
	@Expose
	private boolean read;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

}
