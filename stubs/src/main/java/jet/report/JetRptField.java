// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

import com.mirevo.web.beans.Property;

public class JetRptField extends JRObjectTemplate {

	public FormatProperty backColor;

	public FormatProperty bold;

	public FormatProperty fontColor;

	public FormatProperty fontName;

	public FormatProperty italic;

	public Property left;

	public FormatProperty runtimeColumnName;

	public FormatProperty underline;

	public JetRptField() {
	}

	public Object getDataSourceName() {
		return null;
	}

	public boolean hasConditionalFormat() {
		return false;
	}
}
