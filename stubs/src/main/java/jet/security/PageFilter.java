// Stand-in for a class of the missing report engine, written from its callers.
package jet.security;

import jet.datastream.Communicator;

public class PageFilter extends Communicator {

	public PageFilter() {
	}
}
