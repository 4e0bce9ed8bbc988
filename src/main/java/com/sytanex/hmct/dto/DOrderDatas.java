/*
 * Wraps an @Expose list of DOrderData items for Gson. It starts empty, and setList replaces the
 * list reference.
 */
package com.sytanex.hmct.dto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class DOrderDatas implements Serializable {
	@Expose
	private ArrayList<DOrderData> list = new ArrayList<DOrderData>();

	public ArrayList<DOrderData> getList() {
		return list;
	}

	public void setList(ArrayList<DOrderData> list) {
		this.list = list;
	}
}
