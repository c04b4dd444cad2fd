// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectLogic.resourceLogic;

import jet.controls.JetObject;
import jet.universe.JetUUniverse;

public class DataContainerInfoFactory {

	public DataContainerInfoFactory() {
	}

	public DataContainerInfo createDataContainerInfo(JetUUniverse jetUUniverse, Object object, JetObject jetObject, boolean b, boolean b2, boolean b3) {
		return new DataContainerInfo((jet.ireport.IDataContainer) jetObject);
	}

	public static DataContainerInfoFactory newInstance() {
		return new DataContainerInfoFactory();
	}
}
