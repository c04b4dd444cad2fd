/*
 * A failure to get the stream is reported as a WRException; destroy is the owner's last call,
 * after which the stream must not be used.
 */
package com.mirevo.web.vfs;

import com.mirevo.web.WRException;

import java.io.OutputStream;

/**
 * Owns the output stream of a StreamFile: hands it out and closes it on destroy.
 */
public interface OutputStreamProvider {

    OutputStream getOutputStream() throws WRException;

    void destroy();
}
