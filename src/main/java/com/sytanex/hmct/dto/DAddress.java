/*
 * Gson-mapped delivery address whose fields, each marked @Expose, carry an id, name, phone,
 * province, city, zip, street address and a use flag. AddressAdapter joins the location parts into
 * one line, shows its use marker only when the flag is true, and passes the whole object to its
 * edit listener. Being Serializable, it can be put into Intent extras or Bundles.
 */
package com.sytanex.hmct.dto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class DAddress implements Serializable {

	@Expose
	private String id;
	@Expose
	private String name;
	@Expose
	private String phone;
	@Expose
	private String province;
	@Expose
	private String city;
	@Expose
	private String zip;
	@Expose
	private String address;
	@Expose
	private boolean use;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public boolean isUse() {
		return use;
	}

	public void setUse(boolean use) {
		this.use = use;
	}

}
