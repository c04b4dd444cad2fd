/*
 * Models a query field whose value comes from an expression rather than a table column. The
 * constructor takes the expression from the selected column, and the expression is then checked
 * alongside the base field's properties when copying and comparing. Table lookups give null, and
 * the connection comes from the owning query.
 */
package jet.universe;

import java.util.HashMap;

import jet.controls.JetString;

import toolkit.db.PsqlSelColumn;

public class JetUCompColQueryField extends JetUQueryField implements JetUDBField {
   ///////////////////////////////////////
   // Constructors
   public JetUCompColQueryField() {
      }

   /**
    * The column must be non-null, since its computed-column expression is read right after the
    * base setup.
    */
   public JetUCompColQueryField(String strName, String strDesc, PsqlSelColumn col) {
      super(strName, strDesc, col);
      setExpression(col.getExpressionOfCompCol());
      currency.setEditFlag(3);
      }

   ///////////////////////////////////////
   // Override method of JetUTreeNode
   public String getDefaultMapingName() {return null;}

   ///////////////////////////////////////
   // Own methods
   public JetString expr = new JetString(this, "Expression");
   public String getExpression() {return expr.get();}
   public void setExpression(String strExpr) {expr.set(strExpr);}

   ///////////////////////////////////////
   // Override two methods of JetUDBField
   public String getTableName() {return null;}
   /**
    * This field reports no table name and no table view, so callers get null from both.
    */
   public JetUTableView getTable() {return null;}

   ///////////////////////////////////////
   // Override JetUQueryField::copy here
   public JetUCompColQueryField copy() {
      // The copy starts from an empty field and takes all of this field's properties, the expression too.
      JetUCompColQueryField copy = new JetUCompColQueryField();
      jet.controls.JetObject.copyProperties(copy, this);
      copy.setExpression(expr.get());
      return copy;
      }

   ///////////////////////////////////////
   // Override JetUQueryField::isSimilar here
   public boolean isSimilar(JetUResourceEntity field) {
      // The argument is cast to this class, so it must be one; fields match only when the base
      // check passes and both expressions are equal.
      return super.isSimilar(field) && expr.equal(((JetUCompColQueryField)field).expr);
      }

   /**
    * This is the same rule as isSimilar but without the name, so two fields named differently
    * still match on equal expressions.
    */
   public boolean isSimilarExceptName(JetUResourceEntity field){
      return super.isSimilarExceptName(field) && expr.equal(((JetUCompColQueryField)field).expr);
      }

   //////////////////////////////////////////
   // Property name to index map
   private final static HashMap nameIdx = new HashMap(11);
   static {
      // Each property name maps to its index; "Expression" is index 7 among the twelve entries.
      nameIdx.put("DisplayWidth", new Integer(0));
      nameIdx.put("Name", new Integer(1));
      nameIdx.put("ColumnName", new Integer(2));
      nameIdx.put("Array", new Integer(3));
      nameIdx.put("Precision", new Integer(4));
      nameIdx.put("Description", new Integer(5));
      nameIdx.put("SQLType", new Integer(6));
      nameIdx.put("Expression", new Integer(7));
      nameIdx.put("GUIField", new Integer(8));
      nameIdx.put("Scale", new Integer(9));
      nameIdx.put("Nullable", new Integer(10));
      nameIdx.put("DataMappingFile", new Integer(11));
      }
   public HashMap getIndecialMap(){
      return nameIdx;
      }

   /**************************************************************************
    * These methods were defined for the implementation of interface JetUDBField
    *************************************************************************/
   public JetUConnection getConnection(){
      // Uses the query's first connection; an empty array yields null instead of an index error.
      JetUConnection[] conns = getQuery().getConnections();
      if (conns.length > 0)
	 return conns[0];
      else
	 return null;
      }
}
