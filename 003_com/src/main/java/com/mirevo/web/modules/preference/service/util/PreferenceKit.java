/*
 * Reads and writes per-user preference groups kept by the server's preference manager as JSON
 * text, filling gaps from a defaults properties file loaded once into a static field.
 * getUserPreference builds a KVMapDef from all stored preferences, from chosen keys, or from one
 * named group, and always attaches a normalized webreport group. setUserPreference stores flat
 * keys or merges changes into one group's JSON. Dashboard data is special: getDashboardPreference
 * upgrades entries lacking editMode into editMode/viewMode sections and adds missing menu flags,
 * and mergeDSHPrefrenceWProfile lets false flags from a profile built by getDSHProfile switch off
 * matching user flags. checkExportOption adjusts an export target from server page options.
 */
package com.mirevo.web.modules.preference.service.util;

import com.mirevo.web.UserInfo;
import com.mirevo.web.beans.ExportDef;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.service.ServiceContext;
import com.mirevo.web.util.JProperties;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.json.JSON;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import jet.cs.util.APIUtil;
import jet.server.api.UserPreferenceManager;
import jet.server.api.WebPageOptions;

public final class PreferenceKit {
    /**
     * Loaded when the class initialises and shared by every caller; it supplies fallbacks for the
     * common, bv, webreport and dashboard groups when a user has none stored.
     */
    static JProperties defaultPreference = Tools.getProperties("prefer.default.properties");

    public static UserPreferenceManager getUserPreferenceManager(){
        return  ServiceContext.getInstance().getJRRptServer().getUserPreferenceManager();
    }

    /**
     * With prefItem and keys both null it returns every stored preference plus derived boolean
     * flags and defaults. With only keys it returns those keys. With prefItem it returns that
     * group, narrowed to keys if given. In every mode the webreport entry is replaced by a
     * KVMapDef carrying studio.show_edit_mode. A group other than common, webreport, bv or
     * dashboard with nothing stored throws JSONException.
     */
    public static KVMapDef getUserPreference(UserInfo userInfo, String prefItem, List keys) throws JSONException {
        UserPreferenceManager upm = PreferenceKit.getUserPreferenceManager();
        String userId = userInfo.getUserID();

        KVMapDef kv = null;
        if(prefItem==null) {
            kv = new KVMapDef();
            if (keys == null) {
                Properties preference = upm.getUserPreference(userId);
                // map stored preference keys to boolean flag names
                Map ukeys = new HashMap();
                ukeys.put("profile_enable_setting_default_parameter_values_4_jdashboard",        "enableSet4Jdashboard");
                ukeys.put("profile_enable_setting_default_parameter_values_4_jreport_studio",    "enableSet4JReportStudio");
                ukeys.put("profile_enable_hiding_initial_parameter_dialog_4_jreport_viewer",     "enableHide4JReportViewer");
                ukeys.put("profile_enable_setting_default_parameter_values_4_jreport_viewer",    "enableSet4JReportViewer");
                ukeys.put("profile_enable_hiding_initial_parameter_dialog_4_jreport_studio",     "enableHide4JReportStudio");
                ukeys.put("studio.show_edit_mode", "isShowAdvanceView");
                ukeys.put("enabled_dashboard_home_page","enabled_dashboard_home_page");
                Object oval;
                // The raw strings are copied again under their own names by the next loop. Because
                // that loop runs later, a stored enabled_dashboard_home_page value replaces the
                // boolean, since its flag name equals its key.
                for(Object ukey: ukeys.keySet()){
                    oval = preference.getProperty((String)ukey);
                    boolean value=APIUtil.getBoolean((String)oval);
                    kv.put(ukeys.get(ukey), value);
                }

                for(Iterator it = preference.keySet().iterator(); it.hasNext(); ){
                    String k = (String)it.next();
                    String v = preference.getProperty(k);
                    //convert string to obj
                    Object objv = null;
                    try{
                        // Values JSON.parse accepts become parsed objects, so a stored "{\"a\":1}"
                        // becomes a JSON object. Anything it rejects is kept as the raw string.
                        objv = JSON.parse(v);
                    }catch(Exception e){
                        objv = v;
                    }
                    kv.put(k, objv);
                }

                // Defaults apply only when the user never stored the group, so a stored group is
                // never merged with its default.
                if(kv.get("common")==null){
                    kv.put("common", KVMapDef.parse(defaultPreference.getProperty("common")));
                }
                if(kv.get("bv")==null){
                    kv.put("bv", KVMapDef.parse(defaultPreference.getProperty("bv")));
                }
                //special handle for dashboard
                String dspStr = (String)upm.get(userId, "dashboard");
                kv.put("dashboard", getDashboardPreference(dspStr));
            }else {
                String v;
                for(Iterator it = keys.iterator(); it.hasNext(); ){
                    String k = (String)it.next();
                    v = upm.get(userId, k);
                    //convert string to obj
                    Object oval = null;
                    try{
                        oval = JSON.parse(v);
                    }catch(Exception e){
                        oval = v;
                    }
                    kv.put(k, oval);
                }
            }
        }else{
            KVMapDef kv1 = null;
            String val = (String)upm.get(userId, prefItem);
            // Dashboard may be null here, because getDashboardPreference falls back to the
            // defaults itself.
            if("dashboard".equals(prefItem)){
                kv1 = PreferenceKit.getDashboardPreference(val);
            }else{
                if(val==null){
                    // Only these three groups have defaults, so any other missing group fails.
                    if("common".equals(prefItem) || "webreport".equals(prefItem) || "bv".equals(prefItem)){
                        val = defaultPreference.getProperty(prefItem);
                    }else{
                        throw new JSONException(prefItem+" has no preference.");
                    }
                }
                kv1 = KVMapDef.parse(val);
            }

            //给common设置默认sfStatus和sortable、filterable
            if("common".equals(prefItem) && kv1 != null){
                // sortable and filterable are defaulted together, and only when sortable is
                // absent. In that case an existing filterable is overwritten with false.
                if(kv1.get("sortable") == null){
                    kv1.put("sortable", true);
                    kv1.put("filterable", false);
                }
                if(kv1.get("sfStatus") == null){
                    kv1.put("sfStatus", false);
                }
            }
            if(keys==null){
                kv = kv1;
            }else{
                kv = new KVMapDef();
                String k;
                Object oval;
                // Each requested key is put with whatever kv1.get returns for it, even when the
                // group lacks that key.
                for(Iterator it = keys.iterator(); it.hasNext(); ){
                    k = (String)it.next();
                    oval = kv1.get(k);
                    kv.put(k, oval);
                }
            }
            //end
        }

        //webreport
        Object oval1=kv.get("webreport");
        //convert  json to KVMapDef
        KVMapDef kv2 = null;
        // In flat mode webreport arrives as whatever JSON.parse produced, and in group mode it is
        // already a KVMapDef. Any type other than JSONObject, String or KVMapDef fails the cast
        // with ClassCastException.
        if(oval1!=null){
            if(oval1 instanceof JSONObject){
                kv2=KVMapDef.parse((JSONObject)oval1);
            }else if(oval1 instanceof String){
                kv2=KVMapDef.parse((String)oval1);
            }else{
                kv2 = (KVMapDef)oval1;
            }
        }
        //end for webreport
        if( kv2 == null){  //fall back to webreport defined in prefer.default.properties
            String strV = defaultPreference.getProperty("webreport");
            if(strV!=null){
                kv2 = KVMapDef.parse(strV);
            }else{
                kv2 = new KVMapDef();
            }
        }
        //for webreport
        kv.put("webreport",kv2);
        // This flag comes from a different manager than upm. Its raw string, possibly null, goes
        // into the webreport group only.
        String enableEditMode = ServiceContext.getInstance().getJRRptServer().getUserDHTMLPreferenceManager().getUserPreference(userId).getProperty("studio.show_edit_mode");
        kv2.put("studio.show_edit_mode", enableEditMode);
        return kv;
    }

    /**
     * Without prefItem, each non-null param is stored as its own key via toString, and null values
     * are skipped, so nothing is deleted. With prefItem, the group's JSON is read, params are
     * merged in (a null value removes the key), and the whole group is written back as one string.
     */
    public static void setUserPreference(UserInfo userInfo, String prefItem, Map params) throws IOException {
        UserPreferenceManager upm = PreferenceKit.getUserPreferenceManager();
        String userId = userInfo.getUserID();

        if(prefItem==null){
            String k;
            Object v;
            for(Iterator it = params.keySet().iterator(); it.hasNext(); ){
                k=(String)it.next();
                v=params.get(k);

                if(v!=null) {
                    upm.set(userId, k, v.toString());
                }
            }
        }else{  //for dashboard, webreport...,here are the same.

            KVMapDef kv = null;
            String str_preference = (String)upm.get(userId, prefItem);
            try{
                kv = KVMapDef.parse(str_preference);
            }catch(JSONException e){   //ignore
                kv = new KVMapDef();
            }

            String k;
            Object v;
            for(Iterator it = params.keySet().iterator(); it.hasNext(); ){
                k=(String)it.next();
                v=params.get(k);

                if(v!=null) {
                    kv.put(k, v);
                }else{
                    kv.remove(k);
                }
            }
            //save preference
            upm.set(userId, prefItem, kv.toString());
        }
    }

    /**
     * A null name returns null. An empty name or "default" (any case) uses built-in flags. Any
     * other name is looked up as a dashboard profile, and an unknown one returns null. The result
     * has the shape {"editMode": {...}, "viewMode": {...}}.
     */
    public static KVMapDef getDSHProfile(String profName) throws JSONException {
        if(profName==null){
            return null;
        }

        KVMapDef editMode=null, viewMode=null;
        if(profName.length()==0 || profName.equalsIgnoreCase("default")){
            //editMode
            String smode = "{\"Resources\":true,\"New\":true,\"Open\":true,\"Save\":true,\"Saveas\":true,\"Refresh\":true" +
                    ",\"EntParamValue\":true," +
                    "\"Export\":true,\"Print\":true,\"ClearFilter\":true,\"ServerHome\":true," +
                    "\"TitleBar\":true,\"ShareParam\":true,\"DSHHeader\":true,\"Help\":true,\"Exit\":true,\"AutoArrange\":true}";
            editMode = KVMapDef.parse(smode);
            //viewMode
            smode = "{\"Refresh\":true," +
                    "\"EntParamValue\":true,\"Export\":true,\"Print\":true,\"ClearFilter\":true," +
                    "\"ServerHome\":true,\"TitleBar\":true,\"ShareParam\":true," +
                    "\"DSHHeader\":true,\"Help\":true,\"Exit\":true}";
            // View mode omits the editing actions such as New, Open, Save, Saveas, Resources and
            // AutoArrange.
            viewMode = KVMapDef.parse(smode);
        }else{
            Properties profile = ServiceContext.getInstance().getJRRptServer().getProfileManager()
                    .getProfile("dashboard", profName);
            if(profile==null){ //profile name is invalid
                return null;
            }else {
                editMode = KVMapDef.parse(profile.getProperty("editMode"));
                viewMode = KVMapDef.parse(profile.getProperty("viewMode"));
            }
        }

        //AutoArrange defaults to true
        if(editMode.get("AutoArrange") == null){
            // Only editMode gets this default. The merge method relies on AutoArrange being
            // present.
            editMode.put("AutoArrange", true);
        }
        //encode profile
        //result json mode {"editMode": {}, "viewMode":{}}
        KVMapDef profile = new KVMapDef();
        profile.put("editMode", editMode);
        profile.put("viewMode", viewMode);
        return profile;
    }

    //handle profile
    public static KVMapDef mergeDSHPrefrenceWProfile(KVMapDef profile, KVMapDef preference){
        // Either argument being null leaves preference unchanged. Sections may arrive as
        // JSONObject or KVMapDef and are normalized before merging. The preference must hold both
        // editMode and viewMode, as getDashboardPreference guarantees.
        if(profile==null || preference==null){
            return preference;
        }
        Object obj;
        obj = profile.get("editMode");
        KVMapDef p_editMode =null;
        if(obj instanceof JSONObject) {
            p_editMode = KVMapDef.parse((JSONObject)obj);
        }else{
            p_editMode = (KVMapDef)obj;
        }
        obj = profile.get("viewMode");
        KVMapDef p_viewMode =null;
        if(obj instanceof JSONObject) {
            p_viewMode = KVMapDef.parse((JSONObject)obj);
        }else{
            p_viewMode = (KVMapDef)obj;
        }

        obj = preference.get("editMode");
        KVMapDef u_editMode = null;
        if(obj instanceof JSONObject) {
            u_editMode = KVMapDef.parse((JSONObject)obj);
        }else{
            u_editMode = (KVMapDef)obj;
        }
        obj = preference.get("viewMode");
        KVMapDef u_viewMode = null;
        if(obj instanceof JSONObject) {
            u_viewMode = KVMapDef.parse((JSONObject)obj);
        }else{
            u_viewMode = (KVMapDef)obj;
        }

        //AutoArrange defaults to true
        if(p_editMode.get("AutoArrange") == null){
            p_editMode.put("AutoArrange", true);
        }
        //for editMode
        Boolean bprofile;
        String keyu;
        //handle false
        for(String key : (Set<String>)p_editMode.keySet()){
            bprofile = (Boolean)p_editMode.get(key);
            if(bprofile==false){ //overlap user preference
                keyu = "toolbar"+key;
                if(u_editMode.get(keyu) != null) {
                    u_editMode.put(keyu, bprofile);
                }
                //menu option setting
                keyu = "Option"+key;
                if(u_editMode.get(keyu) != null) {
                    u_editMode.put(keyu, bprofile);
                }
            }
        }
        //Arrange
        if((Boolean)p_editMode.get("AutoArrange")==false){
            u_editMode.put("toolbarArrange", false);
            u_editMode.put("OptionAlign", false);
        }
        //for viewMode
        for(String key : (Set<String>)p_viewMode.keySet()){
            bprofile = (Boolean)p_viewMode.get(key);
            if(bprofile==false){ //overlap user preference
                keyu = "toolbar"+key;
                if(u_viewMode.get(keyu) != null) {
                    u_viewMode.put(keyu, bprofile);
                }
                //menu option setting
                keyu = "Option"+key;
                if(u_viewMode.get(keyu) != null) {
                    u_viewMode.put(keyu, bprofile);
                }
            }
        }

        // The passed-in preference object is modified and returned, so callers holding it see the
        // merged sections.
        preference.put("editMode", u_editMode);
        preference.put("viewMode", u_viewMode);
        return preference;
    }



    /**
     * Null or empty text gives the default dashboard. Text without editMode is treated as the old
     * format, and both sections are built from defaults. Finally, missing menu flags are added to
     * each section. Stored sections must be JSON objects, because both sections are cast to
     * JSONObject below.
     */
    public static KVMapDef getDashboardPreference(String dashboardStr){
        KVMapDef kDashboard=null;

        if(dashboardStr==null || dashboardStr.length()==0) {
            dashboardStr = defaultPreference.getProperty("dashboard");
            kDashboard = KVMapDef.parse(dashboardStr);
        }else{
            kDashboard = KVMapDef.parse(dashboardStr);
            //old format without editMode/viewMode
            if(kDashboard.get("editMode")==null){
                KVMapDef dashboardDefault = KVMapDef.parse(defaultPreference.getProperty("dashboard"));
                //legacy top-level theme option
                String theme = (String)kDashboard.remove("theme");
                KVMapDef kEditMode = KVMapDef.parse((JSONObject)dashboardDefault.get("editMode"));
                KVMapDef kViewMode = KVMapDef.parse((JSONObject)dashboardDefault.get("viewMode"));
                if(theme!=null){
                    kEditMode.put("theme", theme);
                    kViewMode.put("theme", theme);
                }
                // The sections are stored as JSONObject so the JSONObject casts below accept them.
                kDashboard.put("editMode", kEditMode.toJSONObject());
                kDashboard.put("viewMode", kViewMode.toJSONObject());
            }
        }

        //fill in missing menu options for edit mode
        KVMapDef kEditMode = KVMapDef.parse((JSONObject)kDashboard.get("editMode"));
        boolean flag=false;
        // Missing flags default to true, and compOptionAbout defaults to false. Existing values
        // are never changed. Example: an editMode lacking only OptionAlign and compOptionAbout
        // gains OptionAlign true and compOptionAbout false and is rewritten.
        for(String toolMenuID : new String[]{"OptionAlign", "OptionAutoArrange", "toolbarArrange", "compOptionAnalyze", "compOptionExport","compOptionEditSetting",
                "compOptionDelete","compOptionRefresh","compOptionProperties"}){
            if(kEditMode.get(toolMenuID)==null){
                kEditMode.put(toolMenuID, true);
                flag = true;
            }
        }
        if(kEditMode.get("compOptionAbout") == null){
            kEditMode.put("compOptionAbout", false);
            flag = true;
        }
        // The section is written back only when something was added.
        if(flag){
            kDashboard.put("editMode", kEditMode.toJSONObject());
        }
        //view mode
        KVMapDef kViewMode = KVMapDef.parse((JSONObject)kDashboard.get("viewMode"));
        flag =false;
        // View mode defaults only these two component options.
        for(String toolMenuID : new String[]{"compOptionExport","compOptionEditSetting"
        }){
            if(kViewMode.get(toolMenuID)==null){
                kViewMode.put(toolMenuID, true);
                flag = true;
            }
        }
        if(kViewMode.get("compOptionAbout") == null){
            kViewMode.put("compOptionAbout", false);
            flag = true;
        }
        if(flag){
            kDashboard.put("viewMode", kViewMode.toJSONObject());
        }
        return kDashboard;
    }

    /**
     * Acts only when the target is 0. For format 0, 2, 3, 4, 5 or 6, an enabled matching page
     * option changes the target to 1, and any other format keeps 0. Example: format 2 with
     * getToExcel true gives target 1.
     */
    public static void checkExportOption(ExportDef export){
        if(export.getTarget()==0){
            WebPageOptions pageOptions = ServiceContext.getInstance().getJRRptServer().getWebPageOptions();

            int target = export.getTarget();

            // format codes: 0 pdf, 2 excel, 3 text, 4 rtf, 5 xml, 6 ps
            switch(export.getFormat()){
                case 0:
                    target = pageOptions.getToPdf()?1:target;
                    break;
                case 2:
                    target = pageOptions.getToExcel()?1:target;
                    break;
                case 3:
                    target = pageOptions.getToText()?1:target;
                    break;
                case 4:
                    target = pageOptions.getToRtf()?1:target;
                    break;
                case 5:
                    target = pageOptions.getToXML()?1:target;
                    break;
                case 6:
                    target = pageOptions.getToPs()?1:target;
                    break;
            }
            // The target is written back even when it is unchanged.
            export.setTarget(target);
        }
    }
}
