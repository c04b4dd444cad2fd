// Stand-in for a class of the missing report engine (its data service API), written from its callers.
package jet.dataservice.api;

public class DetailDataInfoFactory {

	public DetailDataInfoFactory() {
	}

	public DetailDataInfoFactory(DetailBVDataInfo detailBVDataInfo) {
	}

	public void close() {
	}

	public BVToRstInfo getResultSet() {
		return null;
	}
}
