/*
 * Sets a message's response to a JSON object holding just ErrorCode and ErrorMessage; note that
 * the message comes before the code in the arguments.
 */
package com.obrorex.rb.common.utils;

import com.iexceed.obrorex.json.JSONObject;
import com.iexceed.obrorex.message.Message;

public class ErrorHandler {

	public static void setErrorResponse(Message pMessage, String msg, String code) {
		JSONObject error = new JSONObject();
		error.put("ErrorCode", code);
		error.put("ErrorMessage", msg);
		pMessage.getResponseObject().setResponseJson(error);
	}
}
