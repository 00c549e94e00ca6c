/*
 * Declares a class that holds only a static framework logger under the REST logger name and has no
 * methods.
 */
package com.obrorex.rb.fat.custom.service;

import com.iexceed.obrorex.logging.Logger;
import com.iexceed.obrorex.logging.LoggerFactory;

public class FinancialAnalyticsService {
	
	private static final Logger LOG = LoggerFactory.getLoggerFactory()
			.getFrameWorksLogger("com.iexceed.obrorex.rest", FinancialAnalyticsService.class.toString());

	

	
}
