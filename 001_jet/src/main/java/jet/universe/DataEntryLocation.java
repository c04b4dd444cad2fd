/*
 * Describes where a data entry lives: a data source, a query or business view name, which of the
 * two it is, and a mapping or qualified display name. The BLNode constructor fills these from the
 * node's business view and always marks it as a view.
 */
package jet.universe;

import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.JUnifiedBusinessView;

public class DataEntryLocation
{
	private String dataSoureceName;
	private String ubvQueryName;
	private int ubvQueryType; //0: UserQuery, 1:UBV
	private String mappingNameOrqdName;
        
	public DataEntryLocation(String dataSoureceName, String ubvQueryName, int ubvQueryType, String mappingNameOrqdName)
	{
		this.dataSoureceName = dataSoureceName;
		this.ubvQueryName = ubvQueryName;
		this.ubvQueryType = ubvQueryType;
		this.mappingNameOrqdName = mappingNameOrqdName;
	}
		
	public DataEntryLocation(BLNode blNode)
	{
		JUnifiedBusinessView ubv = blNode.getUbv();
		dataSoureceName = ubv.getDatabase().getResourceName();
		ubvQueryName = ubv.getDisplayName();
		ubvQueryType = 1;  //ubv
		// The qualified display name of the node fills the same slot that holds a mapping name for
		// queries.
		mappingNameOrqdName = blNode.getQualifyDisplayName();
	}

	public String getDataSoureceName()
	{
		return dataSoureceName;
	}
	
	public String getUbvQueryName()
	{
		return ubvQueryName;
	}
	
	public int getUbvQueryType()
	{
		return ubvQueryType;
	}
	
	public String getMappingNameOrqdName()
	{
		return mappingNameOrqdName;
	}
	
	public String toString()
	{
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("DataEntryLocation:dataSoureceName["
				      ).append(dataSoureceName).append("] ");
	
		// Only type 1 prints UBV; any other value prints Query. For source "DS", view "V" and name
		// "N", the result is "DataEntryLocation:dataSoureceName[DS] UBV[V].[N]".
		if (ubvQueryType == 1)
			stringBuilder.append("UBV[");
		else
			stringBuilder.append("Query[");
		stringBuilder.append(ubvQueryName).append("].[");	
			
		stringBuilder.append(mappingNameOrqdName).append("]");	
		
		return stringBuilder.toString();
	}
	
}
