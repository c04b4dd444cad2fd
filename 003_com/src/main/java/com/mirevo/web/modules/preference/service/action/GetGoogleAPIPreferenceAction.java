/*
 * Returns the geographic map configuration from the report server's admin config service. It holds
 * the map service policy under "policy", plus one map for each key from "0" to "18" (19 entries).
 * Each of those maps has that index's service addresses for the policy under "service" and its
 * settings under "properties".
 */
package com.mirevo.web.modules.preference.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.beans.KVMapDef;

import jet.server.api.admin.cfg.ConfigurationGeoMap;
import jet.server.api.http.HttpUtil;

public class GetGoogleAPIPreferenceAction extends AbstractAction {
    protected ActionResult _doAction(ActionParameter param) {
        KVMapDef result = new KVMapDef();
        ConfigurationGeoMap geoMap = HttpUtil.getHttpRptServer().getAdminService().getConfigService().getConfigurationGeoMap();
        ConfigurationGeoMap.MapServicePolicy servicePolicy = geoMap.getMapServicePolicy();
        result.put("policy", servicePolicy);
        for (int i = 0; i <= 18; i++) {
            KVMapDef configuration = new KVMapDef();
            configuration.put("service", geoMap.getMapServiceAddresses(i, servicePolicy));
            configuration.put("properties", geoMap.getMapServiceProperties(i));

            result.put("" + i, configuration);
        }
        return new ActionResultImpl(result);
    }
}
