package com.mirevo.web.modules.pagereport;

import static org.junit.Assert.assertEquals;

import com.mirevo.web.client.WebOSServletTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The pagereport module over HTTP: its client module hands the actions to their service classes.
 */
public class PageReportJobsTest {
    static String pid;

    @BeforeClass
    public static void start() throws Exception {
        WebOSServletTest.start();
        pid = WebOSServletTest.login();
    }

    @AfterClass
    public static void stop() throws Exception {
        WebOSServletTest.stop();
    }

    /** Closing a report needs its report set: the service action's own check answers. */
    @Test
    public void closeReportWithoutReportSetIsRefusedByTheAction() throws Exception {
        assertEquals("80080003", WebOSServletTest.act(pid, "pagereport", "CloseReportAction", "{}").getString("err"));
    }
}
