// stubgen draft: the project's own class, to be written for real from its callers.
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
