// Stand-in for a class of the missing report engine, written from its callers.
package jet.webreport;

import java.io.FileNotFoundException;
import java.io.IOException;

import jet.webreport.service.FileStream;

/**
 * Files on the server that an embedding application reads and writes by handle: open gives the
 * handle, the other calls take it.
 */
public interface FileAccessService {

	void destroy();

	boolean exists(String fn);

	FileStream openEx(String fn, String mode) throws FileNotFoundException;

	int open(String fn, String mode) throws FileNotFoundException;

	void close(int id) throws IOException;

	long getpos(int id) throws IOException;

	long length(int id) throws IOException;

	byte[] read(int id, int cnt) throws IOException;

	void seek(int id, long pos) throws IOException;

	void write(int id, byte[] buff) throws IOException;
}
