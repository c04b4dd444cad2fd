// Stand-in for a part of the missing data engine: the rows of a data set. They come from a runtime data source's
// result set, or from the SQL of the data set's query (or of its business view's query, with the queries it selects from) in the catalog,
// run over the data source's JDBC connection; a parameter named in the SQL (@name) is bound as a statement parameter, with the value
// given or else the catalog parameter's first value. A business view's elements name the columns of
// their mapping names.
package jet.dataengine;

import jet.universe.JetUDemandQuery;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jet.reportset.DataSet;
import jet.rptservice.api.ResultSetProvidor;
import jet.universe.JetUDatabase;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUParameter;
import jet.universe.JetUQuery;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.impl.UnifiedBusinessView;
import toolkit.db.ConnectionToolkit;

public final class DataSetRows {

	private static final Pattern PARAM = Pattern.compile("@([A-Za-z_][A-Za-z0-9_]*)");

	private final List<String> names = new ArrayList<String>();

	private final List<Integer> types = new ArrayList<Integer>();

	private final Map<String, Integer> aliases = new HashMap<String, Integer>();

	private final Map<Integer, String> functions = new HashMap<Integer, String>();

	private final List<Object[]> rows = new ArrayList<Object[]>();

	private DataSetRows() {
	}

	public static DataSetRows fetch(JetUUniverse universe, DataSet ds, Map values) throws SQLException {
		return fetch(universe, ds, values, null);
	}

	// The rows of a data set: those of the result set a runtime data source gives for it (its columns named by the
	// mapping names they are bound to), else those its query gives.
	public static DataSetRows fetch(JetUUniverse universe, DataSet ds, Map values, ResultSetProvidor given) throws SQLException {
		JetUDatabase db = universe.getDatabase(ds.getDataSourceName());
		if (db == null)
			throw new SQLException("No data source " + ds.getDataSourceName());
		UnifiedBusinessView bv = ds.fromBl() ? db.getBusinessView(ds.getBlName()) : null;
		DataSetRows r = new DataSetRows();
		if (given != null)
			r.read(given.getResultSet(), given.getBindInfo());
		else
			r.query(db, ds, values);
		if (bv != null)
			for (BLNode n : bv.getBLChildren()) {
				int i = r.column(n.getRefMappingName());
				if (i >= 0) {
					r.aliases.put(n.getDisplayName().toUpperCase(), i);
					r.aliases.put(((String) n.getQualifyDisplayName()).toUpperCase(), i);
				}
			}
		r.formulas(jet.reportLogic.objectLogic.OnTheFlyFormulaMeasureLogic.formulasOf(ds));
		r.measures(jet.reportLogic.objectLogic.OnTheFlyFormulaMeasureLogic.measuresOf(ds));
		return r;
	}

	private void query(JetUDatabase db, DataSet ds, Map values) throws SQLException {
		JetUQuery query = query(db, ds);
		if (query == null)
			throw new SQLException("No query for data set " + ds.getInstNameDirectly());
		List<Object> args = new ArrayList<Object>();
		List<Integer> argTypes = new ArrayList<Integer>();
		StringBuffer sql = new StringBuffer();
		Matcher m = PARAM.matcher(sql(query));
		while (m.find()) {
			JetUParameter p = db.getParameterByResourceName(m.group(1));
			if (p == null)
				continue;
			Object v = values == null ? null : values.get(m.group(1));
			if (v instanceof jet.formula.ParamDesc)
				v = ((jet.formula.ParamDesc) v).getStrValue();
			args.add(v != null ? v : p.getValues().isEmpty() ? null : p.getValues().get(0));
			argTypes.add(toolkit.db.gui.MappingSQLType.mergeParamTypeToSQLType(p.getType()));
			m.appendReplacement(sql, "?");
		}
		m.appendTail(sql);

		Connection c;
		try {
			c = ConnectionToolkit.getConnection((JetUJDBCConnection) db.getConnection());
		} catch (ClassNotFoundException e) {
			throw new SQLException(e);
		}
		try (PreparedStatement st = c.prepareStatement(sql.toString())) {
			for (int i = 0; i < args.size(); i++)
				if (argTypes.get(i) == 0)
					st.setObject(i + 1, args.get(i));
				else
					st.setObject(i + 1, args.get(i), argTypes.get(i));
			try (ResultSet rs = st.executeQuery()) {
				read(rs, null);
			}
		} finally {
			ConnectionToolkit.freeConnection(c);
		}
	}

	// The columns (named by their labels, or by the mapping names bound to them) and rows of a result set.
	private void read(ResultSet rs, String[][] bind) throws SQLException {
		ResultSetMetaData md = rs.getMetaData();
		for (int i = 1; i <= md.getColumnCount(); i++) {
			String name = md.getColumnLabel(i);
			for (int k = 0; bind != null && k < bind[1].length; k++)
				if (name.equalsIgnoreCase(bind[1][k]))
					name = bind[0][k];
			names.add(name);
			types.add(md.getColumnType(i));
		}
		while (rs.next()) {
			Object[] row = new Object[md.getColumnCount()];
			for (int i = 0; i < row.length; i++)
				row[i] = rs.getObject(i + 1);
			rows.add(row);
		}
	}

	// A column per measure added to the report set for the data set's view, holding its element's values;
	// what the rows of a cell, category or group show of it is its summary function of those values.
	private void measures(List<jet.report.onTheFlyFormula.JetRptFlyMeasure> measures) {
		for (jet.report.onTheFlyFormula.JetRptFlyMeasure m : measures) {
			int based = column(m.getBasedFieldName()), c = names.size();
			if (based < 0)
				continue;
			for (int i = 0; i < rows.size(); i++) {
				Object[] row = java.util.Arrays.copyOf(rows.get(i), c + 1);
				row[c] = row[based];
				rows.set(i, row);
			}
			names.add(m.getRefMappingName());
			types.add(types.get(based));
			aliases.put(m.getDisplayName().toUpperCase(), c);
			aliases.put(((String) m.getQualifiedDisplayName()).toUpperCase(), c);
			functions.put(c, m.getAggFunction());
		}
	}

	// The summary function of a measure's column (null for another column).
	public String getFunction(int column) {
		return functions.get(column);
	}

	// A column per formula added to the report set for the data set's view, computed in each row.
	private void formulas(List<jet.report.onTheFlyFormula.JetRptFlyFormula> formulas) {
		for (jet.report.onTheFlyFormula.JetRptFlyFormula f : formulas) {
			int c = names.size();
			for (int i = 0; i < rows.size(); i++) {
				Object[] row = java.util.Arrays.copyOf(rows.get(i), c + 1);
				row[c] = jet.reportLogic.objectLogic.OnTheFlyFormulaMeasureLogic.evaluate(f.getFormulaExpression(), ref -> column(ref) < 0 ? null : row[column(ref)]);
				rows.set(i, row);
			}
			names.add(f.getMappingName());
			types.add(Types.DECIMAL);
			aliases.put(f.getDisplayName().toUpperCase(), c);
			aliases.put(f.getQualifiedDisplayName().toUpperCase(), c);
		}
	}

	// The catalog parameters the data set's query names in its SQL (@name).
	public static List<JetUParameter> parameters(JetUUniverse universe, DataSet ds) {
		List<JetUParameter> used = new ArrayList<JetUParameter>();
		JetUDatabase db = universe.getDatabase(ds.getDataSourceName());
		JetUQuery query = db == null ? null : query(db, ds);
		Matcher m = PARAM.matcher(query == null ? "" : sql(query));
		while (m.find()) {
			JetUParameter p = db.getParameterByResourceName(m.group(1));
			if (p != null && !used.contains(p))
				used.add(p);
		}
		return used;
	}

	// The query's SQL; the queries it selects from (a business view's query does) come first, named, in a WITH.
	private static String sql(JetUQuery query) {
		StringBuilder with = new StringBuilder();
		if (query instanceof JetUDemandQuery)
			for (Object q : ((JetUDemandQuery) query).getRefQueriables())
				if (q instanceof JetUQuery)
					with.append(with.length() == 0 ? "WITH " : ", ").append(((JetUQuery) q).getResourceName()).append(" AS (")
							.append(sql((JetUQuery) q)).append(')');
		return with.length() == 0 ? query.getSQLString() : with + " " + query.getSQLString();
	}

	private static JetUQuery query(JetUDatabase db, DataSet ds) {
		UnifiedBusinessView bv = ds.fromBl() ? db.getBusinessView(ds.getBlName()) : null;
		return bv != null ? bv.getQuery() : (JetUQuery) db.getQueriableByResourceName(ds.getQueryName());
	}

	// The index of a column by its name or the name of the business-view element showing it (any case), or -1.
	public int column(String name) {
		if (name == null)
			return -1;
		for (int i = 0; i < names.size(); i++)
			if (names.get(i).equalsIgnoreCase(name))
				return i;
		Integer i = aliases.get(name.toUpperCase());
		return i == null ? -1 : i;
	}

	public List<String> getNames() {
		return names;
	}

	public int getType(int column) {
		return types.get(column);
	}

	public List<Object[]> getRows() {
		return rows;
	}

	// Sorts the rows on the columns given, in turn (descending where the flag is set); nulls first.
	public void sort(final int[] columns, final boolean[] descending) {
		Collections.sort(rows, new Comparator<Object[]>() {
			public int compare(Object[] a, Object[] b) {
				for (int k = 0; k < columns.length; k++) {
					int c = compareValues(a[columns[k]], b[columns[k]]);
					if (c != 0)
						return descending[k] ? -c : c;
				}
				return 0;
			}
		});
	}

	public static int compareValues(Object a, Object b) {
		if (a == null || b == null)
			return a == b ? 0 : a == null ? -1 : 1;
		if (a instanceof Number && b instanceof Number)
			return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
		return a instanceof Comparable && a.getClass() == b.getClass() ? ((Comparable) a).compareTo(b) : a.toString().compareTo(b.toString());
	}
}
