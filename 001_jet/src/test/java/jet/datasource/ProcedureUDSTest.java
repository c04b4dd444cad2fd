/*
 * Runs the procedure data sources against a live PostgreSQL. The functions come from the
 * procedure-uds.sql resource, once per class. Each test goes through ids, which follows the
 * engine's order of set, getResultSet, read and release, and collects the id column. The cases
 * cover INPARAMVALUE binding, metadata-driven OUT and INOUT parameters, error messages and
 * procedure remarks.
 */
package jet.datasource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jet.datasource.enterprisedb.EnterpriseDbProcedureUDS;
import jet.datasource.postgresql.PostgresqlProcedureUDS;

import org.junit.BeforeClass;
import org.junit.Test;

import toolkit.db.ProcInfo;

/**
 * The stored procedure data sources on the PostgreSQL named by -Djdbc.url, -Djdbc.user and
 * -Djdbc.password (default: localhost, database, user and password jet).
 */
public class ProcedureUDSTest {

	static String url = System.getProperty("jdbc.url", "jdbc:postgresql://localhost:5432/jet");
	static String user = System.getProperty("jdbc.user", "jet");
	static String pswd = System.getProperty("jdbc.password", "jet");

	@BeforeClass
	public static void createFunctions() throws Exception {
		try (Connection con = DriverManager.getConnection(url, user, pswd);
				InputStream in = ProcedureUDSTest.class.getResourceAsStream("/procedure-uds.sql")) {
			// The resource is decoded as UTF-8 and sent in a single execute call.
			con.createStatement().execute(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	//what the engine does: the catalog connection, getResultSet, the rows, releaseResultSet
	private static List<String> ids(JRUserDataSource uds, String param) throws Exception {
		((ProcedureUDS) uds).setCatalogConnectionInfo(url, "org.postgresql.Driver", user, pswd);
		List<String> ids = new ArrayList<String>();
		try {
			ResultSet rs = uds.getResultSet(param);
			while (rs.next())
				ids.add(rs.getString("id"));
		} finally {
			uds.releaseResultSet();
		}
		return ids;
	}

	@Test
	public void postgresqlRunsAFunctionWithInParameters() throws Exception {
		// The third value is empty and is bound to LONGVARCHAR parameter 4. Parameter 1 is the
		// cursor.
		assertEquals(Arrays.asList("1", "3"), ids(new PostgresqlProcedureUDS(),
				"SQL={? = call uds_orders_by(?, ?, ?)}&REFCURSORINDEX=1&INPARAMVALUE=20,INTEGER,2;1,BIT,3;,LONGVARCHAR,4"));
	}

	@Test
	public void enterpriseDbRunsAFunctionWithAnOutParameter() throws Exception {
		// No INPARAMVALUE here: with OWNER and PROCNAME the parameters come from the driver's
		// listing, the form NormalProcedureUDSWorker reads. 100 goes to the first IN column, and
		// the cursor is parameter 3.
		assertEquals(Arrays.asList("2", "3"), ids(new EnterpriseDbProcedureUDS(),
				"OWNER=public&PROCNAME=uds_orders_total&SQL={call uds_orders_total(?, ?, ?)}&REFCURSORINDEX=3&PARAMVALUE=100"));
	}

	@Test
	public void enterpriseDbRunsAFunctionWithAnInOutParameter() throws Exception {
		// Parameter 1 is INOUT, so 100 is bound to it and it is registered as OUT too.
		assertEquals(Arrays.asList("2", "3"), ids(new EnterpriseDbProcedureUDS(),
				"OWNER=public&PROCNAME=uds_orders_from&SQL={call uds_orders_from(?, ?)}&REFCURSORINDEX=2&PARAMVALUE=100"));
	}

	@Test
	public void anUnknownFunctionComesBackAsTheDataSourceError() throws Exception {
		try {
			ids(new PostgresqlProcedureUDS(), "SQL={? = call uds_no_such()}&REFCURSORINDEX=1");
			fail();
		} catch (JRUserDataSourceException e) {
			// The database's own message passes through as the exception message.
			assertEquals(true, e.getMessage().contains("uds_no_such() does not exist"));
		}
	}

	@Test
	public void procedureRemarksAreRead() throws Exception {
		try (Connection con = DriverManager.getConnection(url, user, pswd)) {
			String remarks = null;
			// If several procedures are named uds_touch, the last one read decides.
			for (Object o : ProcInfo.getProcedures(con))
				if (((ProcInfo) o).getName().equals("uds_touch"))
					remarks = ((ProcInfo) o).strRemarks;
			assertEquals("touches nothing", remarks);
		}
	}
}
