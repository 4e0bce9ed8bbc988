/*
 * Gson-mapped reward record with a title, a float amount and a creation time kept as a plain
 * string. Each field is @Expose-marked, and the class is Serializable so it can travel in Intent
 * extras.
 */
package com.sytanex.hmct.dto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class DReward implements Serializable {

	@Expose
	private String title;
	@Expose
	private float money;
	@Expose
	private String createTime;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public float getMoney() {
		return money;
	}

	public void setMoney(float money) {
		this.money = money;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

}
