// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe;

import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;
import jet.connect.DbColDesc;
import jet.formula.ParamDesc;

public class JetUParameter extends JetUResourceEntity {

	public jet.controls.JetString column;

	public jet.controls.JetVector columns;

	public JetUProcParameter desc;

	public jet.controls.JetBoolean distinct;

	public jet.controls.JetBoolean isSetAsParameter;

	public JetUProcParameter name;

	public JetUProcParameter type;

	public JetUParameter() {
	}

	public JetUParameter(String string, String string2, String string3, String string4, String string5) {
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

	public ParamDesc getParamDesc() {
		return null;
	}

	public String getPrompt() {
		return null;
	}

	public String getResourceName() {
		return null;
	}

	public String getResourceNameInUpperCase() {
		return null;
	}

	public jet.connect.DbValue getValue() {
		return null;
	}

	public Vector getValues() {
		return null;
	}

	public boolean isReferPara() {
		return false;
	}

	public void setResourceName(Object object) {
	}

	public String toString() {
		return null;
	}

	public String getType() {
		return null;
	}
}
