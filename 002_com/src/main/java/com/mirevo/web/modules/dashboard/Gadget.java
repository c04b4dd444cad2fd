/*
 * Represents one dashboard gadget: a Module describing its content plus key-value maps for config,
 * user data and action state. parse builds it from JSON, giving each missing map an empty one,
 * then resolves any "jrd_lcres" parameter. getLCRes and getLCDef turn raw JSON parameters of the
 * module into typed objects on first access. They store the result back into the module, so later
 * calls get the same object. toJSONObject writes only the non-null parts.
 */
package com.mirevo.web.modules.dashboard;

import com.mirevo.web.beans.FilterControlDef;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.LCDef;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.beans.SliderDef;
import com.mirevo.web.beans.URLFrameLCDef;
import com.mirevo.web.ui.Component;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

public class Gadget extends Component
{
    private Module  module = null;
    private KVMapDef config = null;
    private KVMapDef userData = null;
    private KVMapDef actions = null;

// Constructors ==================================================

    public Gadget() {}

// Public methods ==================================================

    public Module getModule()
    {
        return module;
    }

    public void setModule(Module module)
    {
        this.module = module;
    }

    public KVMapDef getConfig()
    {
        return config;
    }

    public KVMapDef getUserData()
    {
        return userData;
    }

    public KVMapDef getActionState()
    {
        return actions;
    }

    /**
     * Creates the action map on first put, so callers need not check getActionState for null
     * first.
     */
    public void putActionState(String name, Object value)
    {
        if(actions == null)
            actions = new KVMapDef();
        actions.put(name, value);
    }

    public Object getActionState(String name)
    {
        return actions != null ? actions.get(name) : null;
    }

    /**
     * True only for url-type modules that carry a "jrd_lcres" parameter.
     */
    public boolean isResGadget()
    {
        return module.isUrl() && module.hasParameter("jrd_lcres");
    }

    /**
     * An existing ResourceDef is returned as is. A JSONObject is parsed once and replaces the
     * parameter. Any other value, or none, gives null.
     */
    public ResourceDef getLCRes()
    {
        Object res = module.getParameter("jrd_lcres");
        if(res instanceof ResourceDef)
            return (ResourceDef)res;
        if(res instanceof JSONObject)
        {
            ResourceDef resourceDef = ResourceDef.parse((JSONObject)res);
            module.addParameter("jrd_lcres", resourceDef);
            return resourceDef;
        } else
        {
            return null;
        }
    }

    public boolean isDefGadget()
    {
        return module.isUrl() && module.hasParameter("jrd_lcdef");
    }

    public boolean isObjGadget()
    {
        return module.isObj();
    }

    /**
     * Chooses the parser by comparing "objType" to the FilterControlDef, SliderDef and
     * URLFrameLCDef class names, ignoring case, and falls back to a plain LCDef. The result
     * replaces the JSON parameter. If parsing throws, null is returned and the JSON stays in
     * place, so the next call tries again.
     */
    public LCDef getLCDef()
    {
        Object def = module.getParameter("jrd_lcdef");
        LCDef lcDef = null;
        if(def instanceof LCDef)
        {
            lcDef = (LCDef)def;
        } else
        {
            if(def instanceof JSONObject)
            {
                JSONObject json = (JSONObject)def;
                try
                {
                    String type = json.optString("objType");
                    if(type.equalsIgnoreCase(FilterControlDef.class.getName()))
                        lcDef = FilterControlDef.parse(json);
                    else
                    if(type.equalsIgnoreCase(SliderDef.class.getName()))
                        lcDef = SliderDef.parse(json);
                    else
                    if(type.equalsIgnoreCase(URLFrameLCDef.class.getName()))
                        lcDef = URLFrameLCDef.parse(json);
                    else
                        lcDef = LCDef.parse(new LCDef(), json);
                    module.addParameter("jrd_lcdef", lcDef);
                }
                catch(JSONException ignored) { }
                return lcDef;
            }
        }
        return lcDef; 
    }

    public Object toJSONObject()
        throws JSONException
    {
        JSONObject json = (JSONObject)super.toJSONObject();
        if(module != null)
            json.put("module", module.toJSONObject());
        if(config != null)
            json.put("config", config.toJSONObject());
        if(actions != null)
            json.put("actions", actions.toJSONObject());
        if(userData != null)
            json.put("userdata", userData.toJSONObject());
        return json;
    }

    public static Gadget parse(JSONObject json)
        throws JSONException
    {
        Gadget gadget = null;
        // A null object yields a null gadget.
        if(json != null)
        {
            gadget = new Gadget();
            Component.parse(gadget, json);
            gadget.module = Module.parse(json.optJSONObject("module"));
            JSONObject config = json.optJSONObject("config");
            // Missing maps become empty ones, so after parse getConfig and getUserData are
            // non-null, unlike after the no-argument constructor.
            if(config != null)
                gadget.config = KVMapDef.parse(config);
            else
                gadget.config = new KVMapDef();
            JSONObject userData = json.optJSONObject("userdata");
            if(userData != null)
                gadget.userData = KVMapDef.parse(userData);
            else
                gadget.userData = new KVMapDef();
            JSONObject actions = json.optJSONObject("actions");
            if(actions != null)
                gadget.actions = KVMapDef.parse(actions);
            else
                gadget.actions = new KVMapDef();
            // Resolving now caches the ResourceDef in the module, so the version of -1 set here is
            // on the same instance getLCRes returns later.
            ResourceDef resDef = gadget.getLCRes();
            if(resDef != null)
                resDef.setVersion(-1);
        }
        return gadget;
    }

    public String getObjectClass()
    {
        return Gadget.class.getName();
    }

    private static final long serialVersionUID = -4784235810128140007L;
}
