/*
 * Drives SeamlessProcedureUDSWorker against JDK proxies in place of a database: a fake statement
 * logs every set call, and the tests compare that log with what INPARAMVALUE strings should bind.
 * Each value is written as value,TYPE,index, with ';' between values.
 */
package jet.datasource;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import jet.datasource.oracle.OracleProcedureUDS;

import org.junit.Test;

/**
 * How parameter strings become bound values: the seamless worker against a statement that
 * records what is bound to it.
 */
public class ParameterBindingTest {

	private static List<String> bind(String inParamValue) throws Exception {
		final List<String> calls = new ArrayList<String>();
		// Logs each set method with its first two arguments, as "setString 2 a,b". Boolean methods
		// answer false and all others answer null.
		final CallableStatement cs = (CallableStatement) Proxy.newProxyInstance(getClass0(), new Class[] {CallableStatement.class},
				(p, m, a) -> {
					if (m.getName().startsWith("set"))
						calls.add(m.getName() + " " + a[0] + " " + a[1]);
					return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
				});
		Connection con = (Connection) Proxy.newProxyInstance(getClass0(), new Class[] {Connection.class},
				(p, m, a) -> m.getName().equals("prepareCall") ? cs : null);
		// The overrides do nothing with autocommit, return no cursor and use Types.OTHER, so the
		// run comes down to preparing the call and binding.
		SeamlessProcedureUDSWorker worker = new SeamlessProcedureUDSWorker(con, con, null) {
			protected void setAutoCommit(Connection con) {
			}
			protected ResultSet getResultSet(CallableStatement callstmt) {
				return null;
			}
			protected int getCursorType() {
				return Types.OTHER;
			}
		};
		Properties props = new Properties();
		props.setProperty("SQL", "{? = call f(?, ?, ?, ?, ?, ?)}");
		props.setProperty("REFCURSORINDEX", "1");
		props.setProperty("INPARAMVALUE", inParamValue);
		worker.getResultSet(props);
		return calls;
	}

	private static ClassLoader getClass0() {
		return ParameterBindingTest.class.getClassLoader();
	}

	@Test
	public void bitAndBooleanTakeTheValuesThatAreValid() throws Exception {
		// Parameter 1 is the cursor and is never set. "1", "T" and "true" bind true, and "0" and
		// "F" bind false.
		assertEquals(Arrays.asList("setBoolean 2 true", "setBoolean 3 true", "setBoolean 4 true", "setBoolean 5 false",
				"setBoolean 6 false", "setBoolean 7 true"),
				bind("1,BIT,2;T,BIT,3;true,BIT,4;0,BIT,5;F,BIT,6;TRUE,BOOLEAN,7"));
	}

	@Test
	public void longVarcharIsBound() throws Exception {
		assertEquals(Arrays.asList("setString 2 long text"), bind("long text,LONGVARCHAR,2"));
	}

	@Test
	public void escapedCommaAndSemicolonStayInTheValue() throws Exception {
		// In Java source "a\\,b" is a\,b, which binds as a,b.
		assertEquals(Arrays.asList("setString 2 a,b", "setString 3 c;d"), bind("a\\,b,VARCHAR,2;c\\;d,VARCHAR,3"));
		// as the engine writes them into the parameter string
		Properties p = OracleProcedureUDS.string2Properties("SQL={? = call f(?)}&INPARAMVALUE=a\\\\,b,VARCHAR,2;x\\\\&y,VARCHAR,3");
		assertEquals("{? = call f(?)}", p.getProperty("SQL"));
		assertEquals(Arrays.asList("setString 2 a,b", "setString 3 x&y"), bind(p.getProperty("INPARAMVALUE")));
	}

	@Test(expected = JRUserDataSourceException.class)
	public void aPairWithoutKeyIsAnError() throws Exception {
		OracleProcedureUDS.string2Properties("SQL={? = call f()}&REFCURSORINDEX");
	}
}
