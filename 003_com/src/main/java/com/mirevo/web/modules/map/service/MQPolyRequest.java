/*
 * Builds the query parameters for a place search asking for polygon data, one result and no
 * address details. It copies q, exclude_place_ids and the address country code from a GeoCode
 * passed under the key geoCode.
 */
package com.mirevo.web.modules.map.service;

import com.mirevo.web.modules.map.GeoCode;
import com.mirevo.web.util.json.JSONObject;

import java.util.Map;

/**
 * MapQuest's Nominatim API service request implementation.
 */
public class MQPolyRequest extends MapQuestRequest {

    public MQPolyRequest() {
    }

    @Override
    public Map getRequestParams(Map options) {
        // get base class's parameters set
        Map params = super.getRequestParams(options);

        // do additional settings
        if (options != null && options.containsKey("geoCode")) {
            GeoCode geoCode = (GeoCode) options.get("geoCode");
            params.put("q", geoCode.getAttribute("q"));

            String excludeIDs = (String) geoCode.getAttribute("exclude_place_ids");
            if (excludeIDs != null)
                params.put("exclude_place_ids", excludeIDs);

            JSONObject addrObj = (JSONObject) geoCode.getAttribute("address");
            if (addrObj != null)
                params.put("countrycodes", addrObj.optString("country_code"));
        }

        // Unlike MQDetailHtmlRequest, no format is set here, so any format comes from the base
        // parameters. These three values replace base values under the same keys.
        params.put("polygon", "1");
        params.put("limit", "1");
        params.put("addressdetails", "0");

        return params;
    }
}//:~:MQPolyRequest
