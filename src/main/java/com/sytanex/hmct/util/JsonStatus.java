/*
 * Names the HTTP status codes 400, 200 and 201 for JSON responses.
 */
package com.sytanex.hmct.util;

public class JsonStatus {
	public static final int STATUS_BAD_REQUEST = 400;
	public static final int STATUS_SUCCESS = 200;
	public static final int STATUS_SUCCESS_CREATE = 201;
}
