/*
 * Lists the document tags available to the user from getUserInfo(). Each DocumentTag is turned
 * into its DoctagDef, and the definitions are returned together as a JCollection.
 */
package com.mirevo.web.modules.resource.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.beans.DoctagDef;
import com.mirevo.web.beans.JCollection;
import com.mirevo.web.modules.resource.service.util.DocumentTag;
import com.mirevo.web.modules.resource.service.util.ResourceKit;

import java.util.ArrayList;
import java.util.Collection;

// 获取已有document tag信息的action
public class GetDocTagInfosAction extends AbstractAction {

    @Override
    protected ActionResult _doAction(ActionParameter para) {
        Collection<DocumentTag> docTags = null;
        docTags = (Collection<DocumentTag>) ResourceKit.getDocumentTags(E.getUserInfo().getUserID());
        Collection<DoctagDef> lst = new ArrayList<DoctagDef>();
        // Only the definitions go into the result; the DocumentTag objects themselves are not
        // returned.
        for (DocumentTag dt : docTags) {
            DoctagDef dd = dt.getDoctagDef();
            lst.add(dd);
        }
        return new ActionResultImpl(new JCollection(lst));
    }
}
