/*
 * Saves the current report sheet for download. A DHTMLSaveResult is given the inherited report
 * set, the DHTML session for the current channel, the sheet for sheet_id and the service's ds. The
 * file name it reports is returned under the key "file" with code 0, and any exception gives -1
 * with its message.
 */
package jet.webreport.service.action;

import com.mirevo.util.JDLog;

import java.util.Hashtable;

import jet.web.dhtml.DHTMLSaveResult;
import jet.webreport.ActionParameter;
import jet.webreport.ActionResult;
import jet.webreport.service.ActionResultImpl;

public final class SaveResultAction extends AbstractAction
{
    public ActionResult doAction(ActionParameter param)
    {
        super.log(param);
        ActionResultImpl result = new ActionResultImpl(2);
        // The copy passes the request parameters to saveResult without exposing the caller's own
        // Properties object.
        Hashtable prop = new Hashtable(param.getAllParameters());
        DHTMLSaveResult saveResult = new DHTMLSaveResult();
        saveResult.setDRptSet(this.rptset);
        
        String nativePath;
        
        try
        {
            Hashtable hashtable = saveResult.saveResult(prop, service.getDHTMLSession(channel_id), this.rptset, 
                                                      this.rptset.getDHTMLRptSheet(this.sheet_id), service.ds);
            // download_filename from the save result becomes the file value handed back to the
            // caller.
            nativePath = (String)hashtable.get("download_filename");
            
            result.setErrorCode(0);
            result.setResultByKey("file", nativePath);                                          
        }
        catch (Exception e)
        {
            if(JDLog.isError(2))
                JDLog.error(2, e);
            
            result.setErrorCode(-1);
            result.setErrorMessage(e.getMessage());
            return result;
        }
        
        return result;
    }
}
