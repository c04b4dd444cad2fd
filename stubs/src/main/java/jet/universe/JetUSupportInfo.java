// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe;

import jet.controls.JetObject;

public class JetUSupportInfo {

	public JetUProcParameter bSuppAlias;

	public JetUProcParameter bSuppCatInProc;

	public JetUProcParameter bSuppCorr;

	public JetUProcParameter bSuppFKey;

	public JetUProcParameter bSuppOuterJoin;

	public JetUProcParameter bSuppOwner;

	public JetUProcParameter bSuppPKey;

	public JetUProcParameter bSuppQlf;

	public JetUProcParameter bSuppQlfEnd;

	public JetUProcParameter bSuppQlfStart;

	public JetUProcParameter bSuppSchInProc;

	public JetUProcParameter sDatabaseName;

	public JetUProcParameter sExtraNameChar;

	public JetUProcParameter sNumericFuncs;

	public JetUProcParameter sQlfSep;

	public JetUProcParameter sQuoteChar;

	public JetUProcParameter sStringFuncs;

	public JetUProcParameter sTimeDateFuncs;

	public JetUProcParameter strExtraKeywords;

	public JetUSupportInfo() {
	}

	public void add(JetUJDBCTypeInfo jetUJDBCTypeInfo) {
	}

	public Object deepDup() {
		return null;
	}

	public JetUPath getChildren() {
		return null;
	}

	public String getExtraKeywords() {
		return null;
	}

	public String getExtraNameChar() {
		return null;
	}

	public String getQuoteChar() {
		return null;
	}

	public boolean isSupportFKey() {
		return false;
	}

	public boolean isSupportPKey() {
		return false;
	}

	public void remove(JetObject jetObject) {
	}

	public void setExtraNameChar(Object object) {
	}

	public void setQuoteChar(String string) {
	}
}
