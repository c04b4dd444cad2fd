// Stand-in for a class of the missing report engine, written from its callers.
// The parameters of a run while the user gives their values: each level of a cascade knows the
// next; a parameter bound to a column takes as value list the column's distinct values, where
// the column of the level it cascades from has one of that level's values.
package jet.rptservice.api;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import jet.formula.ParamDesc;
import jet.universe.JetUDatabase;
import jet.universe.JetUField;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUUniverse;
import jet.rptservice.api.exception.JRScheduleException;
import toolkit.db.ConnectionToolkit;

public class ParameterInteractiveModeEnv {

	private JetUUniverse universe;

	private Hashtable params;

	// The values chosen for a parameter given several, by its name upper-cased.
	private final Hashtable<String, String[]> chosen = new Hashtable<String, String[]>();

	public ParameterInteractiveModeEnv() {
	}

	ParameterInteractiveModeEnv(JetUUniverse universe, Hashtable params) {
		this.universe = universe;
		this.params = params;
	}

	public void clear() {
	}

	public Hashtable getAllParameters(boolean b) {
		return params;
	}

	// Each level after the one it cascades from.
	public ParamDesc[] getInteractiveModeParameters(boolean b) {
		List<ParamDesc> ordered = new ArrayList<ParamDesc>();
		for (Object o : params.values())
			if (level((ParamDesc) o) == null)
				for (ParamDesc p = (ParamDesc) o; p != null; p = p.getNextLevel() == null ? null : (ParamDesc) params.get(p.getNextLevel().toUpperCase()))
					ordered.add(p);
		return ordered.toArray(new ParamDesc[0]);
	}

	private ParamDesc level(ParamDesc p) {
		return p.getPreviousLevel() == null ? null : (ParamDesc) params.get(p.getPreviousLevel().toUpperCase());
	}

	// The parameter takes the value; the levels that cascade from it get their value lists again.
	public ParamDesc[] paramValueChanged(String string, Object object) throws JRScheduleException {
		ParamDesc p = (ParamDesc) params.get(string.toUpperCase());
		p.setValue(object instanceof String[] ? ((String[]) object)[0] : object, null, null);
		if (object instanceof String[])
			chosen.put(p.getName().toUpperCase(), (String[]) object);
		else
			chosen.remove(p.getName().toUpperCase());
		List<ParamDesc> changed = new ArrayList<ParamDesc>();
		for (ParamDesc next = next(p); next != null; next = next(next)) {
			load(next);
			changed.add(next);
		}
		return changed.toArray(new ParamDesc[0]);
	}

	private ParamDesc next(ParamDesc p) {
		return p.getNextLevel() == null ? null : (ParamDesc) params.get(p.getNextLevel().toUpperCase());
	}

	public Vector processInteractiveModeParameterValues() {
		return null;
	}

	// Links each level to the next and loads the value lists, first levels first.
	public void startInteractiveMode() throws JRScheduleException {
		for (Object o : params.values()) {
			ParamDesc p = (ParamDesc) o, prev = level(p);
			if (prev != null)
				prev.setCascadingInfo(prev.getPreviousLevel(), p.getName(), null, true);
		}
		for (ParamDesc p : getInteractiveModeParameters(false))
			load(p);
	}

	// SELECT DISTINCT column FROM its table [WHERE the previous level's column IN (its values)]
	private void load(ParamDesc p) throws JRScheduleException {
		if (p.getColumn() == null)
			return;
		JetUDatabase db = universe.getDatabase(p.getDataSource());
		JetUField field = (JetUField) db.getResourceByName(p.getColumn());
		ParamDesc prev = level(p);
		JetUField prevField = prev == null ? null : (JetUField) db.getResourceByName(prev.getColumn());
		String[] prevValues = prev == null ? null : chosen.get(prev.getName().toUpperCase());
		if (prevValues == null)
			prevValues = new String[] { prev == null || prev.getValue() == null ? null : prev.getValue().toString() };
		String column = field.get3PartName();
		String sql = "SELECT DISTINCT " + column + " FROM " + column.substring(0, column.lastIndexOf('.'))
				+ (prevField == null ? "" : " WHERE " + prevField.get3PartName() + " IN (" + String.join(",", java.util.Collections.nCopies(prevValues.length, "?")) + ")")
				+ " ORDER BY 1";
		try {
			Connection c = ConnectionToolkit.getConnection((JetUJDBCConnection) db.getConnection());
			try (PreparedStatement st = c.prepareStatement(sql)) {
				for (int i = 0; prevField != null && i < prevValues.length; i++)
					st.setString(i + 1, prevValues[i]);
				Vector<String> values = new Vector<String>();
				try (ResultSet rs = st.executeQuery()) {
					while (rs.next())
						values.add(rs.getString(1));
				}
				p.setValues(values, null);
			} finally {
				ConnectionToolkit.freeConnection(c);
			}
		} catch (Exception e) {
			throw new JRScheduleException(0, null, e);
		}
	}

	public Vector validateParameterValues() {
		return null;
	}
}
