/*
 * Gson-mapped record of seven strings: app and partner ids, a prepay id, a package value, a nonce,
 * a timestamp and a signature. Every field is @Expose-marked, so a Gson set to skip unexposed
 * fields still fills all of them. The timestamp is held as a string, not a number, and nothing
 * here checks or computes the signature; the values are stored and returned as given.
 */
package com.sytanex.hmct.dto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class DWxPayForApp implements Serializable {

	@Expose
	private String appId;
	@Expose
	private String partnerId;
	@Expose
	private String prepayId;
	@Expose
	private String packageValue;
	@Expose
	private String nonceStr;
	@Expose
	private String timeStamp;
	@Expose
	private String sign;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getPartnerId() {
		return partnerId;
	}

	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}

	public String getPrepayId() {
		return prepayId;
	}

	public void setPrepayId(String prepayId) {
		this.prepayId = prepayId;
	}

	public String getPackageValue() {
		return packageValue;
	}

	public void setPackageValue(String packageValue) {
		this.packageValue = packageValue;
	}

	public String getNonceStr() {
		return nonceStr;
	}

	public void setNonceStr(String nonceStr) {
		this.nonceStr = nonceStr;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

}
