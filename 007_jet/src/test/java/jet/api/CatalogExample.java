/*
 * A runnable walk through the catalog API in three stages, each ending in a save and a reopen so
 * the printed output shows what was kept. The first stage edits a temporary copy of Sample.cat.xml
 * through one MultipliedCatalogAPI. The second reopens that file with a new instance and reads the
 * edits back by the handles the first stage returned. The third builds Fresh.cat.xml through the
 * CatalogAPI that create hands back, reusing the same QueryFieldInfo and QueryJoinInfo holders.
 * Each refused insert is printed next to getError, so the refusal text is visible.
 */
package jet.api;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Vector;

import toolkit.db.ProcInfo;

/**
 * What an outside caller does with the catalog API: opens the sample catalog (a copy in a temporary
 * folder), lists its data sources and the tables and columns of its connection, inserts two formulas,
 * a parameter and a query over two joined tables with a condition, prints the query's SQL and runs it, inserts
 * a stored procedure (sample.orders_of) with its result columns and parameter, saves the catalog and opens it
 * again; then makes a catalog from scratch (Fresh.cat.xml) with a connection, two tables and their primary keys, the joined
 * query and a business view of it with two elements, saves it and opens it again, the business view now one of the data source
 * (the web report studio's wizard uses it when Fresh.cat.xml is in the store). The tables are those of web/home/resources/Samples/sample.sql.
 * Argument: [the folder of Sample.cat.xml] (web/home/resources/Samples).
 */
public class CatalogExample {

	public static void main(String[] args) throws Exception {
		// With no argument the path is relative to the working directory, so the example must
		// start from the folder that holds web/.
		Path samples = Paths.get(args.length > 0 ? args[0] : "web/home/resources/Samples");
		// Working on a copy in a new temporary folder keeps the shipped catalog untouched by the
		// later save.
		Path dir = Files.createTempDirectory("catalogs");
		Files.copy(samples.resolve("Sample.cat.xml"), dir.resolve("Sample.cat.xml"), StandardCopyOption.REPLACE_EXISTING);
		String folder = dir.toString();

		// The folder, the catalog's base name and its suffix are given separately; the same three
		// values later reopen the saved file.
		MultipliedCatalogAPI api = new MultipliedCatalogAPI(folder, "Sample", ".cat.xml");
		String ds = api.getDefaultDataSourceName();
		System.out.println("data sources " + Arrays.toString(api.getDataSources()) + ", default " + ds);
		// As the label says, these names come from schema sample in the database; the
		// LinkedHashSet drops repeated names and keeps the first order.
		System.out.println("tables of schema sample in the database "
				+ new LinkedHashSet<String>(Arrays.asList(api.getTables(ds, "sample", false))));
		// The one-argument getTables lists the tables the catalog holds for the data source; their
		// columns and foreign keys are then looked up by table name.
		for (String table : api.getTables(ds)) {
			System.out.println("  " + table + " " + Arrays.toString(api.getTableColumns(table)) + ", foreign keys "
					+ Arrays.toString(api.getForeignKeys(ds, table)));
		}

		// Formula expressions refer to columns with @; Net divides by 1.2, so an amount of 120
		// gives 100.
		String f1 = api.insert(ds, "Net", "@amount / 1.2", "the amount without tax");
		// & joins text, so a customer X in country Y gives X (Y).
		String f2 = api.insert(ds, "Label", "@name & \" (\" & @country & \")\"", "customer and country");
		// The parameter takes a name, a prompt, an empty third value, a type and a default; the
		// prompt and type are read back after the reopen.
		String p1 = api.insert(ds, "pMinAmount", "Smallest amount", "", "Number", "50");
		System.out.println("inserted " + f1 + ", " + f2 + ", " + p1);
		// Net already exists, so this insert is refused and getError holds the reason.
		System.out.println("again Net: " + api.insert(ds, "Net", "1", "") + " / " + api.getError());
		// Nowhere is not a data source of this catalog, so this insert fails the same way.
		System.out.println("into Nowhere: " + api.insert("Nowhere", "Gross", "@amount", "") + " / " + api.getError());

		// Fields are grouped by table name, and each table lists the columns the query selects.
		QueryFieldInfo fields = new QueryFieldInfo();
		fields.fields.put("customers", new Vector<String>(Arrays.asList("cust_id", "name")));
		fields.fields.put("orders", new Vector<String>(Arrays.asList("cust_id", "order_date", "amount")));
		QueryJoinInfo joins = new QueryJoinInfo();
		// The no-argument QueryJoinInfo only holds a list, and each entry in it is one join
		// between two tables.
		joins.getJoinInfo().add(new QueryJoinInfo("customers", "cust_id", "=", "orders", "orders_cust_id", 0));
		// The two nulls leave out the optional query parts; set then adds the condition amount >
		// 50, naming the column by its schema.table.column path and joining it with AND.
		System.out.println("inserted " + api.insert(ds, "OrdersOfCustomers", fields, joins, null, null) + ", condition "
				+ api.set("OrdersOfCustomers", "sample.orders.amount", ">", "50", "AND"));
		// The SQL is made from the catalog's query, so it includes the join and the condition just
		// set.
		String sql = api.getSQLString("OrdersOfCustomers");
		System.out.println("SQL: " + sql);
		// Connection handles are found under the catalog name plus the data source; the first one
		// supplies the JDBC URL, user and password.
		String conn = api.getHandles("Sample." + ds, CatalogAPI.CONNECTION)[0];
		// try-with-resources closes the result set, statement and connection even if printing a
		// row throws.
		try (Connection c = DriverManager.getConnection(api.getString(conn, "URL"), api.getString(conn, "User"),
				api.getString(conn, "Password")); Statement st = c.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			while (rs.next()) {
				StringBuilder row = new StringBuilder("  ");
				// JDBC columns are numbered from 1; the first value is printed alone and each
				// later one after a bar.
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
					row.append(i > 1 ? " | " : "").append(rs.getString(i));
				}
				System.out.println(row);
			}
		}
		// The procedure sample.orders_of is registered as CustOrders; procedureReturnsResult marks
		// it as one that returns a result, whose columns are listed next.
		String proc = api.insert(ds, "CustOrders", null, "sample", "orders_of", "the orders of one customer",
				ProcInfo.procedureReturnsResult, false);
		System.out.println("inserted " + proc + ": procedures " + Arrays.toString(api.getProcedureNames(ds)) + ", columns "
				+ Arrays.toString(api.getProcColumns(ds, "CustOrders")) + ", parameters " + Arrays.toString(api.getParameter(ds)));
		// A second insert under the same name is refused, like the duplicate formula.
		System.out.println("again CustOrders: " + api.insert(ds, "CustOrders", null, "sample", "orders_of", "",
				ProcInfo.procedureReturnsResult, false) + " / " + api.getError());
		System.out.println("saved " + api.save());

		// A new instance reads the saved file from disk, so everything listed below has been kept
		// by the save.
		MultipliedCatalogAPI again = new MultipliedCatalogAPI(folder, "Sample", ".cat.xml");
		System.out.println("opened again: formulas " + Arrays.toString(again.getFormulae(ds)) + ", parameters "
				+ Arrays.toString(again.getParameter(ds)) + ", queries " + Arrays.toString(again.getHandles("Sample." + ds, CatalogAPI.QUERY)));
		// The handles returned by the first instance are used directly on the reopened catalog.
		FormulaInfo net = again.getFormulaInfo(f1);
		System.out.println("  Net = " + net.getExpression() + " (" + net.getDescription() + "); pMinAmount prompt "
				+ again.getString(p1, "Prompt") + ", type " + again.getString(p1, "Type"));
		System.out.println("  SQL: " + again.getSQLString("OrdersOfCustomers"));
		System.out.println("  procedures " + Arrays.toString(again.getProcedureNames(ds)) + ", columns "
				+ Arrays.toString(again.getProcColumns(ds, "CustOrders")));

		// create makes a catalog named Fresh in the same folder and returns the object whose
		// CatalogAPI is used from here on.
		CatalogAPI fresh = api.create(folder, "Fresh").getCatalogAPI();
		String fds = fresh.getDefaultDataSourceName();
		// ConnectionInfo carries the user and password, the naming pattern, the quote character
		// and the date, time and timestamp formats; the other values are passed as given.
		ConnectionInfo info = new ConnectionInfo("jet", "jet", CatalogAPI.PATTERN_2PART_NAME, 0, "", "\"", 0, "yyyy-MM-dd",
				"HH:mm:ss", "yyyy-MM-dd HH:mm:ss.SSS", false, 0, CatalogAPI.READ_ONLY_DEFAULT);
		// The connection Local goes in before the tables, which name it; each table gets a catalog
		// name, then its schema and database table.
		System.out.println("new catalog: connection " + fresh.insert(fds, false, "Local", "", "jdbc:postgresql://localhost:5432/jet",
				"org.postgresql.Driver", info) + ", tables "
				+ fresh.insertTable(fds, "Local", "orders", null, "sample", "orders", CatalogAPI.TABLE, null) + ", "
				+ fresh.insertTable(fds, "Local", "customers", null, "sample", "customers", CatalogAPI.TABLE, null)
				+ ", primary keys " + Arrays.toString(fresh.getPrimaryKeys(fds, "orders")) + " " + Arrays.toString(fresh.getPrimaryKeys(fds, "customers")));
		// The same field and join holders as before build the query, and the business view Sales
		// is built on top of it.
		System.out.println("query " + fresh.insert(fds, "OrdersOfCustomers", fields, joins, null, null) + ", business view "
				+ fresh.insertBusinessView(fds, "OrdersOfCustomers", "Sales"));
		// Business view handles join the catalog name, data source, query and view name with dots;
		// the details below are added through this handle.
		String bv = "Fresh." + fds + ".OrdersOfCustomers.Sales";
		// A second Sales on the same query is refused, and getError gives the reason.
		System.out.println("  again: " + fresh.insertBusinessView(fds, "OrdersOfCustomers", "Sales") + " / " + fresh.getError());
		// Each detail names the element, its display name, two empty values and the query column
		// it shows; the last one uses a handle that names no business view, so it is refused.
		System.out.println("  details " + fresh.insertBLDetail(bv, new BLDetailInfo("Customer", "Customer", "", "", "name")) + ", "
				+ fresh.insertBusinessViewDetail(bv, new BVDetailInfo("Amount", "Amount", "", "", "amount")) + "; into Nowhere: "
				+ fresh.insertBLDetail("Fresh.Nowhere", new BLDetailInfo("Date", "Date", "", "", "order_date")) + " / " + fresh.getError());
		System.out.println("  business views " + Arrays.toString(fresh.getBLViewHandles(fds)) + ", elements "
				+ Arrays.toString(fresh.getBusinessNodeNames(fds, "Sales")));
		// saveAs writes Fresh plus the suffix into the folder, which is the path printed beside
		// it.
		System.out.println("saved " + fresh.saveAs(folder, "Fresh") + " as " + new File(folder, "Fresh.cat.xml"));
		// Reopening Fresh from disk shows whether the connection, tables and business view were
		// kept.
		MultipliedCatalogAPI freshAgain = new MultipliedCatalogAPI(folder, "Fresh", ".cat.xml");
		System.out.println("opened again: data sources " + Arrays.toString(freshAgain.getDataSources()) + ", connections "
				+ Arrays.toString(freshAgain.getHandles("Fresh." + fds, CatalogAPI.CONNECTION)) + ", tables " + Arrays.toString(freshAgain.getTables(fds)) + " "
				+ Arrays.toString(freshAgain.getTableColumns("orders")) + ", business views " + Arrays.toString(freshAgain.getBLViewHandles(fds))
				+ " " + Arrays.toString(freshAgain.getBusinessNodeNames(fds, "Sales")));
	}
}
