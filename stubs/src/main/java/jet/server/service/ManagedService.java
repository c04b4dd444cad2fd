// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.service;

import jet.JException;

public interface ManagedService {

	String getType();

	void init(ServiceEnv env) throws JException;

	void start();

	void stop();

	default ServiceSummary getSummary() {
		return null;
	}
}
