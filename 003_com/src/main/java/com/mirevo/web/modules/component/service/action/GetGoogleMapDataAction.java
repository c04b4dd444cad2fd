/*
 * Returns map data for one component. It fetches the component's GMapDataModel and locates the
 * GeoProxy for the map's dictionary file. It then merges both, together with the catalog file
 * path, into the GMapDataResult returned to the client.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.util.gmap.api.GeoProxy;
import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.AdapterInfoImpl;
import com.mirevo.web.beans.GMapDataResult;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.LCSetEngineImpl;
import com.mirevo.web.modules.component.service.util.ComponentKey;
import com.mirevo.web.modules.component.service.util.DataKit;
import com.mirevo.web.modules.resource.service.util.CatalogKeyImpl;
import com.mirevo.web.vfs.VFile;

import java.io.File;

import jet.Env;
import jet.dataservice.api.adapter.GMapDataModel;

public class GetGoogleMapDataAction extends AbstractAction {

	@Override
	protected ActionResult _doAction(ActionParameter actionParameter) {
		ActionResultImpl ar = new ActionResultImpl();
		AbStructuredEngine ase = this.getStructuredEngine();
		GMapDataModel gmaps = null;
		
		String subrpt = (String) actionParameter.getRequestParameter("jrd_subrpt");
		String component = (String)actionParameter.getRequestParameter("jrd_comp");
		AdapterInfoImpl ai = new AdapterInfoImpl("GMapAdapter");
		try
		{
			gmaps = ase.getGMapDataModel(subrpt,component,ai);
		}catch (WRException e) {
			throw e;
		}catch (Throwable tr) {
			throw new WRException(0xff0001, tr);
		}
		finally
		{	
			// The component is removed from the set engine's refresh list only for product type
			// -1, and only when an "lcse" engine is present. This runs whether or not loading
			// succeeded.
			if( this.getProductType() == -1 )
			{
				LCSetEngineImpl lcs = (LCSetEngineImpl) E.getProductDir().getAttribute("lcse");
				if( lcs != null )
				{
					String rptsetId = E.getRptsetID();
					lcs.removeRefreshComp(new ComponentKey(rptsetId, component));
				}
			}
			
		}
		
		//load map info
		String dicName = gmaps.getGMapInfo().getDicName().trim();
		int len = dicName.length();
		// The trimmed dictionary name gets ".xml" appended when it lacks that suffix, compared
		// case-insensitively: "world" becomes "world.xml", while "World.XML" stays as it is.
		if( len < 4 || !dicName.substring(len-4, len).equalsIgnoreCase(".xml") )
		{
		   dicName += ".xml";
		}
		
		// A bare file name is resolved inside Env.gisinfoPath; a name containing a path separator
		// is used as given.
		if( dicName.indexOf(File.separatorChar) < 0 )
		{
		   dicName = Env.gisinfoPath + dicName;
		}
		GeoProxy gp = getServiceContext().getGeoProxyManager().get(dicName);
		
		VFile vf = E.getProductDir();
		CatalogKeyImpl key = (CatalogKeyImpl)ase.getWebReport().getCatalogID();
		String catalogFilePath = vf.getFile("catalog/"+key.getID().toString()).getPath();
		GMapDataResult mapData =DataKit.mergeGMapData(gmaps, gp,catalogFilePath);
	    mapData.setLocale(locale);

		ar.setResultObject(mapData);
				
		return ar;
	}
}
