/*
 * Reads the classpath resource reporttypes.inf once, in the static initializer, into one shared
 * list of report type lines that getAllReportTypes hands out. Lines starting with an asterisk and
 * blank lines are dropped, and the other lines are kept untrimmed.
 */
package com.mirevo.web.beans;

import com.mirevo.web.util.Tools;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * Name: ReportTypes.java
 *
 * Desc: loads report types from "reporttypes.inf" file.
 *
 */

public final class ReportTypes {

    private static List reportTypes;

    static {
        loadReportTypes();
    }


    public static List getAllReportTypes() {
        // Returns the shared list itself, so a change made by one caller is seen by every later
        // caller.
        return reportTypes;
    }

    ////
    // load report types from file "reporttypes.inf"
    ////
    private static void loadReportTypes() {
        reportTypes = new ArrayList();

        BufferedReader in = null;

        String tempLine;

        // Any exception while opening or reading is swallowed, so the list keeps whatever lines
        // were read before it, possibly none.
        try {
            InputStream inputStream = Tools.getResourceAsStream("reporttypes.inf");

            in = new BufferedReader(new InputStreamReader(inputStream, Charset.forName("UTF-8")));

            while ((tempLine = in.readLine()) != null) {
                // Only an asterisk in the very first column marks a comment, so "  * x" is kept.
                if (!tempLine.startsWith("*")) // skip comment line
                {
                    if (tempLine.trim().length() != 0) {
                        reportTypes.add(tempLine);
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            try {
                in.close();
            } catch (Exception e) {
            }
        }
    }
}
