// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine.api.dbbuffer;

import jet.connect.DbColDesc;

public class JRecordModel {

	public JRecordModel() {
	}

	public DbColDesc getColDesc(int i) {
		return null;
	}

	public Object[] getColDescs() {
		return null;
	}
}
