/*
 * Holds user profile and money figures, with every field @Expose for Gson. The getters and setters
 * do no checking or conversion. Strings stay null, numbers 0 and booleans false when their keys
 * are absent.
 */
package com.sytanex.hmct.dto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class DUser implements Serializable {

	@Expose
	private String id;
	@Expose
	private String username;
	@Expose
	private int number;
	@Expose
	private String nickname;
	@Expose
	private String head;
	/**
	 * Kept as the raw string from the JSON; nothing here parses it.
	 */
	@Expose
	private String createTime;
	/**
	 * Amounts are floats, which keep about seven significant digits. For example, 123456.78 is
	 * stored as 123456.78125, which still prints as 123456.78 with two fraction digits.
	 */
	@Expose
	private float allmoney;
	@Expose
	private float temmoney;
	@Expose
	private float cashmoney;// 可提现金额
	@Expose
	private String truename;
	@Expose
	private String upnickname; // 上级昵称
	@Expose
	private String level;
	/**
	 * Read only through isShowTuandui; nothing here derives it from other fields.
	 */
	@Expose
	private boolean showTuandui;
	@Expose
	private String cardno;
	/**
	 * Read only through isUseQr and set only by Gson or setUseQr.
	 */
	@Expose
	private boolean useQr;
	
	

	public boolean isUseQr() {
		return useQr;
	}

	public void setUseQr(boolean useQr) {
		this.useQr = useQr;
	}

	public String getCardno() {
		return cardno;
	}

	public void setCardno(String cardno) {
		this.cardno = cardno;
	}

	public boolean isShowTuandui() {
		return showTuandui;
	}

	public void setShowTuandui(boolean showTuandui) {
		this.showTuandui = showTuandui;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public float getAllmoney() {
		return allmoney;
	}

	public void setAllmoney(float allmoney) {
		this.allmoney = allmoney;
	}

	public float getTemmoney() {
		return temmoney;
	}

	public void setTemmoney(float temmoney) {
		this.temmoney = temmoney;
	}

	public float getCashmoney() {
		return cashmoney;
	}

	public void setCashmoney(float cashmoney) {
		this.cashmoney = cashmoney;
	}

	public String getTruename() {
		return truename;
	}

	public void setTruename(String truename) {
		this.truename = truename;
	}

	public String getUpnickname() {
		return upnickname;
	}

	public void setUpnickname(String upnickname) {
		this.upnickname = upnickname;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

}
