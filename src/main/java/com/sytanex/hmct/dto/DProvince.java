/*
 * Pairs a province name with its list of DCity entries. Neither field has @Expose. The city list
 * starts empty, so getCitys returns non-null unless setCitys is given null.
 */
package com.sytanex.hmct.dto;

import java.io.Serializable;
import java.util.ArrayList;

public class DProvince implements Serializable {
	private String provinceName;
	private ArrayList<DCity> citys = new ArrayList<>();

	public String getProvinceName() {
		return provinceName;
	}

	public ArrayList<DCity> getCitys() {
		return citys;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public void setCitys(ArrayList<DCity> citys) {
		this.citys = citys;
	}

}
