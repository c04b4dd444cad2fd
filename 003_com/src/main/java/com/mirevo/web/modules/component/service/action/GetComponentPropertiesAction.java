/*
 * Fetches properties for one or more components. The jrd_objdef definition is parsed, its Property
 * entries are grouped by component name, the engine is asked once per component, and all returned
 * collections are merged into one JCollection.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.JCollection;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.beans.Property;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.service.Logger;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Get component properties.
 * 
 */
public class GetComponentPropertiesAction extends AbstractAction
{
	protected ActionResult _doAction( ActionParameter p_param )
	{
		AbStructuredEngine wrse = getStructuredEngine();
		PropertiesDef prDef = null;
		Object objDef = p_param.getParameter("jrd_objdef");
		ActionResultImpl retVal = null;
		try
		{
			// A JSONObject or JSON string is parsed; any other object is cast to PropertiesDef as
			// it stands.
			if ( objDef instanceof JSONObject )
			{
				prDef = PropertiesDef.parse( (JSONObject)objDef );
			}
			else if ( objDef instanceof String )
			{
				prDef = PropertiesDef.parse( (String)objDef );
			}
			else
			{
				prDef = (PropertiesDef) objDef;
			}
		}
		catch (JSONException e)
		{
			// Bad JSON is logged and returned as an error result instead of thrown, unlike
			// failures in the engine calls below.
			WRException wre = new WRException( 196610,
					e );
			Logger.logE( wre );
			return new ActionResultImpl( wre );
		}
		
		Map allProperties = new HashMap();
		Collection allProperty = prDef.getAllProperties();
		// With no properties, the definition's own name is still queried with an empty array, so
		// the loop below runs exactly once.
		if(allProperty.isEmpty())
		{
			allProperties.put(prDef.getName(), new ArrayList());
		}
		else
		{
			for (Iterator it = allProperty.iterator(); it.hasNext();)
			{
				Property pVO = (Property) it.next();
				String compName = pVO.getComponentName();
				// Properties keep their input order within each group; for example entries for A,
				// B, A give group A with two entries and group B with one.
				if ( !allProperties.containsKey( compName ) )
				{
					allProperties.put( compName, new ArrayList() );
				}
				ArrayList al = (ArrayList) allProperties.get( compName );
				al.add( pVO );
			}
		}
		
		JCollection temp = null;
		Collection col = null;
		// Groups are visited in HashMap order, so the order of components in the merged collection
		// is not fixed.
		for ( Iterator itr = allProperties.keySet().iterator(); itr.hasNext(); )
		{
			try
			{
				String key = (String) itr.next();
				Property[] properties = new Property[((ArrayList)allProperties.get( key ) ).size()];
				col = wrse.getComponentProperties( null, key,  
			            (Property[])((ArrayList) allProperties.get( key ) ).toArray(properties) );
				if ( temp == null )
				{
					temp = new JCollection( col );
				}
				else
				{
					temp.addAll( new JCollection( col ) );
				}
			}
			catch (JSONException e)
			{
				// JSON errors from the engine become WRException 196609, and WRExceptions
				// propagate unchanged; either one ends the loop with no partial result.
				throw new WRException( 196609, e );
			}
			catch (WRException wre )
			{
				throw wre;
			}
		}
		retVal = new ActionResultImpl( temp );
		return retVal;
	}

}
