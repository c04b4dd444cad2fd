// Stand-in for a class of the missing report engine, written from its callers.
package jet.webreport.service;

import java.io.IOException;

public interface FileStream {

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
