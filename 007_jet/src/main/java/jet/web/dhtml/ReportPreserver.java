/*
 * Saves a report under a new name by copying a save-as definition and its attached JSON object
 * into a request table with op 61 and dispatching it to DHTMLService. A dispatch failure becomes a
 * WRException, and the method always returns null.
 */
package jet.web.dhtml;

import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.beans.SaveAsDef;
import com.mirevo.web.modules.resource.service.util.Preserver;
import com.mirevo.web.util.json.JSONObject;

import java.util.Hashtable;

import jet.JDException;

public final class ReportPreserver implements Preserver
{

    @Override
    public ResourceDef saveAs(SaveAsDef def, UserInfo userInfo, Object userContext) throws WRException
    {
        final Hashtable ht = new Hashtable();

        ht.put("overwritereport", Boolean.toString(def.isWriteOver()));
        ht.put("select_directory_name", def.getTargetFolder());
        ht.put("report_name", def.getName());
        ht.put("description_name", def.getDescription());

        JSONObject jsonObj = def.getAttachedObject();

        ht.put("sessionid", jsonObj.optString("sessionId"));
        ht.put("rptsetid", jsonObj.optString("rptsetId"));
        ht.put("rptname", jsonObj.optString("rptname"));

        // The link, savesort and savefilter flags default to true when the JSON object lacks them,
        // and each flag is stored as the string true or false.
        ht.put("linkCatalog", Boolean.toString(jsonObj.optBoolean("link", true)));

        ht.put("check_savesort", Boolean.toString(jsonObj.optBoolean("savesort", true)));
        ht.put("check_savefilter", Boolean.toString(jsonObj.optBoolean("savefilter", true)));

        ht.put("op", Integer.toString(61));
        try
        {
            DHTMLService.getInstance().dispatch(ht);
        }
        catch (JDException ex)
        {
            throw new WRException(16711681, ex, new String[0]);
        }

        return null;
    }
}
