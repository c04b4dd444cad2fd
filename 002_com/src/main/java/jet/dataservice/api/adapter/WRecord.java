package jet.dataservice.api.adapter;

import java.util.List;

public interface WRecord {

	public WDbValue getCell(int cellIndex);

	public int getPosInParentGroup();

	public int getRecordIndex();

	public List getValues();
}
