/*
 * Classifies a browser User-Agent string into an application name, version, rendering engine and
 * mobile flag. The constructor tries one pattern per browser in a fixed order and returns at the
 * first match, so the order settles overlaps: Chrome is tested before Safari because Chrome
 * strings also carry a Safari token. Fields that no branch sets stay null, and the is* methods
 * only compare appName.
 */
package com.mirevo.web.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserAgent {
    public String userAgent;
    public String appName;
    public String appVersion;

    public boolean isMobile = false;

    // gecko, webkit, presto
    public String kernel;
    public String kver;

    @Override
    public String toString() {
        return userAgent;
    }

    private static Pattern firefoxPattern =
            Pattern.compile("Firefox[ \\/]([\\d.]+)", Pattern.CASE_INSENSITIVE);
    private static Pattern rvPattern =
            Pattern.compile("rv:([\\d.]+)", Pattern.CASE_INSENSITIVE);

    private static Pattern chromePattern =
            Pattern.compile("Chrome[ \\/]([\\d.]+)", Pattern.CASE_INSENSITIVE);

    /**
     * For Opera's Presto strings, group 1 holds the engine version and group 2 the browser
     * version, taken from the later Version token.
     */
    private static Pattern prestoPattern =
            Pattern.compile("Presto[ \\/]([\\d.]+).*?Version[ \\/]([\\d.]+)", Pattern.CASE_INSENSITIVE);

    private static Pattern safariPattern =
            Pattern.compile("Safari[ \\/]([\\d.]+)", Pattern.CASE_INSENSITIVE);
    private static Pattern versionPattern =
            Pattern.compile("Version[ \\/]([\\d.]+)", Pattern.CASE_INSENSITIVE);

    private static Pattern tridentPattern =
            Pattern.compile("Trident[ \\/]([\\d.]+)", Pattern.CASE_INSENSITIVE);
    private static Pattern msiePattern =
            Pattern.compile("MSIE ([\\d.]+)", Pattern.CASE_INSENSITIVE);

    /**
     * Fallback that takes the last word/number pair at the end of the string: "Tool/2.1" gives the
     * name "Tool" and the version "2.1".
     */
    private static Pattern genericPattern =
            Pattern.compile("(\\w+)[ \\/]([\\d.]+)\\s*$", Pattern.CASE_INSENSITIVE);

    public UserAgent(String userAgent) {
        this.userAgent = userAgent;

        Matcher m;

        m = firefoxPattern.matcher(userAgent);

        if (m.find()) {
            appName = "firefox";
            appVersion = m.group(1);
            kernel = "gecko";

            // Firefox's engine version comes from the separate rv: token and stays null when there
            // is none.
            m = rvPattern.matcher(userAgent);
            if (m.find()) {
                kver = m.group(1);
            }
            return;
        }

        m = chromePattern.matcher(userAgent);

        if (m.find()) {
            appName = "chrome";
            appVersion = m.group(1);
            kernel = "webkit";

            // Mobile checks here and below use case-sensitive indexOf, unlike the case-insensitive
            // patterns; the Firefox branch never sets the flag.
            isMobile = userAgent.indexOf("Android") != -1;
            return;
        }

        m = prestoPattern.matcher(userAgent);
        if (m.find()) {
            appName = "opera";
            appVersion = m.group(2);
            kver = m.group(1);
            kernel = "presto";
            return;
        }

        m = safariPattern.matcher(userAgent);
        if (m.find()) {
            appName = "safari";
            // Safari's version comes from the Version token, not the Safari token, and stays null
            // when no Version token exists.
            m = versionPattern.matcher(userAgent);
            if (m.find()) {
                appVersion = m.group(1);
            }
            kernel = "webkit";

            isMobile = userAgent.indexOf("Mobile") != -1;

            return;
        }

        m = tridentPattern.matcher(userAgent);
        if (m.find()) {
            appName = "ie";
            // IE version is the Trident version plus 4
            float tver = Float.parseFloat(m.group(1));
            int appVer = (int) (tver + 4);
            appVersion = String.valueOf(appVer);
            isMobile = userAgent.indexOf("IEMobile") != -1 || userAgent.indexOf("WPDesktop") != -1;
            return;
        }

        m = msiePattern.matcher(userAgent);
        if (m.find()) {
            appName = "ie";
            appVersion = m.group(1);
            return;
        }

        m = genericPattern.matcher(userAgent);
        if (m.find()) {
            appName = m.group(1);
            appVersion = m.group(2);
            return;
        }
    }

    public boolean isIE() {
        return "ie".equals(appName);
    }

    /**
     * Relies on appVersion being numeric. The Trident branch stores a whole number such as "11"
     * and the MSIE branch a string such as "8.0", and both are truncated to an int. A null version
     * makes parseFloat throw NullPointerException, and a non-numeric one makes it throw
     * NumberFormatException.
     */
    public int getIEVersion() {
        return (int) Float.parseFloat(appVersion);
    }

    public boolean isFireFox() {
        return "firefox".equals(appName);
    }

    public boolean isOpera() {
        return "opera".equals(appName);
    }

    public boolean isChrome() {
        return "chrome".equals(appName);
    }

    public boolean isSafari() {
        return "safari".equals(appName);
    }

    public boolean isMobile() {
        return isMobile;
    }
}
