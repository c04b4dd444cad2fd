/*
 * refreshRecord takes a record as an array of WDbValues. The other methods expose the engine
 * objects that expressions run against: the tuple, the attribute container, the relation meta data
 * and a referenced IExpressionContext. Only getMetaData declares a DSException.
 */
package jet.dataservice.api.adapter.expression;

import com.mirevo.dataservice.api.schema.relational.JRelationMetaData;
import com.mirevo.dataservice.expression.context.IExpressionContext;
import com.mirevo.dataservice.relational.ITuple;
import jet.dataengine.api.DSException;
import jet.dataengine8.core.queryengine.transform.AttributeContainer;
import jet.dataservice.api.adapter.WDbValue;

/**
 * Evaluates the expressions of a component over the record it is refreshed with.
 */
public interface ExpressionContext {

	public AttributeContainer getAttrContainer();

	public ITuple getITuple();

	public JRelationMetaData getMetaData() throws DSException;

	public IExpressionContext getRefIExpressionContext();

	public void refreshRecord(WDbValue[] wDbValues);
}
