/*
 * Reads dashboard definitions stored as UTF-8 JSON and parses them into Dashboard objects, from a
 * file path, from a caller's stream, or from the bundled defaultDashboard.dsh resource. All three
 * sources go through readJson. I/O failures become WRException 65537 and JSON failures become
 * 196610. Each loader closes its stream in a finally block and ignores close errors. Only loading
 * by path fills in missing layout managers.
 */
package com.mirevo.web.modules.dashboard.service.util;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.modules.dashboard.Dashboard;
import com.mirevo.web.modules.dashboard.Panel;
import com.mirevo.web.ui.LayoutManager;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

public class DashboardLoader {
    public static final String TEST_FILE_PATH = "d:/temp/demo.dsh";
    /**
     * Set only by the one-argument constructor; load() passes it to the static path loader.
     */
    private String filePath = null;

    public DashboardLoader(String filePath) {
        this.filePath = filePath;
    }

    public DashboardLoader() {
    }

    public Dashboard load() {
        return load(this.filePath);
    }

    /**
     * The stream is closed here even though the caller supplied it, so it cannot be reused after
     * loading.
     */
    public Dashboard load(InputStream stream) {
        InputStream toClose = null;

        Dashboard dashboard;
        try {
            toClose = stream;
            JSONObject json = readJson(stream, "UTF8");
            dashboard = Dashboard.parse(json);
            return dashboard;
        } catch (JSONException e) {
            throw new WRException(196610, e);
        } finally {
            if(toClose != null) {
                try {
                    toClose.close();
                } catch (Exception e) {
                    ;
                }
            }

        }
    }

    /**
     * After parsing, the header and body panels, when present and lacking a layout manager, each
     * get a GridLayout manager with empty settings. Callers of this method can therefore rely on
     * both panels having a manager.
     */
    public static Dashboard load(String path) {
        InputStream stream = null;
        File file = new File(path);

        Dashboard result;
        try {
            stream = new FileInputStream(file);
            JSONObject json = readJson(stream, "UTF8");
            Dashboard dashboard = Dashboard.parse(json);
            Panel header = dashboard.getPanel("header");
            if(header != null && header.getLayoutManager() == null) {
                LayoutManager manager = new LayoutManager();
                manager.setClassType("com.mirevo.dashboard.GridLayout");
                manager.setSetting(new KVMapDef());
                header.setLayoutManager(manager);
            }

            Panel body = dashboard.getPanel("body");
            if(body != null && body.getLayoutManager() == null) {
                LayoutManager manager = new LayoutManager();
                manager.setClassType("com.mirevo.dashboard.GridLayout");
                manager.setSetting(new KVMapDef());
                body.setLayoutManager(manager);
            }

            result = dashboard;
        } catch (IOException e) {
            throw new WRException(65537, e);
        } catch (JSONException e) {
            throw new WRException(196610, e);
        } finally {
            if(stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                    ;
                }
            }

        }

        return result;
    }

    public static Dashboard loadDefault() throws WRException {
        InputStream stream = null;

        Dashboard dashboard;
        try {
            // The default definition is read as a named resource rather than from a path, and it
            // is returned without the panel layout defaults that load(String) adds.
            stream = Tools.getResourceAsStream("defaultDashboard.dsh");
            JSONObject json = readJson(stream, "UTF8");
            dashboard = Dashboard.parse(json);
            return dashboard;
        } catch (IOException e) {
            throw new WRException(65537, e);
        } catch (JSONException e) {
            throw new WRException(196610, e);
        } finally {
            if(stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                    ;
                }
            }

        }
    }

    /**
     * Reads the whole stream into memory in chunks of up to 1024 characters before parsing. A
     * 2500-character file arrives as 1024, 1024 and 452 characters, and then -1 ends the loop. The
     * reader is not closed here; each caller closes the underlying stream.
     */
    private static JSONObject readJson(InputStream stream, String encoding) throws WRException {
        Object unused = null;

        try {
            Reader reader = new InputStreamReader(stream, encoding);
            StringBuilder builder = new StringBuilder();
            char[] buffer = new char[1024];
            int count;

            while((count = reader.read(buffer)) != -1) {
                builder.append(buffer, 0, count);
            }

            return new JSONObject(builder.toString());
        } catch (UnsupportedEncodingException e) {
            return null;
        } catch (IOException e) {
            throw new WRException(65537, e);
        } catch (JSONException e) {
            throw new WRException(196610, e);
        }
    }
}
