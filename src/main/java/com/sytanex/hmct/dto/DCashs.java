/*
 * Wraps an @Expose list of DCash entries. The list starts empty and setList replaces it outright.
 */
package com.sytanex.hmct.dto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class DCashs implements Serializable {
	@Expose
	private ArrayList<DCash> list = new ArrayList<>();

	public ArrayList<DCash> getList() {
		return list;
	}

	public void setList(ArrayList<DCash> list) {
		this.list = list;
	}

}
