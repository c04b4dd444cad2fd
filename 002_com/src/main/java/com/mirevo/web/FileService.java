/*
 * Gives file access in two styles. By Handle, each call passes the handle that open returned,
 * until close. By FileStream, the object comes from openEx, or from getFileStream for an open
 * handle.
 */
package com.mirevo.web;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;

/**
 * Reads and writes files by handle: open gives a Handle, which the other calls take until close.
 */
public interface FileService {

	/**
	 * Names an open file. It crosses to a remote service and is used as a hash key there.
	 */
	public static interface Handle extends Serializable {
	}

	/**
	 * An open file, read and written at its current position.
	 */
	public static interface FileStream {
		public void close() throws IOException;

		public long length() throws IOException;

		public void seek(long offset) throws IOException;

		public long getpos() throws IOException;

		/** At most bytes bytes from the current position. */
		public byte[] read(int bytes) throws IOException;

		public void write(byte[] bytes) throws IOException;
	}

	public boolean exists(String path);

	/** mode is that of RandomAccessFile ("r", "rw"). */
	public Handle open(String path, String mode) throws FileNotFoundException;

	/**
	 * The stream is returned directly, with no handle to pass to the other calls.
	 */
	public FileStream openEx(String path, String mode) throws FileNotFoundException;

	public FileStream getFileStream(Handle handle) throws FileNotFoundException;

	public long length(Handle handle) throws IOException;

	public long getpos(Handle handle) throws IOException;

	public void seek(Handle handle, long offset) throws IOException;

	/**
	 * Like FileStream.read, this may return fewer bytes than asked.
	 */
	public byte[] read(Handle handle, int bytes) throws IOException;

	public void write(Handle handle, byte[] bytes) throws IOException;

	/**
	 * Ends the handle, so the other handle calls must come before it.
	 */
	public void close(Handle handle) throws IOException;
}
