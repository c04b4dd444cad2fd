/*
 * Writes client log lines through JDLog, each with a level prefix. Info and trace text is built
 * only when trace levels 5 or 6 were enabled at class load; warnings and errors are always passed
 * on. Warnings and errors are formatted from a WRException as its error string plus the simple
 * class name and method of its top stack frame.
 */
package com.mirevo.web.client;

import com.mirevo.util.JDLog;
import com.mirevo.web.WRException;

public final class Logger {
    /**
     * Read once at class load, so a trace level enabled later has no effect on these methods.
     */
    public static final boolean I = JDLog.isTrace(5);
    public static final boolean T = JDLog.isTrace(6);

    public static void logI(StringBuilder info) {
        logI(info.toString());
    }

    public static void logT(StringBuilder info) {
        logT(info.toString());
    }

    public static void logI(String info) {
        if (I) {
            StringBuilder sb = new StringBuilder("I-C-");
            sb.append(info);
            JDLog.trace(5, sb.toString());
        }
    }

    public static void logT(String info) {
        if (T) {
            StringBuilder sb = new StringBuilder("T-C-");
            sb.append(info);
            JDLog.trace(6, sb.toString());
        }
    }

    public static void logW(WRException exception) {
        StringBuilder info = new StringBuilder("W-C-*-");
        log(info, exception, false);
    }

    public static void logE(WRException exception) {
        StringBuilder info = new StringBuilder("E-C-*-");
        log(info, exception, true);
    }

    private static void log(StringBuilder info, WRException exception, boolean isError) {
        // Element 0 is the frame where the exception was created, so the logged location is that
        // method, not the caller of logW or logE.
        StackTraceElement ste = exception.getStackTrace()[0];
        info.append(WRException.intToErrString(exception.getErrorCode())).append("-");
        String className = ste.getClassName();
        // Strips the package, so com.x.Foo becomes Foo; a name with no dot, or only a leading dot,
        // is kept whole.
        int useClassIndex = className.lastIndexOf('.');
        if(useClassIndex > 0) {
            className = className.substring(useClassIndex+1);
        }
        info.append(className).append(".");
        info.append(ste.getMethodName());
        // Errors go to level 1 with the exception attached; warnings go to level 3 with only the
        // message, on a new line.
        if (isError) {
            JDLog.trace(1, info.toString(), exception);
        } else {
            info.append("\n").append(exception.getMessage());
            JDLog.trace(3, info.toString());
        }
    }
}
