/*
 * Keeps a registry of open random-access files keyed by an int handle. Callers can work with the
 * FileStream that openEx returns, or with the handle that open returns and the id-based methods
 * take. Each id-based method looks the stream up through getFileStream and delegates to it, and a
 * stream removes itself from the shared map when it is closed. One instance is shared through
 * getInstance, which counts references. destroy closes the remaining streams only once that count
 * has dropped to zero. Map access locks the map, and the count locks the class.
 */
package jet.webreport.service;

import com.mirevo.util.JDLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import jet.webreport.FileAccessService;

/**
 * @see jet.webreport.FileAccessService
 */
public class FileAccessServiceImpl implements FileAccessService {
	/**
	 * Created on the first getInstance call and never reset, so later getInstance calls, even
	 * after destroy, return the same object.
	 */
	private static FileAccessServiceImpl instance;
	/**
	 * Counts outstanding getInstance calls, and release and destroy each lower it by one. Example:
	 * two getInstance calls give 2; the first destroy leaves 1 and returns early, and the second
	 * reaches 0 and closes the streams.
	 */
	private static int refCount = 0;
	
	public static FileAccessService getInstance() {
		synchronized(FileAccessServiceImpl.class) {
			if (instance == null) {
				instance = new FileAccessServiceImpl();
			}
			refCount++;
			return instance;
		}
	}
	
	public static void release() {
		synchronized(FileAccessServiceImpl.class) {
			refCount--;
		}
	}
	
	/**
	 * Maps an Integer handle, the stream's hashCode, to its FileStream; a second stream with an
	 * equal hash code would replace the first entry.
	 */
	private HashMap streams = new HashMap();
	
	/**
	 * @see jet.webreport.FileAccessService#destroy
	 */
	public void destroy() {
		synchronized(FileAccessServiceImpl.class) {
			refCount--;
			if (refCount > 0) {
				return;
			}
		}
		// iterate over a copy, closing a stream removes it from the map
		Iterator keys = new ArrayList(streams.keySet()).iterator();
		while(keys.hasNext()) {
			Integer key = (Integer) keys.next();
			FileStream stream = (FileStream) streams.get(key);
			try {
				// An IOException from one stream is swallowed so the loop still reaches the rest.
				// In that case file.close threw before the map removal, so that entry stays in the
				// map.
				stream.close();
			} catch(IOException e) {
			}
			// Removes the key only from the copied list, not from the map.
			keys.remove();
		}
	}
	
	/**
	 * @see jet.webreport.FileAccessService#exists
	 */
	public boolean exists(String fn) {		
		return new File(fn).exists();
	}
	
	/**
	 * @see jet.webreport.FileAccessService#openEx
	 */
	public FileStream openEx(String fn, String mode)
		throws FileNotFoundException {
		// RandomAccessFile opens the file at construction, so a missing file or denied access
		// throws FileNotFoundException here and nothing is registered.
		FileStreamImpl fs = new FileStreamImpl(fn, mode);
		synchronized(streams) {
			// The boxed hashCode is the handle; open returns the same value and
			// FileStreamImpl.close removes by it.
			streams.put(new Integer(fs.hashCode()), fs);
		}
		return fs;
	}

	/**
	 * @see jet.webreport.FileAccessService#open
	 */
	public int open(String fn, String mode) throws FileNotFoundException {
		return openEx(fn, mode).hashCode();
	}
	
	/**
	 * @see jet.webreport.FileAccessService#close
	 */
	public void close(int id) throws IOException {
		FileStream stream = getFileStream(id);
		stream.close();
	}
	
	/**
	 * @see jet.webreport.FileAccessService#getpos
	 */
	public long getpos(int id) throws IOException {
		FileStream stream = getFileStream(id);
		return stream.getpos();
	}

	/**
	 * @see jet.webreport.FileAccessService#length
	 */
	public long length(int id) throws IOException {
		FileStream stream = getFileStream(id);
		return stream.length();
	}
	
	/**
	 * @see jet.webreport.FileAccessService#read
	 */
	public byte[] read(int id, int cnt) throws IOException {
		FileStream stream = getFileStream(id);
		return stream.read(cnt);
	}	
	
	/**
	 * @see jet.webreport.FileAccessService#seek
	 */
	public void seek(int id, long pos) throws IOException {
		FileStream stream = getFileStream(id);
		stream.seek(pos);
	}

	/**
	 * @see jet.webreport.FileAccessService#write
	 */
	public void write(int id, byte[] buff) throws IOException {
		FileStream stream = getFileStream(id);
		stream.write(buff);
	}
	
	/**
	 * Resolves a handle to its stream. An unknown or already closed handle raises
	 * FileNotFoundException with the id as message, so every id-based method fails this way for
	 * stale handles.
	 */
	public FileStream getFileStream(int id) throws FileNotFoundException {
		Integer key = new Integer(id);
		synchronized(streams) {
			if (!streams.containsKey(key)) {
				throw new FileNotFoundException(key.toString());
			}
			return (FileStream) streams.get(key);
		}
	}
	
	/**
	 * Wraps one RandomAccessFile. close sets the reference to null, so any later call on the same
	 * object throws NullPointerException.
	 */
	private class FileStreamImpl implements FileStream {
		private RandomAccessFile file = null;
		
		public FileStreamImpl(String fn, String mode)
			throws FileNotFoundException {
			try{
				file = new RandomAccessFile(fn, mode);	
			}catch (FileNotFoundException ex){
				// Logs at error level 2, then rethrows so the caller still gets the original
				// exception.
				if (JDLog.isError(2))
				{
					JDLog.error(2, ex);
				}
				throw ex;
			}
		}
		
		/**
		 * @see jet.webreport.FileAccessService.FileStream#close
		 */
		public void close() throws IOException {
			file.close();
			file = null;
			synchronized(streams) {
				// Uses the same hashCode-derived key that openEx registered.
				streams.remove(new Integer(hashCode()));
			}
		}
		
		/**
		 * @see jet.webreport.FileAccessService.FileStream#length
		 */
		public long length() throws IOException {	
			return file.length();
		}
		
		/**
		 * @see jet.webreport.FileAccessService.FileStream#getpos
		 */
		public long getpos() throws IOException {
			return file.getFilePointer();
		}
		
		/**
		 * @see jet.webreport.FileAccessService.FileStream#seek
		 */
		public void seek(long pos) throws IOException {
			file.seek(pos);
		}
	
		/**
		 * @see jet.webreport.FileAccessService.FileStream#read
		 */
		public byte[] read(int cnt) throws IOException {
			// The request is capped by the bytes left after the current position. With length 100,
			// position 90 and cnt 50, left is 10 and a 10-byte array is read. At end of file an
			// empty array comes back, and a negative cnt makes the allocation throw
			// NegativeArraySizeException.
			long left = length() - getpos();
			byte[] data;
			
			if (left > cnt) {
				data = new byte[cnt];
			} else {
				data = new byte[(int) left];
			}
			file.read(data);
			return data;
		}
		
		/**
		 * @see jet.webreport.FileAccessService.FileStream#write
		 */
		public void write(byte[] buff) throws IOException {
			file.write(buff);
		}
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#finalize()
	 */
	protected void finalize() throws Throwable {
		// Runs destroy when the object is collected, which lowers the reference count like any
		// other destroy call.
		destroy();
		super.finalize();
	}
}
