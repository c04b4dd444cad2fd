package jet.universe;

import java.util.HashMap;

import jet.controls.JetObject;
import jet.controls.JetString;
import jet.util.HashVector;

public class JetUColumnInfo extends JetObject {
   ////////////////////////////
   // Override methods in JetObject
   public String toString() {
      // Used as the display text, so it shows the column name.
      return columnName.get();
      }

   ////////////////////////////
   // Properties
   //  The name of Column in the database.
   JetString columnName = new JetString(this, "ColumnName");

   public String getInstancePrefix() {
      return "UColumnInfo";
      }

   /**
    * Maps property names to indexes; "ColumnName" is the only property.
    */
   private final static HashMap nameIdx = new HashMap(1);
   static {
      nameIdx.put("ColumnName", new Integer(0));
      }
   public HashMap getIndecialMap(){
      return nameIdx;
      }

   /**
    * Return the property groups, or null if there are none.
    */
   public HashVector getPropertyGroups() {
      HashVector grps = super.getPropertyGroups();
      // Callers get null rather than an empty group list.
      if (grps.size() == 0)
	 return null;
      else
	 return grps;
      }
}
