// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine.groupengine;

import jet.connect.DbColDesc;

public class ParaLeafGroupModel extends GroupModel {

	public ParaLeafGroupModel() {
	}

	public ParaLeafGroupModel(DbColDesc dbColDesc, Object object, ParaGroupModel paraGroupModel, int i, int i2, int i3, Object object2, Object object3) {
	}

	public ParaLeafGroupModel(DbColDesc dbColDesc, DbColDesc[] dbColDescs, ParaGroupModel paraGroupModel, int i, int i2, int i3, int[] is, String string, int i4) {
	}
}
