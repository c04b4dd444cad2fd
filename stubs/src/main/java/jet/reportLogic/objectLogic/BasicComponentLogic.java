// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectLogic;

import jet.controls.JetObject;
import jet.ireport.IReport;

public class BasicComponentLogic {

	public BasicComponentLogic() {
	}

	public Object add(Object object, JetObject jetObject) {
		return null;
	}

	public void getAllPosterityComponentByClass(JetObject jetObject, Object object, Object object2) {
	}

	public IReport getIReportOf(JetObject jetObject) {
		return null;
	}

	public Object remove(JetObject jetObject) {
		return null;
	}
}
