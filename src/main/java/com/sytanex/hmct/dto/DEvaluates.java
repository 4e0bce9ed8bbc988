/*
 * Wraps an @Expose list of DEvaluate items. It is typed as List, so setList accepts any List
 * implementation, and it starts as an empty ArrayList.
 */
package com.sytanex.hmct.dto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DEvaluates implements Serializable {
	@Expose
	private List<DEvaluate> list = new ArrayList<>();

	public List<DEvaluate> getList() {
		return list;
	}

	public void setList(List<DEvaluate> list) {
		this.list = list;
	}

}
