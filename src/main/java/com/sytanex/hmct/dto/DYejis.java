/*
 * Serializable wrapper for a list of DYeji records; the list starts empty, and setList replaces it
 * by reference.
 */
package com.sytanex.hmct.dto;

import java.io.Serializable;
import java.util.ArrayList;

public class DYejis implements Serializable
{
	private ArrayList<DYeji> list = new ArrayList<DYeji>();

	public ArrayList<DYeji> getList() {
		return list;
	}

	public void setList(ArrayList<DYeji> list) {
		this.list = list;
	}
	
	
}
