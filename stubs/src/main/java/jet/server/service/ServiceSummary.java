// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.service;

public class ServiceSummary {

	public ServiceSummary() {
	}
}
