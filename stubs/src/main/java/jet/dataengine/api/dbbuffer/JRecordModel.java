// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine.api.dbbuffer;

import jet.connect.DbColDesc;

// The columns of the records of a buffer.
public class JRecordModel {

	private DbColDesc[] descs = new DbColDesc[0];

	public JRecordModel() {
	}

	public JRecordModel(DbColDesc[] descs) {
		this.descs = descs;
	}

	public DbColDesc getColDesc(int i) {
		return descs[i];
	}

	public Object[] getColDescs() {
		return descs;
	}

	// The index of the column of that name, -1 if none.
	int indexOf(String name) {
		for (int i = 0; i < descs.length; i++)
			if (descs[i].getColName().equals(name))
				return i;
		return -1;
	}
}
