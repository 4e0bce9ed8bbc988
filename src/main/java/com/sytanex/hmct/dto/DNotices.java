/*
 * Wraps an @Expose list of DNotice items. It starts empty and setList swaps in the given list.
 */
package com.sytanex.hmct.dto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class DNotices implements Serializable {

	@Expose
	private ArrayList<DNotice> list = new ArrayList<>();

	public ArrayList<DNotice> getList() {
		return list;
	}

	public void setList(ArrayList<DNotice> list) {
		this.list = list;
	}
}
