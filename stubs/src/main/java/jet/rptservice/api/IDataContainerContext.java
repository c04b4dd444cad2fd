// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.api;

public interface IDataContainerContext {

	default int getDataQueryId() {
		return 0;
	}
}
