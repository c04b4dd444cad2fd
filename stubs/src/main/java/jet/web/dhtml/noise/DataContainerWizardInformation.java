// Stand-in for a class of the missing report engine, written from its callers.
package jet.web.dhtml.noise;

import jet.reportLogic.objectInfo.IExpressionInfo;

public class DataContainerWizardInformation {

	public DataContainerWizardInformation() {
	}

	public DataContainerWizardInformation(String string) {
	}

	public String getBcName() {
		return null;
	}

	public IExpressionInfo getiExpressionInfo() {
		return null;
	}

	public void setiExpressionInfo(IExpressionInfo iExpressionInfo) {
	}
}
