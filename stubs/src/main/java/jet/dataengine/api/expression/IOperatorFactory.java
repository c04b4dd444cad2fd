// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine.api.expression;

import jet.formula.SpecFormulaInfo;

public interface IOperatorFactory {

	default Object createBinaryConditionOp(Object object) {
		return null;
	}

	default Object createMultiLogicOp(Object object) {
		return null;
	}

	default Object createNotOp() {
		return null;
	}

	default Object createSingleConsitionOp(Object object) {
		return null;
	}

	default Object createSingleSpecFuncCalculateOp(SpecFormulaInfo specFormulaInfo) {
		return null;
	}

	default Object createTripleConditionOp(Object object) {
		return null;
	}
}
