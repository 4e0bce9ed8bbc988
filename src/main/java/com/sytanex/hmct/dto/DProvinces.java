/*
 * Holds DProvince entries in a field named provinces rather than list. It has no @Expose and
 * starts empty.
 */
package com.sytanex.hmct.dto;

import java.io.Serializable;
import java.util.ArrayList;

public class DProvinces implements Serializable {
	private ArrayList<DProvince> provinces = new ArrayList<>();

	public ArrayList<DProvince> getProvinces() {
		return provinces;
	}

	public void setProvinces(ArrayList<DProvince> provinces) {
		this.provinces = provinces;
	}

}
