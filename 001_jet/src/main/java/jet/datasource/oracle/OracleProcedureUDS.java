/*
 * Holds the static parser that the procedure data sources use to read their '&'-separated
 * KEY=VALUE string.
 */
package jet.datasource.oracle;

import java.util.Properties;

import jet.datasource.JRUserDataSourceException;
import jet.datasource.ProcedureUDSWorker;

/**
 * The parser of the stored procedure data sources' parameter string.
 */
public class OracleProcedureUDS {

	/**
	 * Turns "KEY=VALUE&amp;KEY=VALUE..." into properties. An '&amp;' after a backslash belongs
	 * to the value, where "\\" becomes "\" and then "\&amp;" becomes "&amp;", so the "\\,"
	 * that the engine writes for a comma reaches the worker as "\,". Keys are trimmed, values
	 * kept as given, blank parts skipped; a part without a key and '=' is an error.
	 */
	public static Properties string2Properties(String str) throws JRUserDataSourceException {
		Properties props = new Properties();
		int begin = 0;
		// Runs one past the end so the last part is handled like the others.
		for (int i = 0; i <= str.length(); i++) {
			// Only the character just before is checked, so in "x\\&y" the '&' stays in the value,
			// and after the replaces the value is "x&y".
			if (i < str.length() && (str.charAt(i) != ProcedureUDSWorker.strParaSeparator || (i > 0 && str.charAt(i - 1) == '\\')))
				continue;
			String part = str.substring(begin, i);
			begin = i + 1;
			if (part.trim().length() == 0)
				continue;
			int eq = part.indexOf('=');
			// eq <= 0 covers both no '=' and '=' first. A later '=' stays in the value.
			if (eq <= 0 || part.substring(0, eq).trim().length() == 0)
				throw new JRUserDataSourceException("Not a KEY=VALUE pair in the parameter string: " + part);
			String value = part.substring(eq + 1).replace("\\\\", "\\").replace("\\&", "&");
			// A repeated key keeps its last value.
			props.setProperty(part.substring(0, eq).trim(), value);
		}
		return props;
	}
}
