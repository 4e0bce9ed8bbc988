/*
 * Pairs a province name with a float price, both @Expose for Gson. The price is 0 and the name
 * null when their keys are absent.
 */
package com.sytanex.hmct.dto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class DPostageData implements Serializable {
	
	@Expose
	private String provinceName;
	@Expose
	private float price;

	public String getProvinceName() {
		return provinceName;
	}

	public float getPrice() {
		return price;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public void setPrice(float price) {
		this.price = price;
	}
	
	
}
