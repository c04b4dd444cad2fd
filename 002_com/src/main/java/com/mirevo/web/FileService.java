// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web;

import java.io.FileNotFoundException;
import java.io.IOException;

public interface FileService {

	default void close(FileService.Handle handle) throws IOException {
	}

	default boolean exists(String string) {
		return false;
	}

	default FileService.FileStream getFileStream(FileService.Handle handle) throws FileNotFoundException {
		return null;
	}

	default long getpos(FileService.Handle handle) throws IOException {
		return 0;
	}

	default long length(FileService.Handle handle) throws IOException {
		return 0;
	}

	default FileService.Handle open(String string, String string2) throws FileNotFoundException {
		return null;
	}

	default FileService.FileStream openEx(String string, String string2) throws FileNotFoundException {
		return null;
	}

	default byte[] read(FileService.Handle handle, int i) throws IOException {
		return null;
	}

	default void seek(FileService.Handle handle, long l) throws IOException {
	}

	default void write(FileService.Handle handle, byte[] bs) throws IOException {
	}

	public static interface FileStream {

		default void close() throws IOException {
		}

		default long getpos() throws IOException {
			return 0;
		}

		default long length() throws IOException {
			return 0;
		}

		default byte[] read(int i) throws IOException {
			return null;
		}

		default void seek(long l) throws IOException {
		}

		default void write(byte[] bs) throws IOException {
		}
	}

	public static class Handle {

		public Handle() {
		}
	}
}
