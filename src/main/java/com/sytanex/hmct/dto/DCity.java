/*
 * Gson-mapped holder for a single city name, stored in the field citysName.
 */
package com.sytanex.hmct.dto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class DCity implements Serializable {

	@Expose
	private String citysName;

	public String getCitysName() {
		return citysName;
	}

	public void setCitysName(String citysName) {
		this.citysName = citysName;
	}

}
