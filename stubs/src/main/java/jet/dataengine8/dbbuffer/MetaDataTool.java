// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine8.dbbuffer;

import jet.dataengine.api.dbbuffer.JRecordModel;

public class MetaDataTool {

	public MetaDataTool() {
	}

	public static Object convert2RelationMetaData(JRecordModel jRecordModel) {
		return null;
	}
}
