// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe;

import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;
import jet.connect.DbColDesc;
import jet.formula.ParamDesc;

public class JetUParameter extends JetUResourceEntity {

	public jet.controls.JetString column = new jet.controls.JetString(this, "Column");

	public jet.controls.JetVector columns = new jet.controls.JetVector(this, "Columns");

	public jet.controls.JetBoolean distinct = new jet.controls.JetBoolean(this, "Distinct");

	public jet.controls.JetBoolean isSetAsParameter = new jet.controls.JetBoolean(this, "SetAsParameter");

	/** The value type: String, Integer, Number, Currency, Boolean, Date, Time, DateTime, Binary. */
	public jet.controls.JetString type = new jet.controls.JetString(this, "Type");

	public jet.controls.JetString prompt = new jet.controls.JetString(this, "Prompt");

	/** The default values. */
	public jet.controls.JetVector values = new jet.controls.JetVector(this, "Values");

	/** The parameter this one cascades from: its value list is the Column values where the previous level's Column has its value. */
	public jet.controls.JetString previousLevel = new jet.controls.JetString(this, "PreviousLevel");

	public JetUParameter() {
	}

	/** name, description, prompt, type, default value. */
	public JetUParameter(String string, String string2, String string3, String string4, String string5) {
		super(string, string2);
		prompt.set(string3);
		type.set(string4);
		if (string5 != null && string5.length() > 0) {
			values.add(string5);
		}
	}

	public void checkParameter(Locale locale) {
	}

	public static Object createParameter(ParamDesc paramDesc) {
		return null;
	}

	public void getAllReferP(JetUUniverse jetUUniverse, String string, String string2, Hashtable hashtable) {
	}

	public DbColDesc getColDesc() {
		return null;
	}

	public int getDefaultIndex() {
		return 0;
	}

	public String getDefinition() {
		return null;
	}

	public String getFormat() {
		return null;
	}

	public Vector getLimit() {
		return null;
	}

	public int getOperation() {
		return 0;
	}

	// A new descriptor of the parameter for one run: its values to choose from, the first the current one.
	// It is bound to its Column in its data source, and cascades from its PreviousLevel.
	public ParamDesc getParamDesc() {
		ParamDesc d = new ParamDesc(getResourceName(), getType(), getPrompt(), new Vector(getValues()), null, getValues().isEmpty() ? null : (String) getValues().get(0), 0, 0, false);
		d.setColumn(column.get());
		d.setDataSource(getDatabase().getResourceName());
		String prev = previousLevel.get();
		d.setCascadingInfo(prev, null, null, prev != null && prev.length() > 0);
		return d;
	}

	public String getPrompt() {
		return prompt.get();
	}

	public jet.connect.DbValue getValue() {
		return null;
	}

	public Vector getValues() {
		return values.get();
	}

	public boolean isReferPara() {
		return false;
	}

	public String getType() {
		return type.get();
	}

	public String toString() {
		return getResourceName();
	}
}
