/*
 * Translates a filter request from the web client into a parameter table and hands it to the
 * inherited actLogic.doFilter. doAction reads each row of action parameters and maps its numeric
 * operator and logic codes to names through operateName and logicName. It builds parallel arrays
 * col, operate, value and logic with one slot per row, resolves the session, report set and sheet,
 * calls init, and returns which client areas to refresh and which page to load.
 */
package jet.web.dhtml;

import java.util.Hashtable;

import jet.JDException;
import jet.report.mode.common.argExpression.AtomicParamArgExp;
import jet.report.mode.common.cusAction.CusDoFilterAction;

public class FilterWebAction extends WebActionBase implements WebAction {

    /**
     * filter parameters: col, operate, value and logic
     */
    public String[] filterParams = {"col", "operate", "value", "logic"};

    /**
     * init work
     */
    public void init(){
        super.init();
    }

    /**
     * Define of operate type
     */
    private String operateName(int tp){
        String act = "";
        switch (tp){
            case 556793872:
                act = "eq";
                break;
            case 556793888:
                act = "neq";
                break;
            case 556793920:
                act = "gt";
                break;
            case 556793984:
                act = "geq";
                break;
            case 556794112:
                act = "lt";
                break;
            case 556794368:
                act = "leq";
                break;
            default:
                act = "eq";
                break;
        }
        return act;
    }

    /**
     * Define type of relation between two rows of conditions
     */
    private String logicName(int tp){
        String act = "";
        switch (tp){
            case -2125463550:
                act = "AND";
                break;
            case -2125463548:
                act = "OR";
                break;
            case -1:
                act = "END";
                break;
            default:
                act = "END ";
                break;
        }
        return act;
    }

    /**
     *
     * @param subAction action key used to look up the sub report
     * @param wai WebAction info used to obtain custom action
     * @param userID session id
     * @param repSetID report instance id
     * @param sheetID report sheet instance id
     * @return the refresh instructions for the client
     * @throws JDException if the filter can not be applied
     */
    public Hashtable doAction(String subAction, DHTMLWebAction.WebActionInfo wai, String userID, String repSetID, String sheetID) throws JDException {
        Hashtable params = new Hashtable();
        Hashtable findResult = new Hashtable();
        try{
            // The cast fails for any other action type; that exception, like a missing key or a
            // non-numeric code below, is caught at the end and rethrown as JDException.
            CusDoFilterAction cda = (CusDoFilterAction)wai.getAction();

            cda.getActionHandler();
            cda.getScope();

            AtomicParamArgExp apaeDataSet = cda.getApplyTo();

            Hashtable atomicParams = null;

            //fill action parameters into arrays
            Object actParams[] = wai.getActParams();
            // One slot per parameter row, so row i of the filter is col[i], operate[i], value[i]
            // and logic[i]; with no rows all four arrays are empty.
            String col[] = new String[actParams.length];
            String operate[] = new String[actParams.length];
            String value[] = new String[actParams.length];
            String logic[] = new String[actParams.length];

            DHTMLWebAction.AtomicParamInfo apInfo  = null;
            String arg = null;
            for(int i=0; i< actParams.length; i++){
                atomicParams = (Hashtable)actParams[i];

                apInfo = ((DHTMLWebAction.AtomicParamInfo)atomicParams.get(filterParams[0]));
                arg = (String)apInfo.getValue();
                col[i] = arg;

                apInfo = ((DHTMLWebAction.AtomicParamInfo)atomicParams.get(filterParams[1]));
                // The operator arrives as a numeric string, and Integer.parseInt throws on
                // anything else.
                operate[i] = operateName(Integer.parseInt((String)apInfo.getValue()));

                apInfo = ((DHTMLWebAction.AtomicParamInfo)atomicParams.get(filterParams[2]));
                arg = (String)apInfo.getValue();

                apInfo = ((DHTMLWebAction.AtomicParamInfo)atomicParams.get(filterParams[2]));
                apInfo.getParamType();

                value[i] = arg;

                apInfo = ((DHTMLWebAction.AtomicParamInfo)atomicParams.get(filterParams[3]));
                logic[i] = logicName(Integer.parseInt((String)apInfo.getValue()));
            }

            String dataSetName = (String)DHTMLWebAction.getAtomicParamArgExpValue(apaeDataSet);

            // Reads the first and second dot-separated parts: a name such as dataset.orders sends
            // orders as comp with isdataset true, while any other name sends its first part with
            // isdataset false.
            Object compObj[] = DHTMLWebAction.splitStr(dataSetName + ".", ".");

            if (((String)compObj[0]).equals("dataset")) {
                dataSetName = DHTMLUtil.escape((String)compObj[1]);
                params.put("isdataset", "true");
                params.put("comp", dataSetName);
            } else {
                params.put("isdataset", "false");
                params.put("comp", DHTMLUtil.escape((String)compObj[0]));
            }

            params.put("col", col);
            params.put("operate", operate);
            params.put("value", value);
            params.put("logic", logic);

            params.put("sessionid", userID);
            params.put("rptsetid", repSetID);
            params.put("rptname", sheetID);

            // Each lookup is called on the previous result, so a null at any step makes the next
            // call throw, and the catch wraps that in JDException.
            DHTMLSession dhtmlSess = service.getDHTMLSession(userID);
            DHTMLRptSet dhtmlRptSet = dhtmlSess.getDHTMLRptSet(repSetID);
            DHTMLRptSheet dhtmlRptsheet = dhtmlRptSet.getDHTMLRptSheet(sheetID);

            String subReportKey = DToolkit.getSubReportKey(dhtmlRptsheet, subAction);
            if (subReportKey != null) {
                 params.put("subrptkey", subReportKey);
            }

            // Runs just before doFilter reads the inherited actLogic field.
            init();

            actLogic.doFilter(params, dhtmlSess, dhtmlRptSet, dhtmlRptsheet);

            // Pipe-delimited names of the client areas to redraw after filtering, paired with the
            // page the client loads next.
            findResult.put("refreshDIVs", "|report||commontoolbar||toctree|");

            String uri = "actionjsp/refresh.jsp";

            findResult.put("targeturi", uri);
        } catch (Exception e) {
            throw new JDException(e);
        }
        
        return findResult;
    }

}
