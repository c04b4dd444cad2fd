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

	// A data container is a report object: its instance name.
	default String getInstName() {
		return (String) ((jet.controls.JetObject) this).getInstName();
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
