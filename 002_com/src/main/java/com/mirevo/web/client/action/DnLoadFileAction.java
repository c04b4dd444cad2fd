package com.mirevo.web.client.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.FileService;
import com.mirevo.web.WRException;
import com.mirevo.web.WebOSService;
import com.mirevo.web.client.Message;
import com.mirevo.web.util.FileUtil;
import com.mirevo.web.vfs.HostDir;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;
import java.net.URL;
import java.util.Locale;
import java.util.zip.GZIPOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jet.server.api.http.HttpUtil;

public final class DnLoadFileAction extends AbstractAction0 {
    @Override
    protected int _doAction(HttpServletRequest req, HttpServletResponse res) {
        ActionParameter actionP = E.getActionParameter();
        String path = (String) actionP.getRequestParameter("jrd_path");
        String ext = (String) actionP.getRequestParameter("jrd_mime");
        // Without "jrd_mime", the extension is taken after the last dot; "/docs/r.PDF" gives
        // "PDF", lowercased to "pdf" for the MIME lookup. Unknown types fall back to
        // application/octet-stream.
        if (ext == null) {
            int index = path.lastIndexOf('.');
            if (index > 0)
                ext = path.substring(index + 1);
        }

        String contentType = null;
        if (ext != null)
            contentType = ctx.getMIMEType(ext.toLowerCase(Locale.ENGLISH));
        if (contentType == null) {
            contentType = "application/octet-stream";
        }

        String ae = req.getHeader("Accept-Encoding");
        String disable = req.getHeader("disableGzip");

        // Gzip is used only when Accept-Encoding contains "gzip" and the "disableGzip" header is
        // absent or equals "false" in any case.
        boolean useGzip = ae != null && ae.indexOf("gzip") != -1 & (disable == null || disable.equalsIgnoreCase("false"));
        Object saveLocalParam = actionP.getRequestParameter("jrd_save_in_local");
        // Accepts a Boolean or its string form; null or anything other than "true" means no
        // download filename header.
        boolean saveInLocal = saveLocalParam instanceof Boolean ? (boolean) saveLocalParam : Boolean.parseBoolean(saveLocalParam != null ? saveLocalParam.toString() : "false");
        String resourceName = (String) actionP.getParameter("download_filename");

        if (path.startsWith("/help/")) {
            // Checks for another '/' after the help prefix of length WebOSService.HELPL. A path
            // with none is redirected to the service's real path with that prefix cut off.
            int i = path.substring(WebOSService.HELPL).indexOf('/');
            if (i == -1) {
                Message.sendRedirect(req, res, webos.getRealPath(path).substring(WebOSService.HELPL));
            } else if (!hasParentSegment(path)) {
                String filePath = ctx.getServletContext().getRealPath(path);
                // The servlet context's own copy is preferred; the WebOSService serves the file
                // when none exists there.
                if (filePath == null || !new File(filePath).exists()) {
                    writeWebosFile(res, webos.getRealPath(path), resourceName, contentType, useGzip, saveInLocal, req);
                } else {
                    openAndSend(res, filePath, resourceName, contentType, useGzip, saveInLocal);
                }
            }
        } else if (path.startsWith("/webroot/")) {
            HostDir hostRoot = (HostDir) VFS.getRoot().getFile("webroot");
            File realDir = hostRoot.getRealFile();
            File realFile = new File(realDir, path.substring("/webroot/".length()));
            // Only an existing regular file whose canonical path lies under the webroot directory
            // is sent; anything else returns 0 with no body.
            if (realFile.exists() && realFile.isFile() && isInside(realDir, realFile)) {
                openAndSend(res, realFile.getAbsolutePath(), realFile.getName(), contentType, useGzip, saveInLocal);
            }
        } else {
            String filePath = VFS.getRealPath(path);
            // The VFS path is kept only if it is a stream, a ".dict" file or an existing file.
            // Otherwise the WebOSService mapping is tried.
            if (filePath == null || !(filePath.startsWith("stream://") || filePath.endsWith(".dict") || new File(filePath).exists())) {
                filePath = webos.getRealPath(path);
            }
            if (filePath != null) {
                if (filePath.startsWith("stream://")) {
                    if (VFS.getStreamFile(filePath) != null) {
                        openAndSend(res, filePath, resourceName, contentType, useGzip, saveInLocal);
                    } else {
                        writeWebosFile(res, filePath, resourceName, contentType, useGzip, saveInLocal, req);
                    }
                } else {
                    File realFile = new File(filePath);
                    if (realFile.exists() && !realFile.isDirectory()) {
                        openAndSend(res, filePath, resourceName, contentType, useGzip, saveInLocal);
                    } else {
                        // A ".dict" path with no file on disk is generated by the context instead
                        // of being read.
                        if (filePath.endsWith(".dict")) {
                            InputStream is = ctx.makeDictFile(filePath);
                            writeStream(res, is, resourceName, contentType, useGzip, saveInLocal);
                        } else {
                            writeWebosFile(res, filePath, resourceName, contentType, useGzip, saveInLocal, req);
                        }
                    }
                }
            } else {
                // Sends a 404 before throwing 65538; a failure to send is ignored so the
                // WRException still propagates.
                try {
                    res.sendError(HttpServletResponse.SC_NOT_FOUND);
                } catch (IOException e) {
                }
                throw new WRException(65538, "Can not found the resource " + path);
            }
        }
        return 0;
    }

    // true if any segment of the path refers to a parent directory
    private static boolean hasParentSegment(String path) {
        // Splits on both '/' and '\'. "/help/../x" yields "", "help", "..", "x" and returns true,
        // while "a..b" is not a segment and does not count.
        for (String part : path.split("[/\\\\]")) {
            if (part.equals("..")) {
                return true;
            }
        }
        return false;
    }

    // true only if file resolves to a location below dir
    private static boolean isInside(File dir, File file) {
        try {
            // The trailing separator stops a sibling such as "webroot2" from matching "webroot".
            // Canonical paths resolve "." and ".." first, and an IOException counts as outside.
            String dirPath = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            return false;
        }
    }

    private void openAndSend(HttpServletResponse res, String path, String title, String contentType, boolean useGzip, boolean saveInLocal) throws WRException {
        if (title == null || title.isEmpty()) {
            title = FileUtil.getFileName(path);
        }
        InputStream is = null;
        if (path.startsWith("stream://")) {
            is = VFS.getStreamFile(path).in();
        } else {
            URL url = FileUtil.getResource(path);
            try {
                is = url.openStream();
            } catch (IOException e) {
                throw new WRException(65537, e);
            }
        }
        writeStream(res, is, title, contentType, useGzip, saveInLocal);
    }

    private void writeStream(HttpServletResponse res, InputStream is, String title, String contentType, boolean useGzip, boolean saveInLocal) throws WRException {
        OutputStream out = null;
        // Chunks use the response buffer size, or 2048 bytes when the container reports none.
        int bufferSize = res.getBufferSize();
        if (bufferSize <= 0)
            bufferSize = 2048;
        try {
            out = getOutputStream(res, title, contentType, useGzip, saveInLocal);
            byte[] buffer = new byte[bufferSize];
            int bytesRead = is.read(buffer);
            // read returns -1 at end of stream, which ends the loop.
            while (bytesRead > 0) {
                out.write(buffer, 0, bytesRead);
                bytesRead = is.read(buffer);
            }
            // finish writes the gzip trailer into the response.
            if (out instanceof GZIPOutputStream) {
                ((GZIPOutputStream) out).finish();
            }
        } catch (Exception e) {
            // Errors are mapped in order: SocketException (direct or as cause) to 131073,
            // FileNotFoundException to 404 plus 65538, other IOException to 65537, anything else
            // to 16711681. FileNotFoundException must be tested before IOException because it is a
            // subclass.
            if (e instanceof SocketException || e.getCause() instanceof SocketException) {
                throw new WRException(131073, e);
            } else if (e instanceof FileNotFoundException) {
                try {
                    res.sendError(HttpServletResponse.SC_NOT_FOUND);
                } catch (IOException ex) {
                }
                throw new WRException(65538, e);
            } else if (e instanceof IOException) {
                throw new WRException(65537, e);
            } else {
                throw new WRException(16711681, e);
            }
        } finally {
            // Both streams are closed whatever happened, and close errors are ignored so they
            // cannot hide the first exception.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Same copy loop and error mapping as writeStream, but the data comes from a WebOSService
     * handle opened read-only. The response headers are set before the file is opened.
     */
    private void writeWebosFile(HttpServletResponse res, String path, String title, String contentType, boolean useGzip, boolean saveInLocal, HttpServletRequest request) throws WRException {
        FileService.Handle handle = null;
        OutputStream out = null;
        int bufferSize = res.getBufferSize();
        if (bufferSize <= 0)
            bufferSize = 2048;
        if (title == null || title.isEmpty()) {
            title = FileUtil.getFileName(path);
        }
        try {
            out = getOutputStream(res, title, contentType, useGzip, saveInLocal);
            handle = webos.open(path, "r");
            byte[] buffer = webos.read(handle, bufferSize);
            int bytesRead = buffer.length;
            // The service returns an empty array at end of file, which ends the loop.
            while (bytesRead > 0) {
                out.write(buffer, 0, bytesRead);
                buffer = webos.read(handle, bufferSize);
                bytesRead = buffer.length;
            }
        } catch (Exception e) {
            if (e instanceof SocketException || e.getCause() instanceof SocketException) {
                throw new WRException(131073, e);
            } else if (e instanceof FileNotFoundException) {
                try {
                    res.sendError(HttpServletResponse.SC_NOT_FOUND);
                } catch (IOException ex) {
                }
                throw new WRException(65538, e);
            } else if (e instanceof IOException) {
                throw new WRException(65537, e);
            } else {
                throw new WRException(16711681, e);
            }
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
            // The handle is released through the service even when copying failed.
            if (handle != null) {
                try {
                    webos.close(handle);
                } catch (IOException e) {
                }
            }
        }
    }

    private OutputStream getOutputStream(HttpServletResponse res, String title, String contentType, boolean useGzip, boolean saveInLocal) throws Exception {
        // Headers must be set before getOutputStream, since a response that is already committed
        // ignores later headers. Every download allows any origin.
        res.setHeader("Access-Control-Allow-Origin", "*");

        // The browser-specific download filename is set only when saving locally was requested.
        if (saveInLocal) {
            HttpUtil.handleFileNameByBrowserTypeForDownload(title, req, res);
        }
        res.setContentType(contentType);

        OutputStream out;
        // The Content-Encoding header and the gzip wrapper must go together, or the client
        // receives bytes it cannot decode.
        if (useGzip) {
            res.setHeader("Content-Encoding", "gzip");
            out = new GZIPOutputStream(res.getOutputStream());
        } else {
            out = res.getOutputStream();
        }
        return out;
    }
}
