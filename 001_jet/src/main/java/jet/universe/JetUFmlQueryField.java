package jet.universe;

import java.util.HashMap;
import java.util.Vector;

import jet.formula.FormulaInfo;

import toolkit.db.PsqlSelColumn;

/**
 * query field backed by a universe formula of the same name.
 */
public class JetUFmlQueryField  extends JetUQueryField implements JetUFormulaInterface {

//= WorkingMethod ============================================================
    /**
     * constructer: initialize all properties
     *
     */
    public JetUFmlQueryField() {
        super();
    }

    /**
     * constructer: initialize name, description and PsqlSelColumn
     *
     * @param   strName     field mapping name
     * @param   strDesc     discription for the field
     * @param   col         the query column identity for this query's formula field
     */
    public JetUFmlQueryField(String strName, String strDesc, PsqlSelColumn col
    ) {
        super(strName, strDesc, col);
        currency.setEditFlag(3);
    }

//= Property Setting Method ===================================================

    public String getDefaultMapingName() {
        // E.g. query "Q" and formula "Total" give "Q_Total".
        return getQueryName() + "_" + getFomulaName();
    }

    /**
     * get name of the formula
     */
    public String getFomulaName() {
        // The formula is found by the field's column name, so renaming the column changes which
        // formula it refers to.
        return getFldName();
    }

    public JetUFormula getFormula() {
        // Needs a database; returns null when no formula has this name, which the getters below
        // turn into a null result.
        JetUDatabase db = getDatabase();
        return db.getFormulaByResourceName(getFomulaName());
    }

    /**
     * get the universe formula where this field belong to
     */
    public JetUFormula getFormula(JetUDatabase db) {
        return db.getFormulaByResourceName(getFomulaName());
    }

    /**
     * get formula expression
     *
     * @return  expression
     */
    public String getExpression() {
        JetUFormula uformula = getFormula();
        if ( uformula != null) {
            return uformula.getExpression();
        } else {
            return null;
        }
    }

    /**
     * get compiled formula object
     *
     * @return  formula info object
     */
    public FormulaInfo getFormulaInfo() {
        JetUFormula uformula = getFormula();
        if ( uformula != null) {
            return uformula.getFormulaInfo();
        } else {
            return null;
        }
    }

    /**
     * get refered fields defined in all formula expression
     *
     * @return  refered formula fields list
     */
    public Vector getRefFormuFld() {
        JetUFormula uformula = getFormula();
        if ( uformula != null) {
            return uformula.getRefFormuFld();
        } else {
            return null;
        }
    }

    /**
     * map of property name and index
     */
    private static final HashMap nameIdx = new HashMap(10);

    static {
        // Same ten entries as the field query, plus DataMappingFile at index 10.
        nameIdx.put("DisplayWidth", new Integer(0));
        nameIdx.put("Name", new Integer(1));
        nameIdx.put("ColumnName", new Integer(2));
        nameIdx.put("Array", new Integer(3));
        nameIdx.put("Precision", new Integer(4));
        nameIdx.put("Description", new Integer(5));
        nameIdx.put("SQLType", new Integer(6));
        nameIdx.put("GUIField", new Integer(7));
        nameIdx.put("Scale", new Integer(8));
        nameIdx.put("Nullable", new Integer(9));
        nameIdx.put("DataMappingFile", new Integer(10));
    }
    public HashMap getIndecialMap() {
        return nameIdx;
    }

// begin: implement interface
    /**
     * see JetUQueriableField
     */
    public JetUConnection getConnection() {
        // The query must exist and have at least one connection, or this throws.
        return getQuery().getConnections()[0];// only the first connection of the query is returned.

    }
// end: implement interface

}
