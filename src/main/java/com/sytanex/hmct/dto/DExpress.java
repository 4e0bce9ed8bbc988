/*
 * Gson-mapped courier entry that pairs a code with a display name, both plain strings.
 */
package com.sytanex.hmct.dto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class DExpress implements Serializable {

	@Expose
	private String code;
	@Expose
	private String name;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
