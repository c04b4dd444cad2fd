/*
 * Subclass of JetUFileQuery that adds no behaviour of its own; each constructor passes its
 * arguments unchanged to the matching superclass constructor.
 */
package jet.universe;

import jet.universe.psql.FileQuery;

public class JetUParamBuildInFileQuery extends JetUFileQuery
{
	public JetUParamBuildInFileQuery()
	{
		super();
	}

	public JetUParamBuildInFileQuery(String strName, String strDescription,
								   	 FileQuery fileQuery,
								   	 String strQualifier)
	{
		super(strName, strDescription, fileQuery, strQualifier);
	}

	public JetUParamBuildInFileQuery(String strName, String strDescription, FileQuery fileQuery)
	{
		super(strName, strDescription, fileQuery);
	}
}
