/*
 * Pairs a byte array with a password and converts both to and from JSON, with the bytes as a hex
 * string under "data" and the password under "pass". The array is stored and returned as the same
 * reference, so changes made by a caller show through.
 */
package com.mirevo.web.beans;

import com.mirevo.web.util.StringUtil;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.io.Serializable;

public final class DigitalFile implements JSONObject.JSONObjectable, Serializable {
    private byte[] data;
    private String password;

    private static final long serialVersionUID = -8564658602275104597L;

    public DigitalFile() {
    }

    public DigitalFile(byte[] data, String password) {
        this.data = data;
        this.password = password;
    }

    public byte[] getData() {
        return data;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Any exception while building the JSON falls back to the class name and identity hash.
     */
    public String toString() {
        try {
            return toJSONObject().toString();
        } catch(Exception e) {
            return getClass().getName() + "@" + Integer.toHexString(hashCode());
        }
    }

    public JSONObject toJSONObject() throws JSONException {
        JSONObject result = new JSONObject();
        if(password != null)
            result.put("pass", password);
        if(data != null)
            result.put("data", StringUtil.bytesToHexString(data));
        return result;
    }

    public static DigitalFile parse(String jsonString) throws JSONException {
        return parse(new JSONObject(jsonString));
    }

    /**
     * A null source gives null rather than an empty object. A missing "pass" leaves password null.
     */
    public static DigitalFile parse(JSONObject source) {
        DigitalFile digitalFile = null;
        if(source != null) {
            digitalFile = new DigitalFile();
            digitalFile.data = StringUtil.hexStringToBytes(source.optString("data", null));
            digitalFile.password = source.optString("pass", null);
        }
        return digitalFile;
    }
}
