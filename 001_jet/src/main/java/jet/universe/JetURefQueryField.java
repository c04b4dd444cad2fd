/*
 * Represents a query field that points to a field of another queriable, built around a
 * PsqlSelColumn. The column's table mapping name names the referenced queriable, which the
 * database resolves; the connection is then taken from that queriable's field with this field's
 * name. It has no table, and its data mapping file comes from the database resource with this
 * field's resource name.
 */
package jet.universe;

import java.util.HashMap;
import java.util.Vector;

import jet.util.HashVector;

import toolkit.db.PsqlSelColumn;

public class JetURefQueryField extends JetUQueryField implements JetUDBField {

	public JetURefQueryField() {
	}	
	
	/**
	 * The representation of a field in query BV.
	 * The constructor that actually takes in the whole PsqlSelColumn.
	 * @param String name
	 * @param String desc
	 * @param toolkit.db.PsqlSelColumn col
	 */
	public JetURefQueryField(String strName, String strDesc, toolkit.db.PsqlSelColumn col) {
		super(strName, strDesc,  col);
		currency.setEditFlag(3);
	}

	/**
	 * Needs col, which only the column constructor sets; that constructor sets col's mapping name
	 * to the given name, and setResourceName keeps it equal to the resource name.
	 */
	public String getDefaultMapingName() {
		return col.getMappingName();
	}


	/**
	 * GUIField is indexed only here and Currency only in the General group below.
	 */
	private static final HashMap nameIdx = new HashMap(10);
	static
	{
		nameIdx.put( "DisplayWidth" , new Integer(0) );
		nameIdx.put( "Name" , new Integer(1) );
		nameIdx.put( "ColumnName" , new Integer(2) );
		nameIdx.put( "Array" , new Integer(3) );
		nameIdx.put( "Precision" , new Integer(4) );
		nameIdx.put( "Description" , new Integer(5) );
		nameIdx.put( "SQLType" , new Integer(6) );
		nameIdx.put( "GUIField" , new Integer(7) );
		nameIdx.put( "Scale" , new Integer(8) );
		nameIdx.put( "Nullable" , new Integer(9) );
}

	public HashMap getIndecialMap() { return nameIdx; }

		private static final HashVector grpDesc = new HashVector(7);
		static
		{ 
			String grpName = null;
			Vector grpItems = null;
	    	grpName = "General";  grpItems = new Vector<>(16); 
	    		grpItems.add("SQLType");
	    		grpItems.add("Precision");
	    		grpItems.add("Scale");
	    		grpItems.add("Nullable");
	    		grpItems.add( "Name" );
	    		grpItems.add( "DisplayWidth" );
	    		grpItems.add( "Description" );
	    		grpItems.add("ColumnName");
	    		grpItems.add( "Currency" );
	    		grpItems.add( "Array" );	    		
	    	grpDesc.put(grpName, grpItems);
		}
		public HashVector getPropGrpsDesc() { return grpDesc; }

	public JetUQueriable getRefQuery() {
		String refQueryName = col.getPsqlTable().mappingName;
		return getDatabase().getQueriableByResourceName(refQueryName);
	}
	
	public String getRefQueryName() {
		return col.getPsqlTable().mappingName;
	}
	
	public JetUConnection getConnection(){
		// The referenced field must implement JetUDBField, or the cast fails.
		JetUDBField field = (JetUDBField) getRefQuery().getFieldByResourceName(name.get());
		return field.getConnection();
	}

	public String getTableName(){
		return null;
	}

	public JetUTableView getTable(){
		return null;
	}

	public String getDataMappingFileAuto() {
		// Looks up by resource name rather than by column name.
		String mappingName = getResourceName();

		JetUResourceEntity jetUField = getDatabase().getResourceByName(mappingName);

		return jetUField.getDataMappingFile();
	}

}
