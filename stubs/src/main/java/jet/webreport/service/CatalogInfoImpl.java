// Stand-in for a class of the missing report engine, written from its callers.
package jet.webreport.service;

import jet.webreport.CatalogInfo;

public class CatalogInfoImpl extends CatalogInfo {

	public CatalogInfoImpl() {
	}

	public void setDataSourcesTree(Object object) {
	}
}
