package com.mirevo.web.beans.create;

import com.mirevo.web.ResultObject;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

/**
 * The target definition of specified object for hyperlink clicking on.
 */
public class TargetDef implements ResultObject {

    /**
     * Static final value <code>0</code>, specify to hyper link in blank target
     */
    public static final transient int     TARGET_BLANK  = 0;
    /**
     * Static final value <code>1</code>, specify to hyper link in parent target
     */
    public static final transient int     TARGET_PARENT = 1;
    /**
     * Static final value <code>2</code>, specify to hyper link in self target
     */
    public static final transient int     TARGET_SELF   = 2;
    /**
     * Static final value <code>3</code>, specify to hyper link in top target
     */
    public static final transient int     TARGET_TOP    = 3;
    /**
     * Static final value <code>4</code>, specify to hyper link in default
     * target.
     */
    public static final transient int     TARGET_DEFAULT = 4;
    /**
     * Static final value <code>5</code>, specify to hyper link in customized
     * frame.
     */
    public static final transient int     TARGET_CUSTOM = 5;

    /**
     * The target scope of hypper link.
     */
    private int target = TARGET_DEFAULT;

    /**
     * The customizedTarget only valid when <code>target</code> option is
     * <code>TARGET_CUSTOM</code>.
     */
    private String customizedTarget;

    /**
     * Whether the style is transferred.
     */
    private boolean transferStyle = false;

    /**
     * Window ID to render the target report.
     */
    private ID terminalID;

    /**
     * Channel ID to render the target report.
     */
    private ID channelID;

    /**
     * Print condition definition.
     */
    private KVMapDef conditions;

    /**
     * Parameter definition.
     */
    private KVMapDef parameters;

    /**
     * Preference definition.
     */
    private KVMapDef prefs;

    private static final long serialVersionUID = -3593050895752556893L;

    /**
     * The constructor, do nothing.
     */
    public TargetDef() {
        // A new instance targets TARGET_DEFAULT, does not transfer style, and leaves IDs and maps
        // null.
        super();
    }

    /**
     * Returns the target scope of hypper link. This options is one of
     * <code>TARGET_CUSTOM</code>, <code>TARGET_BLANK</code>,
     * <code>TARGET_SELF</code>, <code>TARGET_PARENT</code>,
     * <code>TARGET_TOP</code> and <code>TARGET_DEFAULT</code>. The default is
     * <code>TARGET_DEFAULT</code>.
     *
     * @return the target scope of hypper link
     */
    public final int getTarget() {
        return target;
    }

    /**
     * Sets the target scope of hypper link. The valid values are
     * <code>TARGET_CUSTOM</code>, <code>TARGET_BLANK</code>,
     * <code>TARGET_SELF</code>, <code>TARGET_PARENT</code>,
     * <code>TARGET_TOP</code> and <code>TARGET_DEFAULT</code>.
     *
     * @param target the target scope of hypper link.
     */
    public final void setTarget(int target) {
        // No range check is made; any int is stored and serialized unchanged.
        this.target = target;
    }

    /**
     * Returns the customizedTarget only valid when <code>target</code> option is
     * <code>TARGET_CUSTOM</code>.
     *
     * @return the customizedTarget only valid when <code>target</code> option is
     *         <code>TARGET_CUSTOM</code>
     */
    public final String getCustomizedTarget() {
        return customizedTarget;
    }

    /**
     * Sets the customizedTarget only valid when <code>target</code> option is
     * <code>TARGET_CUSTOM</code>.
     *
     * @param customizedTarget the customizedTarget to be set
     */
    public final void setCustomizedTarget(String customizedTarget) {

        // The value is kept whatever the target is, but toJSONObject writes it only while the
        // target is TARGET_CUSTOM.
        this.customizedTarget = customizedTarget;
    }

    /**
     * Returns <code>true</code> if transfers style, <code>false</code>
     * otherwise.
     * @return <code>true</code> if transfers style, <code>false</code>
     *         otherwise
     */
    public final boolean isTransferStyle() {
        return transferStyle;
    }

    /**
     * Sets whether transfers style.
     *
     * @param transferStyle whether transfer style
     */
    public final void setTransferStyle(boolean transferStyle) {
        this.transferStyle = transferStyle;
    }

    /**
     * Returns the terminal ID to render the target report.
     *
     * @return the terminal ID to render the target report.
     */
    public final ID getTermialID() {
        // Getter paired with setTerminalID; both use the terminalID field.
        return terminalID;
    }

    /**
     * Sets the terminal ID to render the target report.
     *
     * @param terminalID the terminal ID to render the target report.
     */
    public final void setTerminalID(ID terminalID) {
        this.terminalID = terminalID;
    }

    /**
     * Returns the channel ID to render the target report.
     *
     * @return the channel ID to render the target report.
     */
    public final ID getChannelID() {
        return channelID;
    }

    /**
     * Sets the channel ID to render the target report.
     *
     * @param channelID the channel ID to render the target report.
     */
    public final void setChannel(ID channelID) {
        // Sets channelID, read back through getChannelID.
        this.channelID = channelID;
    }

    /**
     * Returns the print condition definition.
     *
     * @return the print condition definition
     */
    public final KVMapDef getConditions() {
        return conditions;
    }

    /**
     * Sets the print condition definition.
     *
     * @param conditions the print condition definition to be set
     */
    public final void setConditions(KVMapDef conditions) {
        this.conditions = conditions;
    }

    /**
     * Returns the parameter definition.
     *
     * @return the parameter definition
     */
    public final KVMapDef getParameters() {
        return parameters;
    }

    /**
     * Sets the parameter definition.
     *
     * @param parameters the parameter definition to be set.
     */
    public final void setParameters(KVMapDef parameters) {
        this.parameters = parameters;
    }

    /**
     * Returns the preference definition.
     *
     * @return the preference definition.
     */
    public final KVMapDef getPrefs() {
        return prefs;
    }

    /**
     * Sets the preference definition.
     *
     * @param prefs the preference definition to be set.
     */
    public final void setPrefs(KVMapDef prefs) {
        this.prefs = prefs;
    }
    
    /**
     * returns class name of the implementation of this object.
     *
     * @return the class name of this object
     */
    @Override
    public String getObjectClass() {
        return this.getClass().getName();
    }

    /**
     * Return a complete string representation of this target definition.
     *
     * @return entire format of this target definition
     */
    @Override
    public String toString() {
        try {
            return toJSONObject().toString();
        } catch (Exception nes) {
            return getClass().getName() + '@' + Integer.toHexString(hashCode());
        }
    }

    /**
     * Convent the entire object to JSONObject. It uses the following json
     * format: <pre>
     * {
     *     // target is one of:
     *     // TARGET_CUSTOM: 5
     *     // TARGET_BLANK: 0
     *     // TARGET_SELF: 2
     *     // TARGET_PARENT: 1
     *     // TARGET_TOP: 3
     *     // TARGET_DEFAULT: 4
     *     // Default is TARGET_DEFAULT.
     *     &quot;target&quot;: 2,
     *      // Only valid when &quot;target&quot; equals TARGET_CUSTOM(5),
     *      // specify the frame name.
     *      &quot;frame&quot;: &quot;targetA&quot;,
     *      &quot;transferStyle&quot;: false,
     *      &quot;window_id&quot;: &quot;...&quot;,
     *      &quot;channel_id&quot;: &quot;...&quot;,
     *      &quot;condis&quot;: {
     *          &quot;scope&quot;: [
     *              &quot;...&quot;,
     *              &quot;...&quot;
     *          ]
     *      },
     *      &quot;params&quot;: {
     *          &quot;scope&quot;: [
     *              &quot;...&quot;,
     *              &quot;...&quot;
     *          ]
     *      },
     *     &quot;prefs&quot;: {
     *          &quot;scope&quot;: [
     *              &quot;...&quot;,
     *              &quot;...&quot;
     *          ]
     *     }
     * }
     * </pre>
     *
     * @return JSON object of this target definition
     */
    @Override
    public JSONObject toJSONObject() throws JSONException {
        // A JSONException from any put is dropped here. Keys written before it stay, later ones
        // are missing, and the caller receives no exception.
        JSONObject json = new JSONObject();
        try {
            json.put("target", target);
            // For any other target a stored customizedTarget is not written, so it does not
            // survive a round trip through JSON.
            if (target == TARGET_CUSTOM && customizedTarget != null) {
                json.put("frame", customizedTarget);
            }
            json.put("transferStyle", transferStyle);
            if (terminalID != null) {
                // IDs are written as their toString form and read back by Tools.parseID, so the
                // two forms must stay compatible.
                json.put("window_id", terminalID.toString());
            }
            if (channelID != null) {
                json.put("channel_id", channelID.toString());
            }
            if (conditions != null) {
                // The keys condis, params and prefs differ from the field names, and parse reads
                // the same literals.
                json.put("condis", conditions.toJSONObject());
            }
            if (parameters != null) {
                json.put("params", parameters.toJSONObject());
            }
            if (prefs != null) {
                json.put("prefs", prefs.toJSONObject());
            }
        } catch (JSONException ignored) {
        }
        return json;
    }

    /**
     * Converts the specified input JSON string representation of the target
     * definition into the {@link com.mirevo.web.beans.create.TargetDef}
     * Java object.
     *
     * @param jsonString an input String in JSON format
     * @return the target definition
     * @throws JSONException if an error occurred during the conversion from JSON
     *                       to JAVA
     */
    public static TargetDef parse(String jsonString) throws JSONException {
        return parse(new JSONObject(jsonString));
    }

    /**
     * Converts the JSON object to the target definition.
     *
     * @param json the JSON object to be converted
     * @return the target definition in Java object format
     * @throws JSONException if an error occurred during the conversion from JSON
     *                       to JAVA
     */
    public static TargetDef parse(JSONObject json) throws JSONException {
        // Only the JSONObject constructor in parse(String) can throw. This overload never fails
        // despite its declared exception.
        TargetDef targetDef = new TargetDef();
        parse(json, targetDef);
        return targetDef;
    }


    /**
     * Parses the targetDef from JSONObject to java object.
     *
     * @param json       the JSON object to be converted
     * @param targetDef the target definition to keep intermediate result
     */
    public static void parse(JSONObject json, TargetDef targetDef) {
        // A null object leaves targetDef unchanged. On reuse, target, frame and transferStyle are
        // always overwritten, while IDs and maps are replaced only when their key is present, so
        // old values survive missing keys.
        if (json != null) {
            // A missing key falls back to TARGET_DEFAULT, matching the field's initial value.
            targetDef.target = json.optInt("target", TARGET_DEFAULT);
            // The frame is read whatever the target is.
            targetDef.customizedTarget =
                    json.optString("frame", null);
            targetDef.transferStyle =
                    json.optBoolean("transferStyle", false);
            String terminalID = json.optString("window_id", null);
            if (terminalID != null) {
                targetDef.terminalID = Tools.parseID(terminalID);
            }
            String channelID = json.optString("channel_id", null);
            if (channelID != null) {
                targetDef.channelID = Tools.parseID(channelID);
            }
            JSONObject conds = json.optJSONObject("condis");
            if (conds != null) {
                targetDef.conditions = KVMapDef.parse(conds);
            }
            JSONObject params = json.optJSONObject("params");
            if (params != null) {
                targetDef.parameters = KVMapDef.parse(params);
            }
            JSONObject prefs = json.optJSONObject("prefs");
            if (prefs != null) {
                targetDef.prefs = KVMapDef.parse(prefs);
            }
        }
    }
}
