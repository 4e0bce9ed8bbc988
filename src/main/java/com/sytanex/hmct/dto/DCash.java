/*
 * Gson-mapped withdrawal record holding an amount, a truename and cardno, a status type, creation
 * and receive times, and a backReason.
 */
package com.sytanex.hmct.dto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class DCash implements Serializable {

	/**
	 * Stored as a float; CashAdapter prints it with at most two decimals.
	 */
	@Expose
	private float money;
	@Expose
	private String truename;
	@Expose
	private String cardno;
	/**
	 * Status string; CashAdapter labels unpay, pay and back and shows nothing for any other value.
	 */
	@Expose
	private String type;
	/**
	 * Times are kept as strings from the server and shown without parsing.
	 */
	@Expose
	private String createTime;
	@Expose
	private String receiveTime;
	@Expose
	private String backReason;

	public float getMoney() {
		return money;
	}

	public void setMoney(float money) {
		this.money = money;
	}

	public String getTruename() {
		return truename;
	}

	public void setTruename(String truename) {
		this.truename = truename;
	}

	public String getCardno() {
		return cardno;
	}

	public void setCardno(String cardno) {
		this.cardno = cardno;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getReceiveTime() {
		return receiveTime;
	}

	public void setReceiveTime(String receiveTime) {
		this.receiveTime = receiveTime;
	}

	public String getBackReason() {
		return backReason;
	}

	public void setBackReason(String backReason) {
		this.backReason = backReason;
	}

}
