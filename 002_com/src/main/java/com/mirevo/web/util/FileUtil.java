/*
 * Splits path strings with regexes, normalises paths, and walks, copies, deletes and zips files on
 * disk. It also writes JSON or text to a file and streams content from a FileService into an
 * OutputStream. Copying is layered: copyPath walks the tree with listFiles and hands each file to
 * copyFile(File, File), which wraps the stream-to-stream copyFile; writeJSON reuses the
 * stream-to-path variant. The only shared state is the lazily loaded extension properties, read by
 * getFileExtension and getMIMETypeList. Several methods swallow errors and report only through
 * their return value.
 */
package com.mirevo.web.util;

import com.mirevo.web.FileService;
import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class FileUtil {

	/**
	 * Group 1 is everything up to and including the last '/', '\' or '|' (the class holds all
	 * three), and group 2 is the rest, because the greedy prefix finds the last one; "a/b/c.txt"
	 * gives "a/b/" and "c.txt".
	 */
	public static final Pattern REGX_PATH = Pattern.compile("(.*[/|\\\\])(.*)"); //$NON-NLS-1$
	/**
	 * REGX_FILE splits at the last dot, so "a.tar.gz" gives "a.tar" and "gz"; REGX_FILE2 needs a
	 * dot in the suffix, so it splits at the second-to-last dot, giving "a" and "tar.gz".
	 */
	public static final Pattern REGX_FILE = Pattern.compile("(.*)\\.(.*)"); //$NON-NLS-1$
	public static final Pattern REGX_FILE2 = Pattern.compile("(.*)\\.(.*\\..*)"); //$NON-NLS-1$

	/**
	 * Filled on the first call to getExtensionProperties; if loading yields null, it stays null
	 * and the next call tries again.
	 */
	private static JProperties extensionProperties;

	/**
	 * Returns the directory part with its trailing separator, "" when the name has no separator,
	 * and null for null.
	 */
	public static String getFilePath(String filepath) {
		if (filepath == null)
			return filepath;

		Pattern p = REGX_PATH;
		Matcher m;
		String ret;

		m = p.matcher(filepath);
		if (m.matches()) {
			ret = m.group(1);
		} else
			ret = ""; //$NON-NLS-1$

		return ret;
	}

	/**
	 * Returns the text after the last separator, or the whole input when there is none.
	 */
	public static String getFileName(String filepath) {
		if (filepath == null)
			return filepath;

		Pattern p = REGX_PATH;
		Matcher m;
		String ret;

		m = p.matcher(filepath);
		if (m.matches()) {
			ret = m.group(2);
		} else
			ret = filepath;

		return ret;
	}

	/**
	 * Uses the first pattern in exts, or REGX_FILE; a custom pattern that fails falls back to
	 * REGX_FILE, and a name with no dot comes back unchanged, e.g. "d/a.tar.gz" with REGX_FILE2
	 * gives "a" and "d/readme" gives "readme".
	 */
	public static String getFileNameWithoutSuffix(String filepath,
			Pattern... exts) {
		String fileName = getFileName(filepath);
		if (fileName == null)
			return fileName;

		Pattern p = (exts.length >= 1) ? exts[0] : REGX_FILE;
		Matcher m = p.matcher(fileName);
		if (m.matches()) {
			fileName = m.group(1);
		} else if (!p.equals(REGX_FILE))
			fileName = getFileNameWithoutSuffix(filepath);

		return fileName;
	}

	/**
	 * Picks the pattern the same way; with no dot it returns "", and a custom pattern that fails
	 * falls back to REGX_FILE, so "a.gz" with REGX_FILE2 gives "gz".
	 */
	public static String getFileSuffix(String filepath, Pattern... exts) {
		String fileName = getFileName(filepath);
		if (fileName == null)
			return fileName;

		String ret;

		Pattern p = (exts.length >= 1) ? exts[0] : REGX_FILE;
		Matcher m = p.matcher(fileName);
		if (m.matches()) {
			ret = m.group(2);
		} else
			ret = (p.equals(REGX_FILE)) ? "" : getFileSuffix(filepath); //$NON-NLS-1$

		return ret;
	}

	/**
	 * Splits on '/' if present, else on the platform separator, and drops empty, "." and ".."
	 * segments; each ".." removes the last kept segment.
	 */
	public static String getCanonicalPath(String path) {
		if (path == null)
			return path;

		char separator = '/';
		if (path.indexOf(separator) == -1)
			separator = File.separatorChar;

		List list = new ArrayList();
		List result = StringUtil.split(path, separator);

		int length = result.size();
		// The loop keeps a one-segment lookahead so that a coming ".." can drop the segment just
		// kept; "a/b/../c" keeps a, then b, removes b, skips "..", keeps c, and yields "/a/c".
		String now = (String) result.get(0), next = 1 < length ? (String) result
				.get(1) : ""; //$NON-NLS-1$

		for (int i = 1; i <= length; i++) {
			if (!now.equals("") && !now.equals("..") && !now.equals(".")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				list.add(now);

			if (next.equals("..") && list.size() > 0) {//$NON-NLS-1$
				list.remove(list.size() - 1);
			}

			now = next;
			next = i + 1 < length ? (String) result.get(i + 1) : ""; //$NON-NLS-1$
		}

		StringBuilder sb = new StringBuilder();
		Iterator iter = list.iterator();

		while (iter.hasNext()) {
			String item = (String) iter.next();
			// Each kept segment gets a leading separator, so relative input also comes back
			// starting with one; a segment holding ':', such as a drive "C:", gets none.
			if (item.indexOf(':') == -1)
				sb.append(separator);
			sb.append(item);
		}

		return sb.toString();
	}

	/**
	 * Walks depth-first, appending each accepted entry before descending into it, so directories
	 * always precede their contents; a directory the filter rejects is not entered. A
	 * non-directory root returns the list unchanged.
	 */
	public static List listFiles(File rootDir, FileFilter filter, List list) {
		if (list == null)
			list = new ArrayList();

		if (!rootDir.isDirectory())
			return list;

		if (filter == null)
			filter = new FileFilter() {
				public boolean accept(File pathname) {
					return true;
				}
			};

		File files[] = rootDir.listFiles(filter);
		if (files != null) {
			for (int i = 0, j = files.length; i < j; i++) {
				File file = files[i];
				list.add(file);

				if (file.isDirectory())
					listFiles(file, filter, list);
			}
		}

		return list;
	}

	/**
	 * Orders by full path string; the Object overload bridges the raw Comparator interface to the
	 * typed compare.
	 */
	public static List sortFilesByName(List files) {
		class FileNameComparator implements Comparator {
			public int compare(File file1, File file2) {
				return file1.getPath().compareTo(file2.getPath());
			}

			public int compare(Object file1, Object file2) {
				return compare((File) file1, (File) file2);
			}
		}
		;

		return Tools.sort(files, 0, new FileNameComparator());
	}

	/**
	 * A null list gives an empty result; otherwise filter must be non-null.
	 */
	public static List filterFiles(FileFilter filter, List files) {
		List toRet = new ArrayList();
		if (files == null)
			return toRet;

		Iterator iter = files.iterator();
		while (iter.hasNext()) {
			File file = (File) iter.next();
			if (filter.accept(file)) {
				toRet.add(file);
			}
		}

		return toRet;
	}

	/**
	 * Copies files from sourcePath to targetPath
	 * 
	 * @param sourcePath
	 * @param targetPath
	 * @param fileFilter
	 * @throws IOException
	 */
	public static long copyPath(String sourcePath, String targetPath,
			FileFilter fileFilter) throws IOException {

		// The separator is needed because each target is built as targetPath plus the part of the
		// source path after sourcePath.
		if (!targetPath.endsWith(File.separator)) {
			targetPath += File.separator;
		}

		// Sums the bytes actually copied; files that copyFile treats as up to date add 0.
		long toRet = 0;
		List files = listFiles(new File(sourcePath), fileFilter, null);

		Iterator it = files.iterator();
		File f = null;
		String sourceFilePath = null;

		while (it.hasNext()) {
			f = (File) it.next();
			sourceFilePath = f.getPath();

			// Because listFiles lists a directory before its contents, a single-level mkdir
			// suffices; the targetPath directory itself must already exist, since nothing here
			// creates it.
			if (f.isFile()) {
				toRet += copyFile(sourceFilePath, targetPath
						+ sourceFilePath.substring(sourcePath.length()));
			} else {
				f = new File(targetPath,
						sourceFilePath.substring(sourcePath.length()));
				if (!f.exists()) {
					f.mkdir();
				}
			}
		}

		return toRet;
	}

	public static long copyFile(String sourceFile, String targetFile)
			throws IOException {
		return copyFile(new File(sourceFile), new File(targetFile));
	}

	public static long copyFile(File sourceFile, File targetFile)
			throws IOException {

		// A target with the same modification time as the source counts as up to date and is
		// skipped.
		if (targetFile.exists()
				&& targetFile.lastModified() == sourceFile.lastModified()) {
			return 0;
		}

		InputStream in = null;
		OutputStream out = null;

		long toRet = 0;
		try {
			in = new FileInputStream(sourceFile);
			out = new FileOutputStream(targetFile);
			toRet = copyFile(in, out);

			// Copying the timestamp makes a repeat call skip this file.
			targetFile.setLastModified(sourceFile.lastModified());
		} catch (IOException e) {
			throw e;
		} finally {
			// If opening failed, in or out is null and the NullPointerException on close is
			// absorbed by these catches.
			try {
				in.close();
			} catch (Exception e) {
			}
			try {
				out.close();
			} catch (Exception e2) {
			}
		}

		return toRet;
	}

	/**
	 * Copies InputStream to OutputStream. Does not close streams.
	 * 
	 * @param out
	 * @param in
	 * @throws IOException
	 */
	public static long copyFile(InputStream in, OutputStream out)
			throws IOException {
		long toRet = 0;

		// Reads in 2048-byte chunks until end of stream and returns the total written; the output
		// is flushed but neither stream is closed.
		byte[] buffer = new byte[2048];
		int bytesRead = -1;

		while ((bytesRead = in.read(buffer)) != -1) {
			out.write(buffer, 0, bytesRead);
			toRet += bytesRead;
		}

		out.flush();

		return toRet;
	}

	/**
	 * Copies InputStream to target file. Does not close stream.
	 * 
	 * @param in
	 * @param targetFile
	 * @throws IOException
	 */
	public static long copyFile(InputStream in, String targetFile)
			throws IOException {
		long toRet = 0;
		File file = new File(targetFile);
		if (!file.exists()) {
			file.createNewFile();
		}

		// FileOutputStream truncates an existing file; only this output stream is closed here, and
		// the caller keeps ownership of in.
		OutputStream os = new FileOutputStream(file);

		try {
			toRet = copyFile(in, os);
		} catch (IOException e) {
			throw e;
		} finally {
			if (os != null) {
				os.flush();
				os.close();
			}
		}

		return toRet;
	}

	/**
	 * Plain files are deleted directly; directories go to deleteFile. The results of File.delete
	 * are not checked.
	 */
	public static void deletePath(String path) {
		if (path == null)
			return;

		File file = new File(path);
		if (!file.exists())
			return;

		if (file.isFile()) {
			file.delete();
		} else {
			deleteFile(file);
		}
	}

	/**
	 * Children are deleted first because a directory must be empty before File.delete can remove
	 * it.
	 */
	public static void deleteFile(File file) {
		if (!file.exists())
			return;

		if (file.isFile()) {
			file.delete();
		} else {
			File files[] = file.listFiles();
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					File child = files[i];
					deleteFile(child);
				}
			}

			file.delete();
		}
	}

	public static URL getResource(String pathName) {
		if (pathName == null)
			throw new NullPointerException();

		// Backslashes become '/'. Text containing "file:" anywhere is parsed as a URL; anything
		// else becomes a file URL whose path is "//" plus the input.
		pathName = pathName.replace('\\', '/');
		URL url = null;
		try {
			if (pathName.indexOf("file:") != -1) {//$NON-NLS-1$
				url = new URL(pathName);
			} else {
				url = new URL("file", "", "//" + pathName); //$NON-NLS-1$ //$NON-NLS-2$
			}
		} catch (MalformedURLException e) {
			// Reports the bad input as an IllegalArgumentException carrying the normalised path.
			throw new IllegalArgumentException(pathName);
		}

		return url;
	}

	/**
	 * Saves the object as JSON to a specified file
	 * 
	 * @param object
	 * @param toFilePath
	 * @return
	 */
	public static boolean writeJSON(Object object, String toFilePath) {
		InputStream in = null;
		boolean good = false;
		try {
			String jsonStr = "";
			// JSONObjectable objects are written as their JSON form and others as toString(); null
			// writes an empty file. The text is UTF-8 encoded.
			if (object instanceof JSONObject.JSONObjectable) {
				Object json = ((JSONObject.JSONObjectable) object).toJSONObject();
				jsonStr = json.toString();
			} else if (object != null) {
				jsonStr = object.toString();
			}
			in = new ByteArrayInputStream(jsonStr.getBytes("UTF-8"));
			FileUtil.copyFile(in, toFilePath);
			// Any failure skips this line, so false means nothing or only part of the file was
			// written.
			good = true;
		} catch (Throwable throwable) {
		} finally {
			try {
				in.close();
			} catch (Throwable throwable) {
			}
		}

		return good;

	}

	/**
	 * Identifies state of a folder by getting unique ID of its entire content.
	 * 
	 * @param dir
	 * @return
	 */
	public static ID watchDir(File dir) {
		List files = FileUtil.listFiles(dir, null, null);
		StringBuilder sb = new StringBuilder();
		for (Iterator fileIt = files.iterator(); fileIt.hasNext();) {
			File file = (File) fileIt.next();
			sb.append(file.getName()).append(
					Long.toHexString(file.lastModified()));
		}
		return Tools.getUniqueID(new String[] { sb.toString() });
	}

	/**
	 * Create a zip file with the specified files in it
	 * 
	 * @param fileName
	 * @param files
	 * @throws IOException
	 */
	public static boolean buildZipFile(String fileName, List files)
			throws IOException {
		ZipOutputStream out = null;
		FileInputStream in = null;

		try {
			out = new ZipOutputStream(new FileOutputStream(fileName));
			File file;
			for (int i = 0; i < files.size(); i++) {
				file = (File) files.get(i);
				try {
					in = new FileInputStream(file);
					// The buffer is sized to the whole file, and a single read fills it.
					byte[] buffer = new byte[(int) file.length()];
					int read = in.read(buffer);
					String entryName = getFileName(file.getName());
					out.putNextEntry(new ZipEntry(entryName));
					out.write(buffer, 0, read);
					out.closeEntry();
				} catch (IOException e) {
					throw e;
				} finally {
					try {
						in.close();
					} catch (Throwable throwable) {
					}
				}
			}
		} catch (IOException e) {
			throw e;
		} finally {
			try {
				out.close();
			} catch (Throwable throwable) {
			}
		}

		return true;
	}

	/**
	 * Returns the properties form file-extension properties file.
	 * 
	 * @return JProperties
	 */
	private static JProperties getExtensionProperties() {
		synchronized (FileUtil.class) {
			if (extensionProperties == null) {
				extensionProperties = Tools.getProperties(
						"file-extension.properties");
			}
		}
		return extensionProperties;
	}

	/**
	 * Returns the file extension of specified content type.
	 * 
	 * @param contentType
	 * @return String
	 */
	public static String getFileExtension(String contentType) {
		JProperties properties = getExtensionProperties();
		if (properties != null) {
			return properties.getProperty(contentType);
		}
		return "";
	}

	/**
	 * Accepts any name free of \ : * ? " < > | and /; the empty string matches too.
	 */
	public static boolean isValidFileName(final String rawFileName) {
		if (rawFileName == null) {
			return false;
		}
		final Pattern pattern = Pattern.compile("[^\\\\:*?\"<>|\\/]*"); // $NON-NLS-1$
		Matcher m = pattern.matcher(rawFileName);
		return m.matches();
	}

	/**
	 * Returns all file MIME types that server supports, available in the 
	 * 'file-extension.properties' file.
	 */
	public static JSONArray getMIMETypeList() {
		JSONArray list = new JSONArray();
		JProperties properties = getExtensionProperties();
		if (properties != null) {
			Iterator itr = properties.keySet().iterator();
			while (itr.hasNext()) {
				String type = (String) itr.next();
				list.put(type);
			}
		}
		return list;
	}
	
	/**
	 * Copies the content of the input source streamed by the Fileservce to the output 
	 * stream.
	 * @param out
	 * @param path
	 * @param fileService
	 * @param bufferSize
	 * @return
	 */
	public static long writeStream(OutputStream out, String path, FileService fileService, int bufferSize) {
		long toRet = 0;

		FileService.Handle h = null;
		int buffSize = (bufferSize <= 0) ? 4096 : bufferSize;
		// Every exception is swallowed, so the count returned is the bytes written before any
		// failure. The handle is always closed and out is flushed but left open.
		try {
			h = fileService.open(path, "r");
		    byte b[];
		    while ((b = fileService.read(h, buffSize)).length != 0) {
			    out.write(b, 0, b.length);
		        toRet += b.length;
		    }	   
		} catch (SocketException e) {
			// ignores the exception
		} catch (IOException e) {
			if (!(e.getCause() instanceof SocketException) && 
				!(e instanceof FileNotFoundException)) {
				// Other I/O failures are ignored as well.
			}
		} catch (Exception e) {
			// Ignores any other error.
		} finally {
		    try {
		    	fileService.close(h);
			} catch (Exception e3) {}
		    try {
		    	out.flush();
			} catch (Exception e4) {}
		}

		return toRet;
	}
}
