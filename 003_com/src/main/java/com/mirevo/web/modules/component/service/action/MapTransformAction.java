/*
 * Applies a pan, a zoom or an explicit extent to a rendered map component, then returns its
 * rebuilt layout. Settings come from the request's object definition: render info, an optional
 * full map state, a zoom level and the begin and end points of a drag. The map render object is
 * found by component name and its map info is changed. The layout result then gets the updated map
 * info attached as JSON.
 */
package com.mirevo.web.modules.component.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.beans.NewMapResult;
import com.mirevo.web.modules.component.service.MapRender;
import com.mirevo.web.modules.map.MapInfo;
import com.mirevo.web.modules.map.MapMath;
import com.mirevo.web.modules.map.RenderInfoImpl;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONObject;

public class MapTransformAction extends AbstractAction
{
	protected ActionResult _doAction(ActionParameter ap)
	{
		String map = (String)ap.getRequestParameter("jrd_comp");
		RenderInfoImpl ri = null;
		JSONObject mapInfo = null;
		String objdef = (String)ap.getParameter("jrd_objdef");
		// Defaults used when no object definition is sent: zoom -1 and all four drag coordinates
		// 0.
		int zoom = -1;
		double bx = 0, by = 0, ex = 0, ey = 0;
		if(objdef != null)
		{
			JSONObject jo = new JSONObject(objdef);
			ri = RenderInfoImpl.parse(jo.optJSONObject("renderInfo"));
			mapInfo = jo.optJSONObject("mapInfo");
			zoom = jo.optInt("zoom");
			bx = jo.optDouble("bx");
			by = jo.optDouble("by");
			ex = jo.optDouble("ex");
			ey = jo.optDouble("ey");
		}
		NewMapResult nmr = null;
		MapRender mr = (MapRender)E.getRptsetDir().getAttribute(map);
		MapInfo minfo = mr.getMapInfo();
		if(ri != null)
			minfo.setRenderInfo(ri);
		// An explicit mapInfo takes priority. Next comes a zero-length drag, which zooms at that
		// point. Any other drag pans by its delta, e.g. begin (10,20) and end (15,18) transform by
		// (5,-2).
		if(mapInfo != null)
		{
			int z = mapInfo.optInt("zoom");
			JSONArray mc = mapInfo.optJSONArray("mapcoords");
			// The four mapcoords entries are read by position, 0 to 3, into the array that update
			// receives.
			minfo.update(z, new double[] {mc.optDouble(0), mc.optDouble(1), mc.optDouble(2), mc.optDouble(3)});
		}
		else if(MapMath.equals(ex, bx) && MapMath.equals(ey, by))
			minfo.setZoom(zoom, ex, ey);
		else
			minfo.transform(ex - bx, ey - by);
		nmr = mr.getLayoutResult();
		nmr.setAttribute("mapInfo", minfo.toJSONObject());
		return new ActionResultImpl(nmr);
	}
}
