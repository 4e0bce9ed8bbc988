/*
 * Gson-mapped contact pair of phone and wechat strings, both null until set or read from the JSON.
 */
package com.sytanex.hmct.dto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class DCustomer implements Serializable {

	@Expose
	private String phone;
	@Expose
	private String wechat;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getWechat() {
		return wechat;
	}

	public void setWechat(String wechat) {
		this.wechat = wechat;
	}

}
