package com.sytanex.hmct.dto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class DReward implements Serializable {

	@Expose
	private String display;
	@Expose
	private float money;
	@Expose
	private String createTime;

	public String getDisplay() {
		return display;
	}

	public void setDisplay(String display) {
		this.display = display;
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
