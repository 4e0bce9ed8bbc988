/*
 * Gson-mapped order holding its type, flags, amounts, payment and shipping details, r-prefixed
 * address fields, back fields and a list of DOrderData line items. Fields without a setter are
 * filled only by deserialization; the four back fields have setters but no getters, so they can be
 * set and written out but not read through this class.
 */
package com.sytanex.hmct.dto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class DOrder implements Serializable {

	@Expose
	private String id;
	@Expose
	private String orderType;
	/**
	 * first, evaluate and backcash are primitive booleans, so keys missing from the JSON read as
	 * false.
	 */
	@Expose
	private boolean first;
	@Expose
	private boolean evaluate;
	@Expose
	private boolean backcash;
	/**
	 * These are float amounts; a missing key reads as 0.
	 */
	@Expose
	private float paycash;
	@Expose
	private float backmoney;
	@Expose
	private String payType;
	/**
	 * Times are kept as the strings the server sends, with no parsing.
	 */
	@Expose
	private String payTime;
	/**
	 * The send fields have getters only, so nothing in this class changes them after Gson fills
	 * them.
	 */
	@Expose
	private String sendCode;
	@Expose
	private String sendName;
	@Expose
	private String sendNo;
	@Expose
	private String sendTime;
	@Expose
	private String finishTime;
	@Expose
	private String message;
	/**
	 * The r-prefixed fields hold the same parts as DAddress: name, phone, province, city, zip and
	 * address.
	 */
	@Expose
	private String rname;
	@Expose
	private String rphone;
	@Expose
	private String rprovince;
	@Expose
	private String rcity;
	@Expose
	private String rzip;
	@Expose
	private String raddress;
	/**
	 * Set-only fields with no getter, so their values leave this class only through serialization.
	 */
	@Expose
	private String backCode;
	@Expose
	private String backName;
	@Expose
	private String backNo;
	@Expose
	private String backreason;
	/**
	 * Starts empty, so getOrderDatas is not null when the JSON omits the key; setOrderDatas stores
	 * the given list itself.
	 */
	@Expose
	private ArrayList<DOrderData> orderDatas = new ArrayList<DOrderData>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	public boolean isFirst() {
		return first;
	}

	public boolean isEvaluate() {
		return evaluate;
	}

	public void setEvaluate(boolean evaluate) {
		this.evaluate = evaluate;
	}

	public boolean isBackcash() {
		return backcash;
	}

	public float getPaycash() {
		return paycash;
	}

	public float getBackmoney() {
		return backmoney;
	}

	public String getPayType() {
		return payType;
	}

	public String getPayTime() {
		return payTime;
	}

	public String getSendCode() {
		return sendCode;
	}

	public String getSendName() {
		return sendName;
	}

	public String getSendNo() {
		return sendNo;
	}

	public String getSendTime() {
		return sendTime;
	}

	public String getFinishTime() {
		return finishTime;
	}

	public void setFinishTime(String finishTime) {
		this.finishTime = finishTime;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getRname() {
		return rname;
	}

	public void setRname(String rname) {
		this.rname = rname;
	}

	public String getRphone() {
		return rphone;
	}

	public void setRphone(String rphone) {
		this.rphone = rphone;
	}

	public String getRprovince() {
		return rprovince;
	}

	public void setRprovince(String rprovince) {
		this.rprovince = rprovince;
	}

	public String getRcity() {
		return rcity;
	}

	public void setRcity(String rcity) {
		this.rcity = rcity;
	}

	public String getRzip() {
		return rzip;
	}

	public void setRzip(String rzip) {
		this.rzip = rzip;
	}

	public String getRaddress() {
		return raddress;
	}

	public void setRaddress(String raddress) {
		this.raddress = raddress;
	}

	public void setBackCode(String backCode) {
		this.backCode = backCode;
	}

	public void setBackName(String backName) {
		this.backName = backName;
	}

	public void setBackNo(String backNo) {
		this.backNo = backNo;
	}

	public void setBackreason(String backreason) {
		this.backreason = backreason;
	}

	/**
	 * Returns the live list, so changes to it change the order.
	 */
	public ArrayList<DOrderData> getOrderDatas() {
		return orderDatas;
	}

	public void setOrderDatas(ArrayList<DOrderData> orderDatas) {
		this.orderDatas = orderDatas;
	}

}
