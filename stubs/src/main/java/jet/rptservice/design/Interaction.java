// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.design;

import jet.rptservice.api.exception.JRInteractionException;

public class Interaction {

	public Interaction() {
	}

	public BreakPoint getBreakPoint() {
		return null;
	}

	public JRInteractionException getInteractionException() {
		return null;
	}
}
