// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.gmap;

import java.util.List;
import jet.controls.JetImgProperty;
import jet.controls.JetObject;

public class JetRptGMarker extends JetObject {

	public jet.controls.JetString blColumnName;

	public JetRptGMarker() {
	}

	public List getEventToActionItemList() {
		return null;
	}

	public JetImgProperty getImageProperty() {
		return null;
	}

	public Object[] getImageSizeInUnit() {
		return null;
	}

	public String getInstName() {
		return null;
	}

	public JetImgProperty getShadowProperty() {
		return null;
	}

	public Object[] getShadowSizeInUnit() {
		return null;
	}
}
