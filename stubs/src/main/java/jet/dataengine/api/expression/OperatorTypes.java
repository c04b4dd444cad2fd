// Stand-in for a class of the missing report engine, written from its callers.
package jet.dataengine.api.expression;

public class OperatorTypes {

	public OperatorTypes() {
	}

	// The names of the operators by their codes (those RowConditions tests).
	private static final java.util.Map<Integer, String> NAMES = new java.util.HashMap<Integer, String>();

	static {
		Object[] table = { RowConditions.AND, "AND", RowConditions.OR, "OR", RowConditions.NOT, "NOT", RowConditions.EQUALS, "EQUALS",
				RowConditions.NOT_EQUALS, "NOT EQUALS", RowConditions.MORE, "MORE THAN", RowConditions.MORE_EQUALS, "MORE THAN EQUALS",
				RowConditions.LESS, "LESS THAN", RowConditions.LESS_EQUALS, "LESS THAN EQUALS", RowConditions.LIKE, "LIKE",
				RowConditions.NOT_LIKE, "NOT LIKE", RowConditions.IN, "IN", RowConditions.NOT_IN, "NOT IN", RowConditions.BETWEEN, "BETWEEN",
				RowConditions.NOT_BETWEEN, "NOT BETWEEN", RowConditions.ISNULL, "ISNULL", RowConditions.NOT_ISNULL, "NOT ISNULL" };
		for (int i = 0; i < table.length; i += 2)
			NAMES.put((Integer) table[i], (String) table[i + 1]);
	}

	public static String getOpTypeName(int i) {
		return NAMES.get(i);
	}

	public static String getOpTypeValue(int i) {
		return null;
	}
}
