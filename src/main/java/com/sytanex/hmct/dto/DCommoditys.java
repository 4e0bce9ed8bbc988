/*
 * Wraps an @Expose list of DCommodity items for Gson. It starts empty, so a fresh instance reports
 * zero items.
 */
package com.sytanex.hmct.dto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class DCommoditys implements Serializable {
	@Expose
	private ArrayList<DCommodity> list = new ArrayList<DCommodity>();

	public ArrayList<DCommodity> getList() {
		return list;
	}

	public void setList(ArrayList<DCommodity> list) {
		this.list = list;
	}
}
