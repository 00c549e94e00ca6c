// Stand-in for the bank's core (CCI) SOAP service: answers from transactions.csv on the settings' localhost endpoint.
package cci;

import com.obrorex.rb.common.service.CallExternalService;
import com.obrorex.rb.common.utils.PropertiesFileUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.XML;

public class CciServer {

	public static HttpServer start() throws Exception {
		URI uri = URI.create(PropertiesFileUtil.getValue("fat.cci"));
		List<String[]> rows = new ArrayList<>();
		for (String line : Files.readAllLines(Paths.get("stubs/cci/transactions.csv")))
			rows.add(line.split(","));
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", uri.getPort()), 0);
		server.createContext(uri.getPath(), exchange -> {
			try (OutputStream out = exchange.getResponseBody()) {
				String request = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
				JSONObject message = CallExternalService.soapToJson(request).getJSONObject("Envelope")
						.getJSONObject("Body").getJSONObject("CCIMessage");
				byte[] answer = ("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>"
						+ XML.toString(new JSONObject().put("CCIMessage", answer(message, rows)))
						+ "</soapenv:Body></soapenv:Envelope>").getBytes("UTF-8");
				exchange.getResponseHeaders().set("Content-Type", "text/xml");
				exchange.sendResponseHeaders(200, answer.length);
				out.write(answer);
			}
		});
		server.start();
		return server;
	}

	static JSONObject answer(JSONObject message, List<String[]> rows) {
		String type = message.getJSONObject("RequestBody").keys().next();
		JSONObject request = message.getJSONObject("RequestBody").getJSONObject(type);
		String number = request.optString("AccountNumber", request.optString("CardNumber"));
		JSONArray transactions = new JSONArray();
		BigDecimal credits = BigDecimal.ZERO, debits = BigDecimal.ZERO;
		boolean known = false;
		for (String[] row : rows) {
			if (!row[0].equals(number))
				continue;
			known = true;
			if (row[1].compareTo(request.getString("StartDateTime")) < 0 || row[1].compareTo(request.getString("EndDateTime")) > 0)
				continue;
			BigDecimal amount = new BigDecimal(row[3]);
			if (row[2].equals("CR"))
				credits = credits.add(amount);
			else
				debits = debits.add(amount);
			transactions.put(new JSONObject().put("TransactionDateTime", row[1]).put("CreditDebitIndicator", row[2])
					.put("Amount", row[3]).put("Description", row[4]));
		}
		JSONObject header = message.getJSONObject("Header").put("ResponseCode", known ? "0000" : "1404");
		JSONObject reply = new JSONObject().put("Header", header);
		if (!known)
			return reply;
		JSONObject item = new JSONObject().put("TotalCredits", credits.toPlainString())
				.put("TotalDebits", debits.toPlainString()).put("NumberOfTransactions", transactions.length());
		String response = type.replace("Request", "Response");
		if (type.equals("GetAccountTransactionRequest")) {
			int size = request.getInt("NumberOfTransactionsPerPage"), from = (request.getInt("PageNumber") - 1) * size;
			JSONArray page = new JSONArray();
			for (int i = from; i < Math.min(from + size, transactions.length()); i++)
				page.put(transactions.get(i));
			item = new JSONObject().put("Transactions", new JSONObject().put("Transaction", page));
		}
		String group = type.contains("Card") ? "Card" : "Account";
		item.put(group + "Number", number);
		return reply.put("ResponseBody", new JSONObject().put(response,
				new JSONObject().put(group + "s", new JSONObject().put(group, item))));
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("Listening on " + PropertiesFileUtil.getValue("fat.cci"));
	}
}
