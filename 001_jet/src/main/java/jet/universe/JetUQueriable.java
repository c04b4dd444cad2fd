/*
 * Describes a query or report in a universe that data can be requested from: its name and fields,
 * field and formula validity checks, SQL text, row and duration limits, isolation and read-only
 * settings, and the database, business view, business logic and connections behind it. Every
 * isFieldValidToQuery overload takes the universe and can fail with a formula grammar error, an
 * unfound formula reference or an unfound entity.
 */
package jet.universe;

import java.util.Map;
import java.util.Vector;

import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.businesslogic.JBusinessView;
import jet.universe.exception.CannotFindEntity;
import jet.universe.exception.CannotFindFrmlRefFld;
import jet.universe.exception.FormulaHasGrammarError;

public interface JetUQueriable {

	// Transaction isolation levels
	public final static int TRANSACTION_DEFAULT = 0;
	/**
	 * Codes 1 to 5 follow the default 0 and differ from java.sql.Connection values, where NONE is
	 * 0 and SERIALIZABLE is 8.
	 */
	public final static int TRANSACTION_NONE = 1;
	public final static int TRANSACTION_READ_UNCOMMITTED = 2;
	public final static int TRANSACTION_READ_COMMITTED = 3;
	public final static int TRANSACTION_REPEATABLE_READ = 4;
	public final static int TRANSACTION_SERIALIZABLE = 5;

	// Read-Only levels
	public final static int READ_ONLY_DEFAULT = 1;
	public final static int READ_ONLY_TRUE = 2;
	/**
	 * FALSE is 0 and DEFAULT is 1, so a read-only value of 0 means false, not default.
	 */
	public final static int READ_ONLY_FALSE = 0;
	
	// to return the query or report name in universe
	public String getResourceName();
	
	// to set the query or report name in universe
	public void setResourceName(String name);
	
	public JetUResourceEntity getFieldByResourceName(String resName);
	
	public Vector getFields();
	
	public boolean isFieldValidToQuery(JetUUniverse univ, String resName) throws FormulaHasGrammarError, CannotFindFrmlRefFld, CannotFindEntity;
	public boolean isFieldValidToQuery(JetUUniverse univ, String fieldName, String formula) throws FormulaHasGrammarError, CannotFindFrmlRefFld, CannotFindEntity;
	public boolean isFieldValidToQuery(JetUUniverse univ, JetUResourceEntity field) throws FormulaHasGrammarError, CannotFindFrmlRefFld, CannotFindEntity;
	public boolean isFieldValidToQuery(JetUUniverse univ, JetUResourceEntity field, String queryOrReportName) throws FormulaHasGrammarError, CannotFindFrmlRefFld, CannotFindEntity;

	public int getTransactionIsolation();
	public String getFullSQLString();
	public String getSQLString();
	public int getReadOnly();
	public Vector getAutoGroupFields();
	public int getMaxRows();
	public int getMaxDuration();

	public JetUDatabase getDatabase();
	
	// returns the BV used by this query/report
	public JBusinessView getBV();
	
	// returns the BL used by this query/report
	public JBusinessLogic getBL();

	public boolean isFieldValidToQuery(JetUUniverse univ, String fieldName, String formula, Map<String, String> aliases) 
			throws FormulaHasGrammarError, CannotFindFrmlRefFld, CannotFindEntity;
	public int isPushDownGroupQuery();
	
	public boolean canPushdownSort(String displayName);
	public jet.universe.JetUConnection[] getConnections();	
	
}
