/*
 * Static helpers that work on a catalog through a CatalogAPI handle. They list business-view
 * element handles, look up measure details, build summary formulas and fetch sample column values
 * from a database. The handle listers resolve a handle to a container and gather its children,
 * either directly or through the recursive getAll, and optionally drop those a user may not see.
 * They then keep only elements of one element type, often only those whose SQL type matches the
 * default calculation's. getValues resolves a JDBC connection from runtime properties or from the
 * catalog and passes it to getResultSet, which runs a single-table query and formats each
 * first-column value. The class keeps no state beyond its constant operator tables.
 */
package jet.api;

import com.mirevo.dataservice.expression.ExpressionFactoryImpl;
import com.mirevo.security.api.AuthorizeManager;
import com.mirevo.security.api.SecurityService;
import com.mirevo.security.api.exception.InvalidResource;
import com.mirevo.util.JRLog;

import java.math.BigDecimal;
import java.rmi.RemoteException;
import stubs.acl.Permission;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;

import jet.JRStopEngineException;
import jet.connect.DbBit;
import jet.connect.DbChar;
import jet.connect.DbColDesc;
import jet.connect.DbColumnLink;
import jet.connect.DbDate;
import jet.connect.DbDecimal;
import jet.connect.DbNumber;
import jet.connect.DbQuery;
import jet.connect.DbTableLink;
import jet.connect.DbTime;
import jet.connect.DbTimestamp;
import jet.connect.DbValue;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.dataengine.api.expression.IExpressionFactory;
import jet.formula.DataTypeDef;
import jet.rptservice.api.IDynamicConnectionInfo;
import jet.rptservice.api.IRuntimeQueryInfoProvider;
import jet.rptservice.util.ReportTools;
import jet.server.intf.engine.ConnectionInfoProvider;
import jet.universe.JetUDatabase;
import jet.universe.JetUField;
import jet.universe.JetUFileQueryField;
import jet.universe.JetUFmlQueryField;
import jet.universe.JetUFormula;
import jet.universe.JetUJDBCConnection;
import jet.universe.JetUJdbcSupportInfo;
import jet.universe.JetUParameter;
import jet.universe.JetUProcField;
import jet.universe.JetUResourceEntity;
import jet.universe.JetUSummary;
import jet.universe.JetUSupportInfo;
import jet.universe.JetUTableView;
import jet.universe.JetUUDSField;
import jet.universe.JetUUniverse;
import jet.universe.businesslogic.BLContainer;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.CategoryInfo;
import jet.universe.businesslogic.DimensionInfo;
import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.businesslogic.JUnifiedBusinessView;
import jet.universe.businesslogic.impl.DataElement;
import jet.universe.businesslogic.impl.Measure;
import jet.util.DbValueFormat;
import jet.util.ReportFormat;

import toolkit.db.gui.ConnectionsBroker;
import toolkit.db.gui.JdbcDatabase;

public class APITools {
	/**
	 * Operator texts, indexed in step with the int constants below and with intops, so ops[EQUAL]
	 * is "=" and ops[ISNULL] is "is null". getOperators hands out this array itself.
	 */
	final static String[] ops = {
		">",
		">=",
		"=",
		"! =",
		"<=",
		"<",
		"like",
		"not like",
		"in",
		"not in",
		"between",
		"not between",
		"is null",
		"is not null"
		};

	/**
	 * Operator codes, each equal to the index of its text in ops; the two lists must stay in the
	 * same order when one is added.
	 */
	public final static int GREAT = 0;
	public final static int GREATEQUAL = 1;
	public final static int EQUAL = 2;
	public final static int NOTEQUAL = 3;
	public final static int LESSEQUAL = 4;
	public final static int LESS = 5;
	public final static int LIKE = 6;
	public final static int NOTLIKE = 7;
	public final static int IN = 8;
	public final static int NOTIN = 9;
	public final static int BETWEEN = 10;
	public final static int NOTBETWEEN = 11;
	public final static int ISNULL = 12;
	public final static int NOTNULL = 13;

	/**
	 * The same codes as an array, returned as is by getIntOperators; entry i holds the value i.
	 */
	static int[] intops = {
		GREAT,
		GREATEQUAL,
		EQUAL,
		NOTEQUAL,
		LESSEQUAL,
		LESS,
		LIKE,
		NOTLIKE,
		IN,
		NOTIN,
		BETWEEN,
		NOTBETWEEN,
		ISNULL,
		NOTNULL
	};

	/**
	 * Keys for the Properties passed to getValues; the value stored under INFOCONTAINER is cast to
	 * IRuntimeQueryInfoProvider there.
	 */
	public static final String PROVIDER = "CONNECTIONINFOPROVIDER";
	public static final String INFOCONTAINER = "CONNECTIONINFOCONTAINER";

	/**
	 * Flattens a container's subtree into one array. The direct children come first in their
	 * order, then, for each child that is itself a container, its own flattened subtree is
	 * appended. For children A and B, where B holds C and D, the result is A, B, C, D. An empty
	 * container yields an empty array, and each append copies the result into a new, larger array.
	 */
	public static BLNode[] getAll(BLContainer bl) {
		BLNode[] children = bl.getBLChildren();
		BLNode[] result = new BLNode[children.length];
    	if(children.length > 0) {
	    	BLNode[] tmp = new BLNode[children.length];
			System.arraycopy(children, 0, tmp, 0, children.length);

			result = tmp;

			for(int i=0; i<children.length; i++) {
				if(children[i] instanceof BLContainer) {
			    	BLNode[] list_tmp1 = getAll((BLContainer)children[i]);
			    	BLNode[] list_tmp2 = new BLNode[result.length+list_tmp1.length];
					System.arraycopy(result, 0, list_tmp2, 0, result.length);
					System.arraycopy(list_tmp1, 0, list_tmp2, result.length, list_tmp1.length);

					result = list_tmp2;
				}
			}
		}
    	return result;
	}

	/**
	 * Same flattening, but only the direct children are passed through api.hasPermission for the
	 * user. The subtrees of permitted containers are then added through getAll(BLContainer) with
	 * no further check. A child the user may not see is dropped together with its whole subtree.
	 */
	public static BLNode[] getAll(CatalogAPI api, String user, BLContainer bl) {
		int count = 0;
		BLNode[] children = bl.getBLChildren();
		BLNode[] allowChildren = new BLNode[children.length];
		for(int i=0; i<children.length; i++) {
			if(api.hasPermission(user, children[i])) {
				allowChildren[count] = children[i];
				count++;
			}
		}
		// Trims the filtered list to the number of permitted children so the loops below see no
		// null slots.
		BLNode[] restitution = new BLNode[count];
		System.arraycopy(allowChildren, 0, restitution, 0, count);

		BLNode[] result = new BLNode[restitution.length];
    	if(restitution != null && restitution.length > 0) {
	    	BLNode[] tmp = new BLNode[restitution.length];
			System.arraycopy(restitution, 0, tmp, 0, restitution.length);

			result = tmp;

			for(int i=0; i<restitution.length; i++) {
				if(restitution[i] instanceof BLContainer) {
			    	BLNode[] list_tmp1 = getAll((BLContainer)restitution[i]);
			    	BLNode[] list_tmp2 = new BLNode[result.length+list_tmp1.length];
					System.arraycopy(result, 0, list_tmp2, 0, result.length);
					System.arraycopy(list_tmp1, 0, list_tmp2, result.length, list_tmp1.length);

					result = list_tmp2;
				}
			}
		}

    	return result;
	}

	/**
	 * Returns the qualified names of elements of type 5 anywhere below a CategoryInfo or
	 * DimensionInfo whose SQL type equals that of the defautlCalc element. Any other handle, or a
	 * defautlCalc that is not a DataElement, yields an empty array. Both types come from
	 * getSqlType, so when neither can be resolved both are -1 and they still match.
	 */
	public static String[] getBLMeasureHandles(CatalogAPI api, String bvHandle, String defautlCalc)  {

		JetObject obj = api.getObj(bvHandle);

		if(obj == null || (
				!(obj instanceof CategoryInfo) && !(obj instanceof DimensionInfo))) {
			return new String[0];
		}

    	// strings is sized for every descendant and trimmed to count once the matches are known.
    	BLNode[] children = getAll((BLContainer)obj);
    	String[] strings = new String[children.length];

		int count = 0;

    	JetObject defaultObj = api.getObj(defautlCalc);
    	if(defaultObj != null && defaultObj instanceof DataElement) {
			int sqltype = getSqlType((DataElement)defaultObj);

			for(int i=0; i<children.length; i++) {
				// The cast to DataElement assumes every element of type 5 is a DataElement.
				if(children[i].getElementType() == 5 &&
					getSqlType((DataElement)children[i]) == sqltype) {
	    			strings[count] = ((JetObject)children[i]).getQualifyName();
	    			count++;
	    		}
	    	}

			String[] restitution = new String[count];

			System.arraycopy(strings, 0, restitution, 0, count);
			return restitution;
		}

		return new String[0];
  	}

	/**
	 * Same as getBLMeasureHandles, except that candidates come from the permission-filtered
	 * getAll. Only the direct children the user may see, with their subtrees, are considered.
	 */
	public static String[] getBLMeasureHandlesByUser(CatalogAPI api, String bvHandle, String defautlCalc, String user)  {

		JetObject obj = api.getObj(bvHandle);

		if(obj == null || (
				!(obj instanceof CategoryInfo) && !(obj instanceof DimensionInfo))) {
			return new String[0];
		}

    	BLNode[] children = getAll(api, user, (BLContainer)obj);
    	String[] strings = new String[children.length];

		int count = 0;

    	JetObject defaultObj = api.getObj(defautlCalc);
    	if(defaultObj != null && defaultObj instanceof DataElement) {
			int sqltype = getSqlType((DataElement)defaultObj);

			for(int i=0; i<children.length; i++) {
				if(children[i].getElementType() == 5 &&
					getSqlType((DataElement)children[i]) == sqltype) {
	    			strings[count] = ((JetObject)children[i]).getQualifyName();
	    			count++;
	    		}
	    	}

			String[] restitution = new String[count];

			System.arraycopy(strings, 0, restitution, 0, count);
			return restitution;
		}

		return new String[0];
  	}

	/**
	 * Returns the names of elements of type 7 below a CategoryInfo whose SQL type matches
	 * defautlCalc's; a DimensionInfo is refused here. An element backed by a JetUFormula is kept
	 * only when ReportTools.getFormulaType reports 104 or 100 for it. An element backed by any
	 * other resource, or by none, is kept once its SQL type matches.
	 */
	public static String[] getBLDetailHandles(CatalogAPI api, String bvHandle, String defautlCalc)  {

		JetObject obj = api.getObj(bvHandle);

		if(obj == null || !(obj instanceof CategoryInfo)) {
			return new String[0];
		}

    	BLNode[] children = getAll((BLContainer)obj);
    	String[] strings = new String[children.length];

		int count = 0;
    	JetObject defaultObj = api.getObj(defautlCalc);
    	if(defaultObj != null && defaultObj instanceof DataElement) {
			int sqltype = getSqlType((DataElement)defaultObj);

			for(int i=0; i<children.length; i++) {
				if(children[i].getElementType() == 7 &&
					getSqlType((DataElement)children[i]) == sqltype) {

					JetUResourceEntity entity = getResourceEntity((DataElement)children[i]);
					if(entity instanceof JetUFormula) {
						int type = ReportTools.getFormulaType(null, null, (JetUFormula)entity);
						if(type == 104 || type == 100) {
	    					strings[count] = ((JetObject)children[i]).getQualifyName();
	    					count++;
						}
	    			}
	    			else {
	    				strings[count] = ((JetObject)children[i]).getQualifyName();
	    				count++;
	    			}
	    		}
	    	}

			String[] restitution = new String[count];

			System.arraycopy(strings, 0, restitution, 0, count);
			return restitution;
		}

		return new String[0];
  	}


	/**
	 * User-filtered form of getBLDetailHandles(api, bvHandle, defautlCalc). Permission is checked
	 * on the direct children only, and the descendants of permitted containers follow without a
	 * check.
	 */
	public static String[] getBLDetailHandlesByUser(CatalogAPI api, String bvHandle, String defautlCalc, String user)  {

		JetObject obj = api.getObj(bvHandle);

		if(obj == null || !(obj instanceof CategoryInfo)) {
			return new String[0];
		}

    	BLNode[] children = getAll(api, user, (BLContainer)obj);
    	String[] strings = new String[children.length];

		int count = 0;
    	JetObject defaultObj = api.getObj(defautlCalc);
    	if(defaultObj != null && defaultObj instanceof DataElement) {
			int sqltype = getSqlType((DataElement)defaultObj);

			for(int i=0; i<children.length; i++) {
				if(children[i].getElementType() == 7 &&
					getSqlType((DataElement)children[i]) == sqltype) {

					JetUResourceEntity entity = getResourceEntity((DataElement)children[i]);
					if(entity instanceof JetUFormula) {
						int type = ReportTools.getFormulaType(null, null, (JetUFormula)entity);
						if(type == 104 || type == 100) {
	    					strings[count] = ((JetObject)children[i]).getQualifyName();
	    					count++;
						}
	    			}
	    			else {
	    				strings[count] = ((JetObject)children[i]).getQualifyName();
	    				count++;
	    			}
	    		}
	    	}

			String[] restitution = new String[count];

			System.arraycopy(strings, 0, restitution, 0, count);
			return restitution;
		}

		return new String[0];
  	}

	/**
	 * Unlike the overloads that take a default calculation, this one also accepts a DimensionInfo.
	 * It looks at the direct children only, with no recursion, and applies no SQL type filter. The
	 * formula-type rule for elements of type 7 is the same.
	 */
	public static String[] getBLDetailHandles(CatalogAPI api, String bvHandle)  {

		JetObject obj = api.getObj(bvHandle);

		if(obj == null || !(obj instanceof CategoryInfo || obj instanceof DimensionInfo)) {
			return new String[0];
		}

    	BLNode[] children = ((BLContainer)obj).getBLChildren();
    	String[] strings = new String[children.length];

		int count = 0;

		for(int i=0; i<children.length; i++) {
			if(children[i].getElementType() == 7) {

				JetUResourceEntity entity = getResourceEntity((DataElement)children[i]);
				if(entity instanceof JetUFormula) {
					int type = ReportTools.getFormulaType(null, null, (JetUFormula)entity);
					if(type == 104 || type == 100) {
	    				strings[count] = ((JetObject)children[i]).getQualifyName();
	    				count++;
					}
				}
				else {
					strings[count] = ((JetObject)children[i]).getQualifyName();
	    			count++;
				}
			}
	    }

		String[] restitution = new String[count];

		System.arraycopy(strings, 0, restitution, 0, count);
		return restitution;
  	}

	/**
	 * Applies the user's permission to each direct child first, then the same type 7 and
	 * formula-type filter as getBLDetailHandles(api, bvHandle). With no recursion, the permission
	 * check covers every element considered.
	 */
	public static String[] getBLDetailHandlesByUser(CatalogAPI api, String bvHandle, String user)  {

		JetObject obj = api.getObj(bvHandle);

		if(obj == null || !(obj instanceof CategoryInfo || obj instanceof DimensionInfo)) {
			return new String[0];
		}

		int rightDetailCount = 0;

    	BLNode[] allElements = ((BLContainer)obj).getBLChildren();
    	BLNode[] rightDetails = new BLNode[allElements.length];

    	for(int i=0; i<allElements.length; i++) {
    		if(api.hasPermission(user, allElements[i])) {
    			rightDetails[rightDetailCount] = allElements[i];
    			rightDetailCount++;
    		}
    	}

		BLNode[] children = new BLNode[rightDetailCount];
		System.arraycopy(rightDetails, 0, children, 0, rightDetailCount);
		String[] strings = new String[children.length];

		int count = 0;

		for(int i=0; i<children.length; i++) {
			if(children[i].getElementType() == 7) {

				JetUResourceEntity entity = getResourceEntity((DataElement)children[i]);
				if(entity instanceof JetUFormula) {
					int type = ReportTools.getFormulaType(null, null, (JetUFormula)entity);
					if(type == 104 || type == 100) {
	    				strings[count] = ((JetObject)children[i]).getQualifyName();
	    				count++;
					}
				}
				else {
					strings[count] = ((JetObject)children[i]).getQualifyName();
	    			count++;
				}
			}
	    }

		String[] restitution = new String[count];

		System.arraycopy(strings, 0, restitution, 0, count);
		return restitution;
  	}

	/**
	 * Keeps elements of type 4 anywhere below a CategoryInfo whose SQL type matches defaultCalc's.
	 * Formula-backed elements are kept only when their formula type is 104 or 100; other elements
	 * are kept once the type matches.
	 */
	public static String[] getBLDimensionHandles(CatalogAPI api, String bvHandle, String defaultCalc)  {

		JetObject obj = api.getObj(bvHandle);

		if(obj == null || !(obj instanceof CategoryInfo)) {
			return new String[0];
		}

    	BLNode[] children = getAll((BLContainer)obj);
    	String[] strings = new String[children.length];

		int count = 0;
    	JetObject defaultObj = api.getObj(defaultCalc);
    	if(defaultObj != null && defaultObj instanceof DataElement) {
			int sqltype = getSqlType((DataElement)defaultObj);

			for(int i=0; i<children.length; i++) {
				if(children[i].getElementType() == 4 &&
					getSqlType((DataElement)children[i]) == sqltype) {

					JetUResourceEntity entity = getResourceEntity((DataElement)children[i]);
					if(entity instanceof JetUFormula) {
						int type = ReportTools.getFormulaType(null, null, (JetUFormula)entity);
						if(type == 104 || type == 100) {
	    					strings[count] = ((JetObject)children[i]).getQualifyName();
	    					count++;
						}
	    			}
	    			else {
	    				strings[count] = ((JetObject)children[i]).getQualifyName();
	    				count++;
	    			}
	    		}
	    	}

			String[] restitution = new String[count];

			System.arraycopy(strings, 0, restitution, 0, count);
			return restitution;
		}

		return new String[0];
  	}

	/**
	 * User-filtered form of getBLDimensionHandles with a default calculation; candidates come from
	 * getAll(api, user, container).
	 */
	public static String[] getBLDimensionHandlesByUser(CatalogAPI api, String bvHandle, String defaultCalc, String user)  {

		JetObject obj = api.getObj(bvHandle);

		if(obj == null || !(obj instanceof CategoryInfo)) {
			return new String[0];
		}

    	BLNode[] children = getAll(api, user, (BLContainer)obj);
    	String[] strings = new String[children.length];

		int count = 0;
    	JetObject defaultObj = api.getObj(defaultCalc);
    	if(defaultObj != null && defaultObj instanceof DataElement) {
			int sqltype = getSqlType((DataElement)defaultObj);

			for(int i=0; i<children.length; i++) {
				if(children[i].getElementType() == 4 &&
					getSqlType((DataElement)children[i]) == sqltype) {

					JetUResourceEntity entity = getResourceEntity((DataElement)children[i]);
					if(entity instanceof JetUFormula) {
						int type = ReportTools.getFormulaType(null, null, (JetUFormula)entity);
						if(type == 104 || type == 100) {
	    					strings[count] = ((JetObject)children[i]).getQualifyName();
	    					count++;
						}
	    			}
	    			else {
	    				strings[count] = ((JetObject)children[i]).getQualifyName();
	    				count++;
	    			}
	    		}
	    	}

			String[] restitution = new String[count];

			System.arraycopy(strings, 0, restitution, 0, count);
			return restitution;
		}

		return new String[0];
  	}

	/**
	 * Direct children only, CategoryInfo only and no SQL type filter; elements of type 4 pass
	 * through the same formula-type rule.
	 */
	public static String[] getBLDimensionHandles(CatalogAPI api, String bvHandle)  {

		JetObject obj = api.getObj(bvHandle);

		if(obj == null || !(obj instanceof CategoryInfo)) {
			return new String[0];
		}

    	BLNode[] children = ((BLContainer)obj).getBLChildren();
    	String[] strings = new String[children.length];
		int count = 0;

		for(int i=0; i<children.length; i++) {
			if(children[i].getElementType() == 4) {

				JetUResourceEntity entity = getResourceEntity((DataElement)children[i]);
				if(entity instanceof JetUFormula) {
					int type = ReportTools.getFormulaType(null, null, (JetUFormula)entity);
					if(type == 104 || type == 100) {
	    				strings[count] = ((JetObject)children[i]).getQualifyName();
	    				count++;
					}
				}
				else {
					strings[count] = ((JetObject)children[i]).getQualifyName();
	    			count++;
				}
			}
	    }

		String[] restitution = new String[count];

		System.arraycopy(strings, 0, restitution, 0, count);
		return restitution;
  	}

	/**
	 * Permission-checks each direct child, then applies the type 4 and formula-type filter of
	 * getBLDimensionHandles(api, bvHandle).
	 */
	public static String[] getBLDimensionHandlesByUser(CatalogAPI api, String bvHandle, String user)  {

		JetObject obj = api.getObj(bvHandle);

		if(obj == null || !(obj instanceof CategoryInfo)) {
			return new String[0];
		}

		int rightDetailCount = 0;

    	BLNode[] allElements = ((BLContainer)obj).getBLChildren();
    	BLNode[] rightDetails = new BLNode[allElements.length];

    	for(int i=0; i<allElements.length; i++) {
    		if(api.hasPermission(user, allElements[i])) {
    			rightDetails[rightDetailCount] = allElements[i];
    			rightDetailCount++;
    		}
    	}

		BLNode[] children = new BLNode[rightDetailCount];
		System.arraycopy(rightDetails, 0, children, 0, rightDetailCount);
		String[] strings = new String[children.length];

		int count = 0;

		for(int i=0; i<children.length; i++) {
			if(children[i].getElementType() == 4) {

				JetUResourceEntity entity = getResourceEntity((DataElement)children[i]);
				if(entity instanceof JetUFormula) {
					int type = ReportTools.getFormulaType(null, null, (JetUFormula)entity);
					if(type == 104 || type == 100) {
	    				strings[count] = ((JetObject)children[i]).getQualifyName();
	    				count++;
					}
				}
				else {
					strings[count] = ((JetObject)children[i]).getQualifyName();
	    			count++;
				}
			}
	    }

		String[] restitution = new String[count];

		System.arraycopy(strings, 0, restitution, 0, count);
		return restitution;
  	}

	/**
	 * Returns the parameters of the database named udbHandle whose column SQL type equals that of
	 * the defaultCalc element. An unknown database, or a defaultCalc that is not a DataElement,
	 * gives an empty array. Every entry of getParameters is cast to JetUParameter.
	 */
	public static String[] getParameterHandles(CatalogAPI api, String udbHandle, String defaultCalc)  {

    	JetUDatabase udb = api.getCatalog().getDatabase(udbHandle);

		if(udb != null) {
	    	Vector vr = udb.getParameters();
			String[] strings = new String[vr.size()];

			int count = 0;
	    	JetObject defaultObj = api.getObj(defaultCalc);
	    	if(defaultObj != null && defaultObj instanceof DataElement) {
				int sqltype = getSqlType((DataElement)defaultObj);
				JetUParameter parameter = null;
				for(int i=0; i<vr.size(); i++) {
					parameter = (JetUParameter)vr.elementAt(i);
					if(parameter.getColDesc().getSqlType() == sqltype) {
	    				strings[count] = parameter.getQualifyName();
	    				count++;
	    			}
		    	}
				String[] restitution = new String[count];
				System.arraycopy(strings, 0, restitution, 0, count);
				return restitution;
			}
		}

		return new String[0];
  	}

	/**
	 * The three arguments are not read. Every call returns the same shared ops array, so writing
	 * into the result changes it for all later callers.
	 */
	public static String[] getOperators(CatalogAPI api, String udbHandle, String defaultCalc) {
		return ops;
	}

	/**
	 * Like getOperators for the int codes: the arguments are ignored and the static intops array
	 * itself is returned.
	 */
	public static int[] getIntOperators(CatalogAPI api, String udbHandle, String defaultCalc) {
		return intops;
	}

	/**
	 * Offers the special field "username" only when defaultCalc is a DataElement whose resolved
	 * SQL type is CHAR or VARCHAR; the CHAR case falls through to VARCHAR. Every other type gives
	 * an empty array, including the -1 of an unresolved element.
	 */
	public static String[] getSpecialFields(CatalogAPI api, String udbHandle, String defaultCalc) {
		JetObject obj = api.getObj(defaultCalc);

    	if(obj != null && obj instanceof DataElement) {
			switch(getSqlType((DataElement)obj)) {
				case Types.CHAR:

				case Types.VARCHAR:
					return new String[] {"username"};
				default:
					return new String[0];
			}
		}
		return new String[0];
	}

	/**
	 * Walks up the parent chain to the enclosing JetUDatabase, looks up the resource named by the
	 * element's ref mapping name and returns its column's SQL type. Returns -1 when there is no
	 * database ancestor or no such resource, so two unresolved elements compare as equal in the
	 * callers.
	 */
	private static int getSqlType(DataElement ele) {
		JetContainable parent = ele.getParent();

		int result = -1;

		while(parent != null && !(parent instanceof JetUDatabase)) {
			parent = (JetContainable)((JetObject)parent).getParent();
		}

		if(parent == null) {
			return result;
		}

		JetUResourceEntity ent = ((JetUDatabase)parent).getResourceByName(ele.getRefMappingName());
		if(ent != null) {
			result = ent.getColDesc().getSqlType();
		}

		return result;
	}

	/**
	 * Same ancestor walk as getSqlType, but returns the resource entity itself, or null when there
	 * is no database ancestor or no resource of that name.
	 */
	private static JetUResourceEntity getResourceEntity(DataElement ele) {
		JetContainable parent = ele.getParent();

		int result = -1;

		while(parent != null && !(parent instanceof JetUDatabase)) {
			parent = (JetContainable)((JetObject)parent).getParent();
		}

		if(parent == null) {
			return null;
		}

		return ((JetUDatabase)parent).getResourceByName(ele.getRefMappingName());
	}

	/**
	 * Builds an expression factory bound to the catalog, the database named innerObj and the node
	 * outerObj. Returns null unless innerObj names a database in the catalog and outerObj resolves
	 * to a JBusinessLogic or a JUnifiedBusinessView.
	 */
	public static IExpressionFactory getIExpressionFactory(CatalogAPI api, String innerObj, String outerObj) {
		JetUDatabase udb = api.getCatalog().getDatabase(innerObj);
    	if (udb != null) {
        	JetObject jet = api.getObj(outerObj);

    		if(jet != null && (jet instanceof JBusinessLogic || jet instanceof JUnifiedBusinessView)) {
    			return new ExpressionFactoryImpl(api.getCatalog(), innerObj, (BLNode)jet);
        	}
    	}

    	return null;

    }

    /**
     * Shortcut that passes no pattern and the default locale.
     */
    public static Vector[] getValues(CatalogAPI api, String handle, String parm, Properties providerAndContainer) {
    	return getValues(api, handle, parm, "", providerAndContainer, Locale.getDefault());
    }


	/**
	 * Fetches up to 500 formatted values of the column behind defaultCalc. Returns an empty array
	 * when bvHandle is not a CategoryInfo or defaultCalc is not a DataElement. Returns null when
	 * defaultCalc has no database ancestor or maps to a JetUFormula, JetUUDSField, JetUProcField,
	 * JetUFileQueryField or JetUFmlQueryField. Otherwise it returns the getResultSet output, or
	 * null when connecting or querying throws.
	 */
	public static Vector[] getValues(CatalogAPI api, String bvHandle, String defaultCalc, String patternString, Properties providerAndContainer, Locale locale) {

		JetObject obj = api.getObj(bvHandle);

		if(obj == null || !(obj instanceof CategoryInfo)) {
			return new Vector[0];
		}

    	JetObject defaultObj = api.getObj(defaultCalc);
    	if(defaultObj != null && defaultObj instanceof DataElement) {
			JetContainable parent = defaultObj.getParent();

			// Same ancestor walk as getSqlType, here done inline because the database object
			// itself is needed.
			while(parent != null && !(parent instanceof JetUDatabase)) {
				parent = (JetContainable)((JetObject)parent).getParent();
			}

			if(parent == null) {
				return null;
			}

			JetUUniverse universe = api.getCatalog();
			JetUDatabase udb = (JetUDatabase)parent;

			// icname is the resource name inside the database and uiname is the database's own
			// resource name; getResultSet looks the field up again with both.
			String icname = ((DataElement)defaultObj).getRefMappingName();
			String uiname = udb.getResourceName();
			Vector[] values = null;



			JetUResourceEntity ent = udb.getResourceByName(icname);
			if(!(ent instanceof JetUFormula) && !(ent instanceof JetUUDSField) && !(ent instanceof JetUProcField)
				&& !(ent instanceof JetUFileQueryField) && !(ent instanceof JetUFmlQueryField)) {

				try {
					// The casts throw when the resource is not a JetUField or its table is not on
					// a JetUJDBCConnection. The ClassCastException is caught below, recorded and
					// logged, and values stays null.
					JetUJDBCConnection uconn = (JetUJDBCConnection)((JetUField)ent).getTable().getConnection();

					Connection conn = null;
					// keepAlive marks a connection owned by the caller, which is used here but
					// never closed. Only dynamic info of type 1 with a non-null connection sets
					// it.
					boolean keepAlive = false;
					int type = -1;

					if(providerAndContainer != null) {

						// When there is no container, or it has no dynamic info, conn stays null
						// and the catalog's own connection settings are used further down.
						IRuntimeQueryInfoProvider container = (IRuntimeQueryInfoProvider)providerAndContainer.get(INFOCONTAINER);

						Properties infos = null;

						if(container != null) {
							// Dynamic info is looked up by the database resource name together
							// with the connection resource name.
							IDynamicConnectionInfo infoObj = container.getDynamicConnectionInfo(uiname, uconn.getResourceName());
							// unknown connection types skip the connection info provider lookup
							dynamicInfo:
							if(infoObj != null) {

								String url = infoObj.getUrl();
								String uid = infoObj.getUserId();
								String pswd = infoObj.getPassword();
								String jd = infoObj.getJdbcDriver();
								type = infoObj.getType();

								switch(type) {

									// Type 1: the runtime supplies an already open connection;
									// keepAlive is true only when that connection is non-null.
									case 1:
										conn = infoObj.getConnection();
										keepAlive = (conn != null);
										break;

									// Type 2: opens a new connection, taking the URL, user,
									// password and driver from the dynamic info when given and
									// from the catalog connection otherwise. The URL and driver
									// count as given only when non-blank after trimming. The user
									// and password count as given when non-empty, so a single
									// space is passed on. A failure is recorded and leaves conn
									// null.
									case 2:

							    		try {
											conn = (Connection)ConnectionsBroker.getConnection((url != null && url.trim().length() != 0) ? url : uconn.getURL(),
														(uid != null && uid.length() != 0) ? uid : uconn.getUID(),
														(pswd != null && pswd.length() != 0) ? pswd : uconn.getPSWD(),
														(jd != null && jd.trim().length() != 0) ? jd : uconn.getJdbcDriver());
							    		}catch(Exception ex) {
							    			api.setError(ex);
											if(JRLog.isError(1)) {
												JRLog.error(1, ex);
											}
							    		}

										break;

									// Type 3 opens nothing here but still goes on to the
									// connection info provider below.
									case 3:
										break;

									default:
										break dynamicInfo;
								}

								// The provider's properties, when present, replace whatever
								// connection the dynamic info produced.
								ConnectionInfoProvider provider = (ConnectionInfoProvider)infoObj.getConnectionInfoProvider();
								if(provider != null) {
									try {
										infos = (Properties)provider.getConnectionInfo(uconn.getResourceName());
									} catch(RemoteException ex) {
										api.setError(ex);
										if(JRLog.isError(1)) {
											JRLog.error(1, ex);
										}

									}
								}

								if(infos != null) {
									// For "JDBC", the connection is built from the jrs.jdbc_url,
									// jrs.ds_user, jrs.ds_pswd and jrs.jdbc_driver properties.
									if(infos.getProperty("jrs.catalog_connection_type").equalsIgnoreCase("JDBC")) {
										try {
											Connection newConn = (Connection)ConnectionsBroker.getConnection((String)infos.get("jrs.jdbc_url"),
																				  (String)infos.get("jrs.ds_user"),
																				  (String)infos.get("jrs.ds_pswd"),
																				  (String)infos.get("jrs.jdbc_driver"));
											// The previous connection is closed only if this
											// method opened it; a caller-owned one stays open.
											// keepAlive is then cleared because the new connection
											// belongs to this method and is closed after the
											// query.
											if(conn != null && !keepAlive) {
												conn.close();
											}
											conn = newConn;
											keepAlive = false;
										}catch(Exception ex) {
											api.setError(ex);
											if(JRLog.isError(1)) {
												JRLog.error(1, ex);
											}
										}
									}
									else if(infos.getProperty("jrs.catalog_connection_type").equalsIgnoreCase("JNDI")) {
										try {
											// For "JNDI", the connection comes from the data
											// source named by jrs.jndi_datasource with jrs.ds_user
											// and jrs.ds_pswd. It replaces any earlier connection
											// under the same ownership rule.
											Connection newConn = (Connection)ConnectionsBroker.getJNDIConnection((String)infos.get("jrs.jndi_datasource"),
																						 (String)infos.get("jrs.ds_user"),
																						 (String)infos.get("jrs.ds_pswd"));
											if(conn != null && !keepAlive) {
												conn.close();
											}
											conn = newConn;
											keepAlive = false;
										}catch(Exception ex) {
											api.setError(ex);
											if(JRLog.isError(1)) {
												JRLog.error(1, ex);
											}
										}
									}
								}
							}
						}
					}

					// With a resolved connection, the name-quoting and keyword rules are read from
					// its metadata through JetUJdbcSupportInfo before the query runs. The
					// connection is closed afterwards unless the caller owns it.
					if(conn != null) {
						JdbcDatabase db = new JdbcDatabase(conn);

						JetUJdbcSupportInfo info = new JetUJdbcSupportInfo();
						info.fetchJDBCSupportInfo(conn);

						values = getResultSet(db, info.getExtraNameChar(), info.getExtraKeywords(), info.getQuoteChar(), uconn.getQualifiedNamePattern(),
												universe, uiname, icname, null, true,
												patternString, false, locale);

						if(!keepAlive) {
							conn.close();
						}
					}
					else {
						// With no resolved connection, the catalog's own JDBC settings for
						// database uiname are used, together with the support info stored in the
						// catalog.
						JetUJDBCConnection dbConn = (JetUJDBCConnection)universe.getDatabase(uiname).getConnection();

			    		JdbcDatabase db = new JdbcDatabase(dbConn.getURL(),
				    										dbConn.getUID(),
				    										dbConn.getPSWD(),
				    										dbConn.getJdbcDriver());

						JetUSupportInfo info = dbConn.getSupportInfo();

						String extraNameChar = info.getExtraNameChar();
						String extraKeyword = info.getExtraKeywords();
						String quoteChar = info.getQuoteChar();
						int qlfOpt = dbConn.getQualifiedNamePattern();

						values = getResultSet(db, info.getExtraNameChar(), info.getExtraKeywords(), info.getQuoteChar(), uconn.getQualifiedNamePattern(),
												universe, uiname, icname, null, true,
												patternString, false, locale);
					}
				} catch(ClassCastException cce) {
					api.setError(cce);
					if(JRLog.isError(1)) {
						JRLog.error(1, cce);
					}
				}catch(Exception ex) {
					api.setError(ex);
					if(JRLog.isError(1)) {
						JRLog.error(1, ex);
					}
				}
				// values is still null here when any step above threw.
				return values;
    		}
    		return null;
		}

		return new Vector[0];
  	}

	/**
	 * Runs a SELECT over the table that holds field icname, distinct when requested, and returns
	 * one Vector per column. Index 0 holds the icname values formatted by formatResultValue, and
	 * index i+1 holds the raw string values of otherResources[i]. At most 500 rows are read. If
	 * the query cannot be opened because of an SQL or class-loading error, the empty Vectors are
	 * returned.
	 */
	public static Vector[] getResultSet(JdbcDatabase db,
								String extraNameChar,
								String extraKeywords,
								String quoteChar,
								int qlfOption,
								JetUUniverse universe,
								String uiname,
								String icname,
								String[] otherResources,
								boolean distinct,
								String pattern,
								boolean expand,
								Locale locale) throws SQLException, ClassNotFoundException {
		int maxRecords = 500;
		// A null otherResources is treated as none, giving a single result list.
		String[] others = otherResources == null ? new String[0] : otherResources;
		Vector[] strings = new Vector[others.length+1];

		// Fills every slot with an empty Vector so that the early returns still hand back non-null
		// lists.
		int count = strings.length;
		while(--count >= 0) {
			strings[count] = new Vector(16);
		}

		Object[] objs = new Object[strings.length];

		String whereClause = null;
		int line = 0;

		// The field is found again by database and resource name; anything other than a JetUField
		// makes the cast throw to the caller.
		JetUField icfld = (JetUField)universe.getMaterialByName(uiname, icname);

		JetUTableView utv = icfld.getTable();

		int sqlType = icfld.getSqlType();
		DbColDesc desc = icfld.getColDesc();

		DbValueFormat format = ReportFormat.getOneFormat(sqlType, pattern, locale, null);

		DbQuery query = new DbQuery(db, extraNameChar, quoteChar, extraKeywords);

		query.setQlfOpt(qlfOption);
		query.setDistinct(distinct);

		String refTableName = utv.tableName.get();
		DbTableLink table = new DbTableLink(utv.qualifier.get(),utv.owner.get(),
										refTableName, null, utv.getResourceName(),
										extraNameChar, quoteChar, extraKeywords);

		// The icname field is appended first, so result column 1 is always that field; the other
		// fields follow in the order given.
		table.appendColumn(new DbColumnLink(icfld.name.get().toUpperCase(), icfld.colName.get()));

		JetUField fld = null;

		int ii=0;
		while(ii < others.length) {
			fld = (JetUField)universe.getMaterialByName(uiname, others[ii]);

			table.appendColumn(new DbColumnLink(fld.name.get().toUpperCase(),
									fld.colName.get()));
			ii++;
		}

		query.appendTable(table);

		if( whereClause!=null && !whereClause.equals("")) {
			query.setWhereClause(whereClause);
		}

		ResultSet rset = null;

		try {
			rset = query.getResultSet();
		} catch(SQLException sqle) {
			if(JRLog.isError(1)) {
				JRLog.error(1, sqle);
			}
			return strings;
		} catch(ClassNotFoundException cnf) {
			if(JRLog.isError(1)) {
				JRLog.error(1, cnf);
			}
			return strings;
		} catch(JRStopEngineException jse) {
			if(JRLog.isError(1)) {
				JRLog.error(1, jse);
			}
		}

		while(rset.next()) {
			// Columns are read from last to first. Slot 0 goes through formatResultValue, which
			// reads result column 1, and slot ii through getString(ii+1). A failed read is logged
			// and does not stop the row.
			ii = strings.length;
			while(--ii >= 0) {
				try {
					objs[ii] = ii == 0 ? formatResultValue(rset, desc, pattern, locale) : rset.getString(ii+1);
				} catch(Exception ex) {
					if(JRLog.isError(1)) {
						JRLog.error(1, ex);
					}
				}
			}
			ii = strings.length;
			for(int i=0; i<ii; i++) {
				// When the formatted first value is null, the whole row is skipped, which keeps
				// all lists the same length. For example, a NULL in the main column with "x" in
				// another column adds nothing to either list.
				if(i == 0 && objs[0] == null) {
					break;
				}
				strings[i].add(objs[i]);
			}

			// line counts rows read, including skipped ones, so fewer than 500 values can come
			// back even when the table has more rows.
			if(++line == maxRecords) {
				break;
			}
		}

		query.close();
		return strings;
  }

	/**
	 * Turns a non-blank string into a DbValue of the column's type and formats it with the given
	 * format; null or blank input gives "".
	 */
	private static String formatSqlValue(String value, DbColDesc sqlType, DbValueFormat format) {
		DbValue oneValue = null;
		if(value != null && value.trim().length() > 0) {
			oneValue = DbValue.makeDbValue(sqlType);
			oneValue.setValue(value);
			return format.format(oneValue);
		}
		else {
			return "";
		}
	}

	/**
	 * Reads column 1 of the current row and formats it by the formula type that
	 * DataTypeDef.SqlToFml derives from the column's SQL type and constant flag. A non-empty
	 * pattern is used as a DecimalFormat or SimpleDateFormat pattern, and an empty one selects a
	 * locale default. Returns null when the value is SQL NULL or cannot be read, which
	 * getResultSet uses to skip the row. pattern must not be null, since equals is called on it.
	 */
	private static String formatResultValue(ResultSet rset, DbColDesc desc, String pattern, Locale locale) {
		int fmlType = DataTypeDef.SqlToFml(desc.getSqlType(), desc.isConstant());
		Object obj = null;
		String result = null;
		Date theDate = null;

		try {
			obj = rset.getObject(1);
		} catch(Exception ex) {
			if(JRLog.isError(1)) {
				JRLog.error(1, ex);
			}
		}

		if(obj != null) {
			// Cases 1 and 2 use the locale's number format, case 3 its currency format, and cases
			// 4, 5 and unknown types plain toString. Case 6 uses a long date, case 7 a medium
			// time, and case 8 a long date with medium time. With an empty pattern and Locale.US,
			// 1234.5 under case 2 becomes "1,234.5".
			switch (fmlType) {
				case 1:
					if(!pattern.equals("")) {
						result = new DecimalFormat(pattern).format(obj);
					}
					else {
						result = NumberFormat.getNumberInstance(locale).format(obj);
					}
					break;
				case 2:
					// Case 2 needs a Number from the driver. Any other object makes this cast
					// throw ClassCastException, which the per-column catch in getResultSet logs.
					Number number = (Number)obj;
					if(!pattern.equals("")) {
						result = new DecimalFormat(pattern).format(number);
					}
					else {
						result = NumberFormat.getNumberInstance(locale).format(number.doubleValue());
					}

					break;
				case 3:

					if(!pattern.equals("")) {
						result = new DecimalFormat(pattern).format(obj);
					}
					else {
						result = NumberFormat.getCurrencyInstance(locale).format(obj);
					}
					break;


				case 4:

				case 5:
					result = obj.toString();
					break;
				case 6:

					SimpleDateFormat dateFormat = null;
					if(!pattern.equals("")) {
						dateFormat = new SimpleDateFormat(pattern, locale);
					}
					else {
						dateFormat = (SimpleDateFormat)DateFormat.getDateInstance(DateFormat.LONG, locale);
					}

					// getDateFormatSymbols returns a copy, so the cleared zone names take effect
					// only through setDateFormatSymbols; the date is then formatted in the JVM
					// default time zone.
					DateFormatSymbols dfs = dateFormat.getDateFormatSymbols();
					dfs.setZoneStrings(new String[][]{});
					dateFormat.setDateFormatSymbols(dfs);
					dateFormat.setTimeZone(TimeZone.getDefault());

					// Cases 6 and 8 cast to java.util.Date, which java.sql.Date and
					// java.sql.Timestamp both extend.
					theDate = (Date)obj;
					result = dateFormat.format(theDate);
					break;
				case 7:
					if(!pattern.equals("")) {
						SimpleDateFormat format = new SimpleDateFormat(pattern, locale);
						result = format.format((Date)obj);
					}
					else {
						result = DateFormat.getTimeInstance(DateFormat.MEDIUM, locale).format((Date)obj);
					}
					break;
				case 8:
					theDate = (Date)obj;
					if(!pattern.equals("")) {
						SimpleDateFormat format = new SimpleDateFormat(pattern, locale);
						format.setTimeZone(java.util.TimeZone.getDefault());
						result = format.format(theDate);
					}
					else {
						DateFormat dateFormat2 = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.MEDIUM, locale);
						dateFormat2.setTimeZone(java.util.TimeZone.getDefault());
						result = dateFormat2.format(theDate);
					}
					break;
				default:
					result = obj.toString();
			}
		}
		return result;
	}

	/**
	 * Formats an engine DbValue instead of a JDBC object, with the same formula-type cases as
	 * formatResultValue, and returns "" for null or a value flagged as null. Case 1 formats the
	 * long value and case 2 the double value. Case 3 reads the BigDecimal of a DbDecimal and case
	 * 5 the string of a DbChar, so obj must be of the class each case casts to.
	 */
	private static String formatDbValue(DbValue obj, DbColDesc desc, String pattern, Locale locale) {
		int fmlType = DataTypeDef.SqlToFml(desc.getSqlType(), desc.isConstant());

		String result = "";

		if(obj != null && !obj.isNull()) {
			switch (fmlType) {
				case 1:
					if(!pattern.equals("")) {
		    			Long number = new Long(((DbNumber)obj).longValue());
						result = new DecimalFormat(pattern).format(number);
					}
					else {
						result = NumberFormat.getNumberInstance(locale).format(((DbNumber)obj).longValue());
					}
					break;
				case 2:
					if(!pattern.equals("")) {
						Double dou = new Double(((DbNumber)obj).doubleValue());
						result = new DecimalFormat(pattern).format(dou);
					}
					else {
						result = NumberFormat.getNumberInstance(locale).format(((DbNumber)obj).doubleValue());
					}

					break;
				case 3:
					BigDecimal bd = ((DbDecimal)obj).value;
					if(!pattern.equals("")) {
						result = new DecimalFormat(pattern).format(bd);
					}
					else {
						result = NumberFormat.getCurrencyInstance(locale).format(bd);
					}
					break;


				case 5:
					result = ((DbChar)obj).value;
					break;

				// With a pattern, a boolean is printed using labels from splitBooleanLabels: the
				// pattern "Yes/No" prints "Yes" for true and "No" for false.
				case 4:
					if(pattern.equals("")) {
						result = obj.toString();
					}
					else {
						String[] strings = splitBooleanLabels(pattern);
						result = ((DbBit)obj).value ? strings[0] : strings[1];
					}
					break;
				case 6:

					SimpleDateFormat dateFormat = null;
					if(!pattern.equals("")) {
						dateFormat = new SimpleDateFormat(pattern, locale);
					}
					else {
						dateFormat = (SimpleDateFormat)DateFormat.getDateInstance(DateFormat.LONG, locale);
					}

					DateFormatSymbols dfs = dateFormat.getDateFormatSymbols();
					dfs.setZoneStrings(new String[][]{});
					dateFormat.setDateFormatSymbols(dfs);
					dateFormat.setTimeZone(TimeZone.getDefault());

					// The DbDate value is passed to the Date(long) constructor, so it is taken as
					// milliseconds since the epoch; case 7 treats DbTime the same way.
					java.util.Date theDate = new Date(((DbDate)obj).value);
					result = dateFormat.format(theDate);
					break;
				case 7:
					if(!pattern.equals("")) {
						SimpleDateFormat format = new SimpleDateFormat(pattern, locale);
						result = format.format(new Date(((DbTime)obj).value));
					}
					else {
						result = DateFormat.getTimeInstance(DateFormat.MEDIUM, locale).format(new Date(((DbTime)obj).value));
					}
					break;
				case 8:
					java.util.Date theDate2 = ((DbTimestamp)obj).toUtilDate();
					if(!pattern.equals("")) {
						SimpleDateFormat format = new SimpleDateFormat(pattern, locale);
						format.setTimeZone(java.util.TimeZone.getDefault());
						result = format.format(theDate2);
					}
					else {
						DateFormat dateFormat2 = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.MEDIUM, locale);
						dateFormat2.setTimeZone(java.util.TimeZone.getDefault());
						result = dateFormat2.format(theDate2);
					}
					break;
				default:
					result = obj.toString();
			}
		}
		return result;
	}

	/**
	 * Formats a string value by a data type name. "Currency" goes through DbDecimal into the
	 * locale's currency format. "Integer" and "Number" parse with Long.parseLong and
	 * Double.parseDouble, whose NumberFormatException reaches the caller. "Boolean" maps through
	 * splitBooleanLabels when labels are given, and only "true", in any case, counts as true. Null
	 * or empty input gives "", any other type name returns the input unchanged, and dataType must
	 * not be null.
	 */
	private static String formatValue(String obj, Locale locale, String dataType, String booleanLabels) {

		String result = "";
		if(obj == null || obj.equals(""))
			result = "";
		else {
			if(dataType.equals("Currency")) {
				DbDecimal dmNum = new DbDecimal();
				dmNum.setValue(obj);

				result = NumberFormat.getCurrencyInstance(locale).format(dmNum.value);
			}
			else if(dataType.equals("Integer")) {
				long lngNum = Long.parseLong(obj);
				result = NumberFormat.getNumberInstance(locale).format(lngNum);
			}
			else if(dataType.equals("Number")) {
				double dblNum = Double.parseDouble(obj);
				result = NumberFormat.getNumberInstance(locale).format(dblNum);
			}
			else if(dataType.equals("Date")) {
				result = obj;
			}
			else if(dataType.equals("Time")) {
				result = obj;
			}
			else if(dataType.equals("DateTime")) {
				result = obj;
			}
			else if(dataType.equals("String")) {
				result = obj;
			}
			else if(dataType.equals("Boolean")) {
				if(booleanLabels == null) {
					result = obj;
				}
				else {
					String[] strings = splitBooleanLabels(booleanLabels);
					result = Boolean.valueOf(obj).booleanValue() ? strings[0] : strings[1];
				}
			}
			else {
				result = obj;
			}
		}
		return result;
	}

	/**
	 * Splits at the first slash: "On/Off" gives "On" and "Off", and "A/B/C" gives "A" and "B/C".
	 * "Yes", with no slash, gives "Yes" and "false".
	 */
	private static String[] splitBooleanLabels(String booleanLabels) {
		String result1 = null;
		String result2 = null;
		int pos = booleanLabels.indexOf("/");
		if(pos != -1) {
			result1 = booleanLabels.substring(0, pos);
			result2 = booleanLabels.substring(pos+1);
		}
		else {
			result1 = booleanLabels;
			result2 = "false";
		}
		return new String[] {result1, result2};
	}

	/**
	 * Looks up name inside the JBusinessLogic named by enclosing and returns that child's
	 * qualified name; thisObj is not read. Returns null when enclosing is not a JBusinessLogic.
	 */
	public static String getBLNodeHandle(CatalogAPI api, String thisObj, String enclosing, String name) {
		String result = null;
		Object next = null;

		JetObject obj = api.getObj(enclosing);
		if(obj != null && obj instanceof JBusinessLogic) {
			next = ((JBusinessLogic)obj).get(name);
			result = ((JetObject)next).getQualifyName();
		}
		return result;
	}

	/**
	 * Same as getBLNodeHandle, but looks the child up by display name in a JUnifiedBusinessView.
	 */
	public static String getBVNodeHandle(CatalogAPI api, String thisObj, String enclosing, String name) {
		String result = null;
		Object next = null;

		JetObject obj = api.getObj(enclosing);
		if(obj != null && obj instanceof JUnifiedBusinessView) {
			next = ((JUnifiedBusinessView)obj).getByDisplayName(name);
			result = ((JetObject)next).getQualifyName();
		}

		return result;
	}

	/**
	 * Asks the authorize manager for the catalog's file whether username holds the permission on
	 * resourceName. An InvalidResource is recorded and logged and counts as no permission.
	 */
	private static boolean hasPermission(CatalogAPI api, String username, String resourceName, Permission permission) {
		AuthorizeManager manager = SecurityService.getInstance().getCubeAuthorizeManager(api.getCatalog().getFullFileName());

		boolean result = false;
		try {
			result = manager.checkPermission(username, resourceName, permission);
		} catch(InvalidResource ipr) {
			api.setError(ipr);
			if(JRLog.isError(1)) {
				JRLog.error(1, ipr);
			}
		}

		return result;
	}

	public static String createFmlBySum(CatalogAPI api, String handle, String measureHandle) {
		String result = null;
		if(measureHandle != null) {
			JetObject obj = api.getObj(measureHandle);
			if(obj != null && obj instanceof Measure) {
				String summaryHandle = api.getHandle(handle, ((Measure)obj).getRefMappingName(), 10);
				String advName = null;
				String indexName = null;

				String function = null;
				if(summaryHandle != null) {
					JetUSummary summary = (JetUSummary)api.getObj(summaryHandle);

					advName = summary.function.get() + summary.fldName.get();
					String aa = summary.fldName.get();

					if(aa.indexOf(" ") != -1) {
						aa = '\"' + aa + '\"';
					}

					function = "\"" + summary.function.get() + "\"" + "+" + "\" \"" + "+" + "@" + aa;
					int count = 0;
					indexName = advName;
					// Finds a free name by appending a counter: if SumAmount exists it tries
					// SumAmount0, then SumAmount1, and so on.
					while(api.isNameExist(handle, indexName)) {
						indexName = advName+(count++);
					}

					// insert's result is only tested for null; a null means the formula was not
					// added and the method returns null.
					Object parent = api.insert(handle, indexName, "", function);

					if(parent != null) {
						result = indexName;
					}
				}
				else {

					// Without a summary, the measure's own aggregate function and mapping name
					// build the name and formula in the same way.
					advName = ((Measure)obj).getAggFunction() + ((Measure)obj).getRefMappingName();
					String aa = ((Measure)obj).getRefMappingName();
					if(aa.indexOf(" ") != -1) {
						aa = '\"' + aa + '\"';
					}

					function = "\"" + ((Measure)obj).getAggFunction() + "\"" + "+" + "\" \"" + "+" + "@" + aa;
					int count = 0;
					indexName = advName;

					while(api.isNameExist(handle, indexName)) {
						indexName = advName+(count++);
					}

					Object parent = api.insert(handle, indexName, "", function);

					if(parent != null) {
						result = indexName;
					}

				}
			}
		}
		return result;
	}

	/**
	 * Returns the function of the summary found for the measure's mapping name, or the measure's
	 * own aggregate function when there is no summary. Returns null when measureHandle is null or
	 * does not resolve to a Measure.
	 */
	public static String getMeasureFunction(CatalogAPI api, String handle, String measureHandle) {
		if(measureHandle != null) {
			JetObject obj = api.getObj(measureHandle);
			if(obj != null && obj instanceof Measure) {
				String summaryHandle = api.getHandle(handle, ((Measure)obj).getRefMappingName(), 10);

				if(summaryHandle != null) {
					JetUSummary summary = (JetUSummary)api.getObj(summaryHandle);

					return summary.function.get();
				}
				else
					return ((Measure)obj).getAggFunction();
			}
		}
		return null;
	}

	/**
	 * Field counterpart of getMeasureFunction: the summary's fldName when a summary exists,
	 * otherwise the measure's mapping name, and null under the same conditions.
	 */
	public static String getMeasureField(CatalogAPI api, String handle, String measureHandle) {
		if(measureHandle != null) {
			JetObject obj = api.getObj(measureHandle);
			if(obj != null && obj instanceof Measure) {
				String summaryHandle = api.getHandle(handle, ((Measure)obj).getRefMappingName(), 10);

				if(summaryHandle != null) {
					JetUSummary summary = (JetUSummary)api.getObj(summaryHandle);

					return summary.fldName.get();
				}
				else
					return ((Measure)obj).getRefMappingName();
			}
		}
		return null;
	}

	/**
	 * Returns a CategoryInfo's display name when caption is true and its plain name otherwise; any
	 * other object gives null.
	 */
	public static String getBLViewName(CatalogAPI api, String dspTemplate, boolean caption) {
		JetObject obj = api.getObj(dspTemplate);

		if(obj != null && obj instanceof CategoryInfo) {
			if(caption) {
				return ((CategoryInfo)obj).getDisplayName();
			}
			else {
				return ((CategoryInfo)obj).getName();
			}
		}
		return null;
	}
}
