// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.design.masterdetail;

import com.mirevo.resstore.ResourceStore;
import jet.dataengine.api.dbbuffer.JRecord;
import jet.ireport.IDataContainer;
import jet.report.JetRptObject;
import jet.rptservice.engine.infocenter.ActiveMastDetailExecutor;

public class MasterDetailAPITools extends ActiveMastDetailExecutor {

	public MasterDetailAPITools() {
	}

	public static ActiveMastDetailExecutor createActiveExecutor(Object object, Object object2, Object object3, JetRptObject jetRptObject, IDataContainer iDataContainer, JRecord jRecord, ResourceStore resourceStore) {
		return null;
	}
}
