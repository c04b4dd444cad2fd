// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectLogic;

import jet.controls.JetObject;
import jet.ireport.IReport;

public class BasicComponentLogic {

	public BasicComponentLogic() {
	}

	public Object add(Object object, JetObject jetObject) {
		if (object instanceof jet.reportset.JetRptDataSets)
			((jet.reportset.JetRptDataSets) object).add((jet.reportset.JetRptDataSet) jetObject);
		else
			((jet.controls.JetContainable) object).add(jetObject);
		return jetObject;
	}

	// Adds to the list (object2) every object under jetObject, at any depth, of the class (object).
	// Collects every object under jetObject, at any depth, of a class: into the list (object2) for one
	// class (object), or, for a list of classes, into the map (object2) by class.
	public void getAllPosterityComponentByClass(JetObject jetObject, Object object, Object object2) {
		java.util.Vector kids = jetObject.getChildren();
		for (int i = 0; kids != null && i < kids.size(); i++) {
			JetObject k = (JetObject) kids.get(i);
			if (object instanceof java.util.List) {
				for (Object c : (java.util.List) object)
					if (((Class) c).isInstance(k))
						((java.util.Map<Object, java.util.List>) object2).computeIfAbsent(c, x -> new java.util.ArrayList()).add(k);
			} else if (((Class) object).isInstance(k))
				((java.util.List) object2).add(k);
			getAllPosterityComponentByClass(k, object, object2);
		}
	}

	public IReport getIReportOf(JetObject jetObject) {
		return jet.reportset.JetRptReport.getReport(jetObject);
	}

	public Object remove(JetObject jetObject) {
		jet.controls.JetContainable parent = jetObject.getParent();
		if (parent != null)
			parent.remove(jetObject);
		return jetObject;
	}
}
