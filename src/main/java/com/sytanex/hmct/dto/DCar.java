/*
 * Wraps an @Expose list of DCarData for Gson. It starts empty, so getList returns a usable list
 * before anything is set.
 */
package com.sytanex.hmct.dto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class DCar implements Serializable {
	@Expose
	private ArrayList<DCarData> list = new ArrayList<>();

	public ArrayList<DCarData> getList() {
		return list;
	}

	public void setList(ArrayList<DCarData> list) {
		this.list = list;
	}

}
