// Stand-in for a class of the missing report engine, written from its callers.
package com.mirevo.api.crd;

import com.mirevo.api.objectmanager.CatalogKey;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

public class QueryInformation {

	public QueryInformation() {
	}

	public QueryInformation(CatalogKey catalogKey, String string, int i, String string2, Map map, Locale locale) {
	}

	public void setBV(boolean b) {
	}

	public void setBVName(String string) {
	}

	public void setConnectionInfoMap(Hashtable hashtable) {
	}

	public void setCube(boolean b) {
	}

	public void setDatabaseMetadataInfoMap(Hashtable hashtable) {
	}

	public void setParameterLocales(Map map) {
	}
}
