/*
 * Saves the report open in a designer engine according to a save-as definition read from the
 * "jrd_saveas" request parameter. The parameter may be a JSON string, a JSONObject or an
 * already-built definition. Write permission is checked next. Then undo/redo history is cleared,
 * browse state is stored using filter and sort flags from the definition's attached JSON, the
 * report info is refreshed and the report is written. Failures return a result wrapping a
 * WRException instead of throwing, and success returns the report info marked as neither dirty nor
 * new.
 */
package com.mirevo.web.modules.designer.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ReportInfoImpl;
import com.mirevo.web.beans.SaveAsDef;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.modules.designer.service.VAEngineImpl;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import jet.rptservice.structurengine.api.StructureJetEngine;
import jet.server.api.exception.NoSuchUserException;
import jet.server.api.exception.UnknownResource;

public class SaveVAAction extends AbstractAction {
  @Override
  public ActionResultImpl _doAction(ActionParameter actionParam) throws WRException {
    SaveAsDef saveasdef = null;
    Object jrdSaveas = actionParam.getRequestParameter("jrd_saveas");
    try {
      // Any other value, including null, is cast directly, so a missing parameter leaves saveasdef
      // null when the permission check runs.
      if (jrdSaveas instanceof String) saveasdef = SaveAsDef.parse((String) jrdSaveas);
      else if (jrdSaveas instanceof JSONObject) saveasdef = SaveAsDef.parse((JSONObject) jrdSaveas);
      else saveasdef = (SaveAsDef) jrdSaveas;
    } catch (JSONException e) {
      WRException we = new WRException(196610, e);
      Logger.logE(we);
      return new ActionResultImpl(we);
    }
    UserInfo uif = E.getUserInfo();
    // The initial true is always overwritten or bypassed: both lookup failures return early with
    // their own error codes.
    boolean checkPermission = true;
    try {
      checkPermission = ResourceKit.checkWritePermission(uif, saveasdef);
    } catch (NoSuchUserException e) {
      return new ActionResultImpl(new WRException(262166));
    } catch (UnknownResource e) {
      return new ActionResultImpl(new WRException(262151));
    }

    if (!checkPermission) return new ActionResultImpl(new WRException(262150));

    VAEngineImpl va = super.getVAEngine((String) actionParam.getRequestParameter("jrd_vcid"));
    WebReport report = va.getWebReport();
    ReportInfoImpl reportInfo = report.getReportInfo();
    // The login ID passed to saveAsReport is the report owner's user ID, not the ID of the user
    // whose permission was checked.
    String loginId = reportInfo.getOwner().getUserID();
    try {
      JSONObject jsonSaveas = saveasdef.getAttachedObject();
      // A missing attached object is replaced by an empty one stored on the definition, so both
      // optBoolean calls fall back to true.
      if (jsonSaveas == null) saveasdef.setAttachedObject(jsonSaveas = new JSONObject());
      StructureJetEngine engine = va.getJetEngine();
      engine.clearUndoRedoStack();
      engine.saveBrowseInfo(jsonSaveas.optBoolean("savefilter", true), jsonSaveas.optBoolean("savesort", true), true);
      va.updateReportInfo();
      ResourceKit.saveAsReport(loginId, saveasdef, report);
    } catch (WRException e) {
      Logger.logE(e);
      return new ActionResultImpl(e);
    }

    // These flags are cleared only after saveAsReport succeeded; the WRException path returns
    // earlier and leaves them untouched.
    reportInfo.setIsDirtyReport(false);
    reportInfo.setIsNewReport(false);
    return new ActionResultImpl(reportInfo);
  }
}
