// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.util;

import java.util.Hashtable;
import java.util.Vector;
import jet.util.HashVector;

public class MappingNameCollection {

	public MappingNameCollection() {
	}

	public HashVector getAllJetRptFormulas() {
		return null;
	}

	public Vector getDbFields() {
		return null;
	}

	public Hashtable getParamBuff() {
		return null;
	}
}
