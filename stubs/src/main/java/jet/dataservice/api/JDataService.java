// Stand-in for a class of the missing report engine (its data service API), written from its callers.
package jet.dataservice.api;

import jet.server.service.ServiceEnv;
import jet.server.service.ManagedService;
import com.mirevo.api.crd.QueryInformation;
import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.web.beans.AdapterInfoImpl;
import com.mirevo.web.modules.resource.service.util.CatalogKeyImpl;
import com.mirevo.dataservice.api.schema.relational.JRelation;
import java.util.HashSet;
import jet.dataengine.api.query.JQuery;
import jet.dataengine.api.query.JRawDataQuery;
import jet.dataservice.api.adapter.AdapterInfo;
import jet.universe.JetUUniverse;

// The server's data service: the catalogs the running reports use are registered with it.
public class JDataService implements ManagedService {

	private final java.util.Map<CatalogKey, JetUUniverse> catalogs = new java.util.concurrent.ConcurrentHashMap<CatalogKey, JetUUniverse>();

	public JDataService() {
	}

	public String getType() {
		return "jet.dataservice.api.JDataService";
	}

	public void init(ServiceEnv env) {
	}

	public void start() {
	}

	public void stop() {
		catalogs.clear();
	}

	public void buildCubeCache(QueryInformation queryInformation, ShareInfo shareInfo) {
	}

	public void closeCubeCache(ShareInfo shareInfo) {
	}

	public JDataChannel createDataChannel() {
		return null;
	}

	public void destroy(JDataChannel jDataChannel) {
	}

	public Object getBVFCValueList(QueryInformation queryInformation, ShareInfo shareInfo, BVValLstInfo bVValLstInfo, AdapterInfo adapterInfo, HashSet hashSet) {
		return null;
	}

	public DetailBVDataInfo getDetailDataResult(GoDetailInfo goDetailInfo) {
		return null;
	}

	public Object getFCValueList(Integer integer) {
		return null;
	}

	public Object getFCValueList(int i, AdapterInfoImpl adapterInfoImpl) {
		return null;
	}

	public JQuery getQuery(int i) {
		return null;
	}

	public JQueryFactory getQueryFactory() {
		return null;
	}

	public JRelation getRelation(int i) {
		return null;
	}

	public void incrementalRun(int i) {
	}

	public boolean isEmpty(JFilterCtrlInfo jFilterCtrlInfo) {
		return false;
	}

	public void markGroupTree(int i, GTMarkInfo gTMarkInfo, boolean b) {
	}

	public CatalogKey registCatalog(CatalogKeyImpl catalogKeyImpl, JetUUniverse jetUUniverse) {
		catalogs.put(catalogKeyImpl, jetUUniverse);
		return catalogKeyImpl;
	}

	public int registFCQry(FCValLstQuery fCValLstQuery) {
		return 0;
	}

	public void sendQuery(JRawDataQuery jRawDataQuery) {
	}

	public void setRealtimeInterval(int i, int i2) {
	}

	public void unmarkGroupTree(int i, boolean b) {
	}

	public void unregistCatalog(CatalogKey catalogKey) {
		catalogs.remove(catalogKey);
	}

	public void unregistFCQry(Integer integer) {
	}
}
