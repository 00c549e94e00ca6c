// Stand-in for the framework's JSON array: org.json's.
package com.iexceed.obrorex.json;

public class JSONArray extends org.json.JSONArray {
	public JSONArray() {
	}

	public JSONArray(String source) {
		super(source);
	}
}
