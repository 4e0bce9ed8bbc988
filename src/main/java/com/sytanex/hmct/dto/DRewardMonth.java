/*
 * A month's reward total with its DRewardDay breakdown, read by Gson through @Expose. It also
 * carries the client-side showDay flag, which RewardMonthAdapter reads to decide whether the days
 * are drawn.
 */
package com.sytanex.hmct.dto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class DRewardMonth implements Serializable {

	@Expose
	private String month;
	@Expose
	private float money;

	private boolean showDay;

	public boolean isShowDay() {
		return showDay;
	}

	public void setShowDay(boolean showDay) {
		this.showDay = showDay;
	}

	/**
	 * Starts empty, so an expanded month with no days draws only its header.
	 */
	@Expose
	private ArrayList<DRewardDay> days = new ArrayList<DRewardDay>();

	public ArrayList<DRewardDay> getDays() {
		return days;
	}

	public void setDays(ArrayList<DRewardDay> days) {
		this.days = days;
	}

	public String getMonth() {
		return month;
	}

	public float getMoney() {
		return money;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public void setMoney(float money) {
		this.money = money;
	}

}
