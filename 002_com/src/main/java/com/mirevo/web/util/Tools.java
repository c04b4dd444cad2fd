package com.mirevo.web.util;

import com.mirevo.web.util.json.JSONArray;
import com.mirevo.web.util.json.JSONException;
import com.mirevo.web.util.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;

/**
 * Static helpers for resource lookup, JSON loading, sorting, map merging and ID generation.
 * Resource lookups resolve paths against the class that called the public Tools method, so each
 * such method must call getCallerClass(3) itself. Moving that call into another helper shifts the
 * frame count.
 */
public final class Tools {

    public static final String FILE_URL_PREFIX = "file:";

    public static final String URL_PROTOCOL_JAR = "jar";

    public static final String URL_PROTOCOL_ZIP = "zip";

    public static final String URL_PROTOCOL_WSJAR =
            "wsjar";

    public static final String URL_PROTOCOL_CODE_SOURCE
            = "code-source";

    public static final String JAR_URL_SEPARATOR = "!/";

    /**
     * Sort the list in ascending order.
     */
    public static final int SORT_ASCEND = 0;

    /**
     * Sort the list in descending order.
     */
    public static final int SORT_DSCEND = 1;

    /**
     * Do not sort the list.
     */
    public static final int SORT_NOSORT = 2;

    /**
     * Loads a {@link JProperties} instance from the specified resource.
     * The path is resolved relative to the calling class or, if no such
     * resource exists, as a file path.
     *
     * @param path Path to the configuration file.
     * @return A {@link JProperties} instance of the specified configuration file,
     *         empty if the file can not be found or read.
     */
    public static JProperties getProperties(String path) {
        JProperties props = new JProperties();

        // Frame 3 is the class calling getProperties, so a relative path resolves against that
        // class's package.
        URL url = resolve(getCallerClass(3), path);

        if (url == null) return props;

        InputStream is = null;

        try {
            is = url.openStream();
            props.load(is);
        } catch (Exception e) {
            System.err.println("Can not read the file: " + url.toString());
        } finally {
            try {
                is.close();
            } catch (Exception e) {
            }
        }
        // A path that can not be resolved gives an empty instance rather than null, and read
        // failures are only printed.
        return props;
    }

    /**
     * 특정 json  데이타를 file 에서 읽어온다.
     *
     * @return 읽어온 JSONObject, 읽을 수 없으면 null
     */
    public static JSONObject loadJSONObject(String path) {

        JSONObject jobj = null;

        URL url = resolve(getCallerClass(3), path);

        // null when the path resolves neither as a resource nor as an existing file.
        if (url == null) return jobj;

        InputStream is = null;

        try {
            is = url.openStream();
            // Resources loaded by path are always decoded as UTF-8.
            jobj = loadJSONObject(is, "UTF-8");

        } catch (Exception e) {
            System.err.println("Can not read the file: " + url.toString());
        } finally {
            try {
                is.close();
            } catch (Exception e) {
            }
        }
        return jobj;
    }

    /**
     * Returns null when the charset name is not supported.
     */
    public static JSONObject loadJSONObject(InputStream is, String charset)
        throws IOException, JSONException {
        return (JSONObject) parseJSON(is, charset, "obj");
    }

    public static JSONArray loadJSONArray(String path) {

        JSONArray jobj = null;

        URL url = resolve(getCallerClass(3), path );

        if (url == null) return jobj;

        InputStream is = null;

        try {
            is = url.openStream();
            jobj = loadJSONArray(is, "UTF-8");
        } catch (Exception e) {
            System.err.println("Can not read the file: " + url.toString());
        } finally {
            try {
                is.close();
            } catch (Exception e) {
            }
        }
        return jobj;
    }

    public static JSONArray loadJSONArray(InputStream is, String charset)
        throws JSONException, IOException {
        return (JSONArray) parseJSON(is, charset, "array");
    }

    /**
     * Reads the whole stream into memory, then parses it as an object when type is "obj" and as an
     * array for any other value. Closing the reader also closes the given stream.
     */
    private static Object parseJSON(InputStream is, String charset, String type)
        throws IOException, JSONException {

        Object obj = null;
        Reader r = null;

        try {
            r = new InputStreamReader(is, charset);
            StringBuilder json = new StringBuilder();
            char[] buffer = new char[1024];
            int count;
            while ((count = r.read(buffer)) != -1) {
                json.append(buffer, 0, count);
            }

            String jsonStr = json.toString();
            if ("obj".equals(type))
                obj = new JSONObject(jsonStr);
            else
                obj = new JSONArray(jsonStr);
        } catch (UnsupportedEncodingException e) {
            // unknown charset: null is returned
        } finally {
            try {
                r.close();
            } catch (Exception e) {
            }
        }
        return obj;
    }

    /**
     * Gets the input stream of the specified resource.  The resource path
     * can be an absolute path in the CLASSPATH or a relative path to the class.
     *
     * @param resourceName the resource file name.
     * @return the input stream of the specified resource.
     * @throws IOException if the specified resource can not be loaded.
     */
    public static InputStream getResourceAsStream(String resourceName)
            throws IOException {
        // Frame 3 is the class calling this method, as in getProperties.
        URL url = resolve(getCallerClass(3), resourceName);
        if (url == null) {
            // Unlike the loaders, a missing resource is an exception here, not a null.
            throw new FileNotFoundException(
                    "Can not found the file: " + resourceName);
        }

        InputStream is = null;

        try {
            is = url.openStream();
        } catch (IOException e) {
            System.err.println("Can not found the file: " + url.toString());
            throw new IOException("Can not found the file: " + url.toString(), e);
        }
        // The caller owns the returned stream and must close it.
        return is;
    }

    /**
     * Resolves the resource path to its corresponding URL.
     *
     * @param path The resource file path.
     * @return The URl for the specified resource path.
     */
    public static URL getResource(String path) {
        return resolve(getCallerClass(3), path);
    }

    /**
     * Tells whether the resource package type is Jar Format or not.
     *
     * @param url The URL to be examined.
     * @return <i>true</i> if the resource package type is Jar Format
     */
    public static boolean isJarURL(URL url) {
        String protocol = url.getProtocol();
        // code-source URLs count only when their path contains "!/", that is, when they point
        // inside an archive.
        return URL_PROTOCOL_JAR.equals(protocol)
                || URL_PROTOCOL_ZIP.equals(protocol)
                || URL_PROTOCOL_WSJAR.equals(protocol)
                || (URL_PROTOCOL_CODE_SOURCE.equals(protocol)
                && url.getPath().indexOf(JAR_URL_SEPARATOR) != -1);
    }

    /**
     * Resolves the resource path to its corresponding URL relative to the
     * specified class.
     *
     * @param clazz Reference class used to determine the base URL if
     *              the specified resource path starts with "/"
     * @param path  The resource file path.
     * @return The URl for the specified resource path.
     */
    private static URL resolve(Class clazz, String path) {
        // A path starting with "/" is looked up from the classpath root, and any other path
        // relative to the package of clazz.
        URL url = clazz.getResource(path);

        if (url == null) {
            // Fallback: an existing file-system path, absolute or relative to the working
            // directory, becomes a file: URL.
            if (new File(path).exists()) {
                try {
                    url = new URL("file", null, -1, path);
                } catch (MalformedURLException e) {
                }
            }

            if (url == null) {
                return null;
            }
        }

        // Archive URLs of any recognized protocol are rebuilt as jar:file: URLs. For example,
        // zip:/lib/a.jar!/conf/x.json becomes jar:file:/lib/a.jar!/conf/x.json, and a path without
        // a leading slash gains "file:/".
        if (isJarURL(url)) {
            String pathString = url.getPath();

            if (!pathString.startsWith(FILE_URL_PREFIX)) {
                if (pathString.startsWith("/")) {
                    pathString = FILE_URL_PREFIX + pathString;
                } else {
                    pathString = FILE_URL_PREFIX + '/' + pathString;
                }
            }

            try {
                // If the rebuilt URL is rejected, the original url is returned unchanged.
                url = new URL(URL_PROTOCOL_JAR, null, -1, pathString);
            } catch (MalformedURLException e) {
            }
        }

        return url;
    }

    /**
     * Returns the class of the stack frame at the given depth, counted as in
     * {@link Tools#getCaller(int)}.  With index 3 this is the class that called
     * the <code>Tools</code> method which in turn called this method.
     *
     * @param index caller class hierarchy index.
     * @return caller class, or null if it can not be loaded.
     */
    public static Class getCallerClass(int index) {
        StackTraceElement caller = getCaller(index);
        Class callerClass = null;
        try {
            // Loaded through the class loader of Tools; null if that loader can not see the class.
            callerClass = Class.forName(caller.getClassName());
        } catch (ClassNotFoundException e) {
        }
        return callerClass;
    }

    /**
     * Returns the stack frame at the given depth; index 0 is this method itself,
     * index 1 its caller, and so on.
     *
     * @param index method call hierarchy index.
     * @return method call information.
     */
    public static StackTraceElement getCaller(int index) {
        // A fresh Throwable captures the current stack, so frame 0 is this method. An index beyond
        // the stack depth throws ArrayIndexOutOfBoundsException.
        Throwable t = new Throwable();
        StackTraceElement[] stackTrace = t.getStackTrace();
        return stackTrace[index];
    }

    /**
     * Sort the list in ascending or descending order.
     */
    public static List sort(List list, int sortBy, Comparator comp) {

        // Sorts in place: the same list is cleared and refilled, so it must support clear and add.
        // A null comparator means natural ordering. Any sortBy other than SORT_ASCEND or
        // SORT_DSCEND keeps the order unchanged.
        Object[] objs = list.toArray();
        int size = objs.length;

        if (sortBy == SORT_ASCEND
                || sortBy == SORT_DSCEND)
            Arrays.sort(objs, comp);

        list.clear();

        for (int i = 0; i < size; i++) {

            // Descending order is the ascending result read backwards, so equal elements also come
            // out reversed.
            if (sortBy == SORT_DSCEND)
                list.add(objs[size - i - 1]);
            else
                list.add(objs[i]);

        }

        return list;
    }

    /**
     * 문자열 배열을 Set 객체로 반환한다.
     *
     * @param values 문자열 배열
     * @return Set 객체
     */
    public static Set stringArrayToSet(String[] values) {
        Set set = new HashSet();
        if (values != null) {
            set.addAll(Arrays.asList(values));
        }
        return set;
    }

    /**
     * 문자열 배열을 List 객체로 반환한다.
     *
     * @param values 문자열 배열
     * @return List 객체
     */
    public static List stringArrayToList(String[] values) {
        // The non-null branch is a fixed-size view backed by the array: add and remove throw, and
        // set writes through to the array. The null branch gives a growable empty list.
        List list = values != null
                ? Arrays.asList(values)
                : new ArrayList();

        return list;
    }

    public static List unmodifiableList(String[] values, List... options) {
        // values must not be null. It is copied, so later changes to the array do not show. Null
        // option lists are skipped.
        List list = new ArrayList(Arrays.asList(values));
        if (options != null) {
            for (List option: options) {
                if (option != null) {
                    list.addAll(option);
                }
            }
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * Returns a new LinkedHashMap and leaves both inputs unchanged. On a shared key, map2's value
     * wins unless both values are maps, which are merged recursively. Order is map1's keys, then
     * keys found only in map2. For example, {a:1, b:{x:1}} with {b:{y:2}, c:3} gives {a:1, b:{x:1,
     * y:2}, c:3}. Keys must be Strings.
     */
    public static Map mergeMaps(Map map1, Map map2) {
        Map newMap = new LinkedHashMap();

        for (Map.Entry entry : (Set<Map.Entry>) map1.entrySet()) {
            String key = (String) entry.getKey();
            Object value1 = entry.getValue();
            if (map2.containsKey(key)) {
                Object value2 = map2.get(key);
                if (value2 instanceof Map && value1 instanceof Map) {
                    Map nested = mergeMaps((Map) value1, (Map) value2);
                    newMap.put(key, nested);
                } else {
                    newMap.put(key, value2);
                }
            } else {
                newMap.put(key, value1);
            }
        }

        for (Map.Entry entry : (Set<Map.Entry>) map2.entrySet()) {
            String key = (String) entry.getKey();
            if (!newMap.containsKey(key)) {
                newMap.put(key, entry.getValue());
            }
        }

        return newMap;
    }

    /**
     * A 7-bit value (0 to 127) taken from the start time. The static block moves it into bits 56
     * to 62, so it varies with the start time and leaves the sign bit clear.
     */
    private static long uniqueSeed =
        (long)(System.currentTimeMillis() * Math.E) & 0x7F;
    static {
        uniqueSeed <<= 56;
    }
    private static long counter = 0;
    private static long lastTimeMillis = System.currentTimeMillis();
    private static CRC32 crc = new CRC32();
    // for unique id generation thread syncronize lock
    private static Object lock = new Object();

    public static ID getUniqueID() {

        long timeMillis;

        synchronized (lock) {
            timeMillis = System.currentTimeMillis();

            // for guarantee unique property of time generating
            // collision prevent
            if (timeMillis <= lastTimeMillis)
                timeMillis = lastTimeMillis + 1L;
            lastTimeMillis = timeMillis;
            // Time is strictly increasing per call, so two calls in one millisecond get
            // consecutive times. The low 14 bits carry the counter, which wraps every 16384 calls.
            // The parts are added, not ORed.
            return new NumberID(
                uniqueSeed + (timeMillis << 14) + ((counter++) & 0x3fff));
        }
    }

    public static final String prefix = "s";

    /**
     * Generates Unique ID based on id unit ID list.
     *
     * @param unitIDs
     * @return Tools's Custom Unique ID
     */
    public static ID getUniqueID(String[] unitIDs) {

        // A null array gives the same ID as parseID("s0"), a NumberID of 0.
        if (unitIDs == null)
            return parseID(prefix + "0");

        // Elements are joined without a separator, so {"ab","c"} and {"a","bc"} give the same ID.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < unitIDs.length; i++)
            sb.append(unitIDs[i]);

        Charset cs = null;
        try {
            cs = Charset.forName("UTF-8");
        } catch (Throwable e) {
            cs = Charset.defaultCharset();
        }

        long hi = 0;
        byte[] ba1 = sb.toString().getBytes(cs);
        // The shared CRC32 keeps state between reset, update and getValue, so each sequence runs
        // under its lock.
        synchronized (crc) {
            crc.reset();
            crc.update(ba1);
            hi = crc.getValue();
        }
        // The CRC32 of the string fills the high 32 bits, and the CRC32 of the reversed string
        // fills the low 32 bits.
        hi <<= 32;

        byte[] ba2 = sb.reverse().toString().getBytes(cs);
        long lo = 0;
        synchronized (crc) {
            crc.reset();
            crc.update(ba2);
            lo = crc.getValue();
        }
        return new NumberID(hi | lo);
    }

    /**
     * "s" followed by hex becomes a NumberID, so "s1f" gives 31. Anything else, including "s" with
     * non-hex text, stays a StringID, and null gives StringID("").
     */
    public static ID parseID(String strID) {
        // return string id which does not start with 'prefix'
        if (strID == null) {
            return new StringID("");
        }

        if (strID.startsWith(prefix)) {
            try {
                return new NumberID(Long.parseLong(strID.substring(prefix.length()), 16));
            } catch (NumberFormatException e) {
                // do nothing
            }
        }

        return new StringID(strID);
    }

    public static float convertUnitToPixel(int unit, int axisRange) {
        // The float cast happens before the multiply, so large products do not overflow int. For
        // example, unit 2880 with axisRange 100 gives 50.0.
        return (float) unit * axisRange / UNIT_BASE;
    }
    private static final int UNIT_BASE = 5760;
}
