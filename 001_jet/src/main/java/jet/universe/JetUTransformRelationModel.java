/*
 * Wraps a TransformRelationModel as a resource container. Its children are one
 * transform-to-relation object followed by one data-field object per model field.
 * setTransformRelationModel rebuilds those children from a model, and createTransformRelationModel
 * builds a new model back from the children. getTransformRelationModel returns the model that was
 * set; if none was set, it builds one from the children on the first call and caches it.
 */
package jet.universe;

import com.mirevo.dataservice.schema.relational.TransformDataField;
import com.mirevo.dataservice.schema.relational.TransformRelationModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import jet.JRException;

public class JetUTransformRelationModel extends JetUResourceContainer {
	
	private TransformRelationModel transformRelationModel;
	
	public JetUTransformRelationModel() {
		super();
	}
	
	public JetUTransformRelationModel(TransformRelationModel model)
	{
		super(model.getName(), "");
		setTransformRelationModel(model);
	}
	
	public void setTransformRelationModel(TransformRelationModel model)
	{
		this.transformRelationModel = model;
		// Existing children are removed first, so repeated calls replace the fields instead of
		// piling them up.
		this.removeall();
		JetUTransformToRelation transformToRelation = new JetUTransformToRelation(model.getTransformToRelation());
		this.add(transformToRelation);
		TransformDataField[] fields = model.getTransformDataFields();
		for( int i= 0;i<fields.length; i++)
		{
			add(new JetUTransformDataField(fields[i]));
		}
	}

	/**
	 * Synchronized so that concurrent first calls build the cached model only once. Later edits to
	 * the children do not refresh a model that is already cached.
	 */
	public synchronized TransformRelationModel getTransformRelationModel()
			throws JRException {
		if (transformRelationModel == null)
			transformRelationModel = createTransformRelationModel();
		return transformRelationModel;
	}
	
	/**
	 * Filters children by type so the transform-to-relation child is left out. Field order follows
	 * the children.
	 */
	public JetUTransformDataField[] getJetUTransformDataFields()
	{
		Vector children = this.getChildren();
		List retList = new ArrayList();
		int size = children.size();
		for( int i= 0; i< size; i++ )
		{
			if( children.get(i) instanceof JetUTransformDataField)
			{
				retList.add(children.get(i));
			}
		}
		JetUTransformDataField[] ret = new JetUTransformDataField[retList.size()];
		retList.toArray(ret);
		return ret;
	}
	public TransformRelationModel createTransformRelationModel() throws JRException
	{
		TransformRelationModel ret = new TransformRelationModel(getResourceName());
		JetUTransformDataField[] fields = this.getJetUTransformDataFields();
		for( int i= 0; i< fields.length; i++ )
		{
			ret.addTransformDataField(fields[i].createTransformDataField());
		}
		JetUTransformToRelation transformToRelation = getJetUTransformToRelation();
		ret.setTransformToRelation(transformToRelation.createTransformToRelation());
		return ret;
	}
	
	/**
	 * Returns the first child of this type, or null when there is none.
	 */
	private JetUTransformToRelation getJetUTransformToRelation()
	{
		Vector children = this.getChildren();
		int size = children.size();
		for( int i = 0; i<size; i++ )
		{
			if(children.get(i) instanceof JetUTransformToRelation)
			{
				return (JetUTransformToRelation)children.get(i);
			}
		}
		return null;
	}

	public String getInstancePrefix()
    {
      return "TransformRelationModel";
    }
	private static final HashMap nameIdx = new HashMap(2);
	   
	static
	{
		nameIdx.put("Description", new Integer(0));
		nameIdx.put("Name", new Integer(1));
	}  
	public HashMap getIndecialMap()
    {
     return nameIdx;
    }
}
