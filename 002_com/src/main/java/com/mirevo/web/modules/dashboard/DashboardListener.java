/*
 * Callbacks fired around an action, identified by the ADD_LC or DEL_LC code.
 */
package com.mirevo.web.modules.dashboard;

public interface DashboardListener
{
    public static final int ADD_LC = 1;
    public static final int DEL_LC = 2;

    public abstract void startAction(int action, DashboardInfo dashboardInfo);

    public abstract void endAction(int action, DashboardInfo dashboardInfo);
}
