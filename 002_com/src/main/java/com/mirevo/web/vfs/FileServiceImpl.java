/*
 * Keeps open file streams in a map keyed by generated handles, and sends each handle-based call
 * (length, position, seek, read, write) to the stream stored under that handle. Unknown handles
 * fail with FileNotFoundException. openHandle picks the kind of stream: a path with the stream
 * schema is resolved to a StreamFile in the virtual file system and read through its input stream,
 * and any other path is opened as a RandomAccessFile. close takes the entry out of the map before
 * closing it, while openEx hands the stream itself to the caller and keeps no entry.
 */
package com.mirevo.web.vfs;

import com.mirevo.web.FileHandle;
import com.mirevo.web.FileService;
import com.mirevo.web.util.Tools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

public final class FileServiceImpl implements FileService {

    private static FileServiceImpl instance;
    /**
     * Maps each Handle to its FileStream; open, close, openEx and getFileStream all lock on this
     * map while touching it.
     */
    private HashMap streams;

    /**
     * Locks on the class so that concurrent first calls build only one object; the constructor
     * takes the same lock again, which is allowed because the lock is reentrant.
     */
    public static FileServiceImpl getInstance() {
        synchronized (FileServiceImpl.class) {
            if (instance == null)
                instance = new FileServiceImpl();
        }
        return instance;
    }

    /**
     * Only the first object built, directly or through getInstance, creates a stream map and
     * registers itself as the shared instance; while one is registered, a later construction
     * returns at once.
     */
    public FileServiceImpl() {
        synchronized (FileServiceImpl.class) {
            if (instance != null)
                return;

            streams = new HashMap();
            instance = this;
        }
    }

    private static void clearInstance() {
        instance = null;
    }

    /**
     * Closes every stream still held by handle and ignores close failures, so the others still get
     * closed. It then clears the instance, and the next getInstance builds a fresh service.
     */
    public void destroy() {
        Iterator<Handle> iterator = streams.keySet().iterator();
        while (iterator.hasNext()) {
            Handle handle = iterator.next();
            FileStream stream = (FileStream) streams.get(handle);
            try {
                stream.close();
            } catch (IOException ignored) {
            }
            iterator.remove();
        }
        streams = null;
        clearInstance();
    }

    @Override
    public boolean exists(String path) {
        return new File(path).exists();
    }

    @Override
    public Handle open(String path, String mode) throws FileNotFoundException {
        return openHandle(path, mode);
    }

    @Override
    public long length(Handle handle) throws IOException {
        return getFileStream(handle).length();
    }

    @Override
    public long getpos(Handle handle) throws IOException {
        return getFileStream(handle).getpos();
    }

    @Override
    public void seek(Handle handle, long offset) throws IOException {
        getFileStream(handle).seek(offset);
    }

    @Override
    public byte[] read(Handle handle, int bytes) throws IOException {
        return getFileStream(handle).read(bytes);
    }

    @Override
    public void write(Handle handle, byte[] bytes) throws IOException {
        getFileStream(handle).write(bytes);
    }

    @Override
    public void close(Handle handle) throws IOException {
        FileStream stream = null;
        // Checking and removing under one lock means two concurrent closes of the same handle
        // cannot both get the stream; the second one gets FileNotFoundException.
        synchronized (streams) {
            if (!streams.containsKey(handle))
                throw new FileNotFoundException(handle.toString());

            stream = (FileStream) streams.remove(handle);
        }
        // Closing runs after the lock is released, so a slow close does not hold up lookups for
        // other handles.
        stream.close();
    }

    @Override
    public FileStream openEx(String path, String mode)
            throws FileNotFoundException {
        // The stream is registered and then removed again at once, so the caller owns it and must
        // close it; the handle is never returned, so it cannot reach the stream later.
        Handle handle = openHandle(path, mode);
        synchronized (streams) {
            return (FileStream) streams.remove(handle);
        }
    }

    private Handle openHandle(String path, String mode) throws FileNotFoundException {
        FileStream stream = null;

        if (path.startsWith(StreamFile.SCHEMA)) {
            //Stream File support
            StreamFile streamFile = VFileSystem.getFileSystem().getStreamFile(path);
            stream = new RStreamFileStreamImpl(streamFile);
        } else {
            stream = new FileStreamImpl(path, mode);
        }

        // The stream is built before the lock is taken, so a failed open throws before any map
        // entry exists.
        synchronized (streams) {
            Handle handle = new FileHandle(Tools.getUniqueID());
            streams.put(handle, stream);
            return handle;
        }
    }

    @Override
    public FileStream getFileStream(Handle handle) throws FileNotFoundException {
        synchronized (streams) {
            if (!streams.containsKey(handle)) {
                throw new FileNotFoundException(handle.toString());
            }
            return (FileStream) streams.get(handle);
        }
    }

    /* FileStreamImpl inner class */
    private static class FileStreamImpl implements FileStream {

        private RandomAccessFile file = null;

        /**
         * The mode goes unchanged to RandomAccessFile, which also throws FileNotFoundException
         * when the file cannot be opened in that mode.
         */
        public FileStreamImpl(String path, String mode)
                throws FileNotFoundException {

            //first check path
            if ((new File(path)).isDirectory())
                throw new FileNotFoundException("The file path can not be a folder.");
            else
                file = new RandomAccessFile(path, mode);
        }

        @Override
        public void close() throws IOException {
            file.close();
            file = null;
        }

        @Override
        public long length() throws IOException {
            return file.length();
        }

        @Override
        public void seek(long offset) throws IOException {
            file.seek(offset);
        }

        @Override
        public long getpos() throws IOException {
            return file.getFilePointer();
        }

        @Override
        public byte[] read(int bytes) throws IOException {
            // The buffer is capped at the bytes left in the file: a length of 100, a position of
            // 90 and a request for 50 give a 10-byte buffer, and a short read trims it further.
            long rpos = (length() - getpos());
            byte[] destBytes = null;
            if (rpos > bytes)
                destBytes = new byte[bytes];
            else
                destBytes = new byte[(int) rpos];

            int destLen = file.read(destBytes);

            if (destLen < destBytes.length)
                destBytes = Arrays.copyOf(destBytes, destLen);

            return destBytes;
        }

        @Override
        public void write(byte[] bytes) throws IOException {
            file.write(bytes);
        }
    }

    /* RStreamFileStreamImpl inner class */
    private static class RStreamFileStreamImpl implements FileStream {

        private InputStream stream;

        public RStreamFileStreamImpl(StreamFile file) throws FileNotFoundException {
            if (file == null)
                throw new FileNotFoundException();
            //Use the input
            this.stream = file.in();
        }

        /**
         * The stream is reset rather than closed, because the StreamFile's provider owns it.
         */
        @Override
        public void close() throws IOException {
            if (this.stream != null)
                this.stream.reset();
        }

        @Override
        public long length() throws IOException {
            //Not Supported
            throw new UnsupportedOperationException();
        }

        @Override
        public void seek(long offset) throws IOException {
            //Not Supported
            throw new UnsupportedOperationException();
        }

        @Override
        public long getpos() throws IOException {
            //Not Supported
            throw new UnsupportedOperationException();
        }

        /**
         * Each call does a single read of up to the requested count. At end of stream it returns
         * an empty array, and if 8 bytes are asked for but only 3 arrive, it returns a 3-byte
         * copy.
         */
        @Override
        public byte[] read(int bytes) throws IOException {
            //Just need input bytes
            byte[] targetBytes = new byte[bytes];
            //Read the input length
            int destLen = this.stream.read(targetBytes);
            //Default
            byte[] destBytes = targetBytes;
            //Check if not finished
            if (destLen == -1)
                destBytes = new byte[0];
            else if (destLen < bytes)
                //it not end, then collection data
                destBytes = Arrays.copyOf(targetBytes, destLen);
            return destBytes;
        }

        @Override
        public void write(byte[] bytes) throws IOException {
            //Not supported
            throw new UnsupportedOperationException();
        }

    }
}
