/*
 * Wraps an @Expose list of DExpress entries. It starts empty and setList replaces the reference.
 */
package com.sytanex.hmct.dto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class DExpresss implements Serializable {

	@Expose
	private ArrayList<DExpress> list = new ArrayList<>();

	public ArrayList<DExpress> getList() {
		return list;
	}

	public void setList(ArrayList<DExpress> list) {
		this.list = list;
	}
}
