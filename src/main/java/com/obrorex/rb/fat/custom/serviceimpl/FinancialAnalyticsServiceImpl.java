/*
 * Turns a UI request for account analytics, card analytics or account transactions into a
 * SOAP-style CCIMessage, sends it through CallExternalService and writes the extracted result back
 * onto the same Message. serviceRequestDispatcher picks the branch from the request's "action"
 * value. It stamps that action's payload with the configured message type and channel, a fresh RRN
 * and STAN, and the current timestamp, then builds an ns1-prefixed header and body. A result is
 * filled in only when the ResponseCode is "0000". Any exception inside the main try block becomes
 * the external-service error response. Neither private helper is called from the dispatcher.
 */
package com.obrorex.rb.fat.custom.serviceimpl;

import com.obrorex.rb.common.service.CallExternalService;
import com.obrorex.rb.common.soaputils.SoapMessageUtils;
import com.obrorex.rb.common.utils.Codes;
import com.obrorex.rb.common.utils.DBUtil;
import com.obrorex.rb.common.utils.DateUtil;
import com.obrorex.rb.common.utils.ErrorHandler;
import com.obrorex.rb.common.utils.PropertiesFileUtil;
import com.iexceed.obrorex.frameworks.FrameworksStartup;
import com.iexceed.obrorex.iface.ExternalServicesRouter;
import com.iexceed.obrorex.json.JSONArray;
import com.iexceed.obrorex.json.JSONObject;
import com.iexceed.obrorex.logging.Logger;
import com.iexceed.obrorex.logging.LoggerFactory;
import com.iexceed.obrorex.message.Message;
import com.iexceed.obrorex.utils.ExternalServicesRouterException;

import org.apache.camel.InvalidPayloadException;
import org.apache.camel.spring.SpringCamelContext;
import org.apache.commons.httpclient.URIException;

public class FinancialAnalyticsServiceImpl extends ExternalServicesRouter {

	private static final Logger LOG = LoggerFactory.getLoggerFactory()
			.getFrameWorksLogger("com.iexceed.obrorex.rest", FinancialAnalyticsServiceImpl.class.toString());


	@Override
	public void serviceRequestDispatcher(Message pMessage, SpringCamelContext context)
			throws ExternalServicesRouterException, InvalidPayloadException, ClassNotFoundException, URIException {
		LOG.debug("Enter into FinancialAnalyticsServiceImpl");
		JSONObject requestJson = null;
		JSONObject payload = null;
		JSONObject cciMessage = null;
		JSONObject header = null;
		JSONObject getAccReq = null;
		JSONObject soapRequestBody = null;
		JSONObject getAccFinRequest = null;
		JSONObject accStmtReq = null;
		JSONObject getAccountReq = null;
		JSONArray stmtResp = null;
		CallExternalService callExternalService = null;
		String originalInterfaceName = "";
		String lAction = "";
		String AccountNumber = "";
					String StartDt= "";
					String EndDt= "";
		String tranCode = "";
		String rrn = "";
		String Stan = "";
		JSONObject response = null;
		// Starts as an empty object, so a request with no "action", or an analytics reply whose
		// code is not "0000", returns {} rather than null.
		JSONObject respToScr = new JSONObject();
		JSONObject mCCCodes = new JSONObject();
		

		requestJson = pMessage.getRequestObject().getRequestJson();

		
		try {
			LOG.debug("Request from UI : " + pMessage);
			/* Used to know which interface has been called in original Request from UI. */
			originalInterfaceName = pMessage.getHeader().getInterfaceId();
			LOG.debug("Original Interface Name :" + originalInterfaceName);
			
			// The micro app id and interface name read here are what callExternalService later
			// uses to choose the external endpoint.
			String microAppId = PropertiesFileUtil.getValue("microapp.id");
			LOG.debug("Micro App Id :" + microAppId);
			String ifaceName = PropertiesFileUtil.getValue("microapp.ifacename");
			LOG.debug("Interface Id :" + ifaceName);

			String messageType = PropertiesFileUtil.getValue("header.messagetype");
			LOG.debug("MessageType :" + messageType);

			String channelId = PropertiesFileUtil.getValue("header.mobile.channelid");
			LOG.debug("Channel Id :" + channelId);
			
			requestJson = pMessage.getRequestObject().getRequestJson();
			if (requestJson.has("action")) {
				
				lAction = requestJson.getString("action");
				LOG.debug("Action : " + lAction);
				// One RRN and one STAN are generated per request and shared by whichever branch
				// runs; they are put into the payload before the service header is built from it.
				rrn = new DBUtil().generateRetrievalReferenceNo();
				LOG.debug("RRN : " + rrn);
				Stan =  new DBUtil().generateStan();
				LOG.debug("STAN : " + Stan);
				// The timestamp is split by fixed positions: characters 0 to 7 are yyyyMMdd and 8
				// to 13 are HHmmss. A string shorter than 14 characters throws, and the outer
				// catch handles it.
				String DateAndTime = DateUtil.getYYYYMMddHHmmss();
				LOG.debug("Date and time : " + DateAndTime);
				String date = DateAndTime.substring(0,8);
				LOG.debug("Date : " + date);
				String time = DateAndTime.substring(8, 14);
				LOG.debug("Time : " + time);


				// Each case reads a nested object whose key equals the action name, for example
				// requestJson {"action":"CardFAT","CardFAT":{...}}. An action with no case leaves
				// cciMessage null.
				switch (lAction) {
				case "AccountFAT":
					payload = requestJson.getJSONObject("AccountFAT");
					LOG.debug("Payload : " + payload);
					 tranCode = PropertiesFileUtil.getValue("getaccountfinancialanalytics");
					 LOG.debug("TransCode : " + tranCode);
					payload.put("MessageType", messageType);
					payload.put("ChannelId", channelId);
					// The outbound ResponseCode is sent empty; only the reply's header carries a
					// real code.
					payload.put("ResponseCode", "");
					payload.put("TransmissionDateAndTime", DateAndTime);
					payload.put("TransactionDate", date);
					payload.put("TranCode", tranCode);
					payload.put("STAN", Stan);
					payload.put("RetrievalReferenceNo", rrn);
					payload.put("TransactionTime",time);
					LOG.debug("Modified Request Payload :" + payload);
					
					// The header is built after all the stamping puts, so it can see the TranCode,
					// STAN, RRN and timestamps added above.
					header = SoapMessageUtils.getServiceHeader(payload);
					AccountNumber = payload.getString("AccountNumber");
					 StartDt = payload.getString("StartDateTime");
					 EndDt = payload.getString("EndDateTime");
					getAccFinRequest = new JSONObject();
					// Outbound keys carry the ns1: prefix, while the reply is later read with
					// unprefixed keys such as "CCIMessage" and "ResponseBody".
					getAccFinRequest.put("ns1:AccountNumber", payload.getString("AccountNumber"));
					getAccFinRequest.put("ns1:StartDateTime", StartDt);
					getAccFinRequest.put("ns1:EndDateTime", EndDt);
					
					getAccReq = new JSONObject();
					getAccReq.put("ns1:GetAccountFinancialAnalyticsRequest", getAccFinRequest);
					cciMessage = new JSONObject();
					cciMessage.put("ns1:Header", header);
					cciMessage.put("ns1:RequestBody", getAccReq);
					break;
				
				case "CardFAT":
					payload = requestJson.getJSONObject("CardFAT");
					// Card payloads are logged only through maskCardNumber, both before and after
					// stamping.
					LOG.debug("Payload : " + SoapMessageUtils.maskCardNumber(payload));
					 tranCode = PropertiesFileUtil.getValue("getcreditcardFinancialanalytics");
					 LOG.debug("TransCode : " + tranCode);
					payload.put("MessageType", messageType);
					payload.put("ChannelId", channelId);
					payload.put("ResponseCode", "");
					payload.put("TransmissionDateAndTime", DateAndTime);
					payload.put("TransactionDate", date);
					payload.put("TranCode", tranCode);
					payload.put("STAN", Stan);
					payload.put("RetrievalReferenceNo", rrn);
					payload.put("TransactionTime",time);
					LOG.debug("Modified Request Payload :" + SoapMessageUtils.maskCardNumber(payload));
					
					header = SoapMessageUtils.getServiceHeader(payload);
					// In the card branch this variable holds the card number.
					AccountNumber = payload.getString("CardNumber");
					 StartDt = payload.getString("StartDateTime");
					 EndDt = payload.getString("EndDateTime");
					getAccFinRequest = new JSONObject();
					getAccFinRequest.put("ns1:CardNumber", payload.getString("CardNumber"));
					getAccFinRequest.put("ns1:StartDateTime", StartDt);
					getAccFinRequest.put("ns1:EndDateTime", EndDt);
					
					getAccReq = new JSONObject();
					getAccReq.put("ns1:GetCreditCardFinancialAnalyticsRequest", getAccFinRequest);
					cciMessage = new JSONObject();
					cciMessage.put("ns1:Header", header);
					cciMessage.put("ns1:RequestBody", getAccReq);
					break;
				
				
					

				case "AccountTransaction":
					payload = requestJson.getJSONObject("AccountTransaction");
					tranCode = PropertiesFileUtil.getValue("getaccounttransaction");
					LOG.debug("TransCode : " + tranCode);
					payload.put("MessageType", messageType);
					payload.put("ChannelId", channelId);
					payload.put("ResponseCode", "");
					payload.put("TranCode", tranCode);
					payload.put("STAN", Stan);
					payload.put("RetrievalReferenceNo", rrn);
					payload.put("TransmissionDateAndTime", DateAndTime);
					payload.put("TransactionDate", date);
					payload.put("TransactionTime",time);
					LOG.debug("Modified Request Payload :" + payload);
					header = SoapMessageUtils.getServiceHeader(payload);
					// Start and end times are passed through exactly as the UI sent them, with no
					// reformatting.
					String stDateTime = payload.getString("StartDateTime");
					String edDateTime = payload.getString("EndDateTime");
					accStmtReq = new JSONObject();
					accStmtReq.put("ns1:AccountNumber", payload.getString("AccountNumber"));
					accStmtReq.put("ns1:StartDateTime", stDateTime);
					accStmtReq.put("ns1:EndDateTime", edDateTime);
					// The transaction request always asks for page 1 with 10 transactions per
					// page, so at most the first ten are requested.
					accStmtReq.put("ns1:PageNumber", "1");
					accStmtReq.put("ns1:NumberOfTransactionsPerPage", "10");
					
					getAccountReq = new JSONObject();
					getAccountReq.put("ns1:GetAccountTransactionRequest", accStmtReq);
					cciMessage = new JSONObject();
					cciMessage.put("ns1:Header", header);
					cciMessage.put("ns1:RequestBody", getAccountReq);

					break;

				}

				// Every branch's message is wrapped the same way under ns1:CCIMessage.
				soapRequestBody = new JSONObject();
				soapRequestBody.put("ns1:CCIMessage", cciMessage);

				LOG.debug("Final requst to call External Service :" + SoapMessageUtils.maskCardNumber(soapRequestBody));
				// This replaces the UI's request body on pMessage itself, so after this line the
				// message carries the outbound SOAP structure instead.
				pMessage.getRequestObject().setRequestJson(soapRequestBody);

				/* This call is used to call External Service. */
				callExternalService = new CallExternalService();
				response = callExternalService.callExternalService(pMessage, context, microAppId, ifaceName);
				
			

				LOG.debug("Response from External Service :" + SoapMessageUtils.maskCardNumber(response));
			
					// Each getJSONObject in the chain throws if a node is missing, and that lands
					// in the outer catch. The code comparison ignores case, and any code other
					// than "0000" leaves the defaults in place.
					if (response.getJSONObject("CCIMessage").getJSONObject("Header").getString("ResponseCode")
							.equalsIgnoreCase("0000")) {

						if (lAction.equals("AccountFAT")) {
							respToScr = response.getJSONObject("CCIMessage")
									.getJSONObject("ResponseBody").getJSONObject("GetAccountFinancialAnalyticsResponse")
									.getJSONObject("Accounts").getJSONObject("Account");

						}
						else if (lAction.equals("CardFAT")) {
							respToScr = response.getJSONObject("CCIMessage")
									.getJSONObject("ResponseBody").getJSONObject("GetCreditCardFinancialAnalyticsResponse")
									.getJSONObject("Cards").getJSONObject("Card");

						}

						else if (lAction.equals("AccountTransaction")) {
							respToScr = response.getJSONObject("CCIMessage")
									.getJSONObject("ResponseBody").getJSONObject("GetAccountTransactionResponse")
									.getJSONObject("Accounts").getJSONObject("Account").getJSONObject("Transactions");
							// This array is created first so the single-object fallback below has
							// something to put into.
							stmtResp = new JSONArray();
							try {
								// getJSONArray throws when "Transaction" is a single object rather
								// than an array. The catch then wraps that object into a
								// one-element array. If "Transaction" is absent, the fallback's
								// getJSONObject throws too, and the outer catch handles it.
								stmtResp = respToScr.getJSONArray("Transaction");
							} catch (Exception e) {
								// A single transaction comes as an object instead of an array
								stmtResp.put(respToScr.getJSONObject("Transaction"));
								
							}

						}
					}
				
			}
			
			// Transaction queries answer with a JSON array, while both analytics actions answer
			// with the object taken from the reply.
			if (lAction.equals("AccountTransaction")) {
				pMessage.getResponseObject().setResponseJson(stmtResp);
			}
			else {
			pMessage.getResponseObject().setResponseJson(respToScr);
			}

		} catch (Exception e) {
			LOG.error("Exception :" + e.getMessage());
			ErrorHandler.setErrorResponse(pMessage, Codes.EXTERNAL_SERVICE_EXCEPTION.getMsg(),
					Codes.EXTERNAL_SERVICE_EXCEPTION.getCode());

		}
	}

	
												
	private JSONObject arrangeCardResponse(JSONObject response, JSONObject mCCCodes) {
		LOG.debug("Inside sorting cards response");
		LOG.debug("Response inside arrangeCardResponse method: " + response);
		LOG.debug("MCC codes : " + mCCCodes);
		JSONObject arrangedResponse = new JSONObject();
		
		
		
		
		return null;
	}


							
																
	/**
	 * Runs an in-process database query through the framework on the caller's own Message. It
	 * returns the JSON object read from the reply, or null after setting the error response.
	 */
	private JSONObject getMCCCodes(Message pMessage) {
		LOG.debug("Inside getMCC codes");
		
		JSONObject Resp = new JSONObject();
		JSONObject lNode = new JSONObject();
		// The query body is {"tbMccMapping": {}}: an empty object under the table key.
		lNode.put("tbMccMapping",Resp);
		
		
		// This overwrites the interface id and request body of the passed message, so the caller's
		// message points at this query once the method returns.
		pMessage.getHeader().setInterfaceId("finant__GetMCCCodes_Query");
		pMessage.getRequestObject().setRequestJson(lNode);
		
		try {
			// processRequest handles the message synchronously, and its result is then read from
			// the same message's response object.
			FrameworksStartup.getInstance().processRequest(pMessage);
			
			JSONObject response= pMessage.getResponseObject().getResponseJson();
			LOG.debug("Response After Hitting Core DB Service : "+ response);
			JSONObject jsonObj= response.getJSONObject("tbAsmiUser");
			
			
			return jsonObj;
			
		} catch (Exception ex) {
			LOG.error("Exception :" + ex.getMessage());
			ErrorHandler.setErrorResponse(pMessage, Codes.EXTERNAL_SERVICE_EXCEPTION.getMsg(),
					Codes.EXTERNAL_SERVICE_EXCEPTION.getCode());
		}
		
		
		
		
		return null;
	}
	

}
