/*
 * Lists document tag definitions for the current user. ResourceKit supplies the user's DocumentTag
 * objects, each is reduced to its definition, and the definitions are returned as a JCollection.
 * When trace logging is on, a before entry and an after entry are written, the latter with the
 * elapsed time.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.JCollection;
import com.mirevo.web.modules.resource.service.util.DocumentTag;
import com.mirevo.web.modules.resource.service.util.ResourceKit;
import com.mirevo.web.service.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Get all kinds of information for all documents.
 */
public class GetDocumentInfoAction extends AbstractAction
{
	protected ActionResult _doAction(ActionParameter p_param)
	{
		// The start time is taken before any work, so the after entry reports the whole cost in
		// milliseconds.
		long start = System.currentTimeMillis();
        String userID = E.getUserInfo().getUserID();

        if ( Logger.T )
        {
            // The B- and A- prefixes mark the before and after entries of the same call, and both
            // carry the user ID.
            StringBuilder sb = new StringBuilder( "B-0-GetDocumentInfoAction." );
            sb.append( "getDocumentInfos" );
            sb.append( " user=" ).append( userID );
            Logger.logT( sb.toString() );
        }
        
        Collection coll = null;
        try
        {
        	Collection docTags = ResourceKit.getDocumentTags(userID);
        	// Definitions keep the order of the tag collection's iterator.
        	coll = new ArrayList();
    		for (Iterator it = docTags.iterator(); it.hasNext();) 
    		{
    			DocumentTag docTag = (DocumentTag) it.next();
    			coll.add(docTag.getDoctagDef());
    		}
        }
        catch (WRException e) 
        {
            // WRExceptions are rethrown unchanged, so no after entry is written when the lookup
            // fails.
            throw e;
        }
        
        if ( Logger.T )
        {
            StringBuilder sb = new StringBuilder( "A-0-GetDocumentInfoAction." );
            sb.append( "getDocumentInfos" );
            sb.append( " user=" ).append( userID );
            sb.append( " cost=" ).append( System.currentTimeMillis() - start );
            Logger.logT( sb.toString() );
        }
        
        return new ActionResultImpl( new JCollection(coll) );
	}
}
