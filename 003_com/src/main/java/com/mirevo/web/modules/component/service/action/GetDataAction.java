/*
 * Base for actions that read a key/value definition from the jrd_objdef request parameter and copy
 * selected keys into an AdapterInfo. Subclasses such as the crosstab action call getKVMapDef first
 * and then initAdapterInfo with their own key list.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.AdapterInfoImpl;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

/**
 * Return the data used in client side.
 */
public abstract class GetDataAction extends AbstractAction
{
	/**
	 * Throws WRException 524293 when the parameter is missing and 196610 on bad JSON; an object
	 * that is neither JSON nor a String is cast to KVMapDef.
	 */
	protected KVMapDef getKVMapDef( ActionParameter p_param )
    throws WRException
	{
		Object objDef = p_param.getRequestParameter("jrd_objdef");
		if ( objDef == null )
		{
			throw new WRException( 524293, "jrd_objdef" + "is null." );
		}
		
		KVMapDef tabDef = null;
		try
		{
			if ( objDef instanceof JSONObject )
			{
				tabDef = KVMapDef.parse( (JSONObject)objDef );				
			}
			else if ( objDef instanceof String )
			{
				tabDef = KVMapDef.parse( (String)objDef );	
			}
			else
			{
				tabDef = (KVMapDef) objDef;
			}
		}
		catch (JSONException e)
		{
			throw new WRException( 196610, e );
		}
		
		return tabDef;		
	}
	
	/**
	 * A null or empty key list sets nothing. Otherwise each key with a non-null value is stored
	 * through String.valueOf, so rowCnt 50 becomes "50".
	 */
	protected void initAdapterInfo( AdapterInfoImpl p_ai, KVMapDef p_def, 
			String[] p_keys )
	{
		if ( p_keys == null || p_keys.length == 0 )
		{
			return;
		}
		
		for ( int i = 0; i < p_keys.length; i++ )
		{
			Object value = p_def.get( p_keys[i] );
			if ( value != null )
			{
				p_ai.setProperty( p_keys[i], String.valueOf( value ) );
			}
		}
	}
}
