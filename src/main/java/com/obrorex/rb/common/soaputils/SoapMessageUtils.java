/*
 * Builds ns1-prefixed SOAP header fields from a payload and masks card numbers for logging.
 */
package com.obrorex.rb.common.soaputils;

import com.iexceed.obrorex.json.JSONObject;

public class SoapMessageUtils {

	private static final String[] HEADER_FIELDS = { "MessageType", "ChannelId", "ResponseCode",
			"TransmissionDateAndTime", "TransactionDate", "TransactionTime", "TranCode", "STAN", "RetrievalReferenceNo" };

	public static JSONObject getServiceHeader(JSONObject payload) {
		JSONObject header = new JSONObject();
		for (String field : HEADER_FIELDS) {
			header.put("ns1:" + field, payload.get(field));
		}
		return header;
	}

	public static String maskCardNumber(Object message) {
		// The leading digits become exactly four stars whatever their count, so
		// "CardNumber>4111222233334444" gives "CardNumber>****4444".
		return String.valueOf(message).replaceAll("(CardNumber\\W+)\\d+(\\d{4})", "$1****$2");
	}
}
