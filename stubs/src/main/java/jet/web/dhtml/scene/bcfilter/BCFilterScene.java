// Stand-in for a class of the missing report engine, written from its callers.
package jet.web.dhtml.scene.bcfilter;

import jet.reportLogic.objectInfo.IExpressionInfo;
import jet.web.dhtml.scene.UIScene;

public class BCFilterScene extends UIScene {

	public BCFilterScene() {
	}

	public Object getBCFilterInfo() {
		return null;
	}

	public Object getBV() {
		return null;
	}

	public IExpressionInfo getIExpressionInfo() {
		return null;
	}

	public String getResourceTree(String blHandle, String imgPath) {
		return null;
	}

	public java.util.Vector getValueList(String column, int sqlType) {
		return new java.util.Vector();
	}
}
