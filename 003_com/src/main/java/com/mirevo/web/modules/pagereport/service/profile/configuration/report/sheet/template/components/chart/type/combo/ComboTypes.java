/*
 * Decides whether a chart type may be combined with another, using a fixed table of conflicting
 * type pairs that applies in either order.
 */
package com.mirevo.web.modules.pagereport.service.profile.configuration.report.sheet.template.components.chart.type.combo;

import java.util.HashSet;
import java.util.Set;

public class ComboTypes {
    //具有互斥关系的类型
    static String MutuallyExclusiveTypes[][] = new String[][]{
            {"Bubble", "Bar"},
            {"Bubble", "Line"},
            {"Bubble", "Area"},
            {"Bubble", "Bench"},
            {"Bubble", "Stock"},

            {"Scatter", "Bar"},
            {"Scatter", "Line"},
            {"Scatter", "Area"},
            {"Scatter", "Stock"},
    };

    static boolean IsMutuallyExclusiveTypes(String type1, String type2) {
        // Only type is matched case-insensitively; type2 must match the stored spelling exactly,
        // such as "Bar".
        return GetMutuallyExclusiveTypes(type1).contains(type2);
    }

    /**
     * Scans every pair and collects the other member wherever type matches either side, ignoring
     * case; for example, "line" yields {"Bubble", "Scatter"}.
     */
    private static Set GetMutuallyExclusiveTypes(String type) {
        Set set = new HashSet();
        for (int i = 0; i < MutuallyExclusiveTypes.length; i++) {
            String[] aType = MutuallyExclusiveTypes[i];
            if (type.equalsIgnoreCase(aType[0])) {
                set.add(aType[1]);
            } else if (type.equalsIgnoreCase(aType[1])) {
                set.add(aType[0]);
            }
        }
        return set;
    }

    /**
     * Returns true only for a listed pair: ("Bubble","Bar") gives true, ("Bar","Line") gives
     * false.
     */
    public static boolean canNotCombo(String type, String comboType, String groupToAttachTo, String forceSeperateAxes) {
        //二级联条件，与MainChart类型冲突
        if (IsMutuallyExclusiveTypes(type, comboType)) return true;
        return false;
    }

}
