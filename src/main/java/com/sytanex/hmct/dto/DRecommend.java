/*
 * Gson-mapped recommendation that pairs a url with the DCommodity it refers to; either may be null
 * when absent from the JSON.
 */
package com.sytanex.hmct.dto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class DRecommend implements Serializable {

	@Expose
	private String url;
	@Expose
	private DCommodity commodity;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public DCommodity getCommodity() {
		return commodity;
	}

	public void setCommodity(DCommodity commodity) {
		this.commodity = commodity;
	}

}
