// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.design;

import java.util.Hashtable;
import java.util.Vector;
import jet.icontrols.QueryInfo;
import jet.universe.businesslogic.BLNode;

// A field as a data container's actions show it: its mapping name, names, kind, SQL type, flags
// and the catalog resource's properties.
public class DisplayName {

	private String displayName, blDisplayName, mappingName;

	private int nameType, sqlType;

	private boolean canFilter;

	private final Hashtable properties = new Hashtable();

	public DisplayName() {
	}

	public Object getBaseSqlType() {
		return null;
	}

	public String getBlColumnName() {
		return null;
	}

	public String getBlDisplayName() {
		return blDisplayName;
	}

	public String getBlQualifiedDispName() {
		return null;
	}

	public String getCFStr() {
		return null;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getMappingName() {
		return mappingName;
	}

	public int getNameType() {
		return nameType;
	}

	public BLNode getNode() {
		return null;
	}

	public String getOriginalMappingName() {
		return null;
	}

	public Object getProperty(String string) {
		return properties.get(string);
	}

	public QueryInfo getQueryInfo() {
		return null;
	}

	public int getSqlType() {
		return sqlType;
	}

	public boolean isCanFilter() {
		return canFilter;
	}

	public boolean isCanGoto() {
		return false;
	}

	public boolean isCanSearch() {
		return false;
	}

	public boolean isCanSort() {
		return false;
	}

	public boolean isDataContainerResource() {
		return false;
	}

	public boolean isFromBl() {
		return false;
	}

	public void putResourceProperties(Hashtable hashtable) {
		properties.putAll(hashtable);
	}

	public void setAggFunc(String string) {
	}

	public void setBaseSqlType(int i) {
	}

	public void setBasedQualifiedDispName(String string) {
	}

	public void setBlColumnName(Object object) {
	}

	public void setBlDisplayName(Object object) {
		blDisplayName = (String) object;
	}

	public void setCFStr(String string) {
	}

	public void setCanBeUsedInDynamicMeasure(Object object) {
	}

	public void setCanFilter(boolean b) {
		canFilter = b;
	}

	public void setCanGoto(Object object) {
	}

	public void setCanSearch(boolean b) {
	}

	public void setCanSort(boolean b) {
	}

	public void setDataFormat(Vector vector) {
	}

	public void setDisplayName(String string) {
		displayName = string;
	}

	public void setFmlExp(String string) {
	}

	public void setIsDataContainerResource(boolean b) {
	}

	public void setMappingName(String string) {
		mappingName = string;
	}

	public void setNameType(int i) {
		nameType = i;
	}

	public void setNode(BLNode bLNode) {
	}

	public void setOriginalMappingName(String string) {
	}

	public void setQueryInfo(Object object) {
	}

	public void setSpecialFieldType(int i) {
	}

	public void setSqlType(int i) {
		sqlType = i;
	}
}
