/*
 * Gson-mapped version record holding three strings: a version name, a description and a file url.
 * All three carry @Expose, which a Gson built with excludeFieldsWithoutExposeAnnotation needs
 * before it will read or write a field.
 */
package com.sytanex.hmct.dto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class DVersion implements Serializable {

	@Expose
	private String versionname;
	@Expose
	private String description;
	@Expose
	private String fileurl;

	public String getVersionname() {
		return versionname;
	}

	public void setVersionname(String versionname) {
		this.versionname = versionname;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFileurl() {
		return fileurl;
	}

	public void setFileurl(String fileurl) {
		this.fileurl = fileurl;
	}

}
