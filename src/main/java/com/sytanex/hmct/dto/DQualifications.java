/*
 * Wraps a list of DQualification items without @Expose. It starts empty and setList replaces it.
 */
package com.sytanex.hmct.dto;

import java.io.Serializable;
import java.util.ArrayList;

public class DQualifications implements Serializable {
	private ArrayList<DQualification> list = new ArrayList<>();

	public ArrayList<DQualification> getList() {
		return list;
	}

	public void setList(ArrayList<DQualification> list) {
		this.list = list;
	}

}
