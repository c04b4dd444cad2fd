/*
 * Declares the contract for an engine that reads a report's configured actions into a map keyed by
 * source object. It lets outside key-value settings override referenced values, and it releases
 * that state when closed.
 */
package com.mirevo.web.modules.component.service;

import com.mirevo.web.beans.KVMapDef;

import java.util.Map;

import jet.controls.JetObject;
import jet.reportset.JetRptReportSet;
import jet.universe.JetUUniverse;

public interface ConfigurationEngine {
    public void initConfiguration(JetUUniverse universe, JetRptReportSet reportSet, KVMapDef kvMapDef);

    public void parseConfigAction(JetObject jetObject);

    public void resetValues(KVMapDef kvMapDef);

    public Map getActionMap();

    public void closeEngine();
}
