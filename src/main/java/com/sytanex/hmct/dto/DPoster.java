/*
 * Gson-mapped poster image with a url and integer x, y and width values, each 0 when absent from
 * the JSON.
 */
package com.sytanex.hmct.dto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class DPoster implements Serializable {

	@Expose
	private String url;
	@Expose
	private int x;
	@Expose
	private int y;
	/**
	 * Only a width is carried; there is no height field.
	 */
	@Expose
	private int width;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

}
