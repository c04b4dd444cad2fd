package jet.api;
import java.util.Vector;
import jet.controls.JetContainable;
import jet.controls.JetObject;
import jet.universe.JetUDatabase;
import jet.universe.JetUDemandQuery;
import jet.universe.JetUFileQuery;
import jet.universe.JetUProcedure;
import jet.universe.JetUQueriable;
import jet.universe.JetUQuery;
import jet.universe.JetUResourceContainer;
import jet.universe.JetUSummary;
import jet.universe.JetUUniverse;
import jet.universe.JetUUserDataSource;
import jet.universe.JetUXMLConnection;
import jet.universe.businesslogic.BLContainer;
import jet.universe.businesslogic.BLDupleNameException;
import jet.universe.businesslogic.BLIlegalNameException;
import jet.universe.businesslogic.BLNode;
import jet.universe.businesslogic.CategoryInfo;
import jet.universe.businesslogic.DTInformation;
import jet.universe.businesslogic.DimensionInfo;
import jet.universe.businesslogic.JBusinessLogic;
import jet.universe.businesslogic.JBusinessView;
import jet.universe.businesslogic.MeasureInfo;
import jet.universe.businesslogic.impl.Aggregation;
import jet.universe.businesslogic.impl.BusinessLogic;
import jet.universe.businesslogic.impl.BusinessView;
import jet.universe.businesslogic.impl.Category;
import jet.universe.businesslogic.impl.Detail;
import jet.universe.businesslogic.impl.DetailInfo;
import jet.universe.businesslogic.impl.Dimension;
import jet.universe.businesslogic.impl.Group;
import jet.universe.businesslogic.impl.Measure;
import jet.universe.psql.RptPsqlQuery;

/**
 * Each public method clears the message, makes cat current, then resolves the source or handle.
 * Failures are reported through setError, with null or an empty array returned, except name
 * exceptions in the insertBL and insertBusinessView category, detail, measure, aggregation and
 * dimension methods, which are rethrown as DesignerErrorException.
 */
public class CatalogAPI extends API {

	JetUUniverse cat;

	
	public String[] getBLViewNames(String source, int bIncludePsql) {
		clearMsg();
		// Every public entry point makes this.cat the current universe before touching the
		// catalog, because setUniverse is static and not tied to this instance.
		JetUUniverse.setUniverse(this.cat);
		JetUDatabase database = this.getDatabase(source, this.cat);
		if (database == null) {
			this.setError("getBLViewNames(\"" + source + ", " + bIncludePsql + "\")"
					+ "Invalid data source name.");
			// An unknown source gives an empty array rather than null, with the reason left in the
			// error message.
			return new String[0];
		}
		Vector vector = this.add(database, bIncludePsql);
		String[] names = new String[vector.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = ((JBusinessLogic) vector.get(i)).getName();
		}
		return names;
	}
	
	
	public String[] getBusinessViewNames(String source, int bIncludePsql) {
		clearMsg();
		JetUUniverse.setUniverse(this.cat);
		JetUDatabase database = this.getDatabase(source, this.cat);
		if (database == null) {
			this.setError("getBusinessViewNamesViewNames(\"" + source + ", "
					+ bIncludePsql + "\")" + "Invalid data source name.");
			return new String[0];
		}
		Vector vector = this.addAggregation(database, bIncludePsql, true);
		String[] names = new String[vector.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = ((JBusinessLogic) vector.get(i)).getName();
		}
		return names;
	}

	
	public String[] getBusinessNodeNames(String source, String name) {
		clearMsg();
		JetUUniverse.setUniverse(this.cat);
		JetUDatabase database = this.getDatabase(source, this.cat);
		String[] nameArray = new String[] { };
		if (database == null) {
			this.setError("getBusinessNodeNames(\"" + source + "," + name + "\")"
					+ "Invalid data source name.");
			return nameArray;
		}

		Vector vector = this.Save(database);
		JBusinessLogic businessLogic = null;
		for (int i = 0; i < vector.size(); i++) {
			// The loop keeps going after a match, so the last name equal ignoring case wins. With
			// no match the empty array is returned and no error is set.
			if  (((JBusinessLogic)vector.get(i)).getName().equalsIgnoreCase(name)) {
				businessLogic = (JBusinessLogic)vector.get(i);
			}
		}

		if (businessLogic != null ) {
			BLNode[] nodeArray = businessLogic.getBLChildren();
			nameArray = new String[nodeArray.length];
			for (int i = 0; i < nameArray.length; i++) {
				nameArray[i] = nodeArray[i].getName();
			}
		}
		return nameArray;
	}

	
	public String insertBusinessView(String source, String table, String name) {
		return this.insertBusinessView(source, table, name, true);
	}
	
	
	public String insertBusinessView(String source, String table, String name, 
		boolean bCategory) {
		clearMsg();
		JetUUniverse.setUniverse(this.cat);
		JetUDatabase database = this.getDatabase(source, this.cat);
		String qname = null;
		if (database == null) {
			this.setError("insertBusinessView(" + source + "," + table + " ,"
					+ name + "," + bCategory + "\")"
					+ "Invalid data source name.");
			// Null signals failure for every insert method; the reason is in the error message.
			return qname;
		}
		
		// A null table falls back to the view name, so both can be given as one value.
		if (table == null) {
			table = name;
		}
		JetUQueriable queriable = database.getQueriableByResourceName(table);
		if (bCategory) {
			if (queriable != null) {
				JBusinessLogic businessLogic = this.addCategory(queriable, name);
				// Null here covers both a name exception (already reported by addCategory) and a
				// queriable of none of the four handled types. The message below replaces whatever
				// was set before.
				if (businessLogic != null) {
					((JetUResourceContainer) queriable)
							.add((BusinessLogic) businessLogic);
					qname = ((BusinessLogic) businessLogic).getQualifyName();
					// Handles are keyed by qualified name. The insert methods below look parents
					// up by these keys.
					this.handles.put(qname, businessLogic);
				} else {
					this.setError("insertBusinessView(" + source + "," + table
							+ " ," + name + "\"" + "):Business View " + name
							+ " already exists");
				}
			} else {
				// If no queriable exists under the table name, a category is built on a new
				// on-demand query mapped to that table. The connection and universe are copied
				// from the database before the query is wrapped.
				RptPsqlQuery query = new RptPsqlQuery();
				// The mapping name is shown only for XML connections.
				if ((Object) database.getConnection() instanceof JetUXMLConnection) {
					query.bShowMappingName = true;
				}
				query.setMappingName(table);
				query.setUniverse(this.cat, database.getResourceName());
				query.setUConnection(database.getConnection());
				JetUDemandQuery dquery = new JetUDemandQuery(table, query.getCopy());
				// When addQuery returns false, no error is set and null is returned.
				if (database.addQuery(dquery)) {
					try {
						JBusinessLogic businessLogic = dquery.newBL(name);
						qname = ((BusinessLogic) businessLogic).getQualifyName();
						this.handles.put(qname, businessLogic);
					} catch (BLIlegalNameException e) {
						this.setError(e);
					} catch (BLDupleNameException e) {
						this.setError(e);
					}
				}
			}
		} else {
			// Views without a category need an existing queriable. No on-demand query is created
			// on this path.
			if (queriable != null) {
				JBusinessView column = this.addColumn(queriable, name);
				if (column != null) {
					((JetUResourceContainer) queriable)
							.add((BusinessView) column);
					qname = ((BusinessLogic) column).getQualifyName();
					this.handles.put(qname, column);
				} else {
					this.setError("insertBusinessView(" + source + "," + table
							+ " ," + name + "\"" + "):Business View already exists");
				}
			} else {
				this.setError("insertBusinessView(" + source + "," + table
						+ " ," + name + "\"" + "):void queriableName name "
						+ table);
			}
		}
		return qname;
	}

	
	/**
	 * Tries the four concrete queriable types in order. Any other type returns null without
	 * setting an error. Name exceptions are reported through setError and also give null.
	 */
	private JBusinessLogic addCategory(JetUQueriable queriable, String name) {
		if (queriable == null) {
			return null;
		}
		if (queriable instanceof JetUQuery) {
			try {
				return ((JetUQuery) queriable).newBL(name);
			} catch (BLIlegalNameException e) {
				this.setError(e);
			} catch (BLDupleNameException e) {
				this.setError(e);
			}
		} else if (queriable instanceof JetUProcedure) {
			try {
				return ((JetUProcedure) queriable).newBL(name);
			} catch (BLIlegalNameException e) {
				this.setError(e);
			} catch (BLDupleNameException e) {
				this.setError(e);
			}
		} else if (queriable instanceof JetUFileQuery) {
			try {
				return ((JetUFileQuery) queriable).newBL(name);
			} catch (BLIlegalNameException e) {
				this.setError(e);
			} catch (BLDupleNameException e) {
				this.setError(e);
			}
		} else if (queriable instanceof JetUUserDataSource) {
			try {
				return ((JetUUserDataSource) queriable).newBL(name);
			} catch (BLIlegalNameException e) {
				this.setError(e);
			} catch (BLDupleNameException e) {
				this.setError(e);
			}
		}
		return null;
	}

	
	private JBusinessView addColumn(JetUQueriable queriable, String name) {
		if (queriable == null) {
			return null;
		}
		if (queriable instanceof JetUQuery) {
			try {
				return ((JetUQuery) queriable).newBV(name);
			} catch (BLIlegalNameException e) {
				this.setError(e);
			} catch (BLDupleNameException e) {
				this.setError(e);
			}
		} else if (queriable instanceof JetUProcedure) {
			try {
				return ((JetUProcedure) queriable).newBV(name);
			} catch (BLIlegalNameException e) {
				this.setError(e);
			} catch (BLDupleNameException e) {
				this.setError(e);
			}
		} else if (queriable instanceof JetUFileQuery) {
			try {
				return ((JetUFileQuery) queriable).newBV(name);
			} catch (BLIlegalNameException e) {
				this.setError(e);
			} catch (BLDupleNameException e) {
				this.setError(e);
			}
		} else if (queriable instanceof JetUUserDataSource) {
			try {
				return ((JetUUserDataSource) queriable).newBV(name);
			} catch (BLIlegalNameException e) {
				this.setError(e);
			} catch (BLDupleNameException e) {
				this.setError(e);
			}
		}
		return null;
	}

	
	public String insertBLCategory(String triView, BLCategoryInfo categoryInfo)
			throws DesignerErrorException {
		clearMsg();
		JetUUniverse.setUniverse(this.cat);

		String name = null;
		JetObject parent = (JetObject) this.handles.get(triView);
		// The parent must be a handle registered earlier and must implement CategoryInfo.
		// Otherwise an error is set and null is returned without throwing. Name exceptions are
		// turned into DesignerErrorException; name is still null in their messages because it is
		// assigned only on success.
		if (parent != null && parent instanceof CategoryInfo) {
			try {
				Category category = this.createCategory(
						this.addConnection(parent), categoryInfo);
				((CategoryInfo) parent).addCategory(category);
				// The category is attached to its parent before its children are built, and its
				// qualified name is read only after that. A name exception from any child
				// propagates after the category and earlier children are already attached; nothing
				// is undone.
				this.createCategoryChildren(this.addConnection(parent),
						categoryInfo, category);
				name = category.getQualifyName();
				this.handles.put(name, category);
				this.createHandles(category, name);
			}
			catch (BLDupleNameException ex) {
				this.setError("insertBLCategory(" + name + "," + categoryInfo
						+ "\"):Invalid category info: name already exists.");
				throw new DesignerErrorException(ex);
			}
			catch (BLIlegalNameException ex2) {
				this.setError("insertBLCategory(" + name + "," + categoryInfo
						+ "\"):Invalid category info: illegal Name.");
				throw new DesignerErrorException(ex2);
			}
			return name;
		}
		this.setError("insertBLCategory(" + triView + "," + categoryInfo
				+ "\")Invalid handle.");
		return name;
	}

	
	public String insertBusinessViewCategory(String triView,
			BLCategoryInfo categoryInfo) throws DesignerErrorException {
		clearMsg();
		JetUUniverse.setUniverse(this.cat);

		String name = null;
		JetObject parent = (JetObject) this.handles.get(triView);
		if (parent != null && parent instanceof CategoryInfo) {
			try {
				Category category = this.createCategory(
						this.addConnection(parent), categoryInfo);
				((CategoryInfo) parent).addCategory(category);
				this.createCategoryChildren(this.addConnection(parent),
						categoryInfo, category);
				name = category.getQualifyName();
				this.handles.put(name, category);
				this.createHandles(category, name);
			}
			catch (BLDupleNameException ex) {
				this.setError("insertBLCategory(" + name + "," + categoryInfo
						+ "\"):Invalid category info: name already exists.");
				throw new DesignerErrorException(ex);
			}
			catch (BLIlegalNameException ex2) {
				this.setError("insertBLCategory(" + name + "," + categoryInfo
						+ "\"):Invalid category info: illegal Name.");
				throw new DesignerErrorException(ex2);
			}
			return name;
		}
		this.setError("insertBLCategory(" + triView + "," + categoryInfo
				+ "\")Invalid handle.");
		return name;
	}

	
	public String insertBusinessViewCategory(String name,
			BusinessViewCategoryInfo businessViewCategoryInfo)
			throws DesignerErrorException {
		clearMsg();
		JetUUniverse.setUniverse(this.cat);

		String qname = null;
		JetObject parent = (JetObject) this.handles.get(name);
		if (parent != null && parent instanceof CategoryInfo) {
			try {
				Category category = this.createCategory(
						this.addConnection(parent), businessViewCategoryInfo);
				((CategoryInfo) parent).addCategory(category);
				this.createCategoryChildren(this.addConnection(parent),
						businessViewCategoryInfo, category);
				qname = category.getQualifyName();
				this.handles.put(qname, category);
				this.createHandles(category, qname);
			}
			catch (BLDupleNameException ex) {
				this.setError("insertBLCategory(" + qname + ","
						+ businessViewCategoryInfo
						+ "\"):Invalid category info: name already exists.");
				throw new DesignerErrorException(ex);
			}
			catch (BLIlegalNameException ex2) {
				this.setError("insertBLCategory(" + qname + ","
						+ businessViewCategoryInfo
						+ "\"):Invalid category info: illegal Name.");
				throw new DesignerErrorException(ex2);
			}
			return qname;
		}
		this.setError("insertBLCategory(" + name + ","
				+ businessViewCategoryInfo + "\")Invalid handle.");
		return qname;
	}

	
	/**
	 * Builds the tree depth-first. Each child info class picks the node type, and children of any
	 * other class are skipped. Every dimension, measure and detail also passes through
	 * addRefTables, but subcategories do not.
	 */
	void createCategoryChildren(JetUDatabase database,
			BLCategoryInfo categoryInfo, Category category)
			throws BLDupleNameException, BLIlegalNameException {
		Vector children = categoryInfo.getChildren();
		for (int i = 0; i < children.size(); i++) {
			Object child = children.get(i);
			if (child instanceof BLCategoryInfo) {
				Category subCategory = this.createCategory(database,
						(BLCategoryInfo) child);
				category.addCategory(subCategory);
				this.createCategoryChildren(database, (BLCategoryInfo) child,
						subCategory);
			} else if (child instanceof BLDimensionInfo) {
				Dimension dimension = this
						.createDimension((BLDimensionInfo) child);
				category.addDimension(dimension);
				this.addRefTables(dimension);
			} else if (child instanceof BLMeasureInfo) {
				Measure measure = this.createMeasure(database,
						(BLMeasureInfo) child);
				category.addMeasure(measure);
				this.addRefTables(measure);
			} else {
				if (!(child instanceof BLDetailInfo)) {
					continue;
				}
				DetailInfo detail = this
						.createDetail((BLDetailInfo) child);
				category.addDetailInformation(detail);
				this.addRefTables(detail);
			}
		}
	}

	
	Category createCategory(JetUDatabase database, BLCategoryInfo categoryInfo)
			throws BLDupleNameException, BLIlegalNameException {
		Category category = new Category();
		// A null display name falls back to the name.
		category.setDisplayName(categoryInfo.getDisplayName() == null ? categoryInfo
				.getName()
				: categoryInfo.getDisplayName());
		category.setDescription(categoryInfo.getDescription());
		category.setName(categoryInfo.getName());
		return category;
	}

	
	Dimension createDimension(BLDimensionInfo dimension)
			throws BLDupleNameException, BLIlegalNameException {
		Dimension dim = null;
		// A BVGroupInfo yields a Group; any other info yields a plain Dimension.
		if (dimension instanceof BVGroupInfo) {
			dim = new Group();
		} else {
			dim = new Dimension();
		}
		dim.setDisplayName(dimension.getDisplayName() == null ? dimension
				.getName() : dimension.getDisplayName());
		dim.setDescription(dimension.getDescription());
		dim.setName(dimension.getName());
		dim.setPrompt(dimension.getPrompt());
		dim.setRefMappingName(dimension.getRefMappingName());
		return dim;
	}

	
	/**
	 * When measureInfo has a ref mapping name, connection must be non-null, because its summaries
	 * are read. Otherwise the aggregate field and function are copied straight from measureInfo.
	 */
	Measure createMeasure(JetUDatabase connection, BLMeasureInfo measureInfo)
			throws BLDupleNameException, BLIlegalNameException {
		Measure measure = null;
		if (measureInfo instanceof BVAggregationInfo) {
			measure = new Aggregation();
		} else {
			measure = new Measure();
		}
		measure.setDisplayName(measureInfo.getDisplayName() == null ? measureInfo
				.getName()
				: measureInfo.getDisplayName());
		measure.setDescription(measureInfo.getDescription());
		measure.setName(measureInfo.getName());
		measure.setPrompt(measureInfo.getPrompt());
		if (measureInfo.getRefMappingName() != null) {
			Vector summaries = connection.getSummaries();
			JetUSummary summary = null;
			// Search runs from the last summary down, so when two summaries share a resource name
			// ignoring case, the higher index wins. With entries "Sum1" at 0 and "SUM1" at 1 and a
			// ref name "sum1", index 1 is used. If none matches, the measure comes back with no
			// ref mapping name and no aggregate function.
			for (int i = summaries.size(); --i >= 0;) {
				summary = (JetUSummary) summaries.elementAt(i);
				if (summary.getResourceName().equalsIgnoreCase(
						measureInfo.getRefMappingName())) {
					measure.setRefMappingName(summary.fldName.get());
					measure.setAggFunction(summary.function.get());
					return measure;
				}
			}
		} else {
			measure.setRefMappingName(measureInfo.getAggField());
			measure.setAggFunction(measureInfo.getAggFunction());
		}
		return measure;
	}

	
	DetailInfo createDetail(BLDetailInfo detailInfo)
			throws BLDupleNameException, BLIlegalNameException {
		DetailInfo detail = null;
		// A BVDetailInfo yields a Detail; any other info yields a plain DetailInfo.
		if (detailInfo instanceof BVDetailInfo) {
			detail = new Detail();
		} else {
			detail = new DetailInfo();
		}
		detail.setDisplayName(detailInfo.getDisplayName() == null ? detailInfo
				.getName() : detailInfo.getDisplayName());
		detail.setDescription(detailInfo.getDescription());
		detail.setName(detailInfo.getName());
		detail.setPrompt(detailInfo.getPrompt());
		detail.setRefMappingName(detailInfo.getRefMappingName());
		return detail;
	}
	
	
	public String insertBLDetail(String triView, BLDetailInfo detailInfo)
			throws DesignerErrorException {
		clearMsg();
		JetUUniverse.setUniverse(this.cat);

		String name = null;
		JetObject parent = (JetObject) this.handles.get(triView);
		if (parent != null && parent instanceof BLContainer) {
			try {
				DetailInfo detail = this.createDetail(detailInfo);
				// The DesignerErrorException for a Dimension or Measure parent is not caught
				// below, so it leaves without setError being called.
				if ((Object) parent instanceof Category) {
					((Category) (Object) parent).addDetailInformation(detail);
				} else if (parent instanceof DimensionInfo) {
					throw new DesignerErrorException(
							"Detail can not be inserted into Dimension.");
				} else if (parent instanceof MeasureInfo) {
					throw new DesignerErrorException(
							"Detail can not be inserted into Measure.");
				}
				this.addRefTables(detail);
				name = detail.getQualifyName();
				this.handles.put(name, detail);
				this.notifyReference(detail, 0);
			}
			catch (BLDupleNameException ex2) {
				this.setError("insertMeasure(" + name + "," + detailInfo
						+ "\"):Invalid category info: name already exists.");
				throw new DesignerErrorException(ex2);
			}
			catch (BLIlegalNameException ex3) {
				this.setError("insertBLMeasure(" + name + "," + detailInfo
						+ "\"):Invalid category info: illegal Name.");
				throw new DesignerErrorException(ex3);
			}
			return name;
		}
		this.setError("insertBLDetail(" + triView + "," + detailInfo + "\")Invalid handle.");
		return name;
	}

	
	public String insertBusinessViewDetail(String name,
			BVDetailInfo detailInfo) throws DesignerErrorException {
		clearMsg();
		JetUUniverse.setUniverse(this.cat);

		String qname = null;
		JetObject parent = (JetObject) this.handles.get(name);
		if (parent != null && parent instanceof BLContainer) {
			try {
				DetailInfo detail = this.createDetail(detailInfo);
				// A Category parent takes the detail through addDetail rather than
				// addDetailInformation. Unlike insertBLDetail, this path does not call
				// addRefTables.
				if ((Object) parent instanceof Category) {
					((Category) (Object) parent).addDetail((DTInformation) (Object) detail);
				} else if ((Object) parent instanceof Group) {
					throw new DesignerErrorException(
							"Detail can not be inserted into Group.");
				} else if ((Object) parent instanceof Aggregation) {
					throw new DesignerErrorException(
							"Detail can not be inserted into Aggregation.");
				}
				qname = detail.getQualifyName();
				this.handles.put(qname, detail);
				this.notifyReference(detail, 0);
			}
			catch (BLDupleNameException ex2) {
				this.setError("insertMeasure(" + qname + "," + detailInfo
						+ "\"):Invalid category info: name already exists.");
				throw new DesignerErrorException(ex2);
			}
			catch (BLIlegalNameException ex3) {
				this.setError("insertBLMeasure(" + qname + "," + detailInfo
						+ "\"):Invalid category info: illegal Name.");
				throw new DesignerErrorException(ex3);
			}
			return qname;
		}
		this.setError("insertBusinessViewDetail(" + name + ","
				+ detailInfo + "\")Invalid handle.");
		return qname;
	}

	
	// Walks up the parent chain to find the database that owns the object.
	private JetUDatabase addConnection(JetObject parent) {
		for (JetContainable p = parent.getParent(); p != null; p = ((JetObject) p)
				.getParent()) {
			if (p instanceof BusinessLogic) {
				return ((JetUQueriable) ((BusinessLogic) p).getQuery())
						.getDatabase();
			}
			if (p instanceof JetUDatabase) {
				return (JetUDatabase) p;
			}
		}
		return null;
	}
	
	
	public String insertBLMeasure(String triView, BLMeasureInfo measureInfo)
			throws DesignerErrorException {
		clearMsg();
		JetUUniverse.setUniverse(this.cat);

		String name = null;
		JetObject parent = (JetObject) this.handles.get(triView);
		if (parent != null && parent instanceof CategoryInfo) {
			try {
				Measure measure = this.createMeasure(
						this.addConnection(parent), measureInfo);
				((CategoryInfo) parent).addMeasure(measure);
				this.addRefTables(measure);
				name = measure.getQualifyName();
				this.handles.put(name, measure);
				this.notifyReference(measure, 0);
			}
			catch (BLDupleNameException ex2) {
				this.setError("insertMeasure(" + name + "," + measureInfo
						+ "\"):Invalid category info: name already exists.");
				throw new DesignerErrorException(ex2);
			}
			catch (BLIlegalNameException ex3) {
				this.setError("insertBLMeasure(" + name + "," + measureInfo
						+ "\"):Invalid category info: illegal Name.");
				throw new DesignerErrorException(ex3);
			}
			return name;
		}
		this.setError("insertBLMeasure(" + triView + "," + measureInfo
				+ "\")Invalid handle.");
		return name;
	}

	
	public String insertBusinessViewAggregation(String name,
			BVAggregationInfo aggregationInfo) throws DesignerErrorException {
		clearMsg();
		JetUUniverse.setUniverse(this.cat);

		String qname = null;
		JetObject parent = (JetObject) this.handles.get(name);
		if (parent != null && parent instanceof CategoryInfo) {
			try {
				Measure aggregation = this.createMeasure(
						this.addConnection(parent), aggregationInfo);
				((CategoryInfo) parent)
						.addAggregation((Aggregation) (Object) aggregation);
				qname = aggregation.getQualifyName();
				this.handles.put(qname, aggregation);
				this.notifyReference(aggregation, 0);
			}
			catch (BLDupleNameException ex2) {
				this.setError("insertMeasure(" + qname + "," + aggregationInfo
						+ "\"):Invalid category info: name already exists.");
				throw new DesignerErrorException(ex2);
			}
			catch (BLIlegalNameException ex3) {
				this.setError("insertBLMeasure(" + qname + "," + aggregationInfo
						+ "\"):Invalid category info: illegal Name.");
				throw new DesignerErrorException(ex3);
			}
			return qname;
		}
		this.setError("insertBLMeasure(" + name + "," + aggregationInfo
				+ "\")Invalid handle.");
		return qname;
	}

	
	public String insertBLDimension(String triView,
			BLDimensionInfo dimensionInfo) throws DesignerErrorException {
		clearMsg();
		JetUUniverse.setUniverse(this.cat);

		String name = null;
		JetObject parent = (JetObject) this.handles.get(triView);
		if (parent != null && parent instanceof CategoryInfo) {
			try {
				Dimension dimension = this.createDimension(dimensionInfo);
				((CategoryInfo) parent).addDimension(dimension);
				this.addRefTables(dimension);
				name = dimension.getQualifyName();
				this.handles.put(name, dimension);
				this.notifyReference(dimension, 0);
			}
			catch (BLDupleNameException ex2) {
				this.setError("insertBLDimension(" + name + "," + dimensionInfo
						+ "\"):Invalid category info: name already exists.");
				throw new DesignerErrorException(ex2);
			}
			catch (BLIlegalNameException ex3) {
				this.setError("insertBLDimension(" + name + "," + dimensionInfo
						+ "\"):Invalid category info: illegal Name.");
				throw new DesignerErrorException(ex3);
			}
			return name;
		}
		this.setError("insertDimension(" + triView + "," + dimensionInfo
				+ "\")Invalid handle.");
		return name;
	}
}
