/*
 * Wraps a list of DPoster items without @Expose. It starts empty and setList replaces the
 * reference.
 */
package com.sytanex.hmct.dto;

import java.io.Serializable;
import java.util.ArrayList;

public class DPosters implements Serializable {
	private ArrayList<DPoster> list = new ArrayList<>();

	public ArrayList<DPoster> getList() {
		return list;
	}

	public void setList(ArrayList<DPoster> list) {
		this.list = list;
	}

}
