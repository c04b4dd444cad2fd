// stubgen draft: the project's own class, to be written for real from its callers.
package jet.dataservice.api.adapter.expression;

import com.mirevo.dataservice.api.schema.relational.JRelationMetaData;
import com.mirevo.dataservice.expression.context.IExpressionContext;
import com.mirevo.dataservice.relational.ITuple;
import jet.dataengine.api.DSException;
import jet.dataengine8.core.queryengine.transform.AttributeContainer;
import jet.dataservice.api.adapter.WDbValue;

public interface ExpressionContext {

	default AttributeContainer getAttrContainer() {
		return null;
	}

	default ITuple getITuple() {
		return null;
	}

	default JRelationMetaData getMetaData() throws DSException {
		return null;
	}

	default IExpressionContext getRefIExpressionContext() {
		return null;
	}

	default void refreshRecord(WDbValue[] wDbValues) {
	}
}
