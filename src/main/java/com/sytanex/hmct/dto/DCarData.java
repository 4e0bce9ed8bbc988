/*
 * Cart entry for Gson that pairs a commodity with a quantity.
 */
package com.sytanex.hmct.dto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class DCarData implements Serializable {

	@Expose
	private DCommodity commodity;
	@Expose
	private int count;
	private boolean selected;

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

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
