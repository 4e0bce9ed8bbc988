/*
 * Wraps an @Expose list of DReward items. It starts empty and setList replaces it.
 */
package com.sytanex.hmct.dto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class DRewards implements Serializable {
	@Expose
	private ArrayList<DReward> list = new ArrayList<>();

	public ArrayList<DReward> getList() {
		return list;
	}

	public void setList(ArrayList<DReward> list) {
		this.list = list;
	}

}
