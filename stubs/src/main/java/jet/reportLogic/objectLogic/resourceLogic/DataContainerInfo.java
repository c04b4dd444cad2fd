// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectLogic.resourceLogic;

import java.util.Collection;
import java.util.List;
import java.util.Vector;
import jet.ireport.IDataContainer;
import jet.reportset.DataSet;

public class DataContainerInfo {

	public DataContainerInfo() {
	}

	public Vector getBlColumnNames(boolean b) {
		return null;
	}

	public Vector getChildren() {
		return null;
	}

	public IDataContainer getDataContainer() {
		return null;
	}

	public List getDataContainerReferencedMappingFlds(boolean b) {
		return null;
	}

	public DataSet getDataSet() {
		return null;
	}

	public Collection<? extends Object> getDataSetDbFields(boolean b) {
		return null;
	}

	public Collection<? extends Object> getDataSetFmlNames(boolean b) {
		return null;
	}

	public Vector getDbFields(boolean b) {
		return null;
	}

	public Vector getFmlNames(boolean b) {
		return null;
	}
}
