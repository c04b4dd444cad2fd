// stubgen draft: the project's own class, to be written for real from its callers.
package jet.dataservice.impl.adapter;

import com.mirevo.web.modules.component.service.util.AdapterInfoTool;
import jet.dataservice.api.adapter.WMetaData;

public class WMetaDataImpl extends AdapterInfoTool implements WMetaData {

	public WMetaDataImpl() {
	}

	public void addName(String string) {
	}

	public void addPattern(String string) {
	}

	public void setBLColumnName(String string) {
	}

	public void setColumnIndex(int i) {
	}

	public void setColumnName(String string) {
	}

	public void setMetaType(int i) {
	}

	public void setPrecision(int i) {
	}

	public void setRoundMode(int i) {
	}

	public void setScale(int i) {
	}

	public void setSqlType(int i) {
	}
}
