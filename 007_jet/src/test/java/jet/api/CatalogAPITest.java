/*
 * Integration tests of MultipliedCatalogAPI, run against a per-test temporary copy of the sample
 * catalog and the sample tables in a local PostgreSQL database. The class setup creates the tables
 * once, and each test then gets a fresh directory holding its own catalog copy. A typical test
 * inserts items through the API, checks the returned handles (catalog name, data source and item
 * name, joined by dots), saves, and opens a second API instance on the same directory to confirm
 * what was written. Refused inserts return null, and the reason is read through getError.
 */
package jet.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mirevo.web.client.WebReportJobsTest;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import toolkit.db.ProcInfo;

/**
 * The catalog jobs through CatalogAPI on the sample catalog (a copy) and its tables (sample.sql) on the
 * local PostgreSQL jet/jet, which the sample catalog's connection names.
 */
public class CatalogAPITest {

	/**
	 * A relative path, so it resolves against the working directory; only the sample catalog file
	 * is taken from here.
	 */
	static final Path SAMPLES = Paths.get("home/resources/Samples");

	/**
	 * The sample's only data source (asserted at 54); every handle in these tests embeds it, e.g.
	 * "Sample.Data Source 1.Q".
	 */
	static final String DS = "Data Source 1";

	Path dir;

	@BeforeClass
	public static void createTables() throws Exception {
		// Runs once per class, so the tables exist before any test asks the database for SQL
		// results, keys or columns.
		WebReportJobsTest.createSampleTables();
	}

	@Before
	public void copySample() throws Exception {
		// A new directory and copy per test keep one test's save (e.g. the Net formula) out of the
		// lists another test expects, such as the formula list at 78.
		dir = Files.createTempDirectory("catalog");
		Files.copy(SAMPLES.resolve("Sample.cat.xml"), dir.resolve("Sample.cat.xml"));
	}

	/** Opens the sample, inserts a formula, a parameter and a joined query with a condition, runs its SQL, saves and opens again. */
	@Test
	public void editSampleCatalog() throws Exception {
		// The directory, catalog name and suffix together name the file Sample.cat.xml inside the
		// copy.
		MultipliedCatalogAPI api = new MultipliedCatalogAPI(dir.toString(), "Sample", ".cat.xml");
		assertArrayEquals(new String[] { DS }, api.getDataSources());
		assertArrayEquals(new String[] { "Sample.Data Source 1.Customer Orders", "Sample.Data Source 1.Country Orders" }, api.getBLViewHandles(DS));
		String formula = api.insert(DS, "Net", "@amount / 1.2", "without tax");
		// The parameter's handle is kept so that its Prompt can be read back after the reopen at
		// 80.
		String param = api.insert(DS, "pMinAmount", "Smallest amount", "", "Number", "50");
		QueryFieldInfo fields = new QueryFieldInfo();
		// Columns are keyed by table; the SQL at 66 lists name before cust_id, so the output order
		// comes from the API, not from this list.
		fields.fields.put("customers", new Vector<String>(Arrays.asList("cust_id", "name")));
		fields.fields.put("orders", new Vector<String>(Arrays.asList("cust_id", "amount")));
		QueryJoinInfo joins = new QueryJoinInfo();
		// The second column is given as orders_cust_id, yet the WHERE clause at 66 renders it as
		// sample.orders.cust_id.
		joins.getJoinInfo().add(new QueryJoinInfo("customers", "cust_id", "=", "orders", "orders_cust_id", 0));
		assertEquals("Sample.Data Source 1.Q", api.insert(DS, "Q", fields, joins, null, null));
		// The condition is appended with AND and appears in parentheses after the join condition
		// in the generated SQL.
		assertTrue(api.set("Q", "sample.orders.amount", ">", "50", "AND"));
		String sql = api.getSQLString("Q");
		assertEquals("SELECT sample.customers.name, sample.customers.cust_id, sample.orders.amount, sample.orders.cust_id"
				+ " FROM sample.customers, sample.orders WHERE sample.customers.cust_id = sample.orders.cust_id"
				+ " AND (sample.orders.amount > 50)", sql);
		// Wrapping the generated SQL as a subquery checks its rows without depending on its column
		// list: 3 orders over 50 summing to 505.75 in the sample data.
		try (Connection con = DriverManager.getConnection("jdbc:postgresql://localhost:5432/jet", "jet", "jet");
				ResultSet rs = con.createStatement().executeQuery("select count(*), sum(amount) from (" + sql + ") q")) {
			rs.next();
			assertEquals(3, rs.getInt(1));
			// Read as a string, so the decimal sum is compared exactly rather than as a
			// floating-point value.
			assertEquals("505.75", rs.getString(2));
		}
		assertTrue(api.save());

		// A second instance reads only the saved file; AmountWithTax comes from the sample and Net
		// from this test.
		MultipliedCatalogAPI again = new MultipliedCatalogAPI(dir.toString(), "Sample", ".cat.xml");
		assertArrayEquals(new String[] { "AmountWithTax", "Net" }, again.getFormulae(DS));
		assertEquals("@amount / 1.2", again.getFormulaInfo(formula).getExpression());
		assertEquals("Smallest amount", again.getString(param, "Prompt"));
		assertEquals(sql, again.getSQLString("Q"));
	}

	/** A catalog named with its extension and given no suffix opens from that file. */
	@Test
	public void openByFileName() throws Exception {
		// With a null suffix the name itself is the file name, so the copy is made under
		// Sample.cat.
		Files.copy(SAMPLES.resolve("Sample.cat.xml"), dir.resolve("Sample.cat"));
		assertArrayEquals(new String[] { DS }, new MultipliedCatalogAPI(dir.toString(), "Sample.cat", null).getDataSources());
	}

	/** A new catalog with a connection and a table read from the database, saved and opened again. */
	@Test
	public void createCatalog() throws Exception {
		// The catalog created from the sample is named Fresh, so every handle below starts with
		// Fresh rather than Sample.
		CatalogAPI api = new MultipliedCatalogAPI(dir.toString(), "Sample", ".cat.xml").create(dir.toString(), "Fresh").getCatalogAPI();
		// The first two arguments match the database login used by the direct JDBC connections in
		// this class.
		ConnectionInfo info = new ConnectionInfo("jet", "jet", CatalogAPI.PATTERN_2PART_NAME, 0, "", "\"", 0, "yyyy-MM-dd",
				"HH:mm:ss", "yyyy-MM-dd HH:mm:ss.SSS", false, 0, CatalogAPI.READ_ONLY_DEFAULT);
		assertEquals("Fresh.Data Source 1.Local",
				api.insert(DS, false, "Local", "", "jdbc:postgresql://localhost:5432/jet", "org.postgresql.Driver", info));
		// The table's columns and keys are read from the database's sample.orders; the handle
		// appends the table name under the connection's handle.
		assertEquals("Fresh.Data Source 1.Local.orders", api.insertTable(DS, "Local", "orders", null, "sample", "orders", CatalogAPI.TABLE, null));
		// column type 1 = primary key, 2 = link, 0 = attribute, from the database's keys
		assertEquals(1, api.getInt("Fresh.Data Source 1.Local.orders.order_id", "ColumnType"));
		// cust_id counts as a link because orders has a foreign key on it, the same key asserted
		// at 190.
		assertEquals(2, api.getInt("Fresh.Data Source 1.Local.orders.cust_id", "ColumnType"));
		// Reopening with the ".cat.xml" suffix at 105 shows that saveAs writes the file
		// Fresh.cat.xml.
		assertTrue(api.saveAs(dir.toString(), "Fresh"));

		MultipliedCatalogAPI again = new MultipliedCatalogAPI(dir.toString(), "Fresh", ".cat.xml");
		assertArrayEquals(new String[] { "orders" }, again.getTables(DS));
		// The expected column order is the one the database reports for sample.orders.
		assertArrayEquals(new String[] { "order_id", "cust_id", "order_date", "amount" }, again.getTableColumns("orders"));
		assertEquals("jdbc:postgresql://localhost:5432/jet", again.getString("Fresh.Data Source 1.Local", "URL"));
	}

	/** A business view of a joined query made through the API: its details, listed, kept through save and reopen as a business view of the data source. */
	@Test
	public void businessViewOfAQuery() throws Exception {
		CatalogAPI api = new MultipliedCatalogAPI(dir.toString(), "Sample", ".cat.xml").create(dir.toString(), "Fresh").getCatalogAPI();
		ConnectionInfo info = new ConnectionInfo("jet", "jet", CatalogAPI.PATTERN_2PART_NAME, 0, "", "\"", 0, "yyyy-MM-dd",
				"HH:mm:ss", "yyyy-MM-dd HH:mm:ss.SSS", false, 0, CatalogAPI.READ_ONLY_DEFAULT);
		api.insert(DS, false, "Local", "", "jdbc:postgresql://localhost:5432/jet", "org.postgresql.Driver", info);
		api.insertTable(DS, "Local", "customers", null, "sample", "customers", CatalogAPI.TABLE, null);
		api.insertTable(DS, "Local", "orders", null, "sample", "orders", CatalogAPI.TABLE, null);
		QueryFieldInfo fields = new QueryFieldInfo();
		fields.fields.put("customers", new Vector<String>(Arrays.asList("cust_id", "name")));
		fields.fields.put("orders", new Vector<String>(Arrays.asList("cust_id", "amount")));
		QueryJoinInfo joins = new QueryJoinInfo();
		joins.getJoinInfo().add(new QueryJoinInfo("customers", "cust_id", "=", "orders", "orders_cust_id", 0));
		api.insert(DS, "Q", fields, joins, null, null);
		// Before the save, details get handles under Q.Sales (127, 128); after the reopen, the
		// view is listed under the data source as Fresh.Data Source 1.Sales (133).
		String bv = api.insertBusinessView(DS, "Q", "Sales");
		assertEquals("Fresh.Data Source 1.Q.Sales.Customer", api.insertBLDetail(bv, new BLDetailInfo("Customer", "Customer", "", "", "name")));
		// Both detail insert methods add to the same view, and their insertion order is what 134
		// expects back.
		assertEquals("Fresh.Data Source 1.Q.Sales.Amount", api.insertBusinessViewDetail(bv, new BVDetailInfo("Amount", "Amount", "", "", "amount")));
		assertArrayEquals(new String[] { bv }, api.getBLViewHandles(DS));
		assertTrue(api.saveAs(dir.toString(), "Fresh"));

		MultipliedCatalogAPI again = new MultipliedCatalogAPI(dir.toString(), "Fresh", ".cat.xml");
		assertArrayEquals(new String[] { "Fresh.Data Source 1.Sales" }, again.getBLViewHandles(DS));
		assertArrayEquals(new String[] { "Customer", "Amount" }, again.getBusinessNodeNames(DS, "Sales"));
	}

	/** A stored-procedure user data source over the data source's connection, or over the URL its parameters name. */
	@Test
	public void insertUserDataSource() throws Exception {
		try (Connection con = DriverManager.getConnection("jdbc:postgresql://localhost:5432/jet", "jet", "jet")) {
			// The path is relative to the working directory and reaches a sibling module's script,
			// which creates the procedure behind uds_orders.
			con.createStatement().execute(new String(Files.readAllBytes(Paths.get("../001_jet/src/test/resources/procedure-uds.sql")),
					StandardCharsets.UTF_8));
		}
		MultipliedCatalogAPI api = new MultipliedCatalogAPI(dir.toString(), "Sample", ".cat.xml");
		String uds = "jet.datasource.postgresql.PostgresqlProcedureUDS";
		// The call and its cursor position are passed as &-separated key=value pairs, the form the
		// URL variant at 150 extends.
		String call = "SQL={? = call uds_orders()}&REFCURSORINDEX=1";
		String[] columns = { "id", "customer", "amount", "vip", "note" };
		// With no column info given, the columns are found by calling the procedure, as 149
		// checks.
		assertEquals("Sample.Data Source 1.UdsOrders", api.insert(DS, "UdsOrders", uds, call, (UDSColumnInfo) null));
		assertArrayEquals(columns, api.getUDSColumns("UdsOrders"));
		// The added DRIVER, URL, USER and PASSWORD keys give this user data source its own
		// connection instead of the data source's.
		api.insert(DS, "OwnUrl", uds, call + "&DRIVER=org.postgresql.Driver&URL=jdbc:postgresql://localhost:5432/jet&USER=jet&PASSWORD=jet",
				(UDSColumnInfo) null);
		assertNull(api.getError());
		assertArrayEquals(columns, api.getUDSColumns("OwnUrl"));
		// An unloadable class name makes the insert return null and leaves its message in
		// getError.
		assertNull(api.insert(DS, "Bad", "no.Such", call, (UDSColumnInfo) null));
		assertTrue(api.getError().endsWith("can not load class no.Such"));
	}

	/** A stored procedure (sample.orders_of) called for its result columns, its parameter a catalog parameter; saved, opened again and deleted. */
	@Test
	public void insertStoredProcedure() throws Exception {
		MultipliedCatalogAPI api = new MultipliedCatalogAPI(dir.toString(), "Sample", ".cat.xml");
		String[] columns = { "order_id", "order_date", "amount" };
		assertEquals("Sample.Data Source 1.CustOrders",
				api.insert(DS, "CustOrders", null, "sample", "orders_of", "", ProcInfo.procedureReturnsResult, true));
		assertArrayEquals(columns, api.getProcColumns(DS, "CustOrders"));
		assertTrue(Arrays.asList(api.getParameter(DS)).contains("p_cust"));
		// A second insert under the same name is refused, with the message checked at 168.
		assertNull(api.insert(DS, "CustOrders", null, "sample", "orders_of", "", ProcInfo.procedureReturnsResult, true));
		assertTrue(api.getError().endsWith("CustOrders already exists."));
		assertTrue(api.save());

		MultipliedCatalogAPI again = new MultipliedCatalogAPI(dir.toString(), "Sample", ".cat.xml");
		assertArrayEquals(new String[] { "CustOrders" }, again.getProcedureNames(DS));
		assertArrayEquals(columns, again.getProcColumns(DS, "CustOrders"));
		assertEquals("Integer", again.getString("Sample.Data Source 1.p_cust", "Type"));
		// Deletion takes the full handle, and the procedure list of the same instance is empty
		// right after.
		assertTrue(again.delete("Sample.Data Source 1.CustOrders"));
		assertArrayEquals(new String[0], again.getProcedureNames(DS));
	}

	/** The API's own checks, and the tables and keys it reads from the database. */
	@Test
	public void checksAndMetadata() throws Exception {
		MultipliedCatalogAPI api = new MultipliedCatalogAPI(dir.toString(), "Sample", ".cat.xml");
		assertNull(api.insert(DS, "AmountWithTax", "1", ""));
		assertTrue(api.getError().endsWith("AmountWithTax already exists."));
		// An unknown data source gives the formula insert and the parameter insert different
		// messages, so each text is pinned separately.
		assertNull(api.insert("Nowhere", "Gross", "@amount", ""));
		assertTrue(api.getError().endsWith("insert formula failed. Void data source name."));
		assertNull(api.insert("Nowhere", "pX", "X", "", "String", ""));
		assertTrue(api.getError().endsWith("insert parameter failed. Invalid data source name."));
		// containsAll only requires these two tables to be among those the schema lists.
		assertTrue(Arrays.asList(api.getTables(DS, "sample", false)).containsAll(Arrays.asList("customers", "orders")));
		assertArrayEquals(new String[] { "cust_id" }, api.getForeignKeys(DS, "orders"));
		assertArrayEquals(new String[0], api.getForeignKeys(DS, "customers"));
	}

	/** The primary key columns of the catalog's tables, as the database has them. */
	@Test
	public void primaryKeys() throws Exception {
		MultipliedCatalogAPI api = new MultipliedCatalogAPI(dir.toString(), "Sample", ".cat.xml");
		assertArrayEquals(new String[] { "cust_id" }, api.getPrimaryKeys(DS, "customers"));
		assertArrayEquals(new String[] { "order_id" }, api.getPrimaryKeys(DS, "orders"));
	}

	/** A detail under a business view, which is no category that could take it, is refused, not reported as inserted. */
	@Test
	public void detailUnderABusinessViewIsRefused() throws Exception {
		MultipliedCatalogAPI api = new MultipliedCatalogAPI(dir.toString(), "Sample", ".cat.xml");
		// The handle names a business view rather than a category, so the detail insert returns
		// null.
		assertNull(api.insertBusinessViewDetail("Sample.Data Source 1.Customer Orders", new BVDetailInfo("Net", "Net", "", "", "amount")));
		assertTrue(api.getError().endsWith("Invalid handle."));
		// The fresh instance reads the unsaved file, so equal node names show that the refused
		// insert added nothing in memory.
		assertArrayEquals(api.getBusinessNodeNames(DS, "Customer Orders"), new MultipliedCatalogAPI(dir.toString(), "Sample", ".cat.xml").getBusinessNodeNames(DS, "Customer Orders"));
	}
}
