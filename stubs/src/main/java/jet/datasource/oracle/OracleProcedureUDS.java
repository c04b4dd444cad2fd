// Stand-in for a class of the missing report engine, written from its callers.
package jet.datasource.oracle;

import java.util.Properties;

public class OracleProcedureUDS {

	public OracleProcedureUDS() {
	}

	public static Properties string2Properties(String string) {
		return null;
	}
}
