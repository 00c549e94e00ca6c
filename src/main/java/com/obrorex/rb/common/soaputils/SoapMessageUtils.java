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
}
