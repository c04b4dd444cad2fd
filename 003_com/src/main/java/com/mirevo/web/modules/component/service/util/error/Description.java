/*
 * Turns a throwable into a short title and a message for display, and getMessage joins the two
 * with a newline. When the throwable is a JException, get walks its cause chain and reads the
 * first entry of the deepest JException's message array. If that exception has no message array,
 * get uses the exception's own getMessage instead.
 */
package com.mirevo.web.modules.component.service.util.error;

import jet.JDException;
import jet.JException;
import jet.JRException;
import jet.util.EngineErrorIdSet;

/**
 * Parse the throwables into string.
 */
public class Description {

    public static JException getOriginalJException(JException je) {
        Throwable e = je.getCause();
        JException odex = null;

        // The whole chain is walked and each JException overwrites the last one found, so the
        // deepest wins; with none in the chain the argument is returned.
        while (e != null) {
            if (e instanceof JException) {
                odex = (JException) e;
            }
            e = e.getCause();
        }

        if (odex != null) {
            return odex;
        }

        return je;
    }

    public static String getTitle(Throwable e) {
        String title = e.toString();

        // Example: "pkg.FooError: bad" is cut at the first colon to "pkg.FooError", then after the
        // last dot to "FooError".
        if (title.lastIndexOf(':') > 0) {
            title = title.substring(0, title.indexOf(':'));
        }

        if (title.lastIndexOf('.') > 0) {
            title = title.substring(title.lastIndexOf('.') + 1);
        }

        // An empty title becomes "Exception" for a JDException or a user-error JRException,
        // otherwise "Unknown Exception".
        if (e instanceof JDException
            || (e instanceof JRException && EngineErrorIdSet.isUserError(((JRException) e).getErrorKey()))) {
            title = title.equals("") ? "Exception" : title;
        } else {
            title = title.equals("") ? "Unknown Exception" : title;
        }

        return title;
    }

    public static String get(Throwable e) {
        String[] msgs = null;

        //get original exception from JException objects
        if (e instanceof JException) {
            e = getOriginalJException((JException) e);
            msgs = ((JException) e).getMessages();
        }

        return msgs == null ? e.getMessage() : msgs[0];
    }

    public static String getMessage(Throwable e) {
        return getTitle(e) + "\n" + get(e);
    }

}
