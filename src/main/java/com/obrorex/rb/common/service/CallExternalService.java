/*
 * Posts a message's request JSON, as XML inside a SOAP envelope, as text/xml to the endpoint set
 * in the properties, and returns the SOAP Body of the reply as JSON. soapToJson strips namespaces
 * so that the reply can be walked as Envelope, then Body.
 */
package com.obrorex.rb.common.service;

import com.iexceed.obrorex.json.JSONObject;
import com.iexceed.obrorex.logging.Logger;
import com.iexceed.obrorex.logging.LoggerFactory;
import com.iexceed.obrorex.message.Message;
import com.obrorex.rb.common.soaputils.SoapMessageUtils;
import com.obrorex.rb.common.utils.PropertiesFileUtil;

import org.apache.camel.Exchange;
import org.apache.camel.ProducerTemplate;
import org.apache.camel.spring.SpringCamelContext;
import org.json.XML;

public class CallExternalService {

	private static final Logger LOG = LoggerFactory.getLoggerFactory()
			.getFrameWorksLogger("com.iexceed.obrorex.rest", CallExternalService.class.toString());

	public JSONObject callExternalService(Message pMessage, SpringCamelContext context, String microAppId,
			String ifaceName) throws Exception {
		// The key is microAppId, a dot and ifaceName; a key that is not in the properties gives
		// null.
		String endpoint = PropertiesFileUtil.getValue(microAppId + "." + ifaceName);
		LOG.debug("Endpoint : " + endpoint);
		String soapRequest = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\""
				+ " xmlns:ns1=\"urn:cci\"><soapenv:Body>" + XML.toString(pMessage.getRequestObject().getRequestJson())
				+ "</soapenv:Body></soapenv:Envelope>";
		LOG.debug("SOAP request : " + SoapMessageUtils.maskCardNumber(soapRequest));
		ProducerTemplate template = context.createProducerTemplate();
		String soapResponse;
		try {
			soapResponse = template.requestBodyAndHeader(endpoint, soapRequest, Exchange.CONTENT_TYPE, "text/xml",
					String.class);
		} finally {
			// This sits in finally so the template stops even when the request throws.
			template.stop();
		}
		LOG.debug("SOAP response : " + SoapMessageUtils.maskCardNumber(soapResponse));
		return new JSONObject(soapToJson(soapResponse).getJSONObject("Envelope").getJSONObject("Body").toString());
	}

	public static org.json.JSONObject soapToJson(String soap) {
		// The first pattern drops xmlns attributes and the second drops every tag prefix, so
		// "<soapenv:Body>" becomes "<Body>". The true flag keeps values such as "2500.00" as
		// strings.
		return XML.toJSONObject(soap.replaceAll("\\s+xmlns(:\\w+)?=\"[^\"]*\"", "").replaceAll("(</?)\\w+:", "$1"), true);
	}
}
