// Stand-in for a class of the missing report engine (its data service API), written from its callers.
package jet.dataservice.api;

import jet.server.service.ServiceEnv;
import jet.server.service.ManagedService;
import com.mirevo.api.crd.QueryInformation;
import com.mirevo.api.objectmanager.CatalogKey;
import com.mirevo.web.beans.AdapterInfoImpl;
import com.mirevo.web.modules.resource.service.util.CatalogKeyImpl;
import com.mirevo.dataservice.api.schema.relational.JRelation;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;
import jet.dataengine.DataSetRows;
import jet.dataengine.api.DSException;
import jet.dataengine.api.query.JGroupQuery;
import jet.dataengine.api.query.JQuery;
import jet.dataengine.api.query.JRawDataQuery;
import jet.dataservice.api.adapter.AdapterInfo;
import jet.universe.JetUUniverse;

// The server's data service: the catalogs the running reports use are registered with it, and the queries of
// their data containers under an id.
public class JDataService implements ManagedService {

	private final java.util.Map<CatalogKey, JetUUniverse> catalogs = new java.util.concurrent.ConcurrentHashMap<CatalogKey, JetUUniverse>();

	private final java.util.Map<Integer, JQuery> queries = new java.util.concurrent.ConcurrentHashMap<Integer, JQuery>();

	private final java.util.concurrent.atomic.AtomicInteger lastId = new java.util.concurrent.atomic.AtomicInteger();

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
		queries.clear();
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

	// The rows of a piece of a group query: each path picks, level by level, the n-th group (by the distinct
	// values of the level's group field, in the rows' order) and, past the groups, the n-th row; no path, all rows.
	public DetailBVDataInfo getDetailDataResult(GoDetailInfo goDetailInfo) {
		if (!(goDetailInfo instanceof GroupDetailInfo))
			throw new DSException("No detail rows for " + goDetailInfo);
		GroupDetailInfo piece = (GroupDetailInfo) goDetailInfo;
		JGroupQuery query = (JGroupQuery) queries.get(piece.getQueryId());
		DataSetRows rows = query.getRows();
		List<Object[]> detail = new ArrayList<Object[]>();
		for (int[] path : piece.getPaths()) {
			List<Object[]> part = rows.getRows();
			for (int level = 0; level < path.length; level++) {
				int c = level < query.getGroups().size() ? rows.column(query.getGroups().get(level)) : -1;
				List<Object> values = new ArrayList<Object>();
				for (Object[] r : part)
					if (c < 0 || values.stream().noneMatch(v -> DataSetRows.compareValues(v, r[c]) == 0))
						values.add(c < 0 ? r : r[c]);
				if (path[level] < 0 || path[level] >= values.size())
					throw new DSException("No piece " + java.util.Arrays.toString(path) + " in the rows");
				Object value = values.get(path[level]);
				part = part.stream().filter(r -> c < 0 ? r == value : DataSetRows.compareValues(value, r[c]) == 0).collect(Collectors.toList());
			}
			detail.addAll(part);
		}
		return new DetailBVDataInfo(rows, piece.getPaths().length == 0 ? rows.getRows() : detail);
	}

	public Object getFCValueList(Integer integer) {
		return null;
	}

	public Object getFCValueList(int i, AdapterInfoImpl adapterInfoImpl) {
		return null;
	}

	public JQuery getQuery(int i) {
		return queries.get(i);
	}

	public int registQuery(JQuery query) {
		int id = lastId.incrementAndGet();
		queries.put(id, query);
		return id;
	}

	public void unregistQuery(int id) {
		queries.remove(id);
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
