/*
 * Marker type for expressions that can be converted to JSON and serialized; it declares no members
 * of its own.
 */
package com.mirevo.web.data;

import com.mirevo.web.util.json.JSONObject;

import java.io.Serializable;

public interface Expression extends JSONObject.JSONObjectable, Serializable {

}
