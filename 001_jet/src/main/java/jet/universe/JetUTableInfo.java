/*
 * Resource container that keeps a table's name, type and placement rectangle (X, Y, width, height)
 * as named properties, and may hold child objects. toString prints the name and rectangle on one
 * line, then each child's text on its own line. A static map shared by all instances gives each
 * property name a fixed index.
 */
package jet.universe;

import java.util.HashMap;

import jet.controls.JetNumber;
import jet.controls.JetString;

public class JetUTableInfo  extends JetUResourceContainer
{
	public static final int TABLETYPE_TABLE = 0;
	public static final int TABLETYPE_QUERY = 2;
	
	public JetString tableName = new JetString(this, "TableName");
	public JetNumber tableType = new JetNumber(this, "TableType");
	public JetNumber x = new JetNumber(this, "X"); 
	public JetNumber y = new JetNumber(this, "Y");
	public JetNumber width = new JetNumber(this, "Width");
	public JetNumber height = new JetNumber(this, "Height");
	
    public JetUTableInfo()
    {
    } 
    
    public String toString()
    {
        StringBuffer ret = new StringBuffer();
        ret.append(tableName).append(" X : ").append(x).append(" Y : ")
           .append(y).append(" Width : ").append(width).append(" Height : ").append(height);
        // Children come after the header, one per line, so an empty container prints only the
        // header.
        for(int i = 0; i < children.size(); i++)
        {
            ret.append('\n').append(children.elementAt(i).toString());
        }
        return ret.toString();
    }
    
    
    public String getInstancePrefix()
    {
      return "UTableInfo";
    }
    
    /**
     * The indices do not follow declaration order, and TableType has no entry here, while
     * Description and Name are listed though not declared in this class.
     */
    private static final HashMap nameIdx = new HashMap(7);    
    
    static
    {
        nameIdx.put("Y",new Integer(0));
        nameIdx.put("X",new Integer(1));
        nameIdx.put("Description",new Integer(2));
        nameIdx.put("TableName",new Integer(3));
        nameIdx.put("Name",new Integer(4));
        nameIdx.put("Height",new Integer(5));
        nameIdx.put("Width",new Integer(6));
    }

    public HashMap getIndecialMap()
    {
        return nameIdx;
    }    
    
}
