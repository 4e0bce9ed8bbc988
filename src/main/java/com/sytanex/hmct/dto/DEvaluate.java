/*
 * Gson-mapped evaluation holding a type string, an integer score, text content and the commodity
 * it refers to.
 */
package com.sytanex.hmct.dto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class DEvaluate implements Serializable {

	@Expose
	private String type;
	/**
	 * The score is a primitive int, so a missing key leaves 0 rather than null.
	 */
	@Expose
	private int score;
	@Expose
	private String content;
	@Expose
	private DCommodity commodity;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public DCommodity getCommodity() {
		return commodity;
	}

	public void setCommodity(DCommodity commodity) {
		this.commodity = commodity;
	}

}
