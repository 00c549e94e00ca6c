// Stand-in for the framework's message: the interface id, the request JSON and the response JSON.
package com.iexceed.obrorex.message;

import com.iexceed.obrorex.json.JSONArray;
import com.iexceed.obrorex.json.JSONObject;

public class Message {
	private final Header header = new Header();
	private final RequestObject requestObject = new RequestObject();
	private final ResponseObject responseObject = new ResponseObject();

	public Message(String interfaceId, JSONObject request) {
		header.interfaceId = interfaceId;
		requestObject.json = request;
	}

	public Header getHeader() {
		return header;
	}

	public RequestObject getRequestObject() {
		return requestObject;
	}

	public ResponseObject getResponseObject() {
		return responseObject;
	}

	public static class Header {
		private String interfaceId;

		public String getInterfaceId() {
			return interfaceId;
		}

		public void setInterfaceId(String interfaceId) {
			this.interfaceId = interfaceId;
		}
	}

	public static class RequestObject {
		private JSONObject json;

		public JSONObject getRequestJson() {
			return json;
		}

		public void setRequestJson(JSONObject json) {
			this.json = json;
		}
	}

	public static class ResponseObject {
		private Object json;

		public void setResponseJson(JSONObject json) {
			this.json = json;
		}

		public void setResponseJson(JSONArray json) {
			this.json = json;
		}

		public JSONObject getResponseJson() {
			return (JSONObject) json;
		}

		@Override
		public String toString() {
			return String.valueOf(json);
		}
	}
}
