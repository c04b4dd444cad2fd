// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine.api.expression.tuple.op;

public interface ITupleOperator {

	default int operatorType() {
		return 0;
	}
}
