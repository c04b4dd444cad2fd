/*
 * Wraps a TransformRelationSchema as a resource container whose children are
 * JetUTransformRelationModel wrappers, one per relation model. setTransformRelationSchema fills
 * the children from a schema and caches it. getTransformRelationSchema returns that cached schema,
 * or builds one from the current children through createTransformRelationSchema when none is held.
 * Because the cache wins once it is set, edits to the children are only turned back into a schema
 * while the field is still null.
 */
package jet.universe;

import com.mirevo.dataservice.api.schema.relational.JRelationModel;
import com.mirevo.dataservice.schema.relational.TransformRelationModel;
import com.mirevo.dataservice.schema.relational.TransformRelationSchema;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import jet.JRException;
import jet.dataengine.api.DSException;

/**
 * Implements UResources Transform Relation Schema
 */
public class JetUTransformRelationSchema extends JetUResourceContainer {
    /**
     * Default constructor
     */
    public JetUTransformRelationSchema() {
    }

    /**
     * Create JetUTransformRelationSchema with TransformRelationSchema entity.
     *
     * @param schema the transform schema
     * @throws DSException
     */
    public JetUTransformRelationSchema(TransformRelationSchema schema) throws DSException {
        //Init the JetUResourceContainer
        super(schema.getName(), "");
        // The container takes the schema name and an empty description before the children are
        // built from the schema.
        setTransformRelationSchema(schema);
    }

    /**
     * Init the TransformRelationSchema
     *
     * @param schema TransformRelationSchema
     * @throws DSException
     */
    public void setTransformRelationSchema(TransformRelationSchema schema) throws DSException {
        // Cached before the rebuild, so later getTransformRelationSchema calls return this same
        // instance rather than one rebuilt from the children.
        transformRelationSchema = schema;
        // Empty previous contents
        removeall();
        // Construct contents
        JRelationModel[] jRelationModel = schema.getRelationModels();
        // Every relation model must be a TransformRelationModel, or the cast below throws
        // ClassCastException; a schema with no models leaves the container empty.
        int i = 0;
        for (i = 0; i < jRelationModel.length; i++) {
            add(new JetUTransformRelationModel((TransformRelationModel) jRelationModel[i]));

        }
    }

    /**
     * Return the TransformRelationSchema.
     *
     * @return TransformRelationSchema
     * @throws JRException
     */
    public synchronized TransformRelationSchema getTransformRelationSchema() throws JRException {
        // Lazy build: synchronized so that two callers on a container with no schema don't each
        // build and store a different one.
        if (transformRelationSchema == null) {
            transformRelationSchema = createTransformRelationSchema();
        }
        return transformRelationSchema;
    }

    /**
     * Create a new TransformRelationSchema.
     *
     * @return TransformRelationSchema
     * @throws JRException
     */
    public TransformRelationSchema createTransformRelationSchema() throws JRException {
        // Built fresh on every call from the resource name and each wrapper's own model, in child
        // order; the cached field is not touched here.
        TransformRelationSchema ret = new TransformRelationSchema(getResourceName());
        JetUTransformRelationModel[] jetUModels = getJetUTransformRelationModels();
        for (int i = 0; i < jetUModels.length; i++) {
            ret.addRelationModel(jetUModels[i].createTransformRelationModel());
        }
        return ret;
    }

    /**
     * Retrieve the TransformRelationModels.
     *
     * @return transform model array
     */
    public JetUTransformRelationModel[] getJetUTransformRelationModels() {
        Vector children = getChildren();
        List retList = new ArrayList();
        int size = children.size();
        for (int i = 0; i < size; i++) {
            // Children of other types are skipped, so the array holds only model wrappers, in
            // child order; with none it is empty, not null.
            if (children.get(i) instanceof JetUTransformRelationModel) {
                retList.add(children.get(i));
            }
        }

        JetUTransformRelationModel[] ret = new JetUTransformRelationModel[retList.size()];

        retList.toArray(ret);

        return (ret);
    }

    /**
     * Retrieve the JetUTransformRelationModel.
     *
     * @param modelName model name
     * @return JetUTransformRelationModel
     */
    public JetUTransformRelationModel getJetUTransformRelationModel(String modelName) {
        JetUTransformRelationModel[] allModel = getJetUTransformRelationModels();
        for (int i = 0; i < allModel.length; i++) {
            // Exact, case-sensitive match; the first child with that name wins, and null means
            // there was no match.
            if (allModel[i].getResourceName().equals(modelName)) {
                return allModel[i];
            }
        }
        return null;
    }

    /**
     * 	current TransformRelationSchema
     */
    private TransformRelationSchema transformRelationSchema;

    //----------------------------------------------------------------------------
    public void InitAfterLoad() {
        super.InitAfterLoad();
    }

    //----------------------------------------------------------------------------
    public String getInstancePrefix() {
        return "TransformRelationSchema";
    }

    /**
     * Maps each property name to its index and is returned by getIndecialMap.
     */
    private final static java.util.HashMap nameIdx = new java.util.HashMap(2);
    static {
        nameIdx.put("Description", new Integer(0));
        nameIdx.put("Name", new Integer(1));
    }

    public java.util.HashMap getIndecialMap() {
        return nameIdx;
    }
}
