/*
 * Central lookup for UI template definitions and related resources. When the class loads, it reads
 * template.properties and replaces each value that parses as a UIDef with the parsed object;
 * getUIDef, getTemplateURL and the one-argument getPageTitle then read those definitions.
 * createDialog instantiates a dialog class by its simple name from the dialog package and
 * initialises it with its full class name, which is also its template key. The web root base path
 * and the upload file types are computed once and then cached for the life of the class.
 */
package com.mirevo.web.modules.webreport.client.ui;

import com.mirevo.web.ActionEnv;
import com.mirevo.web.NLSProvider;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.FileDef;
import com.mirevo.web.beans.RName;
import com.mirevo.web.client.ClientContext;
import com.mirevo.web.modules.webreport.client.ui.dialog.AbstractDialog;
import com.mirevo.web.ui.TitleHelper;
import com.mirevo.web.ui.UIDef;
import com.mirevo.web.util.JProperties;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.json.JSONException;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class UIContext {
    /** JProperties for templates. */
    private static JProperties templateProperties = Tools.getProperties("template.properties");

    private static String webOSPath;

    static {
        Iterator iter = templateProperties.keySet().iterator();
        for (; iter.hasNext();) {
            String key = (String) iter.next();
            String value = templateProperties.getProperty(key);
            try {
                UIDef uiDef = UIDef.parse(value);
                // Entries whose JSON fails to parse keep their raw string value.
                templateProperties.put(key, uiDef);
            } catch (JSONException e) {
            }
        }
    }
    public static String getPageTitle(String clsName) {
        UIDef uidef = getUIDef(clsName);
        // Uses "***" as the title when the class has no definition.
        return TitleHelper.getComposedTitle(uidef!=null? uidef.getPageTitle(): "***");
    }

    public static String getPageTitle(String clsName, NLSProvider NLS) {
        // Unlike the one-argument form, this takes the title from the NLS key "title" + clsName
        // and ignores the UIDef.
        return TitleHelper.getComposedTitle(NLS.getNLSValue("title" + clsName));
    }

    public static NLSProvider getNLSProvider(Locale locale) {
        return ClientContext.getInstance().getNLSProvider(locale);
    }

    public static URL getTemplateURL(String key) throws MalformedURLException {
        UIDef uiDef = getUIDef(key);
        if(uiDef == null) {
            throw new RuntimeException("Can not found path of "+key);
        }
        ClientContext clientContext = ClientContext.getInstance();
        // The resource path is the web root, then /app/webstudio/, then the template path from the
        // definition.
        return clientContext.getServletContext().getResource(getWebOSBase(clientContext.getWebOSRoot()) + uiDef.getTemplatePath());
    }

    public static UIDef getUIDef(String key) {
        return (UIDef) templateProperties.get(key);
    }

    /**
     * The first caller's context fixes the base for the lifetime of the class; later calls return
     * the cached value whatever context they pass.
     */
    private static String getWebOSBase(String context) {
        if (webOSPath != null) {
            return webOSPath;
        } else {
            synchronized (UIContext.class) {
                if (webOSPath != null) {
                    return webOSPath;
                } else {
                    webOSPath = context + "/app/webstudio/";
                    return webOSPath;
                }
            }
        }
    }

    public static AbstractDialog createDialog(String dialog, ActionEnv actionEnv) {
        StringBuilder path = new StringBuilder("com.mirevo.web.modules.webreport.client.ui.dialog.");
        path.append(dialog);
        String clsName = path.toString();
        Class cls = null;
        try {
            cls = Class.forName(clsName);
        } catch (ClassNotFoundException e) {
            throw new WRException(1 , e);
        }
        try {
            // The class needs a no-argument constructor and must extend AbstractDialog; any
            // failure here, including a failing init, is wrapped as WRException code 1.
            AbstractDialog result = (AbstractDialog) cls.newInstance();
            result.init(clsName, actionEnv);
            return result;
        } catch (Exception e) {
            throw new WRException(1, e);
        }
    }

    private static String[] uploadFileTypes;
        /**
         * The first connInfo seen decides the cached list; later calls with another connInfo get
         * the same array.
         */
        public static String[] getUploadFileTypes(String connInfo) {
            synchronized (UIContext.class) {
                if (uploadFileTypes != null) {
                    return uploadFileTypes;
                }
                uploadFileTypes = ClientContext.getInstance().getHttpRptServer(connInfo).
                        getAdminService().getConfigService().getConfigurationAdhocUpload().getUploadEnableFileTypes();
            }
            return uploadFileTypes;
        }

    public static List getUserUploadResources(String user)
            throws WRException {
        ArrayList result = new ArrayList ();
        List resources = ClientContext.getInstance().getUploadResource(user);
        Iterator iter = resources.iterator();
        while (iter.hasNext()) {
            FileDef fileDef = (FileDef) iter.next();
            // Each upload resource is reduced to an RName built from its file.
            result.add(new RName(fileDef.getFile()));
        }

        return result;
    }
}
