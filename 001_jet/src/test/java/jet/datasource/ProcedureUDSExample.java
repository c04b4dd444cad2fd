/*
 * Runs one stored procedure data source end to end from the command line. It prints the result as
 * a header of column labels and one line per row, with columns split by " | ".
 */
package jet.datasource;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;

/**
 * Does what the engine does with a stored procedure data source: creates it, hands it the
 * catalog connection, calls getResultSet with a parameter string, reads the rows and releases
 * them. The rows are printed.
 * Arguments: [parameter string] [data source class]; by default the cursor of uds_orders()
 * (procedure-uds.sql) through PostgresqlProcedureUDS.
 * The connection: -Djdbc.url (jdbc:postgresql://localhost:5432/jet), -Djdbc.user and
 * -Djdbc.password (jet).
 */
public class ProcedureUDSExample {

	public static void main(String[] args) throws Exception {
		String param = args.length > 0 ? args[0] : "SQL={? = call uds_orders()}&REFCURSORINDEX=1";
		String className = args.length > 1 ? args[1] : "jet.datasource.postgresql.PostgresqlProcedureUDS";

		// The class needs an accessible no-argument constructor and must implement both
		// JRUserDataSource and ProcedureUDS, else the casts fail.
		JRUserDataSource uds = (JRUserDataSource) Class.forName(className).getDeclaredConstructor().newInstance();
		((ProcedureUDS) uds).setCatalogConnectionInfo(System.getProperty("jdbc.url", "jdbc:postgresql://localhost:5432/jet"),
				"org.postgresql.Driver", System.getProperty("jdbc.user", "jet"), System.getProperty("jdbc.password", "jet"));
		try {
			ResultSet rs = uds.getResultSet(param);
			ResultSetMetaData md = rs.getMetaData();
			StringBuilder line = new StringBuilder();
			for (int i = 1; i <= md.getColumnCount(); i++)
				line.append(i > 1 ? " | " : "").append(md.getColumnLabel(i));
			System.out.println(line);
			while (rs.next()) {
				line.setLength(0);
				// A NULL column prints as "null".
				for (int i = 1; i <= md.getColumnCount(); i++)
					line.append(i > 1 ? " | " : "").append(rs.getString(i));
				System.out.println(line);
			}
		} catch (JRUserDataSourceException e) {
			// Only data source errors are caught. Other exceptions leave main after the release.
			System.out.println("JRUserDataSourceException: " + e.getMessage());
		} finally {
			// Runs even when getResultSet failed, so a worker set before the failure is still
			// released.
			uds.releaseResultSet();
		}
	}
}
