/*
 * Holds four @Expose int order counters that Gson fills from keys of the same names. Each stays 0
 * when its key is missing. Unlike the list wrappers beside it, this class does not implement
 * Serializable.
 */
package com.sytanex.hmct.dto;

import com.google.gson.annotations.Expose;

public class DOrderCount {

	@Expose
	private int unpay_count;
	@Expose
	private int pay_count;
	@Expose
	private int send_count;
	@Expose
	private int evaluate_count;

	public int getUnpay_count() {
		return unpay_count;
	}

	public int getPay_count() {
		return pay_count;
	}

	public int getSend_count() {
		return send_count;
	}

	public int getEvaluate_count() {
		return evaluate_count;
	}

	public void setUnpay_count(int unpay_count) {
		this.unpay_count = unpay_count;
	}

	public void setPay_count(int pay_count) {
		this.pay_count = pay_count;
	}

	public void setSend_count(int send_count) {
		this.send_count = send_count;
	}

	public void setEvaluate_count(int evaluate_count) {
		this.evaluate_count = evaluate_count;
	}

}
