// Stand-in for the framework's logger factory.
package com.iexceed.obrorex.logging;

public class LoggerFactory {
	private static final LoggerFactory INSTANCE = new LoggerFactory();

	public static LoggerFactory getLoggerFactory() {
		return INSTANCE;
	}

	public Logger getFrameWorksLogger(String module, String className) {
		return new Logger(module + "." + className);
	}
}
