// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.service;

public interface ManagedService {

	default ServiceSummary getSummary() {
		return null;
	}
}
