/*
 * Wraps an @Expose list of DRecommend items. It starts empty, so callers can iterate it before any
 * data arrives.
 */
package com.sytanex.hmct.dto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class DRecommends implements Serializable {
	@Expose
	private ArrayList<DRecommend> list = new ArrayList<>();

	public ArrayList<DRecommend> getList() {
		return list;
	}

	public void setList(ArrayList<DRecommend> list) {
		this.list = list;
	}

}
