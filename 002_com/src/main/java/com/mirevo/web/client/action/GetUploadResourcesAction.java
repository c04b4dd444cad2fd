/*
 * Lists the upload resources registered for this process name and stores them as a JSON array
 * under "uploads". A WRException from the lookup is stored as an error result instead of being
 * thrown.
 */
package com.mirevo.web.client.action;

import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.util.json.JSONArray;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class GetUploadResourcesAction extends AbstractAction0 {
    @Override
    protected int _doAction(HttpServletRequest req, HttpServletResponse res) {
        List uploadFiles;
        try {
            uploadFiles = ctx.getUploadResource(proc.getName());
        } catch (WRException e) {
            return super.handleWRException(e);
        }
        JSONArray array = new JSONArray(uploadFiles);
        return super.handleActionResult(new ActionResultImpl(new ResultObjectImpl("uploads", array)));
    }
}
