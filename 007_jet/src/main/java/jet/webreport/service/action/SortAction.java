/*
 * Sorts a component of the current report by dispatching operation 12 on the current channel. The
 * component ID and an optional subreport key are read from the request. The sort expression, given
 * as text or as an Expression, is translated through the component's column map stored in the
 * environment. The same channel ID is returned on success, or -1 with the message on failure.
 */
package jet.webreport.service.action;

import com.mirevo.util.JDLog;

import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

import jet.web.dhtml.DHTMLService;
import jet.webreport.ActionParameter;
import jet.webreport.ActionResult;
import jet.webreport.beans.Expression;
import jet.webreport.service.ActionResultImpl;
import jet.webreport.service.ExpressionKit;

public final class SortAction extends AbstractAction
{
    public ActionResult doAction(ActionParameter param)
    {
        super.log(param);
        ActionResultImpl result = new ActionResultImpl(0);
        Properties temp = param.getAllParameters();
        Hashtable properties = new Hashtable(temp);
        DHTMLService ds = (DHTMLService) env.getObject("DHTMLService");

        properties.put("op", String.valueOf(12));
        properties.put("sessionid", this.channel_id);
        properties.put("rptsetid", this.rptset_id);
        properties.put("rptname", this.sheet_id);
        
        // jrd.param.component must be present, because Hashtable rejects the null that getProperty
        // returns for a missing key.
        String sortCompID = temp.getProperty("jrd.param.component");
        properties.put("comp", sortCompID);
        String subrptKey = temp.getProperty("jrd.param.subrptkey");
        
        // The subreport key is optional and is added only when present, since a null value cannot
        // be stored.
        if (subrptKey != null)
            properties.put("subrptkey", subrptKey);
        
        // the expression may arrive either as text or as a parsed Expression
        Object sortObject = temp.get("jrd.param.expression");
        Expression expression = null;
        
        // get is used instead of getProperty because getProperty returns null for non-String
        // values. Blank text leaves expression null, and a missing key casts null, which also
        // leaves it null.
        if (sortObject instanceof String)
        {
            if( ((String)sortObject).trim().length() > 0 )
            {
                expression = Expression.parseExpression((String)sortObject);
            }
        }
        else
        {
            expression = (Expression)sortObject;
        }
        
        Object[] expStr = null;
        if( expression != null )
        {
            // The column map key joins a fixed prefix with the component ID: for component Table1
            // it is sort_compcolumnsTable1.
            Map columnMap = (Map) env.getObject("sort_compcolumns" + sortCompID);
            expStr = ExpressionKit.transSortExpression(expression, columnMap);
            // Slot 0 of the translated array is overwritten with the component ID, matching the
            // layout of the fallback array below.
            expStr[0] = sortCompID;
        }
        if (expStr != null)
        {
            properties.put("sort_expression", expStr);
        }
        else
        {
            // With no usable expression, a three-slot array holding only the component ID is sent,
            // so sort_expression is always present.
            Object[] tempObjs = {sortCompID, null, null};
            properties.put("sort_expression", tempObjs);
        }
        try
        {
           ds.dispatch(properties);
        }
        catch (Exception e)
        {
           if(JDLog.isError(2))
                JDLog.error(2, e);
            
            result.setErrorCode(-1);
            result.setErrorMessage(e.getMessage());
            return result;
        }
        
        // Sorting stays on the current channel, so the caller's own channel ID is returned.
        result.setChannelID(channel_id);
        result.setErrorCode(0);
        return result;
    }
}
