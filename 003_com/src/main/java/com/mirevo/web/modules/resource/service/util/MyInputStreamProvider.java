/*
 * Supplies an InputStream for a file named by path, name and category, reading it through the
 * current report server's ad-hoc resource manager. The stream is kept so that destroy can close
 * it. Each getInputStream call opens a new stream and replaces the stored reference.
 */
package com.mirevo.web.modules.resource.service.util;

import com.mirevo.web.WRException;
import com.mirevo.web.service.ServiceContext;
import com.mirevo.web.vfs.InputStreamProvider;

import java.io.IOException;
import java.io.InputStream;

import jet.server.intf.resource.AdhocResourceManager;
import jet.server.jrc.security.UserDataToolkit;

public class MyInputStreamProvider implements InputStreamProvider {
    private String path;
    private String name;
    private String category;
    private InputStream stream;

    public MyInputStreamProvider(String path, String name, String category) {
        this.path = path;
        this.name = name;
        this.category = category;
    }

    @Override
    public InputStream getInputStream() throws WRException {
        AdhocResourceManager manager = UserDataToolkit.getAdhocResourceManager(ServiceContext.getInstance().getJRRptServer());
        try {
            // Any failure while reading is wrapped in a WRException with code 262151.
            stream = manager.readFile(path, name, category);
        } catch (Exception e) {
            throw new WRException(262151, e);
        }

        return stream;
    }

    @Override
    public void destroy() {
        // Close errors are ignored, and the field is cleared in finally, so a second destroy does
        // nothing.
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
            } finally {
                stream = null;
            }
        }
    }
}
