/*
 * Pairs each error code with its message text.
 */
package com.obrorex.rb.common.utils;

public enum Codes {
	EXTERNAL_SERVICE_EXCEPTION("FAT500", "External service exception");

	private final String code;
	private final String msg;

	Codes(String code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
