/*
 * Wraps a list of DSource items without @Expose. It starts empty.
 */
package com.sytanex.hmct.dto;

import java.io.Serializable;
import java.util.ArrayList;

public class DSources implements Serializable {
	private ArrayList<DSource> list = new ArrayList<>();

	public ArrayList<DSource> getList() {
		return list;
	}

	public void setList(ArrayList<DSource> list) {
		this.list = list;
	}

}
