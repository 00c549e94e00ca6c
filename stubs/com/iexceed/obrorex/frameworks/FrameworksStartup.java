// Stand-in for the framework host: runs one request file through the plug-in and prints the response.
package com.iexceed.obrorex.frameworks;

import com.iexceed.obrorex.json.JSONObject;
import com.iexceed.obrorex.message.Message;
import com.obrorex.rb.fat.custom.serviceimpl.FinancialAnalyticsServiceImpl;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.apache.camel.spring.SpringCamelContext;
import org.springframework.context.support.GenericApplicationContext;

public class FrameworksStartup {
	private static final FrameworksStartup INSTANCE = new FrameworksStartup();

	public static FrameworksStartup getInstance() {
		return INSTANCE;
	}

	public void processRequest(Message pMessage) {
		throw new UnsupportedOperationException("Not stood in for");
	}

	public static void main(String[] args) throws Exception {
		JSONObject request = new JSONObject(new String(Files.readAllBytes(Paths.get(args[0])), "UTF-8"));
		Message message = new Message("fat", request);
		GenericApplicationContext appContext = new GenericApplicationContext();
		appContext.refresh();
		SpringCamelContext context = new SpringCamelContext(appContext);
		context.start();
		try {
			new FinancialAnalyticsServiceImpl().serviceRequestDispatcher(message, context);
			System.out.println(message.getResponseObject());
		} finally {
			context.stop();
			appContext.close();
		}
	}
}
