// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine.groupengine;

import jet.connect.DbColDesc;

public class ParaGroupModel extends GroupModel {

	public ParaGroupModel() {
	}

	public ParaGroupModel(DbColDesc dbColDesc, DbColDesc[] dbColDescs, ParaGroupModel paraGroupModel, int i, int i2, int i3, int[] is, String string) {
	}

	public ParaGroupModel(DbColDesc dbColDesc, DbColDesc[] dbColDescs, ParaGroupModel paraGroupModel, int i, int i2, int i3, int[] is, String string, int i4) {
	}
}
