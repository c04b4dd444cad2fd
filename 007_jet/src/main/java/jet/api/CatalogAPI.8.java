package jet.api;
import java.util.Vector;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.exception.FormulaSyntaxErrorException;
import jet.exception.ParseFormulaFailedException;
import jet.universe.JetUConnection;
import jet.universe.JetUDatabase;
import jet.universe.JetUFileQuery;
import jet.universe.JetUFileQueryField;
import jet.universe.JetUFldQueryField;
import jet.universe.JetUFormula;
import jet.universe.JetUHierDataSource;
import jet.universe.JetUParameter;
import jet.universe.JetUProcedure;
import jet.universe.JetUQuery;
import jet.universe.JetUSummary;
import jet.universe.JetUTableView;
import jet.universe.JetUUDSField;
import jet.universe.JetUUniverse;
import jet.universe.JetUUserDataSource;
import jet.universe.JetUWherePortion;
import jet.universe.businesslogic.HierarchyInfo;
import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.businesslogic.JBusinessView;
import jet.universe.businesslogic.impl.Category;
import jet.universe.businesslogic.impl.DetailInfo;
import jet.universe.businesslogic.impl.Dimension;
import jet.universe.businesslogic.impl.Measure;
import jet.universe.summary.JetUSpecFuncDateTime;
import jet.universe.summary.JetUSpecFuncInfo;
import jet.universe.summary.JetUSpecFuncString;
import jet.universe.summary.JetUSpecFuncValChan;

/**
 * 
 * 提供Universe操作，通过此类可以获得各个模型对象引用(Handle)，
 * 然后根据Handle的不同，调用Handle/Utilities的不同方法对模型进行操作。
 *
 */
public class CatalogAPI extends API {


	/**除默认数据源外，其它有关当前数据源的操作可以指定数据源名称
	 * 
	 */
	JetUUniverse cat;

	  
	/**
	 * Builds the API-side description of a summary special function, choosing the class by
	 * getType(). Every type gets the other name, description and interval number. Types 1 to 3
	 * also copy their own settings, while type 4 has only the shared fields. Any other type code
	 * leaves info null, and null is returned.
	 */
	private SpecFuncInfo IsDefaultDB(JetUSpecFuncInfo sfinfo){
		 SpecFuncInfo info = null;
		 
		 // 1: 字符串, 2: 日期时间, 3: 值变化, 4: 数值
		 switch(sfinfo.getType()){
		 case 1:
			 info = new SpecFuncStringInfo();
			 info.setOtherName(sfinfo.getOtherName());
			 info.setDesc(sfinfo.getDesc());
			 info.setInterNum(sfinfo.getInterNum());
			 ((SpecFuncStringInfo) info).setDirection(((JetUSpecFuncString) sfinfo).getDirection());
			 ((SpecFuncStringInfo) info).setCaseSensitive(((JetUSpecFuncString) sfinfo).getCaseSensitive());
			 ((SpecFuncStringInfo) info).setConvertGroupName(((JetUSpecFuncString) sfinfo).getConvertGroupName());
			 
			 break;
			 
		 case 2:
			 info = new SpecFuncDateTimeInfo();
			 info.setOtherName(sfinfo.getOtherName());
			 info.setDesc(sfinfo.getDesc());
			 info.setInterNum(sfinfo.getInterNum());
			 ((SpecFuncDateTimeInfo) info).setUnit(((JetUSpecFuncDateTime) sfinfo).getUnit());
			 ((SpecFuncDateTimeInfo) info).setBenchPoint(((JetUSpecFuncDateTime) sfinfo).getBenchPoint());
			 ((SpecFuncDateTimeInfo) info).setFirstDayOfWeek(((JetUSpecFuncDateTime) sfinfo).getfirstDayOfWeek());
			 break;
			 
		 case 3:
			 info = new SpecFuncValueChangeInfo();
			 info.setOtherName(sfinfo.getOtherName());
			 info.setDesc(sfinfo.getDesc());
			 info.setInterNum(sfinfo.getInterNum());
			 ((SpecFuncValueChangeInfo)info).setIsIncrease(((JetUSpecFuncValChan)(Object)sfinfo).getIncrease());
			 break;
			 
		 case 4:
			 info = new SpecFuncNumInfo();
			 info.setOtherName(sfinfo.getOtherName());
			 info.setDesc(sfinfo.getDesc());
			 info.setInterNum(sfinfo.getInterNum());
			 break;
		 }
		 return info;
		 
	}
	/**重置公式。
	 * @param name
	 * 			公式句柄名称
	 * @param formula
	 * 			新的公式表达式取自formula.getExpression()
	 * @see FormulaInfo
	 * @return 成功返回true，失败返回false。
	 */
	public boolean set(String name,FormulaInfo formula) {
		clearMsg();
		// Uses the universe held by this API; the package-level overload lets callers pass another
		// one.
		return set(getObj(name), formula,cat);
	}
	
	
	boolean set(JetObject handle,FormulaInfo formula,JetUUniverse cat){
		boolean success = false;
		
		// Summaries are refused even though they pass the JetUFormula check. An unknown name gives
		// a null handle and false.
		if(handle != null && (handle instanceof JetUFormula && !(handle instanceof JetUSummary))){
			// Each entry point makes its catalog the current universe before reading or changing
			// model objects.
			JetUUniverse.setUniverse(cat);
			JetUDatabase db = ((JetUFormula)handle).getDatabase();
			((JetUFormula)handle).setExpression(formula.getExpression());
			// A parse failure is recorded through setError, but the expression stays set,
			// references are still notified and true is returned.
			try{
				db.parseFormulas(true,true);
			}catch(ParseFormulaFailedException pfe){
				setError(pfe);
			}
			notifyReference(handle,2);
			success = true;
		}
		return success;
	}
	
	/**解析当前的所有公式。
	 * @return 成功返回null，失败返回错误信息。
	 */
	public String parseFormulae() {
		clearMsg();
		return parseFormula(cat.getDatabase());
	}

	/**解析当前的所有公式。
	 * @param dsName
	 *         数据源名称
	 * @return 成功返回null，失败返回错误信息。
	 */
	public String parseFormulae(String dsName) {
		clearMsg();
		return parseFormula(getDatabase(dsName,cat));
	}

	/**
	 * The exception text is returned rather than recorded, so the message state left by clearMsg
	 * is not changed by a failed parse.
	 */
	String parseFormula(JetUDatabase db) {
		String msg = null;

		if(db != null){
			JetUUniverse.setUniverse(db.getUniverse());
			db.setFormulaModified(true);
			try{
				db.parseFormulas(true,true);
			}catch(ParseFormulaFailedException pfe){
				msg = pfe.toString();
			}
		}
		return msg;
	}

	/**解析指定公式。
	 * @param formula
	 *         公式
	 * @return 返回语法错误信息，无错误时返回null
	 */
	public String parseFormula(FormulaInfo formula) {
		return parseFormula(formula,cat.getDatabase(),true);
	}

	/**解析指定公式。
	 * @param dsName
	 *          数据源名称
	 * @param formula
	 *          公式
	 */
	public String parseFormula(String dsName,FormulaInfo formula) {
		// Unlike the default-source overload, an unknown data source name gives a message rather
		// than null.
		JetUDatabase db = getDatabase(dsName,cat);
		if(db != null){
			return parseFormula(formula,db,true);
		}else{
			return "Invalid datasource name " + dsName;
		}
	}
	
	/**
	 * Checks one formula against its data source. When no formula has this name, a new one is
	 * added; otherwise the existing expression is swapped in. All formulas of the database are
	 * then parsed. With reset true, the model is put back afterwards, so the call leaves no
	 * lasting change.
	 */
	String parseFormula(FormulaInfo formula,JetUDatabase db,boolean reset){
		String msg = null;
		
		if(db != null){
			JetUUniverse.setUniverse(db.getUniverse());
			JetUFormula f = db.getFormulaByResourceName(formula.getName());
			
			db.setFormulaModified(true);
			JetUFormula f1 = null;
			String oldExpr = null;
			try{
				if(f == null){
					f1 = new JetUFormula(formula.getName(),formula.getDescription(),formula.getExpression());
					db.addFormula(f1);
				}else{
					oldExpr = f.getExpression(); 
					f.setExpression(formula.getExpression());
				}
				db.parseFormulas(true,true);
			}catch(ParseFormulaFailedException pfe){
				Vector formulars = pfe.getFailedFormulas();
				Object obj = null;
				for(int i = 0;i < formulars.size();i++){
					if(formulars.get(i) instanceof FormulaSyntaxErrorException){
						FormulaSyntaxErrorException fe = (FormulaSyntaxErrorException)formulars.get(i);
						// Parsing reports failures for every formula in the database. Only a
						// syntax error whose name matches ours, ignoring case, becomes the result.
						// If parsing fails only in other formulas, or with a non-syntax failure,
						// null is returned as if this formula were fine.
						if(fe.getName().equalsIgnoreCase(formula.getName())){
							msg = fe.getMessage();
							break;
						}
					}
				}
			}
			// This sits after the catch, so the temporary formula is removed, or the old
			// expression restored, whether parsing passed or threw ParseFormulaFailedException.
			if(reset){
				if(f == null){
					db.removeFormula(f1);
				}else{
					f.setExpression(oldExpr);
				}
			}
		}
		return msg;
	}

	/**判断指定名字的元素是否存在
	 * @param name
	 *         元素名称
	 * @return 存在返回true，否则返回false。
	 */
	public boolean isNameExist(String name){
		clearMsg();
		return isNameExist(getDefaultDataSourceName(),name,cat);
	}
	
	/**判断指定名字的元素是否存在
	 * @param dsName
	 *          数据源名称
	 * @param name
	 *         元素名称
	 * @return 存在返回true，否则返回false。
	 */
	public boolean isNameExist(String dsName,String name){
		clearMsg();
		return isNameExist( dsName, name, cat);
	}
	
	/**
	 * A name counts as existing when it is used by a connection, mapping or queriable object.
	 * Failing that, it counts as existing when IsTableNameOK rejects it as a table name. An
	 * unknown data source yields false.
	 */
	boolean isNameExist(String dsName,String name,JetUUniverse cat){
		boolean exist = false;
		JetUUniverse.setUniverse(cat);
		JetUDatabase db = getDatabase(dsName,cat);
		if(db != null){
			if(db.IsConnectionNameExist(name)
					||db.IsMappingNameExist(name)
					||db.isQueriableExist(name)){
				exist = true;
			}else{
				exist = !db.IsTableNameOK(name,null);
			}
		}
		return exist;
	}

	
	@Override
	public boolean delete(String qualifyName){
		clearMsg();
		JetUUniverse.setUniverse(cat);
		// This entry point always drops the cached handle after a successful removal.
		return delete(getObj(qualifyName),cat,true);
	}
	
	
	/**
	 * Removes one model object from its owner. fromQue says whether the cached handle under its
	 * qualify name is dropped too; that happens only when removal succeeded. A null obj records an
	 * error and returns false.
	 */
	boolean delete(JetObject obj,JetUUniverse cat,boolean fromQue){
		JetUUniverse.setUniverse(cat);
		boolean success = false;
		if(obj != null){
			String key = obj.getQualifyName();
			boolean notify = true;
			if(obj instanceof JetUDatabase){
				// This is worked out before removeDatabase runs, so the count still includes the
				// database being deleted. With two databases, deleting the non-default one
				// notifies references. Deleting the default one, or the only one, does not.
				notify = cat.getAllDatabases().size() > 1 && !((JetUDatabase)obj).IsDefaultDB();
				success = cat.removeDatabase(((JetUDatabase)obj).getResourceName());
			}
			if(notify){
				notifyReference(obj,1);
			}
			// Database removal was handled above. Most other kinds hang directly under a
			// JetUDatabase parent, and table views hang under their JetUConnection.
			if(obj instanceof JetUConnection){
				success = ((JetUDatabase)obj.getParent()).removeConnection((JetUConnection)obj);
			}else if(obj instanceof JetUQuery){
				success = ((JetUDatabase)obj.getParent()).removeQuery((JetUQuery)obj);
			}else if(obj instanceof JetUUserDataSource){
				success = ((JetUDatabase)obj.getParent()).removeDataSource((JetUUserDataSource)obj);
			}else if((Object)obj instanceof JetUWherePortion){
				success = ((JetUDatabase)obj.getParent()).removeWherePortion((JetUWherePortion)(Object)obj);
			}else if(obj instanceof JetUFormula){
				success = ((JetUDatabase)obj.getParent()).removeFormula((JetUFormula)obj);
			}else if(obj instanceof JetUParameter){
				success = ((JetUDatabase)obj.getParent()).removeParameter((JetUParameter)obj);
			}else if(obj instanceof JetUSummary){
				success = ((JetUDatabase)obj.getParent()).removeSummary((JetUSummary)obj);
			}else if(obj instanceof JetUFileQuery){
				success = ((JetUDatabase)obj.getParent()).removeFileQuery((JetUFileQuery)obj);
			}else if(obj instanceof JetUProcedure){
				success = ((JetUDatabase)obj.getParent()).removeProcedure((JetUProcedure)obj);
			}else if(obj instanceof JetUTableView){
				success = ((JetUConnection)obj.getParent()).removeTableView((JetUTableView)obj);
            } else if (obj instanceof JBusinessView) {
                ((JetContainable) ((JBusinessView) obj).getQuery()).remove(obj);
				success = true;
            } else if (obj instanceof JBusinessLogic) {
                ((JetContainable) ((JBusinessLogic) obj).getQuery()).remove(obj);
				success = true;
            } else if ((Object) obj instanceof Category) {
                String name = ((Category) (Object) obj).getName();
                // removeChildByName returns the removed child, so a null result means no child had
                // this name and counts as failure.
                success = (((Category) (Object) obj).getBLParent().removeChildByName(name) != null);
            } else if (obj instanceof Measure) {
                String name = ((Measure) obj).getName();
                success = (((Measure) obj).getBLParent().removeChildByName(name) != null);
            } else if (obj instanceof Dimension) {
                String name = ((Dimension) obj).getName();
				// The business logic is read before the dimension is removed, so hierarchies that
				// still list this name can drop it afterwards.
				Object bl = ((Dimension) obj).getBusinessLogic();
                success = ((Dimension) obj).getBLParent().removeChildByName(name) != null;
				if (bl != null) {
					HierarchyInfo[] hierarchies = ((JBusinessLogic) bl).getHierarchyContainer().getHierarchies(name);
					for (HierarchyInfo hierarchy : hierarchies) {
						hierarchy.removeDimension(name);
					}
				}
			} else if (obj instanceof DetailInfo) {
				String name = ((DetailInfo) obj).getName();
				success = ((DetailInfo) obj).getBLParent().removeChildByName(name) != null;
			} else if (obj instanceof jet.universe.businesslogic.FilterInfo) {
				String name = ((jet.universe.businesslogic.FilterInfo) obj).getName();
				success = ((jet.universe.businesslogic.FilterInfo) obj).getBLParent().removeChildByName(name) != null;
			}
			if(success && fromQue){
				handles.remove(key);
			}
		}else{
			setError("Illegal handle: handle is null .");
		}
		return success;
	}


	/**获取指定查询中的字段。
	 * @param qryName
	 *        查询名
	 */
	public String[] getDBFields(String qryName){
		clearMsg();
		JetUUniverse.setUniverse(cat);
		return getDBFields(cat.getDatabase().GetQueryByResourceName(qryName));
	}

	/**获取指定查询中的字段。
	 * @param dsName
	 *          数据源名称
	 * @param qryName
	 *        查询名
	 */
	public String[] getDBFields(String dsName,String qryName){
		clearMsg();
		JetUUniverse.setUniverse(cat);
		JetUDatabase db = getDatabase(dsName,cat);
		JetUQuery qry = null;
		if(db != null){
			qry = db.GetQueryByResourceName(qryName);
		}
		return qry == null ? new String[0]: getDBFields(qry);
	}

	/**
	 * Any failure while reading fields, including obj not being a JetUQuery, is recorded with
	 * setError and gives an empty array.
	 */
	String[] getDBFields(JetObject obj){
		if(obj != null){
			try{
				Vector vf = ((JetUQuery)obj).getDBFields();
				String[] fields = new String[vf.size()];
				// The array is filled from the end, but index i still matches vector element i, so
				// the order is kept.
				for(int i = fields.length;--i >= 0;){
					fields[i] = ((JetUFldQueryField)vf.elementAt(i)).getResourceName();
				}
				return fields;
			}catch(Exception ex){
				setError(ex);
			}
		}else{
			setError("getDBFields(): Illegal qryName .");
		}
		return new String[0];
	}


	/**获取当前所有公式。
	 * @return 成功返回当前所有公式的字符串数组，失败返回空数组。
	 */
	public String[] getFormulae(){
		clearMsg();
		JetUUniverse.setUniverse(cat);
		Vector formulae = cat.getDatabase().getFormulas();
		String[] fs = new String[formulae.size()];
		for(int i = fs.length;--i >= 0;){
			fs[i] = ((JetUFormula)formulae.elementAt(i)).getResourceName();
		}
		return fs;
	}

	/**获取当前所有公式。
	 * @param dsName
	 *          数据源名称
	 * @return 成功返回当前所有公式的字符串数组，失败返回空数组。
	 */
	public String[] getFormulae(String dsName){
		clearMsg();
		
		JetUUniverse.setUniverse(cat);
		JetUDatabase db = getDatabase(dsName,cat);
		// An unknown data source name leaves this empty vector, giving an empty array rather than
		// null.
		Vector formulae = new Vector();
		if(db != null){
			formulae = db.getFormulas();
		}
		String[] fs = new String[formulae.size()];
		for(int i = fs.length;--i >= 0;){
			fs[i] = ((JetUFormula)formulae.elementAt(i)).getResourceName();
		}
		return fs;
	}

	/**获取当前所有汇总。
	 * @return 成功返回当前所有汇总的字符串数组，失败返回空数组。
	 */
	public String[] getSummaries(){
		clearMsg();
		Vector formulae = cat.getDatabase().getSummaries();
		String[] fs = new String[formulae.size()];
		for(int i = fs.length;--i >= 0;){
			fs[i] = ((JetUSummary)formulae.elementAt(i)).getResourceName();
		}
		return fs;
	}

	/**获取当前所有汇总。
	 * @param dsName
	 *          数据源名称
	 * @return 成功返回当前所有汇总的字符串数组，失败返回空数组。
	 */
	public String[] getSummaries(String dsName){
		clearMsg();

		JetUDatabase db = getDatabase(dsName,cat);
		Vector formulae = new Vector();
		if(db != null){
			formulae = db.getSummaries();
		}
		String[] fs = new String[formulae.size()];
		for(int i = fs.length;--i >= 0;){
			fs[i] = ((JetUSummary)formulae.elementAt(i)).getResourceName();
		}
		return fs;
	}
	
	/**获取当前数据源的所有查询。
	 * @return 成功返回数据源的所有查询的字符串数组，失败返回空数组。
	 */
	public String[] getSQLs(){
		String[] stms;
		JetUUniverse.setUniverse(cat);
		// Only file queries under the default database's connection are listed. Without a
		// connection the result is empty.
		JetUConnection connection = cat.getDatabase().getConnection();
		if(connection != null){
			Vector fqry = connection.getFileQueries();
			stms = new String[fqry.size()];
			int i = stms.length;
			while(--i >= 0){
				stms[i] = ((JetUFileQuery)fqry.elementAt(i)).getResourceName();
			}
		}else{
			stms = new String[0];
		}
		return stms;
	}

	/**获取指定数据源的所有查询。
	 * @param dsName
	 *          数据源名称
	 * @return 成功返回数据源的所有查询的字符串数组，失败返回空数组。
	 */
	public String[] getSQLs(String dsName){
		String[] stms;
		JetUUniverse.setUniverse(cat);
		JetUDatabase db = getDatabase(dsName,cat);
		JetUConnection connection = null;
		if(db != null){
			connection = db.getConnection();
		}
		// A missing data source and a missing connection both end here with an empty array.
		if(connection != null){
			Vector fqry = connection.getFileQueries();
			stms = new String[fqry.size()];
			int i = stms.length;
			while(--i >= 0){
				stms[i] = ((JetUFileQuery)fqry.elementAt(i)).getResourceName();
			}
		}else{
			stms = new String[0];
		}
		return stms;
	}

	/**获取指定SQL查询下的字段名。
	 * @param sqlName
	 *          查询名
	 * @return 成功返回查询下所有字段名的字符串数组，失败返回空数组。
	 */
	public String[] getSQLColumns(String sqlName){
		JetUUniverse.setUniverse(cat);
		JetUConnection connection = cat.getDatabase().getConnection();
		if(connection != null){
			JetUFileQuery fqry = connection.GetFileQueryByResourceName(sqlName);
			if(fqry != null){
				Vector fields = fqry.getChildren();
				int i = fields.size();
				// Walking backwards lets removeElementAt drop non-field children without shifting
				// the entries still to be visited. For example, with children [field, x, field], x
				// at index 1 is removed after index 2 was already checked.
				while(--i >= 0){
					if(!(fields.elementAt(i) instanceof JetUFileQueryField)){
						fields.removeElementAt(i);
					}
				}
				String[] stms = new String[fields.size()];
				for(i = 0;i < fields.size();i++){
					// This gives the field name; getSQLColumnsMap returns the resource name of the
					// same fields in the same order.
					stms[i] = ((JetUFileQueryField)fields.elementAt(i)).getFldName();
				}
				return stms;
			}
		}
		return new String[0];
	}

	/**获取指定数据源,指定SQL查询下的字段名。
	 * @param dsName
	 *          数据源名称
	 * @param sqlName
	 *          查询名
	 * @return 成功返回查询下所有字段名的字符串数组，失败返回空数组。
	 */
	public String[] getSQLColumns(String dsName,String sqlName){
		JetUUniverse.setUniverse(cat);
		JetUDatabase db = getDatabase(dsName,cat);
		JetUConnection connection = null;
		if(db != null){
			connection = db.getConnection();
		}
		if(connection != null){
			JetUFileQuery fqry = connection.GetFileQueryByResourceName(sqlName);
			if(fqry != null){
				Vector fields = fqry.getChildren();
				int i = fields.size();
				while(--i >= 0){
					if(!(fields.elementAt(i) instanceof JetUFileQueryField)){
						fields.removeElementAt(i);
					}
				}
				String[] stms = new String[fields.size()];
				for(i = 0;i < fields.size();i++){
					stms[i] = ((JetUFileQueryField)fields.elementAt(i)).getFldName();
				}
				return stms;
			}
		}
		return new String[0];
	}

	/**获取指定SQL查询下的字段映射名。
	 * @param sqlName
	 *          查询名
	 * @return 成功返回查询下所有字段映射名的字符串数组，失败返回空数组。
	 */
	public String[] getSQLColumnsMap(String sqlName){
		JetUUniverse.setUniverse(cat);
		JetUConnection connection = cat.getDatabase().getConnection();
		if(connection != null){
			JetUFileQuery fqry = connection.GetFileQueryByResourceName(sqlName);
			if(fqry != null){
				Vector fields = fqry.getChildren();
				int i = fields.size();
				while(--i >= 0){
					if(!(fields.elementAt(i) instanceof JetUFileQueryField)){
						fields.removeElementAt(i);
					}
				}
				String[] stms = new String[fields.size()];
				for(i = 0;i < fields.size();i++){
					// This gives the resource name, where getSQLColumns returns field names for
					// the same children.
					stms[i] = ((JetUFileQueryField)fields.elementAt(i)).getResourceName();
				}
				return stms;
			}
		}
		return new String[0];
	}

	/**获取指定数据源,指定SQL查询下的字段映射名。
	 * @param dsName
	 *          数据源名称
	 * @param sqlName
	 *          查询名
	 * @return 成功返回查询下所有字段映射名的字符串数组，失败返回空数组。
	 */
	public String[] getSQLColumnsMap(String dsName,String sqlName){
		JetUUniverse.setUniverse(cat);
		JetUDatabase db = getDatabase(dsName,cat);
		JetUConnection connection = null;
		if(db != null){
			connection = db.getConnection();
		}
		if(connection != null){
			JetUFileQuery fqry = connection.GetFileQueryByResourceName(sqlName);
			if(fqry != null){
				Vector fields = fqry.getChildren();
				int i = fields.size();
				while(--i >= 0){
					if(!(fields.elementAt(i) instanceof JetUFileQueryField)){
						fields.removeElementAt(i);
					}
				}
				String[] stms = new String[fields.size()];
				for(i = 0;i < fields.size();i++){
					stms[i] = ((JetUFileQueryField)fields.elementAt(i)).getResourceName();
				}
				return stms;
			}
		}
		return new String[0];
	}

	/**获取当前数据源的所有用户数据源。
	 * @return 成功返回数据源的所有用户数据源的字符串数组，失败返回空数组。
	 */
	public String[] getUDSs(){
		clearMsg();
		JetUUniverse.setUniverse(cat);
		Vector udss = cat.getDatabase().getDataSources();
		String[] uds = new String[udss.size()];
		for(int i = uds.length;--i >= 0;){
			uds[i] = ((JetUUserDataSource)udss.elementAt(i)).getResourceName();
		}
		return uds;
	}

	/**获取指定数据源的所有用户数据源。
	 * @param dsName
	 *          数据源名称
	 * @return 成功返回数据源的所有用户数据源的字符串数组，失败返回空数组。
	 */
	public String[] getUDSs(String dsName){
		clearMsg();
		JetUUniverse.setUniverse(cat);
		JetUDatabase db = getDatabase(dsName,cat);
		Vector udss = new Vector();
		if(db != null){
			udss = db.getDataSources();
		}
		String[] uds = new String[udss.size()];
		for(int i = uds.length;--i >= 0;){
			uds[i] = ((JetUUserDataSource)udss.elementAt(i)).getResourceName();
		}
		return uds;
	}
	
	/**
	 * @return Returns the hDSs.
	 */
	public String[] getHDSs() {
		clearMsg();
		JetUUniverse.setUniverse(cat);
		Vector udss = cat.getDatabase().getHierDataSources();
		String[] hDSs = new String[udss.size()];
		for(int i = hDSs.length;--i >= 0;){
			hDSs[i] = ((JetUHierDataSource)udss.elementAt(i)).getResourceName();
		}
		return hDSs;
	}

	/**
	 * @param dsName
	 *          数据源名称
	 * @return Returns the hDSs of specified data source.
	 */
	public String[] getHDSs(String dsName) {
		clearMsg();
		JetUUniverse.setUniverse(cat);
		JetUDatabase db = getDatabase(dsName,cat);
		Vector udss = new Vector();
		if(db != null){
			udss = db.getHierDataSources();
		}
		String[] hDSs = new String[udss.size()];
		for(int i = hDSs.length;--i >= 0;){
			hDSs[i] = ((JetUHierDataSource)udss.elementAt(i)).getResourceName();
		}
		return hDSs;
	}
	
	/**获取指定用户数据源下的字段名。
	 * @param udsName
	 *          用户数据源名
	 * @return 成功返回用户数据源下的所有字段的字符串数组，失败返回空数组。
	 */
	public String[] getUDSColumns(String udsName){
		clearMsg();
		JetUUniverse.setUniverse(cat);
		JetUUserDataSource uds = cat.getDatabase().getDataSourceByResourceName(udsName);
		if(uds != null){
			Vector udss = uds.getChildren();
			int i = udss.size();
			while(--i >= 0){
				// Only JetUUDSField children are kept. Walking from the end keeps removal from
				// skipping any entry.
				if(!(udss.elementAt(i) instanceof JetUUDSField)){
					udss.removeElementAt(i);
				}
			}
			String[] flds = new String[udss.size()];
			for(i = 0;i < udss.size();i++){
				flds[i] = ((JetUUDSField)udss.elementAt(i)).getFldName();
			}
			return flds;
		}
		return new String[0];
	}

	/**获取指定数据源，指定用户数据源下的字段名。
	 * @param dsName
	 *          数据源名称
	 * @param udsName
	 *          用户数据源名
	 * @return 成功返回用户数据源下的所有字段的字符串数组，失败返回空数组。
	 */
	public String[] getUDSColumns(String dsName,String udsName){
		clearMsg();
		JetUUniverse.setUniverse(cat);
		JetUDatabase db = getDatabase(dsName,cat);
		JetUUserDataSource uds = null;
		if(db != null){
			uds = db.getDataSourceByResourceName(udsName);
		}
		if(uds != null){
			Vector udss = uds.getChildren();
			int i = udss.size();
			while(--i >= 0){
				if(!(udss.elementAt(i) instanceof JetUUDSField)){
					udss.removeElementAt(i);
				}
			}
			String[] flds = new String[udss.size()];
			for(i = 0;i < udss.size();i++){
				flds[i] = ((JetUUDSField)udss.elementAt(i)).getFldName();
			}
			return flds;
		}
		return new String[0];
	}

	/**获取指定用户数据源下的字段映射名。
	 * @param udsName
	 *          用户数据源名
	 * @return 成功返回用户数据源下的所有字段映射名的字符串数组，失败返回空数组。
	 */
	public String[] getUDSColumnsMap(String udsName){
		clearMsg();
		JetUUniverse.setUniverse(cat);
		JetUUserDataSource uds = cat.getDatabase().getDataSourceByResourceName(udsName);
		if(uds != null){
			Vector udss = uds.getChildren();
			int i = udss.size();
			while(--i >= 0){
				if(!(udss.elementAt(i) instanceof JetUUDSField)){
					udss.removeElementAt(i);
				}
			}
			String[] flds = new String[udss.size()];
			for(i = 0;i < udss.size();i++){
				flds[i] = ((JetUUDSField)udss.elementAt(i)).getResourceName();
			}
			return flds;
		}
		return new String[0];
	}
	
}
