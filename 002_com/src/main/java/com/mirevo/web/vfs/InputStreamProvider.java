/*
 * A failure to get the stream is reported as a WRException; destroy is the owner's last call,
 * after which the stream must not be used.
 */
package com.mirevo.web.vfs;

import com.mirevo.web.WRException;

import java.io.InputStream;

/**
 * Owns the input stream of a StreamFile: hands it out and closes it on destroy.
 */
public interface InputStreamProvider {

    InputStream getInputStream() throws WRException;

    void destroy();
}
