package com.mirevo.web.vfs;

import com.mirevo.web.WRException;

import java.io.InputStream;
import java.io.OutputStream;

public class StreamFile extends MemvFile {

    // Provider own the stream
    private InputStreamProvider inProvider;
    private OutputStreamProvider outProvider;
    public static final String SCHEMA = "stream://";

    public StreamFile(VFile parent, String name, InputStreamProvider in, OutputStreamProvider out) {
        super(parent, name);
        this.inProvider = in;
        this.outProvider = out;
    }

    public InputStream in() throws WRException {
        if (inProvider == null)
            throw new WRException(534287,
                    "Can not found InputStreamProvider");
        return inProvider.getInputStream();
    }

    public OutputStream out() throws WRException {
        if (outProvider == null)
            throw new WRException(534287,
                    "Can not found OutputStreamProvider");
        return outProvider.getOutputStream();
    }

    public String getPath() {
        StringBuilder schemaPath = new StringBuilder();
        schemaPath.append(SCHEMA)
                .append(super.getPath());
        return schemaPath.toString();
    }

    public void destroy() {
        // The providers are destroyed and dropped before the base class clears the attributes and
        // the parent link.
        if (inProvider != null) {
            inProvider.destroy();
            inProvider = null;
        }

        if (outProvider != null) {
            outProvider.destroy();
            outProvider = null;
        }
        super.destroy();
    }
}
