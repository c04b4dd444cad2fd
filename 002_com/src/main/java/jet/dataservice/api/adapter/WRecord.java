/*
 * A record gives each cell as a WDbValue by index, all its values as a list, and its positions.
 */
package jet.dataservice.api.adapter;

import java.util.List;

/**
 * A record of a component's data: its cells by index, and where it sits in its group.
 */
public interface WRecord {

	public WDbValue getCell(int cellIndex);

	public int getPosInParentGroup();

	public int getRecordIndex();

	public List getValues();
}
