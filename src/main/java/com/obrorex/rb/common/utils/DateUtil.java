/*
 * Current time as 14 digits, year to second, in the default time zone.
 */
package com.obrorex.rb.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	public static String getYYYYMMddHHmmss() {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
	}
}
