/*
 * Fills a JDBC data source's capability flags and name settings and rebuilds its list of column
 * type descriptions. fetchJDBCSupportInfo copies the settings either from support info already
 * held by a ConnectionInfo wrapper or from a PsqlJdbcDSInfo built on the raw connection. It then
 * calls fetchJDBCTypeInfo, which replaces every child with one JetUJDBCTypeInfo per row of the
 * driver's type metadata. createNew gives a copy with the same properties and a createNew copy of
 * each type-info child.
 */
package jet.universe;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import jet.controls.JetObject;
import jet.log.JRLogger;

import toolkit.db.PsqlJdbcDSInfo;
import toolkit.db.version2.ConnectionInfo;

public class JetUJdbcSupportInfo extends JetUSupportInfo
{
	static private JRLogger logger = JRLogger.getLogger(JetUJdbcSupportInfo.class.getName());
	public JetUJdbcSupportInfo()
	{
		super();
	}

	public void fetchJDBCSupportInfo(Connection con)
	{
		// A ConnectionInfo's getSupportInfo result is cast to JetUJdbcSupportInfo, so any other
		// type there throws ClassCastException.
		if (con instanceof ConnectionInfo)
		{
			ConnectionInfo conInfo = (ConnectionInfo)con;
			JetUJdbcSupportInfo supportInfo = (JetUJdbcSupportInfo)conInfo.getSupportInfo();			
			bSuppOwner.set(supportInfo.bSuppOwner.get());
			bSuppQlf.set(supportInfo.bSuppQlf.get());
			bSuppQlfStart.set(supportInfo.bSuppQlfStart.get());
			bSuppQlfEnd.set(supportInfo.bSuppQlfEnd.get());
			bSuppPKey.set(supportInfo.bSuppPKey.get());
			bSuppFKey.set(supportInfo.bSuppFKey.get());
			bSuppAlias.set(supportInfo.bSuppAlias.get());
			bSuppCorr.set(supportInfo.bSuppCorr.get());
			bSuppOuterJoin.set(supportInfo.bSuppOuterJoin.get());
			bSuppCatInProc.set(supportInfo.bSuppCatInProc.get());
			bSuppSchInProc.set(supportInfo.bSuppSchInProc.get());
			sQlfSep.set(supportInfo.sQlfSep.get());
			sQuoteChar.set(supportInfo.sQuoteChar.get());
			sExtraNameChar.set(supportInfo.sExtraNameChar.get());
			strExtraKeywords.set(supportInfo.strExtraKeywords.get());
			sStringFuncs.set(supportInfo.sStringFuncs.get());
			sNumericFuncs.set(supportInfo.sNumericFuncs.get());
			sTimeDateFuncs.set(supportInfo.sTimeDateFuncs.get());
			sDatabaseName.set(supportInfo.sDatabaseName.get());
		}
		else
		{
			// These defaults are written first; getFromPsqlJdbcDSInfo then sets both fields again
			// from the toolkit values, since ds is never null here.
			sQlfSep.set(".");
			sQuoteChar.set("\"");
			PsqlJdbcDSInfo ds = new PsqlJdbcDSInfo(con);
			getFromPsqlJdbcDSInfo(ds);
		}
		// Runs in both branches, so type info is always read from the live connection's metadata,
		// even when the other settings were copied.
		fetchJDBCTypeInfo(con);
	}

	void fetchJDBCTypeInfo(Connection con)
	{
	    // Iterates over a clone because remove changes the children vector while the loop runs.
	    Vector chidren = (Vector)getChildren().clone();
        int iSize = chidren.size();
        for(int i = 0; i < iSize; i ++ )
        	this.remove((JetObject)chidren.elementAt(i));
        JetUJDBCTypeInfo typeinfo = null;
		try
		{
			// An SQLException stops reading: rows already added stay as children and the error is
			// dropped without notice.
			DatabaseMetaData metaData = con.getMetaData();
			ResultSet rs = metaData.getTypeInfo();
			// A null result set leaves this object with no type-info children.
			if (rs == null)
				return;
			while (rs.next())
			{
				typeinfo = new JetUJDBCTypeInfo(rs);
				this.add(typeinfo);
			}
			rs.close();
		}
		catch(SQLException e)
		{
			// ignored
		}
	}

	// Get From Toolkit
    public void getFromPsqlJdbcDSInfo(PsqlJdbcDSInfo dsinfo)
    {
		// A null source leaves every setting unchanged.
		if (dsinfo == null)
			return;
		bSuppOwner.set(dsinfo.bSuppOwner);
		bSuppQlf.set(dsinfo.bSuppQlf);
		bSuppQlfStart.set(dsinfo.bSuppQlfStart);
		bSuppQlfEnd.set(dsinfo.bSuppQlfEnd);
		bSuppPKey.set(dsinfo.bSuppPKey);
		bSuppFKey.set(dsinfo.bSuppFKey);
		bSuppAlias.set(dsinfo.bSuppAlias);
		bSuppCatInProc.set(dsinfo.bSuppCatInProc);
		bSuppSchInProc.set(dsinfo.bSuppSchInProc);
		bSuppOuterJoin.set(dsinfo.bSuppOuterJoin);

		sQlfSep.set(dsinfo.sQlfSep);
		sQuoteChar.set(dsinfo.sQuoteChar);
		sExtraNameChar.set(dsinfo.sExtraNameChar);
		sStringFuncs.set(dsinfo.sStringFuncs);
		sNumericFuncs.set(dsinfo.sNumericFuncs);
		sTimeDateFuncs.set(dsinfo.sTimeDateFuncs);
		sDatabaseName.set(dsinfo.getDatabaseName());
		strExtraKeywords.set(dsinfo.strExtraKeywords);
    }

	public String getInstancePrefix()
	{
	    return "JDBCSupportInfo";
	}

    public JetUJdbcSupportInfo createNew()
    {
    	JetUJdbcSupportInfo ret = new JetUJdbcSupportInfo();
        JetObject.copyProperties(ret,this);
        // Each child is cast to JetUJDBCTypeInfo, and the copy receives each child's own createNew
        // result.
        Vector chidren = (Vector)getChildren().clone();
        int iSize = chidren.size();
		for (int i = 0; i < iSize; i++)
		{
        	JetUJDBCTypeInfo typeInfo = (JetUJDBCTypeInfo)chidren.elementAt(i);
            ret.add(typeInfo.createNew());
        }
        return ret;
    }
}
