/*
 * Old and new password pair for Gson; it has setters but no getters, so it is only built and
 * serialized.
 */
package com.sytanex.hmct.dto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class DPassword implements Serializable {

	@Expose
	private String oldpass;
	@Expose
	private String newpass;

	public void setOldpass(String oldpass) {
		this.oldpass = oldpass;
	}

	public void setNewpass(String newpass) {
		this.newpass = newpass;
	}

}
