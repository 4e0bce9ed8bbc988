/*
 * Wraps a list of DRewardMonth entries, the element type RewardMonthAdapter displays. It has no
 * @Expose and starts empty.
 */
package com.sytanex.hmct.dto;

import java.io.Serializable;
import java.util.ArrayList;

public class DRewardMonths implements Serializable {
	private ArrayList<DRewardMonth> list = new ArrayList<>();

	public ArrayList<DRewardMonth> getList() {
		return list;
	}

	public void setList(ArrayList<DRewardMonth> list) {
		this.list = list;
	}

}
