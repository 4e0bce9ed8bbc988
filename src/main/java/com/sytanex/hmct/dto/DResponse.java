/*
 * Gson-mapped server reply holding an id, a message and an authToken; LoginActivity stores
 * authToken and id after a successful login, and later launches skip login while the token is
 * non-empty.
 */
package com.sytanex.hmct.dto;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class DResponse implements Serializable {

	@Expose
	private String id;
	@Expose
	private String message;
	@Expose
	private String authToken;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getAuthToken() {
		return authToken;
	}

	public void setAuthToken(String authToken) {
		this.authToken = authToken;
	}

}
