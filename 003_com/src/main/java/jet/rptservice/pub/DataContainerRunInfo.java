/*
 * Holds the per-run state of one named data container: group structures, formula queues, column
 * descriptors, security lists and summary tables, which other engine code sets and reads through
 * plain accessors. The data source and query names, BL name, data set and scope types, and
 * container names are read from the DataContainerDirectInfo. The merged lookups combine what the
 * DataContainerFullInfo provides with entries collected locally. Those merged getters (db fields,
 * by-record, const, global and fly formulas, parameter names) append the local additions, skipping
 * ones already present. Local formulas therefore appear in the results only if their add methods
 * run before the getters are called.
 */
package jet.rptservice.pub;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;

import jet.dataengine.api.dbbuffer.RecordModelInfo;
import jet.dataengine.groupengine.GroupModel;
import jet.dataengine.groupengine.LeafGroupList;
import jet.formula.FormulaQueue;
import jet.formula.JavaFormulaContainer;
import jet.formula.JetRptFormula;
import jet.reportLogic.objectInfo.CrosstableInfo;
import jet.rptengine.RptFormulaContainer;
import jet.rptservice.util.GroupStructionInfo;
import jet.rptservice.util.MappingNameCollection;
import jet.rptservice.util.ReportTools;
import jet.util.HashVector;

public class DataContainerRunInfo {
    private String instName = null;
    private jet.formula.JavaFormulaContainer javaFormulaContainer = null;
    private jet.formula.JavaFormula formula = null;
    private jet.formula.JavaFormula defaultFormula = null;
    /**
     * Stays false until setGetQuery is called, and is read back by canGetQuery.
     */
    private boolean queryAllowed = false;
    /**
     * Created here and returned directly by getUsedColDescs. There is no setter, so callers fill
     * this table in place.
     */
    private java.util.Hashtable usedColDescs = new Hashtable();
    /**
     * These two vectors have no setters either. They are only filled through the vectors returned
     * by their getters.
     */
    private Vector specFormulas = new Vector();
    private Vector specFormulasGName = new Vector();
    private GroupModel groupModel = null;
    /**
     * Stays -1 until setInheritGroupIdx is called.
     */
    private int inheritGroupIdx = -1;
    private Hashtable groupables = null;
    private Hashtable nameToParallelNames;
    private Vector branchNames = null;
    private GroupStructionInfo groupInfo;
    private LeafGroupList groupable = null;
    private Hashtable fmlToBranch;
    private FormulaQueue formulaQueue = null;
    private HashVector frmlsBuff;
    /**
     * This container's own db fields. getAllDbFields merges them after the full-info fields. Null
     * until setDbFields_self is called.
     */
    private Vector dbFieldsSelf = null;
    private java.util.Vector inheritColDescs = null;
    private java.util.Vector vUTF8Col = null;
    private RecordModelInfo recordModelInfo = null;

    private Hashtable fldSummaryInfo = null;

    private CrosstableInfo crosstabInfo = null;

    /**
     * Fixed at construction. The delegating getters and merged lookups dereference both without
     * null checks, so both must be non-null.
     */
    private final DataContainerFullInfo fullInfo;
    private final DataContainerDirectInfo directInfo;

    public DataContainerRunInfo(String name, DataContainerFullInfo fullInfo, DataContainerDirectInfo directInfo) {
        this.fullInfo = fullInfo;
        this.directInfo = directInfo;
        this.instName = name;
    }

    public String getDataSourceName() {
        return directInfo.getDataSourceName();
    }

    public String getQueryName() {
        return directInfo.getQueryName();
    }

    public String getBLName() {
        return directInfo.getBLName();
    }

    public int getDataSetType() {
        return directInfo.getDataSetType();
    }

    public int getSopeType() {
        return directInfo.getScopeType();
    }

    public String getInstName() {
        return instName;
    }

    public JavaFormulaContainer getJavaFormula() {
        return javaFormulaContainer;
    }

    public void setJavaFormula(JavaFormulaContainer javaFormulaContainer) {
        this.javaFormulaContainer = javaFormulaContainer;
    }

    public void setGetQuery(boolean b) {
        queryAllowed = b;
    }

    public boolean canGetQuery() {
        return queryAllowed;
    }

    public Hashtable getUsedColDescs() {
        return usedColDescs;
    }

    public Vector getSpecFormulas() {
        return specFormulas;
    }

    public Vector getSpecFormulasGName() {
        return specFormulasGName;
    }

    public GroupModel getGroupModel() {
        return groupModel;
    }

    public void setGroupModel(GroupModel groupModel) {
        this.groupModel = groupModel;
    }

    public void setInheritGroupIdx(int inheritGroupIdx) {
        this.inheritGroupIdx = inheritGroupIdx;
    }

    public int getInheritGroupIdx() {
        return inheritGroupIdx;
    }

    public Hashtable getNameToParallelNames() {
        return nameToParallelNames;
    }

    public void setNameToParallelNames(Hashtable nameToParallelNames) {
        this.nameToParallelNames = nameToParallelNames;
    }

    public Hashtable getGroupables() {
        return groupables;
    }

    public void setGroupables(Hashtable groupables) {
        this.groupables = groupables;
    }

    public Vector getBranchNames() {
        return branchNames;
    }

    public void setBranchNames(Vector branchNames) {
        this.branchNames = branchNames;
    }

    public GroupStructionInfo getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(GroupStructionInfo groupInfo) {
        this.groupInfo = groupInfo;
    }

    public LeafGroupList getGroupable() {
        return groupable;
    }

    public void setGroupable(LeafGroupList groupable) {
        this.groupable = groupable;
    }

    public Hashtable getFmlToBranch() {
        return fmlToBranch;
    }

    public void setFmlToBranch(Hashtable fmlToBranch) {
        this.fmlToBranch = fmlToBranch;
    }

    public FormulaQueue getFormulaQueue() {
        return formulaQueue;
    }

    public void setFormulaQueue(FormulaQueue formulaQueue) {
        this.formulaQueue = formulaQueue;
    }

    public HashVector getFrmlsBuff() {
        return frmlsBuff;
    }

    public void setFrmlsBuff( HashVector frmlsBuff ) {
        this.frmlsBuff = frmlsBuff;
    }

    public void setDbFields_self(Vector v) {
        this.dbFieldsSelf = v;
    }

    public Vector getDbFields_self() {
        return dbFieldsSelf;
    }

    public java.util.Vector getInheritColDescs() {
        return inheritColDescs;
    }

    public void setInheritColDescs(java.util.Vector vInheritColDescs) {
        this.inheritColDescs = vInheritColDescs;
    }

    public java.util.Vector getVUTF8Col() {
        return vUTF8Col;
    }

    public void setVUTF8Col(java.util.Vector utc8Column) {
        this.vUTF8Col = utc8Column;
    }

    public RecordModelInfo getRecordModelInfo() {
        return recordModelInfo;
    }

    public void setRecordModelInfo(RecordModelInfo r) {
        recordModelInfo = r;
    }


    /**
     * Keyed by upper-cased field name (see addFlyFormula). getFlyFormulas lays these entries over
     * the queue's fly formulas.
     */
    private Hashtable flyFormulaMap = new Hashtable();
    /**
     * Formulas registered locally, each kept once. They are appended after the queue's own
     * formulas by getByRecordFormulas (pass 0 only), getConstFormulas and getGlobalFormulas.
     */
    private Vector pass1Formulas = new Vector();
    private Vector constFormulas = new Vector();
    private Vector globalFormulas = new Vector();

    //mappingNameCollection holds the additional formulas, db fields and parameters
    private MappingNameCollection mappingNameCollection = null;

    /**
     * The collection set here feeds getAllAdditionalFmls, getAllDbFields and getParameterNames.
     * Passing null removes its additions from all three.
     */
    public void setMappingNameCollection_Additional(MappingNameCollection mnc) {
        mappingNameCollection = mnc;
    }

    /**
     * Returns null, not an empty HashVector, when no collection has been set.
     */
    public HashVector getAllAdditionalFmls() {
        if (mappingNameCollection != null)
            return mappingNameCollection.getAllJetRptFormulas();
        else
            return null;
    }

    /**
     * Because the key is upper-cased, names that differ only in case share one entry, and the
     * later call replaces the earlier one. A null fieldName throws NullPointerException.
     */
    public void addFlyFormula(String fieldName, jet.universe.JetUFormula fml) {
        flyFormulaMap.put(fieldName.toUpperCase(), fml);
    }

    /**
     * Vector.contains compares with equals, so adding an equal formula twice keeps a single entry
     * at its first position. The const and global variants below follow the same rule.
     */
    public void addPass1Formula(jet.formula.JetRptFormula fml) {
        if (!pass1Formulas.contains(fml)) {
            pass1Formulas.add(fml);
        }
    }

    public void addConstFormula(jet.formula.JetRptFormula fml) {
        if (!constFormulas.contains(fml)) {
            constFormulas.add(fml);
        }
    }

    public void addGlobalFormula(jet.formula.JetRptFormula fml) {
        if (!globalFormulas.contains(fml)) {
            globalFormulas.add(fml);
        }
    }

    /**
     * Builds the field list in this order: full-info fields, then this container's own fields,
     * then the db fields of the additional formulas. The last two groups are merged one name at a
     * time through ReportTools.addMappingNames.
     */
    public Vector getAllDbFields() {
        Vector v = null;
        Vector vAll = null;
        v = fullInfo.getDbFields();
        if (v != null) {
            // Vector.clone makes a shallow copy, so the merges below change the copy and not the
            // full info's vector.
            vAll = (Vector) v.clone();
        }
        v = this.getDbFields_self();
        if (v != null) {
            if (vAll == null) {
                vAll = new Vector();
            }
            for (String dbField : (Vector<String>) v) {
                ReportTools.addMappingNames(vAll, dbField);
            }
        }
        // Guarantees a non-null result: an empty Vector is returned when neither the full info nor
        // this container has fields and no collection is set.
        if (vAll == null) {
            vAll = new Vector();
        }
        //add the db fields of the additional formulas.
        //addMappingNames method add newDBField to dbFields.
        if (mappingNameCollection != null) {
            v = mappingNameCollection.getDbFields();
            for (String dbField : (Vector<String>) v) {
                ReportTools.addMappingNames(vAll, dbField);
            }
        }
        return vAll;
    }

    /**
     * Starts from the queue's by-record formulas for renderPass. When there is no queue or no
     * entry for that pass, it starts from an empty vector. For example, a queue holding [F1,F2]
     * and pass1 formulas [F2,F3] give [F1,F2,F3] at pass 0, while pass 1 returns only the queue's
     * list.
     */
    public Vector getByRecordFormulas(int renderPass) {
        Vector v;
        Vector vAll;
        FormulaQueue fq = fullInfo.getFormulaQueue();
        v = (fq == null ? null : fq.getByRecordQueue(renderPass));
        if (v == null)
            vAll = new Vector();
        else
            vAll = v;

        // put into the records,but need to ensure once.
        if (renderPass == 0) {
            // Only pass 0 receives the locally registered pass1 formulas, and only those not
            // already present.
            for (JetRptFormula fml : (Vector<JetRptFormula>) pass1Formulas) {
                if (!vAll.contains(fml))
                    vAll.add(fml);
            }
        }
        return vAll;
    }

    /**
     * Same merge as getByRecordFormulas, but the local const formulas are appended whatever the
     * pass.
     */
    public Vector getConstFormulas() {
        Vector v;
        Vector vAll;
        FormulaQueue fq = fullInfo.getFormulaQueue();
        v = (fq == null ? null : fq.getConstFmlQueue());
        if (v == null)
            vAll = new Vector();
        else
            vAll = v;

        // put into the records,but need to ensure once.
        for (JetRptFormula fml : (Vector<JetRptFormula>) constFormulas) {
            if (!vAll.contains(fml))
                vAll.add(fml);
        }
        return vAll;
    }

    /**
     * Returns only what the queue holds, with no local additions, and returns null when there is
     * no queue.
     */
    public Hashtable getCFFormulas() {
        FormulaQueue fq = fullInfo.getFormulaQueue();
        return fq == null ? null : fq.getCFFormulas();
    }

    /**
     * putAll runs after the queue's map is fetched, so a local entry replaces a queue entry with
     * the same key. Without a queue, or when the queue has no fly map, the result holds only the
     * local entries.
     */
    public Hashtable getFlyFormulas() {
        FormulaQueue fq = fullInfo.getFormulaQueue();
        Hashtable map = fq == null ? null : fq.getFlyFormulas();
        if (map == null) map = new Hashtable();
        map.putAll(flyFormulaMap);
        return map;
    }

    /**
     * Concatenates, in this order, getGlobalHSumQueue(0), getGlobalFSumQueue(0) and
     * getGlobalDSumQueue, then the local globals not already present. Entries copied from the
     * queues are not de-duplicated, so a formula held in two queues appears twice. With no queue,
     * an empty vector is returned and the local globals are not added.
     */
    public Vector getGlobalFormulas() {
        Vector all = new Vector();
        Vector v;
        FormulaQueue fq = fullInfo.getFormulaQueue();
        if (fq == null)
            return all;

        v = fq.getGlobalHSumQueue(0);
        if (v != null) {
            for (int i = 0; i < v.size(); i++)
                all.addElement((JetRptFormula) v.elementAt(i));
        }

        v = fq.getGlobalFSumQueue(0);
        if (v != null) {
            for (int i = 0; i < v.size(); i++)
                all.addElement((JetRptFormula) v.elementAt(i));
        }

        v = fq.getGlobalDSumQueue();
        if (v != null) {
            for (int i = 0; i < v.size(); i++)
                all.addElement((JetRptFormula) v.elementAt(i));
        }

        // put into the records,but need to ensure once.
        for (JetRptFormula fml : (Vector<JetRptFormula>) globalFormulas) {
            if (!all.contains(fml))
                all.add(fml);
        }
        return all;
    }

    // get sql parameter names from parameter infos
    // return v	- Vector( containing java.lang.String )
    public Vector getParameterNames() {
        // getParamBuff must return a table, since keys() is called on it directly.
        Hashtable paramBuff = fullInfo.getParamBuff();

        Vector v = new Vector();
        Enumeration e = paramBuff.keys();
        // Each key is upper-cased. Keys from this buffer are not checked against one another, so
        // "a" and "A" both yield "A" twice.
        while (e != null && e.hasMoreElements())
            v.addElement(e.nextElement().toString().toUpperCase());

        // add the parameters of the additional formulas, each only once
        if (mappingNameCollection != null) {
            Hashtable htAdditionalParams = mappingNameCollection.getParamBuff();
            if (htAdditionalParams != null) {
                e = htAdditionalParams.keys();
                // An additional parameter is added only when its upper-cased name is not already
                // in the list. Its keys must be Strings, or the cast below throws
                // ClassCastException.
                while (e.hasMoreElements()) {
                    String name = (String) e.nextElement();
                    if (!v.contains(name.toUpperCase())) {
                        v.add(name.toUpperCase());
                    }
                }
            }
        }

        return v;
    }

    public void setFldSummaryInfo(Hashtable info) {
        fldSummaryInfo = info;
    }

    public Hashtable getFldSummaryInfo() {
        return fldSummaryInfo;
    }

    private Hashtable chartSummaryInfo = null;

    public void setChartSummaryInfo(Hashtable info) {
        chartSummaryInfo = info;
    }

    public Hashtable getChartSummaryInfo() {
        return chartSummaryInfo;
    }

    public CrosstableInfo getCrosstabInfo() {
        return crosstabInfo;
    }

    public void setCrosstabInfo(CrosstableInfo crosstabInfo) {
        this.crosstabInfo = crosstabInfo;
    }

    private Hashtable aggDescs = null;

    public void setAggDescs(Hashtable info) {
        aggDescs = info;
    }

    public Hashtable getAggDescs() {
        return aggDescs;
    }

    private VCTInfo vctInfo = null;

    public VCTInfo getVCTInfo() {
        return vctInfo;
    }

    public void setVCTInfo(VCTInfo info) {
        vctInfo = info;
    }


    private Vector runtimeColsNamesBeforeFilterParse = new Vector(); //parse=parse time

    public Vector getRuntimeColsNamesBeforeFilter_parse() {
        return runtimeColsNamesBeforeFilterParse;
    }

    public void setRuntimeColsNamesBeforeFilter_parse(Vector v) {
        runtimeColsNamesBeforeFilterParse = v;
    }

    private Vector runtimeColsNamesBeforeFilterRuntime = new Vector(); //runtime=run time

    public Vector getRuntimeColsNamesBeforeFilter_Runtime() {
        return runtimeColsNamesBeforeFilterRuntime;
    }

    public void setRuntimeColsNamesBeforeFilter_Runtime(Vector v) {
        runtimeColsNamesBeforeFilterRuntime = v;
    }

    private JRecordSecurityContainer rlsContainer = null;

    public JRecordSecurityContainer getRLSContainer() {
        return rlsContainer;
    }

    public void setRLSContainer(JRecordSecurityContainer rlsContainer) {
        this.rlsContainer = rlsContainer;
    }

    private HashSet denyList = null;

    public HashSet getDenyList() {
        return denyList;
    }

    public void setDenyList(HashSet denyList) {
        this.denyList = denyList;
    }

    public java.util.List getAllDataContainerInstNames() {
        return directInfo.getAllDataContainerInstNames();
    }

    //dynamic summary
    Hashtable htRefDymSumFormulas_runtime = null;    //key=col name value:formular
    Vector allRefDymSumFormulaRuntimeColumnNames_runtime = null;

    public void setRefDynamicSummaryFormula_runtime(Hashtable ht) {
        htRefDymSumFormulas_runtime = ht;
    }

    public Hashtable getRefDynamicSummaryFormula_runtime() {
        return htRefDymSumFormulas_runtime;
    }

    public Vector getAllRefDymSumFormulaRuntimeColumnNames_runtime() {
        return allRefDymSumFormulaRuntimeColumnNames_runtime;
    }

    public void setAllRefDymSumFormulaRuntimeColumnNames_runtime(Vector v) {
        allRefDymSumFormulaRuntimeColumnNames_runtime = v;
    }

    Hashtable htDynamicSummary_runtime = null;

    public Hashtable getHtDynamicSummary_runtime() {
        return htDynamicSummary_runtime;
    }

    public void setHtDynamicSummary_runtime(Hashtable ht) {
        htDynamicSummary_runtime = ht;
    }

    private RptFormulaContainer rptFormulaContainerRuntime = null;

    public RptFormulaContainer getRptFormulaContainer_runtime() {
        return rptFormulaContainerRuntime;
    }

    public void setRptFormulaContainer_runtime(RptFormulaContainer rfc) {
        rptFormulaContainerRuntime = rfc;
    }

    public java.util.List getDataContainerJavaFormulaClass() {
        return fullInfo.getDataContainerJavaFormulaClass();
    }

    //Additional Col Name Info
    private Vector additionalColNameInfos = new Vector();

    public Vector getAdditionalalColNameInfos() {
        return additionalColNameInfos;
    }

    /**
     * Appends every element of v in order and keeps duplicates. v must be non-null, because addAll
     * dereferences it.
     */
    public void addAdditionalColNameInfos(Vector v) {
        if (null == additionalColNameInfos) {
            additionalColNameInfos = new Vector();
        }

        additionalColNameInfos.addAll(v);
    }

    /**
     * There is no setter. Callers add to the vector returned by getMappingNamesForCanPushAgg.
     */
    private Vector mappingNamesForCanPushAgg = new Vector();

    public Vector getMappingNamesForCanPushAgg() {
        return mappingNamesForCanPushAgg;
    }
}
