/*
 * Holds one row of the JDBC DatabaseMetaData.getTypeInfo result as Jet properties, such as type
 * name, SQL type code, precision, literal quoting, nullability, search support and scale limits.
 * The ResultSet constructor reads the current row by fixed 1-based column positions, and the
 * no-argument constructor leaves every property at its default. A static map gives each property
 * name an index for property editing, and createNew copies an existing instance into a new one.
 */
package jet.universe;

import java.sql.ResultSet;
import java.sql.SQLException;

import jet.controls.JetBoolean;
import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.controls.JetString;

public class JetUJDBCTypeInfo extends JetObject {
	
	/**
	 * These are the columns from the getTypeInfo descripion that we use...
	 */
	
	public static final int COL_TYPE_NAME               = 1;
	/**
	 * Positions are 1-based, as ResultSet getters require, and run in order from COL_TYPE_NAME at
	 * 1 up to 18.
	 */
	public static final int COL_DATA_TYPE               = 2;
	public static final int COL_PRECISION               = 3;
	public static final int COL_LITERAL_PREFIX          = 4;
	public static final int COL_LITERAL_SUFFIX          = 5;
	public static final int COL_CREATE_PARAMS           = 6;
	public static final int COL_NULLABLE                = 7;
	public static final int COL_CASE_SENSITIVE          = 8;
	public static final int COL_SEARCHABLE              = 9;
	public static final int COL_UNSIGNED_ATTRIBUTE      = 10;
	public static final int COL_FIXED_PREC_SCALE        = 11;
	public static final int COL_AUTO_INCREMENT          = 12;
	public static final int COL_LOCAL_TYPE_NAME         = 13;
	public static final int COL_MINIMUM_SCALE           = 14;
	public static final int COL_MAXIMUM_SCALE           = 15;
	public static final int COL_SQL_DATA_TYPE           = 16;
	public static final int COL_SQL_DATETIME_SUB        = 17;
	public static final int COL_NUM_PREC_RADIX          = 18;

	/**
	 * Each property mirrors one result-set column and is registered under its own name with this
	 * object as owner.
	 */
	public JetString TypeName=new JetString(this,"TypeName");
	public JetNumber DataType=new  JetNumber(this,"DataType");
	public JetNumber Precision=new  JetNumber(this,"Precision");
	public JetString LiteralPrefix=new JetString(this,"LiteralPrefix");
	public JetString LiteralSuffix=new JetString(this,"LiteralSuffix");
	public JetString CreateParams=new JetString(this,"CreateParams");
	public JetNumber Nullable=new  JetNumber(this,"Nullable");
	public JetBoolean CaseSensitive=new  JetBoolean(this,"CaseSensitive");
	public JetNumber Searchable=new  JetNumber(this,"Searchable");
	public JetBoolean UnsignedAttribute=new  JetBoolean(this,"UnsignedAttribute");
	public JetBoolean FixedPrecScale=new  JetBoolean(this,"FixedPrecScale");
	public JetBoolean AutoIncrement=new  JetBoolean(this,"AutoIncrement");
	public JetString LocalTypeName=new JetString(this,"LocalTypeName");
	public JetNumber MinimumScale=new  JetNumber(this,"MinimumScale");
	public JetNumber MaximumScale=new  JetNumber(this,"MaximumScale");
	public JetNumber SqlDataType=new  JetNumber(this,"SqlDataType");
	public JetNumber SqlDatetimeSub=new  JetNumber(this,"SqlDatetimeSub");
	public JetNumber NumPrecRadix=new  JetNumber(this,"NumPrecRadix");

	/**
	 * Leaves every property at its default value; the ResultSet constructor chains here before
	 * filling values in.
	 */
	public JetUJDBCTypeInfo() {
	}

	/**
	 * Reads one row of the getTypeInfo result set.
	 */
	public JetUJDBCTypeInfo(ResultSet rs) throws SQLException {
		// Reads only the row the cursor is on; the caller must have advanced the cursor, and
		// SQLException from any getter propagates.
		this();
		this.TypeName.set(rs.getString(COL_TYPE_NAME));
		// Following JDBC rules, an SQL NULL comes back as 0 from getShort and getInt, as false
		// from getBoolean and as null from getString.
		this.DataType.set(rs.getShort(COL_DATA_TYPE));
		this.Precision.set(rs.getInt(COL_PRECISION));
		this.LiteralPrefix.set(rs.getString(COL_LITERAL_PREFIX));
		this.LiteralSuffix.set(rs.getString(COL_LITERAL_SUFFIX));
		this.CreateParams.set(rs.getString(COL_CREATE_PARAMS));
		this.Nullable.set(rs.getShort(COL_NULLABLE));
		this.CaseSensitive.set(rs.getBoolean(COL_CASE_SENSITIVE));
		this.Searchable.set(rs.getShort(COL_SEARCHABLE));
		this.UnsignedAttribute.set(rs.getBoolean(COL_UNSIGNED_ATTRIBUTE));
		this.FixedPrecScale.set(rs.getBoolean(COL_FIXED_PREC_SCALE));
		this.AutoIncrement.set(rs.getBoolean(COL_AUTO_INCREMENT));
		this.LocalTypeName.set(rs.getString(COL_LOCAL_TYPE_NAME));
		this.MinimumScale.set(rs.getShort(COL_MINIMUM_SCALE));
		this.MaximumScale.set(rs.getShort(COL_MAXIMUM_SCALE));
	
	}


	public String getInstancePrefix() {
		return "JDBCTypeInfo";
	}
	
			/**
			 * Maps each of the 18 property names to an index; the order differs from both the
			 * declarations and the column positions.
			 */
			private static final java.util.HashMap nameIdx=new java.util.HashMap(18); 
			static 
			{ 
				int idx=0; 
				nameIdx.put("LocalTypeName",new Integer(idx++)); 
				nameIdx.put("Nullable",new Integer(idx++)); 
				nameIdx.put("UnsignedAttribute",new Integer(idx++));
				nameIdx.put("AutoIncrement",new Integer(idx++)); 
				nameIdx.put("LiteralSuffix",new Integer(idx++));  
				nameIdx.put("CreateParams",new Integer(idx++));
				nameIdx.put("CaseSensitive",new Integer(idx++));
				nameIdx.put("LiteralPrefix",new Integer(idx++));  
				nameIdx.put("DataType",new Integer(idx++));
				nameIdx.put("SqlDatetimeSub",new Integer(idx++)); 
				nameIdx.put("MinimumScale",new Integer(idx++));
				nameIdx.put("Precision",new Integer(idx++));
				nameIdx.put("TypeName",new Integer(idx++)); 
				nameIdx.put("Searchable",new Integer(idx++));
				nameIdx.put("NumPrecRadix",new Integer(idx++));
				nameIdx.put("SqlDataType",new Integer(idx++));
				nameIdx.put("FixedPrecScale",new Integer(idx++));  
				nameIdx.put("MaximumScale",new Integer(idx++));
			}
			public java.util.HashMap getIndecialMap() { 
				return nameIdx; 
			} 
			/**
			 * Returns null instead of an empty group set when the parent defines no groups.
			 */
			public jet.util.HashVector getPropertyGroups() {
				jet.util.HashVector grps=super.getPropertyGroups();
				if(grps.size()==0)
					return null;
				else
					return grps;
			}
			
	/**
	 * Fills a fresh instance from this one's property values, passing the new object first and
	 * this one second, the same order cloneHDS uses.
	 */
	public JetUJDBCTypeInfo createNew(){
		JetUJDBCTypeInfo ret = new JetUJDBCTypeInfo();
		JetObject.copyProperties(ret, this);
		return ret;
	}
}
