// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectLogic.resourceLogic;

import java.util.Collection;
import java.util.List;
import java.util.Vector;
import jet.ireport.IDataContainer;
import jet.reportset.DataSet;

// A data container and the fields of its data set that its DB fields show.
public class DataContainerInfo {

	private IDataContainer container;

	public DataContainerInfo() {
	}

	DataContainerInfo(IDataContainer container) {
		this.container = container;
	}

	private Vector<jet.report.JetRptDBField> dbFields() {
		Vector<jet.report.JetRptDBField> fields = new Vector<jet.report.JetRptDBField>();
		// The container must be a JetObject for this cast, or a ClassCastException is thrown.
		jet.reportLogic.objectLogic.ObjectLogicFactory.getBasicComponentLogic().getAllPosterityComponentByClass((jet.controls.JetObject) container, jet.report.JetRptDBField.class, fields);
		return fields;
	}

	public Vector getBlColumnNames(boolean b) {
		Vector names = new Vector();
		for (jet.report.JetRptDBField f : dbFields())
			names.add(f.runtimeColumnName.get());
		return names;
	}

	public Vector getChildren() {
		return new Vector();
	}

	public IDataContainer getDataContainer() {
		return container;
	}

	public List getDataContainerReferencedMappingFlds(boolean b) {
		List names = new java.util.ArrayList();
		for (jet.report.JetRptDBField f : dbFields())
			names.add(((String) f.getColumnName()).toUpperCase());
		return names;
	}

	public DataSet getDataSet() {
		return container.getBindedDataSet();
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
