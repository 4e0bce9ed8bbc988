/*
 * Holds two float values, cost and limit, both @Expose for Gson. Either one stays 0 when its key
 * is missing from the JSON.
 */
package com.sytanex.hmct.dto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class DCashProprietary implements Serializable {
	@Expose
	private float cost;
	@Expose
	private float limit;

	public float getCost() {
		return cost;
	}

	public float getLimit() {
		return limit;
	}

	public void setCost(float cost) {
		this.cost = cost;
	}

	public void setLimit(float limit) {
		this.limit = limit;
	}

}
