// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine.api.expression.tuple;

import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.IUnCheckedExpression;

public interface IUnCheckedBinaryExpression extends IExpression, IUnCheckedExpression {
}
