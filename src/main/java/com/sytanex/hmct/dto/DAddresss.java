/*
 * Wraps a list of DAddress items. The list starts empty, and setList stores whatever reference it
 * is given, null included.
 */
package com.sytanex.hmct.dto;

import java.io.Serializable;
import java.util.ArrayList;

public class DAddresss implements Serializable {
	private ArrayList<DAddress> list = new ArrayList<>();

	public ArrayList<DAddress> getList() {
		return list;
	}

	public void setList(ArrayList<DAddress> list) {
		this.list = list;
	}

}
