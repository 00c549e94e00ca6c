/*
 * Runs the FinancialAnalyticsServiceImpl plug-in end to end against the CciServer SOAP stub, with
 * one Spring-backed Camel context shared by every test. Each test builds a request through run,
 * dispatches it and parses the response text as JSON. The expected figures come from the rows the
 * stub reads from its transactions file.
 */
package com.obrorex.rb.fat.custom.serviceimpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.iexceed.obrorex.json.JSONObject;
import com.iexceed.obrorex.message.Message;
import com.obrorex.rb.common.utils.DBUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import org.apache.camel.spring.SpringCamelContext;
import org.json.JSONArray;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.GenericApplicationContext;

import cci.CciServer;

public class FinancialAnalyticsServiceImplTest {
	private static HttpServer core;
	private static GenericApplicationContext appContext;
	private static SpringCamelContext context;
	/**
	 * Holds the Message of the latest run, so a test can look at the request JSON after the
	 * plug-in has added to it.
	 */
	private static Message last;

	@BeforeClass
	public static void start() throws Exception {
		core = CciServer.start();
		appContext = new GenericApplicationContext();
		appContext.refresh();
		context = new SpringCamelContext(appContext);
		context.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		context.stop();
		appContext.close();
		core.stop(0);
	}

	private static String run(String action, String number, String body) throws Exception {
		// For example, run("AccountFAT", "AccountNumber", range(a, b)) sends
		// {"action":"AccountFAT","AccountFAT":{"AccountNumber":"1001200030004","StartDateTime":a,"EndDateTime":b}};
		// body is raw JSON text pasted in after the number key.
		JSONObject request = new JSONObject("{\"action\":\"" + action + "\",\"" + action + "\":{\"" + number + "\":"
				+ body + "}}");
		Message message = last = new Message("fat", request);
		new FinancialAnalyticsServiceImpl().serviceRequestDispatcher(message, context);
		return message.getResponseObject().toString();
	}

	private static String range(String from, String to) {
		return "\"1001200030004\",\"StartDateTime\":\"" + from + "\",\"EndDateTime\":\"" + to + "\"";
	}

	@Test
	public void accountFAT() throws Exception {
		JSONObject account = new JSONObject(run("AccountFAT", "AccountNumber", range("2026-11-01T00:00:00", "2026-11-30T23:59:59")));
		assertEquals("2500.00", account.getString("TotalCredits"));
		assertEquals("180.50", account.getString("TotalDebits"));
		assertEquals("3", account.getString("NumberOfTransactions"));
	}

	@Test
	public void cardFAT() throws Exception {
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		StreamHandler handler = new StreamHandler(log, new SimpleFormatter());
		// Handler and logger both need FINE, the level the framework logger's debug writes at.
		// "com.iexceed" is an ancestor of the logger CallExternalService uses, so its records
		// reach this handler.
		handler.setLevel(Level.FINE);
		Logger logger = Logger.getLogger("com.iexceed");
		logger.setLevel(Level.FINE);
		logger.addHandler(handler);
		JSONObject card = new JSONObject(run("CardFAT", "CardNumber",
				"\"4111222233334444\",\"StartDateTime\":\"2026-11-01T00:00:00\",\"EndDateTime\":\"2026-11-20T00:00:00\""));
		assertEquals("329.99", card.getString("TotalDebits"));
		assertEquals("0", card.getString("TotalCredits"));
		// StreamHandler buffers its output, so it is flushed before the text is read.
		handler.flush();
		assertTrue(log.toString().contains("****4444") && !log.toString().contains("4111222233334444"));
	}

	@Test
	public void accountTransactionGivesAnArrayEvenOfOne() throws Exception {
		JSONArray all = new JSONArray(run("AccountTransaction", "AccountNumber", range("2026-11-01T00:00:00", "2026-12-31T23:59:59")));
		assertEquals(4, all.length());
		assertTrue(last.getRequestObject().getRequestJson().toString().contains("\"ns1:TranCode\":\"ACCTXN\""));
		assertEquals("Refund", all.getJSONObject(3).getString("Description"));
		// org.json turns a lone repeated XML element into an object, so this checks that one match
		// still comes back as a one-element array.
		JSONArray one = new JSONArray(run("AccountTransaction", "AccountNumber", range("2026-11-10T00:00:00", "2026-11-30T00:00:00")));
		assertEquals(1, one.length());
		assertEquals("60.00", one.getJSONObject(0).getString("Amount"));
	}

	@Test
	public void errorPaths() throws Exception {
		// With no date fields the call fails, and the response carries FAT500.
		assertEquals("FAT500", new JSONObject(run("AccountFAT", "AccountNumber", "\"1001200030004\"")).getString("ErrorCode"));
		// Prefix 9001 names an account the stub does not know; the plug-in then answers with an
		// empty object, not an error.
		assertEquals("{}", run("AccountFAT", "AccountNumber", range("2026-11-01T00:00:00", "2026-11-30T23:59:59").replace("1001", "9001")));
	}

	@Test
	public void referenceNumbersRise() throws Exception {
		DBUtil db = new DBUtil();
		String rrn = db.generateRetrievalReferenceNo(), stan = db.generateStan();
		assertTrue(rrn.matches("\\d{12}") && stan.matches("\\d{6}"));
		// String order equals numeric order here because both values have a fixed width; this
		// holds only while neither sequence wraps.
		assertTrue(db.generateRetrievalReferenceNo().compareTo(rrn) > 0 && db.generateStan().compareTo(stan) > 0);
	}
}
