/*
 * Builds a starting dashboard with two panels, "header" and "body". Each panel gets a grid layout
 * manager with empty settings, a class name, a class type and an inline style. The dashboard's
 * name is numbered from a static counter.
 */
package com.mirevo.web.modules.dashboard;

import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.ui.LayoutManager;

public final class DesignerAPI
{
    public static final String CT_DASHBOARD = "com.mirevo.dashboard.Dashboard";
    public static final String CT_PANEL = "com.mirevo.dashboard.Panel";
    public static final String CT_LM = "com.mirevo.dashboard.GridLayout";
    /**
     * Shared by every call in the loaded class and incremented after each use, so names run
     * Dashboard0, Dashboard1 and so on.
     */
    private static int counter = 0;

// Public methods ==================================================

    public static Dashboard createDashboard()
    {
        Dashboard dash = new Dashboard();
        dash.setClassName("dashboard");
        // This literal and the panel and layout literals below equal CT_DASHBOARD, CT_PANEL and
        // CT_LM.
        dash.setClassType("com.mirevo.dashboard.Dashboard");
        dash.setName((new StringBuilder()).append("Dashboard").append(counter++).toString());
        Panel panel = new Panel();
        panel.setId("header");
        panel.setClassName("headpanel");
        LayoutManager lm = new LayoutManager();
        lm.setClassType(CT_LM);
        lm.setSetting(new KVMapDef());
        panel.setLayoutManager(lm);
        panel.setClassType("com.mirevo.dashboard.Panel");
        panel.setStyle("height:80px;background-color:#ffffff;");
        Panel panel1 = new Panel();
        panel1.setId("body");
        panel1.setClassName("bodypanel");
        LayoutManager lm1 = new LayoutManager();
        lm1.setClassType("com.mirevo.dashboard.GridLayout");
        lm1.setSetting(new KVMapDef());
        panel1.setLayoutManager(lm1);
        panel1.setClassType("com.mirevo.dashboard.Panel");
        panel1.setStyle("background-color:#ffffff;");
        // Header is added first and body second.
        dash.add(panel);
        dash.add(panel1);
        return dash;
    }
}
