/*
 * Wraps a list of DMessage items with no @Expose, so a Gson that requires that annotation skips
 * it. The list starts empty.
 */
package com.sytanex.hmct.dto;

import java.io.Serializable;
import java.util.ArrayList;

public class DMessages implements Serializable {
	private ArrayList<DMessage> list = new ArrayList<>();

	public ArrayList<DMessage> getList() {
		return list;
	}

	public void setList(ArrayList<DMessage> list) {
		this.list = list;
	}

}
