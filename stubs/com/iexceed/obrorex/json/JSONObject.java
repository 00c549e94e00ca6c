// Stand-in for the framework's JSON object: org.json's, giving nested values as the framework's types.
package com.iexceed.obrorex.json;

public class JSONObject extends org.json.JSONObject {
	public JSONObject() {
	}

	public JSONObject(String source) {
		super(source);
	}

	@Override
	public JSONObject getJSONObject(String key) {
		org.json.JSONObject o = super.getJSONObject(key);
		if (o instanceof JSONObject)
			return (JSONObject) o;
		JSONObject copy = new JSONObject(o.toString());
		super.put(key, copy);
		return copy;
	}

	@Override
	public JSONArray getJSONArray(String key) {
		org.json.JSONArray a = super.getJSONArray(key);
		if (a instanceof JSONArray)
			return (JSONArray) a;
		JSONArray copy = new JSONArray(a.toString());
		super.put(key, copy);
		return copy;
	}
}
