/*
 * Serves crosstab data for a component. It reuses GetDataAction to parse the key/value definition
 * and to copy the paging keys colCnt, colPos, rowCnt and rowPos into a CrosstabAdapter. It then
 * asks the engine for the crosstab model and wraps it with the action's locale. Whatever the
 * outcome, when the product type is -1, the component's refresh and clear entries are removed from
 * the lcse engine.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.AdapterInfoImpl;
import com.mirevo.web.beans.CrossDataResult;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.LCSetEngineImpl;
import com.mirevo.web.modules.component.service.util.ComponentKey;

import jet.dataservice.api.adapter.CrosstabDataModel;

/**
 * Return the crosstab data for client side.
 */
public class GetCrosstabDataAction extends GetDataAction
{
	protected ActionResult _doAction(ActionParameter p_param)
	{
		KVMapDef def = null;
		try
		{
			def = super.getKVMapDef( p_param );
		}
		catch (WRException wre )
		{
			// A bad or missing definition is returned as an error result rather than thrown.
			return new ActionResultImpl( wre );
		}
		
		String subreportName = (String)p_param.getRequestParameter("jrd_subrpt");
		String compName = (String)p_param.getRequestParameter("jrd_comp");
		
		AbStructuredEngine wrse = getStructuredEngine();
		AdapterInfoImpl ai = new AdapterInfoImpl( "CrosstabAdapter" );
		// Only keys present in the definition are copied, as strings; absent keys are simply not
		// set.
		super.initAdapterInfo( ai, def, new String[]{"colCnt", "colPos", "rowCnt", "rowPos"} );
		
		ActionResultImpl actionResult = new ActionResultImpl();
		try
		{
			CrosstabDataModel cdm = wrse.getCrosstabData( subreportName, compName, ai );
			CrossDataResult cdr = new CrossDataResult( cdm );
			cdr.setLocale( locale );
			actionResult.setResultObject( cdr );
		}
		catch( WRException re )
		{
			throw re;
		}
		catch( Throwable t )
		{
			// Any other throwable, errors included, is wrapped as WRException 16711681.
			throw new WRException( 16711681, t );
		}
		finally
		{
			//
			// Clean up the refresh and clear status of the component.
			//
			String rptsetID = E.getRptsetID();
			// Running in finally clears the entries even when fetching fails; the key pairs the
			// report set ID with the component name.
			if ( getProductType() == -1 )
			{
				final LCSetEngineImpl lcse = (LCSetEngineImpl) E.getProductDir().getAttribute( "lcse" );
				if ( lcse != null )
				{
					ComponentKey key = new ComponentKey( rptsetID, compName );
					lcse.removeRefreshComp( key );
					lcse.removeClearComp( key );
				}
			}
		}

		return actionResult;
	}
	
	/**
	 * Returns false, so this action is reported as not restricted.
	 */
	public boolean isRestricted()
	{
		return false;
	}
}
