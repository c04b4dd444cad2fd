/*
 * Subclass of JetUQuery that adds no behaviour; each constructor forwards its arguments to the
 * matching superclass constructor.
 */
package jet.universe;

import jet.universe.psql.RptPsqlQuery;

public class JetUParamBuildInUQuery extends JetUQuery
{
	public JetUParamBuildInUQuery()
	{
		super();
	}

	public JetUParamBuildInUQuery(String strName, String strDesc)
	{
		super(strName, strDesc);
	}

	public JetUParamBuildInUQuery(String strName, RptPsqlQuery psqlQuery)
	{
		super(strName, psqlQuery);
	}
}
