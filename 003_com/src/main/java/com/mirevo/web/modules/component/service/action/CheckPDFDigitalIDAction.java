/*
 * Validates an uploaded PDF digital ID file against its password and, when it passes, keeps the
 * file on the structured engine. The DigitalFile comes from jrd_objdef as a JSONObject, a JSON
 * string or a ready-made object. Its bytes and password go to SignatureTools, whose status code
 * picks the result.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.DigitalFile;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.io.ByteArrayInputStream;

import jet.export.pdf.SignatureTools;

public final class CheckPDFDigitalIDAction extends AbstractAction {

    @Override
    public ActionResultImpl _doAction(ActionParameter actionParameter) {
        ActionResultImpl resultImpl = null;
        DigitalFile digitalFile = null;
        //digital ID definition
        Object objDef = actionParameter.getRequestParameter("jrd_objdef");

        try {
            if (objDef instanceof JSONObject) {
                digitalFile = DigitalFile.parse((JSONObject) objDef);
            } else if (objDef instanceof String) {
                digitalFile = DigitalFile.parse((String) objDef);
            } else {
                digitalFile = (DigitalFile) objDef;
            }
        } catch (JSONException e) {
            WRException ex = new WRException(196610, e);
            Logger.logE(ex);
            return new ActionResultImpl(ex);
        }

        byte bytes[] = digitalFile.getData();
        // Starts at the success code, but it is replaced by the checker's return value, or the
        // method returns early on an exception.
        int flag = 100;
        try {
            // The file's raw bytes are wrapped in an in-memory stream, so the check reads no disk
            // file.
            flag = SignatureTools.checkDigitalIDFileAndPassword(new ByteArrayInputStream(bytes), digitalFile.getPassword());
        } catch (Exception e) {
            WRException ex = new WRException(327687, e);
            Logger.logE(ex);
            return new ActionResultImpl(ex);
        }

        // Code 100 is success and stores the parsed file on the engine under the
        // "diginal_id_stream" key; codes 101 and 102 each map to their own WRException.
        switch (flag) {
            case 100:
                resultImpl = new ActionResultImpl();
                AbStructuredEngine engine = getStructuredEngine();
                engine.putObject("diginal_id_stream", digitalFile);
                break;
            case 101:
                WRException ex = new WRException(327689);
                resultImpl = new ActionResultImpl(ex);
                break;
            case 102:
                ex = new WRException(327688);
                resultImpl = new ActionResultImpl(ex);
                break;
        }

        return resultImpl;
    }
}
