/*
 * Formula used as a where condition whose database comes from its parent hierarchical data source
 * or query. Expression, formulainfo and Name are made read-only when it is built. A report formula
 * is created once and cached, and clones share it.
 */
package jet.universe;

import jet.controls.JetProperty;
import jet.formula.JetRptFormula;

public class JetUWhereFormula extends JetUFormula {

    public JetUWhereFormula()
    {
        setPropStatus();
    }

    public JetUWhereFormula(String strName, String strDesc, String strExpression)
    {
        super(strName, strDesc, strExpression);
        setPropStatus();
    }

    /**
     * create a new jet formula.
     * @return JetRptFormula
     */
    public JetRptFormula createRptFormula()
    {
        // Built only on the first call. Later calls return the cached formula even if the
        // expression or name has changed since then.
        if (rptFormula == null)
        {
            rptFormula = new JetRptFormula();
            rptFormula.setDataSource(getDatabase());
            rptFormula.setName(getResourceName());
            rptFormula.setExpression(getExpression());
        }
        return rptFormula;
    }

    public JetUDatabase getDatabase() {
        Object obj = getParent();
        // For any other parent the result is null, and that null then becomes the data source of a
        // new report formula.
        if (obj instanceof JetUHierDataSource)
            return ((JetUHierDataSource)obj).getDatabase();
        else if (obj instanceof JetUQuery)
        {
            JetUQuery query = (JetUQuery)obj;
            return query.getDatabase();
        }
        else
            return null;
    }

    public void setPropStatus()
    {
        JetProperty pro=null;
        String[] hidePros = {"Expression","formulainfo","Name"};

        // hide these properties
        for (int j=0;j<hidePros.length;j++){
            // Names that have no property are skipped.
            pro = nameToProperty(hidePros[j]);
            if (pro !=null){
                pro.setEditFlag(0);
            }
        }
    }

     public JetUWhereFormula cloneEntity()
    {
        JetUWhereFormula newFormula = new JetUWhereFormula(getResourceName(),getDesc(),getExpression());
        newFormula.rptFormula = getRptFormula();
        newFormula.HandleRptFormula();
        newFormula.createProperties();
        return newFormula;
    }
    public String getInstancePrefix(){
        return "WhereFormula";
    }

}
