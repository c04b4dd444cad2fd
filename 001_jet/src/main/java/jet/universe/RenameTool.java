package jet.universe;

import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import jet.controls.JetObject;
import jet.dataengine.api.expression.ExpressionToolKit;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.IUnCheckedExpression;
import jet.dataengine.api.expression.variable.IUnCheckedVariableExpression;
import jet.dataengine.util.StringTools;
import jet.formula.FormulaContainer;
import jet.formula.JetRptFormula;
import jet.jetc.ReadFailureException;
import jet.jetc.WriteFailureException;
import jet.universe.businesslogic.impl.Category;
import jet.universe.businesslogic.impl.UnifiedBusinessView;
import jet.universe.psql.FileQuery;
import jet.universe.psql.RptPsqlFormulaColumn;
import jet.universe.psql.RptPsqlQuery;

import toolkit.db.PsqlJoin;
import toolkit.db.PsqlSelColumn;
import toolkit.db.PsqlUnion;

/**    
 * Rename Toll for Rename in universe
 * <br/>Type: RenameTool
 */
public class RenameTool {


	private SyntaxTreeCreator syntaxTree;
	
Replacement replacer = null;
DefaultNameCollector nc = null;

	/**
	 * The constructor of RenameTool
	 * @param database
	 * @param replacer
	 */
public RenameTool(JetUDatabase database, Replacement replacer){
	this((FormulaContainer)database, replacer);
}

	/**
	 * 
	 * @param fc the FormulaContainner 
	 * @param replacer
	 */
public RenameTool(FormulaContainer fc, Replacement replacer) {
	
	// The collector must exist before the syntax tree, which keeps it and attaches it to every
	// formula it parses.
	nc = new DefaultNameCollector();
	syntaxTree = new SyntaxTreeCreator(fc,nc);
	this.replacer = replacer;
}



	/**
	 * the default constructor
	 **/
public RenameTool() {
}

	/**
	 * updateFormula
	 * @param formulaToUpdate the formula to update;
	 * @param oldName the old character
	 * @param newName the new character
	 * */
public void updateFormula(JetUFormula formulaToUpdate,String oldName, String newName){
	String oldExp = formulaToUpdate.getExpression();
	// Names must be set before parsing, because the new expression is built by the collector
	// during the parse.
	nc.setNames(oldName,newName);
	syntaxTree.parseFormula(formulaToUpdate.getResourceName());
	// On a parse failure the formula is left as it was.
	if (syntaxTree.hasError()) return; // the parseFormula failed
	String newExpression = nc.getNewFormulaExp();
	
	// The expression is written back only when it differs ignoring case, so a change of case alone
	// is not saved.
	if(!newExpression.equalsIgnoreCase(oldExp))
		formulaToUpdate.setExpression(newExpression);
}

// update inworking formula in RPQ  
public void updateFormula(JetRptFormula rptFormula, String oldName, String newName) {

	String oldExp = rptFormula.getExpression();
	nc.setNames(oldName,newName);
	syntaxTree.parseFormula(rptFormula);
	if (syntaxTree.hasError()) return; // the parseFormula failed

	// Unlike the universe formula overload, the result is written back even when it is unchanged.
	rptFormula.setExpression(nc.getNewFormulaExp()); 

	
}

	/**
	 * update Summary
	 * @param summaryToUpdate the Summary to update
	 * @param oldName name of the old character
	 * @param newName name of the new character
	 */
public void updateSummary(JetUSummary summaryToUpdate, String oldName, String newName){
	// Field and group-by names are matched ignoring case; a summary with no group-by only has its
	// field checked.
	if (summaryToUpdate.getFieldName().equalsIgnoreCase(oldName))
		summaryToUpdate.setFieldName(newName);
	String groupBy = summaryToUpdate.getGroupByFld();
	if (groupBy == null) return;
	if (groupBy.equalsIgnoreCase(oldName))
		summaryToUpdate.setGroupByFld(newName);
}

	/**
	 * update the database name of each query in the database
	 * @param database the database that query need to be updated in which
	 */
public void updateQueryDBName(JetUDatabase database, String newName){
	JetUUniverse univer = database.getUniverse();
	JetUDatabase db = database;
	Enumeration dbChildren = db.getChildrenEnumeration();
	while (dbChildren.hasMoreElements()){
		Object o = dbChildren.nextElement();
		if (o instanceof JetUQuery){
			JetUQuery query = (JetUQuery)o;
			RptPsqlQuery rpsqlQuery = query.getPsqlQuery();
			rpsqlQuery.setUniverse(univer,newName);	
		} 
	}
	
	
}

	/**
	 * update query group
	 * @param queryToUpdate the query that its group will be updated
	 * @param oldName the name of the old character
	 * @param newName the name of the new character
	 */
private void updateQuerySearchGroup(JetUQuery queryToUpdate,String oldName, String newName) {

	// Each search group is a Vector of String arrays. Index 0 is the left operand and index 2 the
	// right. Operands starting with "@" are parameter references, compared without the prefix and
	// ignoring case: "@Region" with old name "region" becomes "@" + newName.
	RptPsqlQuery psqlQuery = queryToUpdate.psqlQuery;
	Vector searchGroups	= psqlQuery.vSCGrps;	
	if (searchGroups == null) return;
	for (int i = 0; i<searchGroups.size(); i++){
		Vector v = (Vector)searchGroups.elementAt(i);
		for (int j = 0; j<v.size(); j++){
			String[] andCondition = (String[])v.elementAt(j);
			String left = andCondition[0];
			if (left.startsWith("@")&&left.substring(1).equalsIgnoreCase(oldName))
			{
				left = "@"+newName;
				// left for parameter just has the prefix @
				andCondition[0] = left;
			}
			String right = andCondition[2];
			if (right.startsWith("@")&&right.substring(1).equalsIgnoreCase(oldName))
			{
				right = "@"+newName;
				andCondition[2] = right;
			}
			v.set(j,andCondition);
		}
	}
	
}

	/**
	 * for query rename field;
	 * <br> 1. update computed column                  
	 * <br> 2. update the JOIN vector  Use All Joins  
	 * 
	 * @param queryToUpdate the query that need to be updated
	 * @param oldName the name of the old character
	 * @param newName the name of the new character
	 */
public void updateQueryField(JetUQuery queryToUpdate,String oldName, String newName){
	queryToUpdate.replaceFldName(oldName, newName);

	RptPsqlQuery psqlQuery = queryToUpdate.psqlQuery;
	//	update the compute column
	Vector selectedColumns = psqlQuery.vSelCols;
	for (int i = 0; i <selectedColumns.size(); i++){
		PsqlSelColumn selColumn = (PsqlSelColumn)selectedColumns.elementAt(i);
		// Only computed columns that are not formula columns have their expression rewritten. A
		// null from replaceName leaves the expression as is.
		if (!selColumn.isCompCol()) continue;
		if (selColumn instanceof RptPsqlFormulaColumn) continue;
		String expression = selColumn.sExpression;
		if (expression == null) continue;
		expression = UniverseUtil.replaceName(expression, oldName, newName);
		if (expression == null) continue;
		selColumn.sExpression = expression;
		
	}
	//	update the join vector: condition
	
	String oldName_U = oldName.toUpperCase();
	List c = psqlQuery.getPsqlJoinsVector();
	int iLen = c.size();
	for (int i=0;i<iLen;i++)
	{
		if(!(c.get(i) instanceof PsqlJoin))
			continue;
		PsqlJoin join = (PsqlJoin)c.get(i);
		IExpression joinExp = join.getJoinCondition();
		IUnCheckedVariableExpression[] vars = ExpressionToolKit.getUnCheckedVariableExpressions((IUnCheckedExpression)joinExp);
		int kLen=vars.length;
		for(int k=0;k<kLen;k++)
		{
			// Variables are compared in upper case on the part after the last dot, and the
			// qualifier keeps its upper-case form: "orders.cust" with old name "Cust" becomes
			// "ORDERS." + newName.
			String s = vars[k].getValue().toUpperCase();
			String fn = s.substring(s.lastIndexOf('.')+1);
			if(!StringTools.isEmptyStringWithTrim(fn)&&fn.equals(oldName_U))
			{
				String pfix = s.substring(0,s.lastIndexOf('.')+1);
				String nn = pfix+newName;
				vars[k].setValue(nn);
			}
		}
		join.setJoinCondition(joinExp);
		
	}
	// Each query update ends by passing the edited psqlQuery back through setPsqlQuery.
	queryToUpdate.setPsqlQuery(queryToUpdate.psqlQuery);
}

/**
 * updateQueryTable
 * @param queryToUpdate
 * @param oldName
 * @param newName
 */
public void updateQueryTable(JetUQuery queryToUpdate,String oldName,String newName)
{
	queryToUpdate.replaceTabName(oldName, newName);
	queryToUpdate.setPsqlQuery(queryToUpdate.psqlQuery);
}

/**
 * updateQueryFPQ
 * @param queryToUpdate
 * @param oldName
 * @param newName
 */
public void updateQueryFPQ(JetUQuery queryToUpdate,String oldName, String newName)
{
	// update select columns including simple field, formula and calculated field
	RptPsqlQuery psqlQuery = queryToUpdate.psqlQuery;
	Vector selectedColumns = psqlQuery.vSelCols;
	for (int i = 0; i <selectedColumns.size(); i++){
		PsqlSelColumn selColumn = (PsqlSelColumn)selectedColumns.elementAt(i);
		Vector QBEConditions = selColumn.getConditionsVector();
		
		if (QBEConditions != null)
		{
			for(int j = 0; j < QBEConditions.size(); j++)
			{
				String gridCondition = (String)QBEConditions.elementAt(j);
				if (gridCondition != null)
				{
					int index = gridCondition.indexOf("@");
					if (index >= 0)
					{
						gridCondition = replaceParamName(gridCondition, oldName, newName, "@");
						QBEConditions.set(j,gridCondition);
					}
				}	
			}	
		}
		// Formula columns are renamed by name and mapping name, other computed columns by
		// expression, and plain columns are skipped.
		if (selColumn instanceof RptPsqlFormulaColumn)
		{
			if (selColumn.name.equalsIgnoreCase(oldName))
			{
				selColumn.mappingName = newName;	
				selColumn.name = newName;	 
			}
		}else if (!selColumn.isCompCol()) continue;
		else
		{
			String expression = selColumn.sExpression;
			if (expression == null) continue;
			expression = UniverseUtil.replaceName(expression, oldName, newName);
			if (expression == null) continue;
			selColumn.sExpression = expression;
		}
	}
	// update the search group in value area or for parameter
	updateQuerySearchGroup(queryToUpdate, oldName,newName);
	// update the search condition groups
	IUnCheckedExpression expression = (IUnCheckedExpression)psqlQuery.getSearchConditionGroups();
	ExpressionToolKit.replaceAllName(expression,oldName,newName);
	queryToUpdate.setPsqlQuery(queryToUpdate.psqlQuery);
}

/**
 * Formula, parameter and subquery renames all share updateQueryFPQ.
 */
public void updateQueryFormula(JetUQuery queryToUpdate,String oldName, String newName)
{
	updateQueryFPQ(queryToUpdate,oldName,newName);
}

public void updateQueryParameter(JetUQuery queryToUpdate,String oldName, String newName)
{
	updateQueryFPQ(queryToUpdate,oldName,newName);
}

public void updateQuerySubquery(JetUQuery queryToUpdate,String oldName, String newName)
{
	updateQueryFPQ(queryToUpdate,oldName,newName);
}


public void updateQueryUnion(JetUQuery queryToUpdate,String oldName,String newName)
{
	RptPsqlQuery psqlQuery = queryToUpdate.psqlQuery;
	Vector unions = psqlQuery.getUnionVector();
	for(int i=0; i<unions.size(); i++)
	{
		PsqlUnion theUnion = (PsqlUnion)unions.elementAt(i);
		// Union query names are matched ignoring case.
		if(theUnion.getUnionQuery().equalsIgnoreCase(oldName))
			theUnion.setUnionQuery(newName);
	}
	queryToUpdate.setPsqlQuery(queryToUpdate.psqlQuery);
}

/**
 * replaceParamName
 * @param rawString
 * @param oldName
 * @param newName
 * @param prefix
 * @return
 */
protected String replaceParamName(String rawString, String oldName, String newName, String prefix)
{
	// Replaces prefix+oldName, ignoring case, only when the name is followed by the end of the
	// text or by a character that is not an ASCII letter, digit or '_'. With prefix "@" and old
	// name "p", "@p+@pq" becomes "@" + newName + "+@pq".
	String tmpStr = rawString;
	String updatedStr = "";
	String paramName = null;
	
	int index = tmpStr.indexOf(prefix);
	while(index >= 0)
	{
		updatedStr += tmpStr.substring(0,index+1);
		tmpStr = tmpStr.substring(index+1);
			
		// If the remaining text is shorter than the name, it cannot match; it is appended
		// unchanged after the loop.
		if (tmpStr.length() < oldName.length())
		// if the remaining string's length is shorter than the old name's length, then break the loop
			break;
		
		paramName = tmpStr.substring(0,oldName.length());
		
		if (paramName.equalsIgnoreCase(oldName)) // find the old name
		{
			if (tmpStr.length() == oldName.length())
			{
				updatedStr += newName;	
				tmpStr = "";
			}else{
				char c = tmpStr.charAt(oldName.length());
				if( 
					((c >= 'a') && (c <= 'z')) ||
					((c >= 'A') && (c <= 'Z')) ||
					(c == '_') ||
					((c >= '0') && (c <= '9'))
				  )
				{
					// if the following character is a character, digit or '_', then no replace
					// do nothing
				}else{
					// otherwise replace the old name with its new name
					updatedStr += newName;
					tmpStr = tmpStr.substring(oldName.length());
				}
			}						
		}
		
		//else do nothing
		index = tmpStr.indexOf(prefix);
	}
	
	if (tmpStr != null)
		updatedStr += tmpStr;
	
	return updatedStr;
}

public void updateFileQuery(JetUFileQuery fQueryToUpdate, String oldName, String newName)
{
	FileQuery fileQuery = fQueryToUpdate.fileQuery;
	fileQuery.update(oldName,newName);
	// replace old name "oldname" with "newname" in statement
	String sqlStatement = fileQuery.getOriginalStatement(); 
	// Falls back to the current statement when no original statement is kept.
	if (sqlStatement == null || sqlStatement.length() == 0)
	{
		sqlStatement = fileQuery.getStatement();	
	}
	// References with either an "@" or a ":" prefix are rewritten.
	sqlStatement = replaceParamName(sqlStatement,oldName,newName,"@");
	sqlStatement = replaceParamName(sqlStatement,oldName,newName,":");
	fileQuery.setStatement(sqlStatement);
	fQueryToUpdate.objectModified();
	JetUUniverse.objectChanged(fQueryToUpdate.getUniverse(), fQueryToUpdate, 1002);
}

public void updateFileQueryField(JetUFileQuery fQueryToUpdate,String oldName, String newName)
{
	Vector selColumns = fQueryToUpdate.getFields();
	for (int i = 0; i <selColumns.size(); i++)
	{
		JetUFileQueryField col = (JetUFileQueryField)selColumns.elementAt(i);
		if (col.getResourceName().equalsIgnoreCase(oldName))
		{
			col.setResourceName(newName);
		}
	}	
}

public void updateUDSParameter(JetUUserDataSource uds, String oldName, String newName)
{
	String param = uds.getParameter();
	param = replaceParamName(param,oldName,newName,"@");
	uds.setParameter(param);
}

public void updateProcedureParameter(JetUProcedure procToUpdate,String oldName, String newName)
{
	Vector paramVec = procToUpdate.getParameters();
	for (int i = 0; i <paramVec.size(); i++)
	{
		JetUProcParameter procParam = (JetUProcParameter)paramVec.elementAt(i);
		if (procParam.getResourceName().equalsIgnoreCase(oldName))
			procParam.setResourceName(newName);	
	}
}

public void replace(JetObject root, Boolean isQueriable, String oldVal, String newVal,boolean isBVContext){
	
	// Without a Replacement, as after the default constructor, report renames do nothing.
	if(replacer == null) return;
	
	String prop = "Name_";	
	replacer.replace(root, null, prop, oldVal, newVal, isQueriable.booleanValue(),isBVContext);
 
}


public void replace(String src, Boolean isQueriable, String oldVal, String newVal, boolean isBVContext)
                                      throws ReadFailureException,WriteFailureException{
	
	if(replacer == null) return;

	String prop = "Name_";
	replacer.replace(src, src, null, prop, oldVal, newVal, isQueriable, isBVContext);
	
} 

public void updateReportDBField(JetObject reportToUpdate,String oldName, String newName,boolean isBVContext) 
{
	// Report field, parameter and formula renames all pass isQueriable as false.
	replace(reportToUpdate, Boolean.valueOf(false),oldName, newName, isBVContext);
	
}

public void updateReportParameter(JetObject reportToUpdate,String oldName, String newName,boolean isBVContext)
{
	replace(reportToUpdate, Boolean.valueOf(false),oldName, newName,isBVContext);
}




public void updateReportFormula(JetObject reportToUpdate, String oldName, String newName,boolean isBVContext)
{
	updateReportDBField(reportToUpdate,oldName,newName,isBVContext);
}

public void updateCategory(Category category, String oldName, String newName) throws Exception
{
	category.setName(newName);
}

public void updateBusinessLogic(UnifiedBusinessView bl, String oldName, String newName) throws Exception
{	
	bl.setName(newName);
}

}
