// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.util.json;

import com.mirevo.web.UserInfo;
import com.mirevo.web.modules.map.Point;
import com.mirevo.web.modules.map.Rect;
import com.mirevo.web.modules.map.RenderInfo;
import com.mirevo.web.util.JMap;
import com.mirevo.web.vfs.VFile;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class JSONObject implements Map {

	public static Object NULL;

	public JSONObject() {
	}

	public JSONObject(Object object) {
	}

	public void clear() {
	}

	public boolean containsKey(Object object) {
		return false;
	}

	public boolean containsKey(String string) {
		return false;
	}

	public boolean containsValue(Object object) {
		return false;
	}

	public Set entrySet() {
		return null;
	}

	public boolean equals(Object object) {
		return false;
	}

	public Object get(Object object) {
		return null;
	}

	public boolean getBoolean(String string) {
		return false;
	}

	public double getDouble(String string) {
		return 0;
	}

	public Object getFloat(String string) {
		return null;
	}

	public int getInt(String string) {
		return 0;
	}

	public JSONArray getJSONArray(String string) {
		return null;
	}

	public JSONObject getJSONObject(String string) {
		return null;
	}

	public long getLong(String string) {
		return 0;
	}

	public String getString(String string) {
		return null;
	}

	public int hashCode() {
		return 0;
	}

	public boolean isEmpty() {
		return false;
	}

	public Set keySet() {
		return null;
	}

	public Iterator keys() {
		return null;
	}

	public Object opt(String string) {
		return null;
	}

	public boolean optBoolean(String string) {
		return false;
	}

	public boolean optBoolean(String string, boolean b) {
		return false;
	}

	public double optDouble(String string) {
		return 0;
	}

	public double optDouble(String string, double d) {
		return 0;
	}

	public float optFloat(String string) {
		return 0;
	}

	public int optInt(String string) {
		return 0;
	}

	public int optInt(String string, int i) {
		return 0;
	}

	public JSONArray optJSONArray(String string) {
		return null;
	}

	public JSONObject optJSONObject(String string) {
		return null;
	}

	public long optLong(String string) {
		return 0;
	}

	public long optLong(String string, int i) {
		return 0;
	}

	public <R> R optString(String string) {
		return null;
	}

	public String optString(String string, String string2) {
		return null;
	}

	public Object put(Object object, Object object2) {
		return null;
	}

	public void put(String string, Object object) {
	}

	public void putAll(JMap jMap) {
	}

	public void putAll(Map map) {
	}

	public Object remove(Object object) {
		return null;
	}

	public Object remove(String string) {
		return null;
	}

	public int size() {
		return 0;
	}

	public Object toCharArray() {
		return null;
	}

	public String toString(int i) {
		return null;
	}

	public Collection values() {
		return null;
	}

	public static interface JSONObjectable {

		Object sourceName = null;

		Object uQueryName = null;

		default void destroy() {
		}

		default Collection getChildren() {
			return null;
		}

		default String getDispName() {
			return null;
		}

		default String[] getDispValue() {
			return null;
		}

		default VFile getFile(Object object) {
			return null;
		}

		default VFile getFile(String string) {
			return null;
		}

		default String getInstName() {
			return null;
		}

		default String getQualifyDispName() {
			return null;
		}

		default Object[] getRealValue() {
			return null;
		}

		default String getRptsetID() {
			return null;
		}

		default String getSingleDispValue() {
			return null;
		}

		default Object getSingleRealValue() {
			return null;
		}

		default UserInfo getUserInfo() {
			return null;
		}

		default Point lnglat2pixel(Point point) {
			return null;
		}

		default void setBoundingBox(Rect rect) {
		}

		default void setDispName(String string) {
		}

		default void setDispValue(String[] strings) {
		}

		default void setFontBold(int i) {
		}

		default void setFontItalic(int i) {
		}

		default void setFontName(int i) {
		}

		default void setFontUnderLine(Object object) {
		}

		default void setInheritStyle(String string) {
		}

		default void setInstName(String string) {
		}

		default void setQualifyDispName(String string) {
		}

		default void setRealValue(Object[] objects) {
		}

		default void setRenderInfo(RenderInfo renderInfo) {
		}

		default Object toJSONObject() throws JSONException {
			return null;
		}
	}
}
