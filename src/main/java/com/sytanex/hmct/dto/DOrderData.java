/*
 * Gson-mapped order line that pairs a commodity with its quantity, like DCarData but without the
 * local selection flag.
 */
package com.sytanex.hmct.dto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class DOrderData implements Serializable {

	@Expose
	private DCommodity commodity;
	@Expose
	private int count;

	public DCommodity getCommodity() {
		return commodity;
	}

	public void setCommodity(DCommodity commodity) {
		this.commodity = commodity;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

}
