// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine.groupengine;

import jet.connect.DbColDesc;

public class LeafGroupModel extends GroupModel {

	public LeafGroupModel() {
	}

	public LeafGroupModel(DbColDesc dbColDesc, DbColDesc[] dbColDescs, GroupModel groupModel, int i, int i2, int i3, int[] is, String string) {
	}

	public LeafGroupModel(DbColDesc dbColDesc, DbColDesc[] dbColDescs, GroupModel groupModel, int i, int i2, int i3, int[] is, String string, int i4) {
	}
}
