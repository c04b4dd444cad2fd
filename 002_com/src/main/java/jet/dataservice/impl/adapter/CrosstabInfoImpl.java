// stubgen draft: the project's own class, to be written for real from its callers.
package jet.dataservice.impl.adapter;

import java.util.List;
import java.util.Map;
import java.util.Vector;
import jet.dataservice.api.adapter.CrosstabInfo;

public class CrosstabInfoImpl extends CrosstabInfo {

	public CrosstabInfoImpl() {
	}

	public void setAggLabelTexts(Vector vector) {
	}

	public void setAggMetas(Vector vector) {
	}

	public void setBoundaryValue(int i) {
	}

	public void setColumnCount(int i) {
	}

	public void setColumnMetas(Vector vector) {
	}

	public void setColumnStartPosition(int i) {
	}

	public void setColumnTitleTexts(Vector vector) {
	}

	public void setColumnTotalOnLeft(boolean b) {
	}

	public void setColumnTotalTexts(Vector vector) {
	}

	public void setDepth2Pattern(Map map) {
	}

	public void setFormulaMetas(List list) {
	}

	public void setRepeatAgg(boolean b) {
	}

	public void setRowCount(int i) {
	}

	public void setRowMetas(Vector vector) {
	}

	public void setRowStartPosition(int i) {
	}

	public void setRowTitleTexts(Vector vector) {
	}

	public void setRowTotalOnTop(boolean b) {
	}

	public void setRowTotalTexts(Vector vector) {
	}
}
