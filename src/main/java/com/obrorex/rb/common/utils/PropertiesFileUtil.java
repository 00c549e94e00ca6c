/*
 * Loads /fat.properties from the classpath once, at class initialisation, and serves lookups from
 * it; an unknown key gives null.
 */
package com.obrorex.rb.common.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

public class PropertiesFileUtil {

	private static final Properties PROPERTIES = new Properties();

	static {
		try (InputStream in = PropertiesFileUtil.class.getResourceAsStream("/fat.properties")) {
			PROPERTIES.load(in);
		} catch (IOException e) {
			// A static initialiser cannot throw checked exceptions, hence the unchecked wrapper.
			throw new UncheckedIOException(e);
		}
	}

	public static String getValue(String key) {
		return PROPERTIES.getProperty(key);
	}
}
