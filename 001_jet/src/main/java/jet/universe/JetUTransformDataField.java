/*
 * Persistent form of one transform data field's column description, kept as string and numeric
 * properties. One constructor copies a TransformDataField into the properties, and
 * createTransformDataField builds a new TransformDataField back from them. Currency is stored as 1
 * or 0 and read back as true when positive. The base type is copied in only for array fields.
 */
package jet.universe;

import com.mirevo.dataservice.api.schema.relational.JTransformDataField;
import com.mirevo.dataservice.schema.relational.TransformDataField;

import java.sql.Types;
import java.util.HashMap;

import jet.JRException;
import jet.controls.JetNumber;
import jet.controls.JetObject;
import jet.controls.JetString;
import jet.util.HashVector;

public class JetUTransformDataField extends JetObject {
	
	public JetString colName = new JetString(this, "colName");
	public JetNumber length = new JetNumber(this, "length");
	public JetNumber dataType = new JetNumber(this, "dataType");
	public JetNumber precision = new JetNumber(this, "precision");
	public JetNumber scale = new JetNumber(this, "scale");
	public JetNumber nullable = new JetNumber(this, "nullable"); 
	public JetNumber currency = new JetNumber(this, "currency"); 
	public JetNumber baseDataType = new JetNumber(this, "baseDataType");
	
	public JetUTransformDataField() {
		super();
	}
	public JetUTransformDataField(TransformDataField field)
	{
		super();
		this.colName.set(field.getName());
		this.length.set(field.getLength());
		this.dataType.set(field.getDataType());
		this.precision.set(field.getPrecision());
		this.scale.set(field.getScale());
		this.nullable.set(field.isNullable());
		this.currency.set(field.isCurrency() ? 1 : 0);
		// Non-array fields leave baseDataType at its default, which createTransformDataField still
		// passes to setBaseType.
		if(field.getDataType() == Types.ARRAY)
			this.baseDataType.set(field.getBaseType());
	}
	public String getFldName() { return colName.get(); }
	public int getDataType() {
		return dataType.get();
	}
	public int getBaseDataType() {
		return baseDataType.get();
	}
	public int getPrecision() {
		return precision.get();
	}
	public void setPrecision(int iPrecision) {
		this.precision.set(iPrecision);
	}
	public int getScale() {
		return scale.get();
	}
	public void setScale(int iScale) {
		this.scale.set(iScale);
	}
	public int getNullable() {
		return nullable.get();
	}
	public void setNullable(int iNullable) {
		this.nullable.set(iNullable);
	}
	public String getInstancePrefix()
    {
		return "TransformDataField";
    }
	public JTransformDataField createTransformDataField() throws JRException
	{
		 String name = this.colName.get();
		 int dataType = this.dataType.get();
		 int precision = this.precision.get();
		 int scale = this.scale.get();
		 int length = this.length.get();
		 boolean isCurrency = this.currency.get() > 0;
		 int isNullable = this.nullable.get();
		 // Case sensitivity is not stored, so every rebuilt field is case-sensitive.
		 boolean isCaseSensitive = true;
		 JTransformDataField retField = new TransformDataField(name,dataType,precision,scale,
	                length,isCurrency,isNullable,isCaseSensitive);
		 retField.setBaseType(this.baseDataType.get());
		 return retField;
	}
	public boolean isCurrency() {
		return this.currency.get() > 0;
	}
	/**
	 * Index map shared by all instances, with one entry for each of the eight properties declared
	 * above.
	 */
	private static final HashMap nameIdx = new HashMap(8);
    static
    {
        nameIdx.put("baseDataType",new Integer(0));
        nameIdx.put("precision",new Integer(1));
        nameIdx.put("length",new Integer(2));
        nameIdx.put("colName",new Integer(3));
        nameIdx.put("scale",new Integer(4));
        nameIdx.put("currency",new Integer(5));
        nameIdx.put("nullable",new Integer(6));
        nameIdx.put("dataType",new Integer(7));
    }    

    public HashMap getIndecialMap()
    {
        return nameIdx;
    }   
    
    /**
     * Returns null instead of an empty group set, so callers see no property groups when the
     * superclass reports none.
     */
    public HashVector getPropertyGroups()
    {
    	HashVector grps = super.getPropertyGroups();
    	if( grps.size() == 0 )
    	{
    		return null;
    	}
		return grps;
    }
}
