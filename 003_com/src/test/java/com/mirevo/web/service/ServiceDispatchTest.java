/*
 * Calls the in-process WebOSService directly, without HTTP, to check how actions are dispatched to
 * their module. Each call builds an ActionParameterImpl for a module and action name, attaches the
 * logged-in user's info and reads the error code from the Result.
 */
package com.mirevo.web.service;

import static org.junit.Assert.assertEquals;

import com.mirevo.web.ActionParameterImpl;
import com.mirevo.web.Result;
import com.mirevo.web.WRException;
import com.mirevo.web.WebOSService;
import com.mirevo.web.client.ClientContext;
import com.mirevo.web.client.WebOSServletTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * How the service side picks the action of a module: by its factory, which falls back to the
 * module's AbstractAction for a name with no class of its own.
 */
public class ServiceDispatchTest {
    static String pid;
    static WebOSService service;

    @BeforeClass
    public static void start() throws Exception {
        WebOSServletTest.start();
        pid = WebOSServletTest.login();
        // The service object for the logged-in process, taken from the client context. It is used
        // by every run.
        service = ClientContext.getInstance().getWebOSService(pid);
    }

    @AfterClass
    public static void stop() throws Exception {
        WebOSServletTest.stop();
    }

    static Result run(String module, String action) {
        ActionParameterImpl ap = new ActionParameterImpl(module, action);
        // The user info of the same process goes with every action, as a request over HTTP would
        // carry it.
        ap.setParameter("jrd_userinfo", ClientContext.getInstance().getUserInfo(pid));
        return service.doAction(pid, ap);
    }

    @Test
    public void actionWithoutAClassRunsTheModulesAbstractAction() {
        // The preference module has no class for this name, yet the call still succeeds.
        assertEquals(0, run("preference", "NoSuchAction").getErrorCode());
    }

    /** A module with no factory is error 524309, marked 0x80000000 as raised on the service side. */
    @Test
    public void unknownModuleIsAnError() {
        assertEquals("80080021", WRException.intToErrString(run("nosuch", "XAction").getErrorCode()));
    }
}
