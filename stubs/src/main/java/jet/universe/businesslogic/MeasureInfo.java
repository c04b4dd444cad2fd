// Stand-in for a class of the missing report engine, written from its callers.
// An interface: callers test business-logic nodes and catalog objects with instanceof against it.
package jet.universe.businesslogic;

import jet.universe.JetUFormula;

public interface MeasureInfo {

	/** The aggregate function: its code (int) for the catalog API, its name for the design service. */
	<R> R getAggFunction();

	String getDisplayName();

	JetUFormula getJetUFormula();

	String getMappingName();

	String getQualifyDisplayName();

	String getRefMappingName();

	boolean isCustomized();
}
