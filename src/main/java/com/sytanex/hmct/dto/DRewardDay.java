/*
 * One day's entry: a day key, a display label and a float money amount, all @Expose.
 * RewardMonthAdapter shows display and money, and passes the whole object to OnDetail when the row
 * is tapped.
 */
package com.sytanex.hmct.dto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class DRewardDay implements Serializable {

	@Expose
	private String day;
	@Expose
	private String display;
	@Expose
	private float money;

	public String getDisplay() {
		return display;
	}

	public void setDisplay(String display) {
		this.display = display;
	}

	public String getDay() {
		return day;
	}

	public float getMoney() {
		return money;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public void setMoney(float money) {
		this.money = money;
	}

}
