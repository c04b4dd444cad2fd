// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe;

import java.util.Vector;

import jet.controls.JetBoolean;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.controls.JetString;

/** A connection's capabilities as properties, with the driver's type infos as children. */
public class JetUSupportInfo extends JetObject implements JetContainable {

	public JetBoolean bSuppAlias = new JetBoolean(this, "SupportAlias");

	public JetBoolean bSuppCatInProc = new JetBoolean(this, "SupportCatalogInProcedure");

	public JetBoolean bSuppCorr = new JetBoolean(this, "SupportCorrelation");

	public JetBoolean bSuppFKey = new JetBoolean(this, "SupportForeignKey");

	public JetBoolean bSuppOuterJoin = new JetBoolean(this, "SupportOuterJoin");

	public JetBoolean bSuppOwner = new JetBoolean(this, "SupportOwner");

	public JetBoolean bSuppPKey = new JetBoolean(this, "SupportPrimaryKey");

	public JetBoolean bSuppQlf = new JetBoolean(this, "SupportQualifier");

	public JetBoolean bSuppQlfEnd = new JetBoolean(this, "SupportQualifierAtEnd");

	public JetBoolean bSuppQlfStart = new JetBoolean(this, "SupportQualifierAtStart");

	public JetBoolean bSuppSchInProc = new JetBoolean(this, "SupportSchemaInProcedure");

	public JetString sDatabaseName = new JetString(this, "DatabaseName");

	public JetString sExtraNameChar = new JetString(this, "ExtraNameChar");

	public JetString sNumericFuncs = new JetString(this, "NumericFunctions");

	public JetString sQlfSep = new JetString(this, "QualifierSeparator");

	public JetString sQuoteChar = new JetString(this, "QuoteChar");

	public JetString sStringFuncs = new JetString(this, "StringFunctions");

	public JetString sTimeDateFuncs = new JetString(this, "TimeDateFunctions");

	public JetString strExtraKeywords = new JetString(this, "ExtraKeywords");

	private final Vector children = new Vector();

	public JetUSupportInfo() {
	}

	public void add(JetUJDBCTypeInfo jetUJDBCTypeInfo) {
		children.add(jetUJDBCTypeInfo);
		jetUJDBCTypeInfo.setParent(this);
	}

	public Vector getChildren() {
		return children;
	}

	public String getExtraKeywords() {
		return strExtraKeywords.get();
	}

	public String getExtraNameChar() {
		return sExtraNameChar.get();
	}

	public String getQuoteChar() {
		return sQuoteChar.get();
	}

	public boolean isSupportFKey() {
		return bSuppFKey.booleanValue();
	}

	public boolean isSupportPKey() {
		return bSuppPKey.booleanValue();
	}

	public JetObject remove(JetObject jetObject) {
		children.remove(jetObject);
		return jetObject;
	}

	public void setExtraNameChar(Object object) {
		sExtraNameChar.set(object == null ? null : object.toString());
	}

	public void setQuoteChar(String string) {
		sQuoteChar.set(string);
	}
}
