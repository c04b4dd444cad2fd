package jet.universe;

import java.util.HashMap;
import java.util.Vector;

import jet.controls.JetString;
import jet.util.HashVector;

import toolkit.db.TableInfo;

/**
 * Represents a table view bound to a JSON element path. Both constructors make elementPath
 * editable with flag 0 and set flag 3 on the inherited qualifier, owner, tableName, tableType and
 * paramLinks. A static index map and a single property group are shared by all instances.
 */
public class JetUJsonTable extends JetUTableView {

    /**
     * This property represents a path to the JSON element related to this table.
     *
     */
    public JetString elementPath = new JetString(this, "ElementPath");

    public JetUJsonTable()
    {
        super();
        elementPath.setEditFlag(0);
        qualifier.setEditFlag(3);
        owner.setEditFlag(3);
        tableName.setEditFlag(3);
        tableType.setEditFlag(3);
        paramLinks.setEditFlag(3);
    }

    public JetUJsonTable(String strName, String strDescription, TableInfo table)
    {
        super(strName, strDescription, table);
        elementPath.setEditFlag(0);
        qualifier.setEditFlag(3);
        owner.setEditFlag(3);
        tableName.setEditFlag(3);
        tableType.setEditFlag(3);
        paramLinks.setEditFlag(3);
    }
    /**
     * Maps Name, Description and ElementPath to indexes 0 to 2. This map is shared by every
     * instance.
     */
    private final static HashMap nameIdx = new HashMap(3);
    static
    {
        nameIdx.put("Name", new Integer(0));
        nameIdx.put("Description",new Integer(1));
        nameIdx.put("ElementPath",new Integer(2));

	}
	private final static HashVector grpDesc;
	static
	{
		grpDesc = new HashVector(1);
		String grpName = null;
		Vector grpItems = null;

        // The single group lists ElementPath first, then Description and Name.
        grpName = "anonymous";
        grpItems = new Vector(3);
        grpItems.add("ElementPath");
        grpItems.add("Description");
        grpItems.add("Name");
        grpDesc.put(grpName,grpItems);
	}
    public HashMap getIndecialMap()
    {
        return nameIdx;
    }

    public HashVector getPropGrpsDesc()
    {
        // When bEditable is false, no property groups are returned.
        if(bEditable)
            return grpDesc;
        else
            return null;
    }

    public String getInstancePrefix()
    {
        return "UJsonTable";
    }
}
