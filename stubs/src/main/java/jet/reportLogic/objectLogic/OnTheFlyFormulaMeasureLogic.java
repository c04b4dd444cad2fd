// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectLogic;

import com.mirevo.resstore.ResourceStore;
import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;
import jet.report.formula.JetRptAbstractFormula;
import jet.report.onTheFlyFormula.JetRptFlyFormula;
import jet.report.onTheFlyFormula.JetRptFlyFormulaMeasureSet;
import jet.report.onTheFlyFormula.JetRptFlyMeasure;
import jet.report.onTheFlyFormula.Scope;
import jet.reportset.DataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.universe.businesslogic.BLNode;

// The formulas and measures added to a report for a business view (or query) of a data source, kept in the
// report's set of them for that view (see JetRptFlyFormulaMeasureSet); a formula's value in a row is its
// expression over the row's elements (@name), with + - * / and parentheses; a measure's value is its summary
// function of an element's values.
public class OnTheFlyFormulaMeasureLogic {

	public OnTheFlyFormulaMeasureLogic() {
	}

	public JetRptAbstractFormula addOnTheFlyFormula(Scope scope, String string, Object object, Object object2, ResourceStore resourceStore) {
		if (checkOnTheFlyFormulaMeasureDisplayNameExists(scope, string))
			throw new IllegalArgumentException("A formula " + string + " exists");
		checkOnTheFlyFormulaGrammar(scope, (String) object, null, resourceStore);
		String name;
		for (int i = 1;; i++)
			if (getOnTheFlyFormulaByMappingName(scope, name = "FlyFormula" + i) == null)
				break;
		JetRptFlyFormula f = new JetRptFlyFormula(name, view(scope), string, (String) object, object2 == null ? 0 : ((Number) object2).intValue());
		set(scope).add(f);
		return f;
	}

	// A measure of a function (Sum, Count, Average, Max, Min) over an element of the scope's view; its
	// display name is not yet one of the view's formulas or measures.
	public JetRptFlyMeasure addOnTheFlyMeasure(Scope scope, Object object, Object object2, Object object3, ResourceStore resourceStore) {
		if (checkOnTheFlyFormulaMeasureDisplayNameExists(scope, (String) object))
			throw new DisplayNameAlreadyExistsException();
		checkMeasure(scope, (String) object2, (String) object3);
		String name;
		for (int i = 1;; i++)
			if (getBLNode(scope, name = "FlyMeasure" + i) == null)
				break;
		JetRptFlyMeasure m = new JetRptFlyMeasure(name, view(scope), (String) object, (String) object2, (String) object3);
		set(scope).add(m);
		return m;
	}

	private static void checkMeasure(Scope scope, String based, String function) {
		if (based == null || scope.getBLNodeByQualifiedDisplayName(based) == null)
			throw new IllegalArgumentException("Unknown field " + based);
		if (!java.util.Arrays.asList("Sum", "Count", "Average", "Avg", "Max", "Min").stream().anyMatch(f -> f.equalsIgnoreCase(function)))
			throw new IllegalArgumentException("Unknown summary function " + function);
	}

	// Every @name of the expression is an element of the scope's view or a formula of it, and the
	// expression is arithmetic over them.
	public void checkOnTheFlyFormulaGrammar(Scope scope, String string, String string2, ResourceStore resourceStore) {
		evaluate(string, ref -> {
			if (column(scope, ref) == null)
				throw new IllegalArgumentException("Unknown field @" + ref);
			return BigDecimal.ONE;
		});
	}

	public boolean checkOnTheFlyFormulaMeasureDisplayNameExists(Scope scope, String string) {
		for (JetRptFlyFormula f : (List<JetRptFlyFormula>) getJetRptFlyFormulaList(scope))
			if (f.getDisplayName().equalsIgnoreCase(string))
				return true;
		for (JetRptFlyMeasure m : getJetRptFlyMeasureList(scope))
			if (m.getDisplayName().equalsIgnoreCase(string))
				return true;
		return false;
	}

	public void compileOnTheFlyFormulas(Scope scope, boolean b, ResourceStore resourceStore) {
	}

	// Removes the formula of that qualified display name or mapping name.
	public void delOnTheFlyFormula(Scope scope, String string, ResourceStore resourceStore) {
		JetRptFlyFormula f = (JetRptFlyFormula) getBLNode(scope, string);
		if (f == null)
			throw new IllegalArgumentException("No formula " + string);
		set(scope).remove(f);
	}

	// Removes the measure of that qualified display name or mapping name.
	public void delOnTheFlyMeasure(Scope scope, String string, ResourceStore resourceStore) {
		Object m = getBLNode(scope, string);
		if (!(m instanceof JetRptFlyMeasure))
			throw new IllegalArgumentException("No measure " + string);
		set(scope).remove(m);
	}

	// A formula or measure of the scope by qualified display name or mapping name, else an element of its view.
	public BLNode getBLNode(Scope scope, String string) {
		for (JetRptFlyFormula f : (List<JetRptFlyFormula>) getJetRptFlyFormulaList(scope))
			if (f.getQualifiedDisplayName().equalsIgnoreCase(string) || f.getMappingName().equalsIgnoreCase(string))
				return f;
		for (JetRptFlyMeasure m : getJetRptFlyMeasureList(scope))
			if (((String) m.getQualifiedDisplayName()).equalsIgnoreCase(string) || m.getRefMappingName().equalsIgnoreCase(string))
				return m;
		return getBLNodeByQualifiedDisplayName(scope, string);
	}

	public BLNode getBLNodeByQualifiedDisplayName(Scope scope, String string) {
		return scope.getBLNodeByQualifiedDisplayName(string);
	}

	public List getJetRptFlyFormulaList(Scope scope) {
		return of(fly(scope), JetRptFlyFormula.class);
	}

	public List<JetRptFlyMeasure> getJetRptFlyMeasureList(Scope scope) {
		return of(fly(scope), JetRptFlyMeasure.class);
	}

	public JetRptFlyFormula getOnTheFlyFormulaByMappingName(Scope scope, String string) {
		for (JetRptFlyFormula f : (List<JetRptFlyFormula>) getJetRptFlyFormulaList(scope))
			if (f.getMappingName().equalsIgnoreCase(string))
				return f;
		return null;
	}

	// The formula of that mapping name takes a new display name, expression and use type.
	public JetRptAbstractFormula modifyOnTheFlyFormula(Scope scope, String string, String string2, Object object, Object object2, ResourceStore resourceStore) {
		JetRptFlyFormula f = getOnTheFlyFormulaByMappingName(scope, string);
		if (f == null)
			throw new IllegalArgumentException("No formula " + string);
		checkOnTheFlyFormulaGrammar(scope, (String) object, string, resourceStore);
		f.modify(string2, (String) object, object2 == null ? f.getUseType() : ((Number) object2).intValue());
		return f;
	}

	// The measure of that name takes a new display name, based element and function.
	public JetRptFlyMeasure modifyOnTheFlyMeasure(Scope scope, String string, Object object, String string2, Object object2, ResourceStore resourceStore) {
		Object m = getBLNode(scope, string);
		if (!(m instanceof JetRptFlyMeasure))
			throw new IllegalArgumentException("No measure " + string);
		checkMeasure(scope, string2, (String) object2);
		((JetRptFlyMeasure) m).modify((String) object, string2, (String) object2);
		return (JetRptFlyMeasure) m;
	}

	// The formulas a data set's rows get: those added to the reports of its report set for its data source and view.
	public static List<JetRptFlyFormula> formulasOf(DataSet ds) {
		return of(flyOf(ds), JetRptFlyFormula.class);
	}

	// The measures a data set's rows get: those added to the reports of its report set for its data source and view.
	public static List<JetRptFlyMeasure> measuresOf(DataSet ds) {
		return of(flyOf(ds), JetRptFlyMeasure.class);
	}

	private static List flyOf(DataSet ds) {
		JetRptReportSet set = JetRptReportSet.of(ds);
		List fly = new ArrayList();
		for (String name : set == null ? new String[0] : set.getAllReportsName()) {
			JetRptFlyFormulaMeasureSet s = find(set.getReport(name), ds.getDataSourceName(), ds.fromBl() ? (String) ds.getBlName() : ds.getQueryName());
			if (s != null)
				fly.addAll(s.getChildren());
		}
		return fly;
	}

	// The value of an arithmetic expression whose @names have the values given, in decimals; null when one is
	// null or a divisor is zero.
	public static BigDecimal evaluate(String expression, Function<String, Object> values) {
		int[] at = { 0 };
		BigDecimal v = sum(expression, at, values);
		skip(expression, at);
		if (at[0] < expression.length())
			throw new IllegalArgumentException("Unexpected " + expression.substring(at[0]) + " in " + expression);
		return v;
	}

	private static BigDecimal sum(String e, int[] at, Function<String, Object> values) {
		BigDecimal v = product(e, at, values);
		for (char op; skip(e, at) && ((op = e.charAt(at[0])) == '+' || op == '-');) {
			at[0]++;
			BigDecimal w = product(e, at, values);
			v = v == null || w == null ? null : op == '+' ? v.add(w) : v.subtract(w);
		}
		return v;
	}

	private static BigDecimal product(String e, int[] at, Function<String, Object> values) {
		BigDecimal v = factor(e, at, values);
		for (char op; skip(e, at) && ((op = e.charAt(at[0])) == '*' || op == '/');) {
			at[0]++;
			BigDecimal w = factor(e, at, values);
			v = v == null || w == null || op == '/' && w.signum() == 0 ? null : op == '*' ? v.multiply(w) : v.divide(w, MathContext.DECIMAL64);
		}
		return v;
	}

	private static BigDecimal factor(String e, int[] at, Function<String, Object> values) {
		if (!skip(e, at))
			throw new IllegalArgumentException("Missing value at the end of " + e);
		char c = e.charAt(at[0]);
		if (c == '(') {
			at[0]++;
			BigDecimal v = sum(e, at, values);
			if (!skip(e, at) || e.charAt(at[0]) != ')')
				throw new IllegalArgumentException("Missing ) in " + e);
			at[0]++;
			return v;
		}
		if (c == '-') {
			at[0]++;
			BigDecimal v = factor(e, at, values);
			return v == null ? null : v.negate();
		}
		int from = at[0];
		if (c == '@') {
			for (at[0]++; at[0] < e.length() && (Character.isLetterOrDigit(e.charAt(at[0])) || e.charAt(at[0]) == '_'); at[0]++)
				;
			Object v = values.apply(e.substring(from + 1, at[0]));
			return v == null ? null : v instanceof BigDecimal ? (BigDecimal) v : new BigDecimal(v.toString());
		}
		while (at[0] < e.length() && (Character.isDigit(e.charAt(at[0])) || e.charAt(at[0]) == '.'))
			at[0]++;
		if (from == at[0])
			throw new IllegalArgumentException("Unexpected " + e.substring(from) + " in " + e);
		return new BigDecimal(e.substring(from, at[0]));
	}

	private static boolean skip(String e, int[] at) {
		while (at[0] < e.length() && Character.isWhitespace(e.charAt(at[0])))
			at[0]++;
		return at[0] < e.length();
	}

	// An element of the scope's view by display or mapping name, or a formula of it by mapping name.
	private static Object column(Scope scope, String ref) {
		jet.universe.businesslogic.JUnifiedBusinessView bv = scope.getBusinessView();
		for (BLNode n : bv == null ? new BLNode[0] : bv.getBLChildren())
			if (ref.equalsIgnoreCase(n.getDisplayName()) || ref.equalsIgnoreCase(n.getRefMappingName()))
				return n;
		return new OnTheFlyFormulaMeasureLogic().getOnTheFlyFormulaByMappingName(scope, ref);
	}

	private static String view(Scope scope) {
		return scope.getBVName() != null ? scope.getBVName() : scope.getQueryName();
	}

	private static <T> List<T> of(List objects, Class<T> type) {
		List<T> list = new ArrayList<T>();
		for (Object o : objects)
			if (type.isInstance(o))
				list.add(type.cast(o));
		return list;
	}

	private static List fly(Scope scope) {
		JetRptFlyFormulaMeasureSet set = find(scope.getReport(), scope.getDataSourceName(), view(scope));
		return set == null ? new ArrayList() : set.getChildren();
	}

	// The report's set of formulas and measures for the scope's data source and view, made when it has none.
	private static JetRptFlyFormulaMeasureSet set(Scope scope) {
		JetRptFlyFormulaMeasureSet set = find(scope.getReport(), scope.getDataSourceName(), view(scope));
		if (set == null) {
			set = new JetRptFlyFormulaMeasureSet();
			set.datasourceName.set(scope.getDataSourceName());
			set.queryName.set(scope.getQueryName());
			set.rcName.set(scope.getBVName());
			set.dataSourceType.set(Integer.valueOf(scope.getBVName() != null ? 2 : 0));
			scope.getReport().add(set);
		}
		return set;
	}

	private static JetRptFlyFormulaMeasureSet find(JetRptReport report, String ds, String view) {
		for (Object o : report.getChildren()) {
			JetRptFlyFormulaMeasureSet set = o instanceof JetRptFlyFormulaMeasureSet ? (JetRptFlyFormulaMeasureSet) o : null;
			if (set != null && Objects.equals(set.getDatasourceName(), ds) && view.equals(set.getRCName() != null ? set.getRCName() : set.getQueryName()))
				return set;
		}
		return null;
	}
}
