/*
 * Holds a dashboard as a container whose children are Panels, each holding Gadgets, plus side
 * data: a resource definition, an alias map, shared and export-template JSON arrays, viewer
 * definitions and an optional error. The gadget methods look up the panel by id and delegate to
 * it. toJSONObject and parse move the whole tree to and from JSON. In that JSON, children are
 * listed by id in a "children" array, and each child's own object sits in the same JSON object
 * under that id.
 */
package com.mirevo.web.modules.dashboard;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.DshViewerDef;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.service.ServiceContext;
import com.mirevo.web.ui.Component;
import com.mirevo.web.ui.Container;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Dashboard extends Container
{
    /**
     * Written as the "serial" value by toJSONObject; parse uses the same value as its default when
     * the key is absent.
     */
    public static final int dashVersion = 0x010101;

// Instance data ==================================================

    private ResourceDef resourceDef;
    /**
     * Maps each alias name to a list of entries, plus a "__keys__" list of names in first-added
     * order; created lazily by setAliasMapping or toJSONObject.
     */
    private KVMapDef aliasMap;
    private JSONArray  shared;
    private List viewers = null;
    private JSONArray  exportTemplates = null;
    /**
     * Transient, so Java serialization does not keep it; when set, toJSONObject writes it under
     * "exception".
     */
    private transient WRException exception;
    
    /**
     * Filled from "serial" by parse; toJSONObject writes dashVersion rather than this field.
     */
    private int serial;    

// Constructors ==================================================

    public Dashboard() {}

    public Dashboard(WRException exception)
    {
		setException(exception);
    }

// Public methods ==================================================

    public void setException(WRException exception)
    {
		this.exception = exception;
    }
	
	public int getSerial()
	{
		return serial;
	}
	
	public void setSerial(int serial)
	{
		this.serial = serial;
	}

    public ResourceDef getResourceDef()
    {
        return resourceDef;
    }
	
	public JSONArray getShared()
	{
		return shared;
	}
	
	public void setShared(JSONArray shared)
	{
		this.shared = shared;
	}

    public void setResourceDef(ResourceDef resourceDef)
    {
        this.resourceDef = resourceDef;
    }

    /**
     * Casts the child with that id to Panel; every gadget method below calls straight through this
     * result.
     */
    public Panel getPanel(String panelId)
    {
        return (Panel) get(panelId);
    }

    public void addGadget(String panelId, Gadget gadget)
    {
        getPanel(panelId).addGadget(gadget);
    }

    public void addGadget(String panelId, int idx, Gadget gadget)
    {
        getPanel(panelId).addGadget(idx, gadget);
    }

    public Gadget delGadget(String panelId, String gadgetId)
    {
        return getPanel(panelId).delGadget(gadgetId);
    }

    public Gadget delGadget(String panelId, int idx)
    {
        return getPanel(panelId).delGadget(idx);
    }

    public Gadget getGadget(String panelId, String gadgetId)
    {
        return getPanel(panelId).getGadget(gadgetId);
    }
	
	/**
	 * Checks panels in child order and returns the first gadget with that id, or null if no panel
	 * has one.
	 */
	public Gadget getGadget(String gadgetId)
    {
        List panels = getAllComponents();
        for (Iterator iter = panels.iterator(); iter.hasNext(); )
        {
            Gadget gadget = ((Panel) iter.next()).getGadget(gadgetId);
            if (gadget != null)
                return gadget;
        }
        return null;
    }

    public List getGadgets(String panelId)
    {
        return null;
    }
	
	public List getAllGadgets()
    {
        List gadgets = new ArrayList();
        Panel panel;
        // The update clause runs after each body step, so each panel is cast first and its gadgets
        // are then appended, panel by panel.
        for (Iterator iter = getAllComponents().iterator(); iter.hasNext(); gadgets.addAll(panel.getAllGadgets()))
            panel = (Panel) iter.next();

        return gadgets;
    }

    /**
     * Adds name to "__keys__" only once. The first call stores the caller's list itself; a later
     * call for the same name appends into that stored list. Example: ("a",[x]) then ("a",[y])
     * leaves "__keys__" as [a] and a mapped to [x, y].
     */
    public void setAliasMapping(String name, List lcs)
    {
        if(aliasMap == null)
        {
            aliasMap = new KVMapDef();
            aliasMap.put("__keys__", new ArrayList());
        }
        List keys = (ArrayList)aliasMap.get("__keys__");
        if(!keys.contains(name))
            keys.add(name);
        List sharedLCs = (List)aliasMap.get(name);
        if(sharedLCs == null)
            aliasMap.put(name, lcs);
        else
            sharedLCs.addAll(lcs);
    }

    public Object toJSONObject()
        throws JSONException
    {
        JSONObject json = (JSONObject)super.toJSONObject();
        if(resourceDef != null)
            json.put("res", resourceDef.toJSONObject());
        // Creating an empty map here means the output always has an "alias" object; it also leaves
        // the field set afterwards.
        if(aliasMap == null)
        {
            aliasMap = new KVMapDef();
            aliasMap.put("__keys__", new ArrayList());
        }
        json.put("alias", aliasMap.toJSONObject());
        if(exportTemplates != null) 
        	json.put("exportTemplates", exportTemplates);
		
		json.put("serial", Integer.valueOf(dashVersion));
		
		if(shared != null)
            json.put("shared", shared);

		if(viewers != null)
			json.put("viewers", new JSONArray(viewers));
		
		if(exception != null)
		{
			json.put("exception", exception.toJSONObject(null, ServiceContext.getInstance().getNLSProvider(null)));
		}
        return json;
    }

    public static Dashboard parse(JSONObject json)
        throws JSONException
    {
        Dashboard dash = new Dashboard();
        Component.parse(dash, json);
        dash.resourceDef = ResourceDef.parse(json.optJSONObject("res"));
        JSONArray panels = json.optJSONArray("children");
        if(panels != null)
        {
            int len = panels.length();
            for(int idx = 0; idx < len; idx++)
                dash.add(Panel.parse(json.optJSONObject(panels.optString(idx))));

        }
        KVMapDef aliases = KVMapDef.parse(json.optJSONObject("alias"));
        if(aliases != null)
        {
            // The names come back as a JSONArray. Each name maps to a JSONArray of entry objects,
            // which are parsed into KVMapDefs before setAliasMapping rebuilds the map.
            JSONArray keys = (JSONArray)aliases.get("__keys__");
            int len = keys.length();
            for(int idx = 0; idx < len; idx++)
            {
                String name = (String)keys.get(idx);
                JSONArray lcs = (JSONArray)aliases.get(name);
                List sharedLCs = new ArrayList();
                int len1 = lcs.length();
                for(int jdx = 0; jdx < len1; jdx++)
                    sharedLCs.add(KVMapDef.parse(lcs.optJSONObject(jdx)));

                dash.setAliasMapping(name, sharedLCs);
            }

        }
		dash.setShared(json.optJSONArray("shared"));
		
		JSONArray viewers =  json.optJSONArray("viewers");
		if(viewers != null) {
			int len = viewers.length();			
			for(int i=0; i<len; i++) {
				JSONObject obj = viewers.optJSONObject(i);
				dash.addViewer(DshViewerDef.parse(obj));
			}
		}
		
		JSONArray exportTemplates =  json.optJSONArray("exportTemplates");
		if(exportTemplates != null) {
			dash.setExportTemplates(exportTemplates);
		}
		
		dash.serial =  json.optInt("serial", 0x010101);
		
		return dash;
    }
	
	public JSONArray getExportTemplates() {
		return exportTemplates;
	}
	
	public void setExportTemplates(JSONArray exportTemplates) {
		this.exportTemplates = exportTemplates;
	}
	
	public List getViewers() {
		return viewers;
	}
	
	/**
	 * The list is created on first add, so getViewers returns null until a viewer exists.
	 */
	public void addViewer(DshViewerDef viewerDef) {
		if(viewers == null)
			viewers = new ArrayList();
		viewers.add(viewerDef);
	}

    public String getObjectClass()
    {
        return Dashboard.class.getName();
    }

    private static final long serialVersionUID = -1643901935625158897L;
}
