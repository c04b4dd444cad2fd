// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

import com.mirevo.web.beans.Property;

public class JetRptField extends JRObjectTemplate {

	public jet.controls.JetColor backColor;

	public jet.controls.JetBoolean bold;

	public jet.controls.JetColor fontColor;

	public jet.controls.JetString fontName;

	public jet.controls.JetBoolean italic;

	public Property left;

	public jet.controls.JetString runtimeColumnName;

	public jet.controls.JetBoolean underline;

	public JetRptField() {
	}

	public Object getDataSourceName() {
		return null;
	}

	public boolean hasConditionalFormat() {
		return false;
	}
}
