/*
 * Wraps a list of DOrder items without @Expose. The list starts empty and setList replaces it.
 */
package com.sytanex.hmct.dto;

import java.io.Serializable;
import java.util.ArrayList;

public class DOrders implements Serializable {
	private ArrayList<DOrder> list = new ArrayList<>();

	public ArrayList<DOrder> getList() {
		return list;
	}

	public void setList(ArrayList<DOrder> list) {
		this.list = list;
	}

}
