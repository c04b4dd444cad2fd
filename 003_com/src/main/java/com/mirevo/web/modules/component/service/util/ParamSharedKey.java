/*
 * Acts as a value key: equals and hashCode both use the catalog key, data source and name, so
 * instances built from the same three values meet in one hash map entry.
 */
package com.mirevo.web.modules.component.service.util;

import com.mirevo.api.objectmanager.CatalogKey;

import java.util.Objects;

/**
 * Identifies a parameter shared by the layouts of a dashboard: the same catalog, data source and
 * parameter name give equal keys.
 */
public class ParamSharedKey {

	private CatalogKey catalogKey;
	private String dataSource;
	private String name;

	public ParamSharedKey(CatalogKey catalogKey, String dataSource, String name) {
		this.catalogKey = catalogKey;
		this.dataSource = dataSource;
		this.name = name;
	}

	public boolean equals(Object o) {
		if (!(o instanceof ParamSharedKey))
			return false;
		ParamSharedKey k = (ParamSharedKey) o;
		// Objects.equals counts two nulls as equal, so keys with null parts still match each
		// other.
		return Objects.equals(catalogKey, k.catalogKey) && Objects.equals(dataSource, k.dataSource)
				&& Objects.equals(name, k.name);
	}

	public int hashCode() {
		// Hashes exactly the fields equals compares, so equal keys always share a hash code.
		return Objects.hash(catalogKey, dataSource, name);
	}
}
