// Stand-in for a class of the missing report engine, written from its callers.
package jet.ireport;

import java.util.Vector;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;

public interface IDataContainer {

	default DataSet getBindedDataSet() {
		return null;
	}

	default Vector getChildren() {
		return null;
	}

	default String getInstName() {
		return null;
	}

	default Object getInstNameDirectly() {
		return null;
	}

	default Object getParent() {
		return null;
	}

	default boolean isInheritDataSet() {
		return false;
	}

	default void setBindedDataSet(boolean b, JetRptDataSet jetRptDataSet) {
	}
}
