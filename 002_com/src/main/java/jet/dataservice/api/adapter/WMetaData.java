package jet.dataservice.api.adapter;

import java.util.List;

public interface WMetaData {

	public String getBLColumnName();

	public int getColumnIndex();

	public String getColumnName();

	public int getMetaType();

	public List getNames();

	public List getPatterns();

	public int getPrecision();

	public int getRoundMode();

	public int getScale();

	public int getSqlType();
}
