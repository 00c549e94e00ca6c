// Stand-in for the framework's logger: hands on to java.util.logging.
package com.iexceed.obrorex.logging;

public class Logger {
	private final java.util.logging.Logger log;

	Logger(String name) {
		log = java.util.logging.Logger.getLogger(name);
	}

	public void debug(String msg) {
		log.fine(msg);
	}

	public void error(String msg) {
		log.severe(msg);
	}
}
