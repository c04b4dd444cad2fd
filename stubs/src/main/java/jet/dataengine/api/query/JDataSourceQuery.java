// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine.api.query;

import java.sql.ResultSet;
import java.util.Hashtable;
import jet.datasource.JRExternalQueryRunner;
import jet.formula.JavaFormulaContainer;
import jet.server.api.SecurityContext;
import jet.universe.JetUUniverse;

public class JDataSourceQuery extends JRawDataQuery {

	public JDataSourceQuery() {
	}

	public Hashtable getDynamicConnections() {
		return null;
	}

	public Hashtable getDynamicDatabaseMetadataInfos() {
		return null;
	}

	public void setBVQueryName(String string, byte b) {
	}

	public void setCatalog(JetUUniverse jetUUniverse) {
	}

	public void setDataSourceName(String string) {
	}

	public void setExternalQueryRunner(JRExternalQueryRunner jRExternalQueryRunner) {
	}

	public void setJavaFormula(JavaFormulaContainer javaFormulaContainer) {
	}

	public void setOption(RawDataQueryOption rawDataQueryOption) {
	}

	public void setParameterValues(ParameterValueList parameterValueList) {
	}

	public void setResultSet(ResultSet resultSet) {
	}

	public void setSecurityContext(SecurityContext securityContext) {
	}

	public void setWherePortion(String string) {
	}

	public void setSpecialFields(SpecialFields specialFields) {
	}
}
