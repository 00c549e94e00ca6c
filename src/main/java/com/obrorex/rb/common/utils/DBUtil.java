/*
 * Hands out retrieval reference numbers and STANs as zero-padded strings of 12 and 6 digits. Each
 * is drawn from a database sequence over a new connection on every call.
 */
package com.obrorex.rb.common.utils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class DBUtil {

	public String generateRetrievalReferenceNo() throws SQLException {
		return String.format("%012d", nextValue("RRN_SEQ", 999999999999L));
	}

	public String generateStan() throws SQLException {
		return String.format("%06d", nextValue("STAN_SEQ", 999999L));
	}

	private long nextValue(String sequence, long max) throws SQLException {
		try (Connection con = DriverManager.getConnection(PropertiesFileUtil.getValue("db.url"));
				Statement st = con.createStatement()) {
			// The sequence is created on first use, and CYCLE wraps it at max, so the padded width
			// is never exceeded.
			st.execute("CREATE SEQUENCE IF NOT EXISTS " + sequence + " MAXVALUE " + max + " CYCLE");
			try (ResultSet rs = st.executeQuery("SELECT NEXT VALUE FOR " + sequence)) {
				rs.next();
				return rs.getLong(1);
			}
		}
	}
}
