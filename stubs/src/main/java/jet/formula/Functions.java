// Stand-in for a class of the missing report engine, written from its callers.
package jet.formula;

import jet.connect.DbDateTime;

public class Functions {

	public Functions() {
	}

	public static int[] getSpecFuncForType(int i) {
		return null;
	}

	public static boolean isSupportSpecFunc(int i, Object object) {
		return false;
	}

	// The start of the interval (the unit's Calendar field) that holds the date-time: the finer fields are cleared.
	public DbDateTime specKeyDateTime(DbDateTime dbDateTime, SpecFormulaDateTime specFormulaDateTime) {
		java.util.Calendar c = java.util.Calendar.getInstance();
		c.setTimeInMillis(dbDateTime.get().longValue());
		int unit = specFormulaDateTime.getUnit();
		if (unit == java.util.Calendar.WEEK_OF_YEAR)
			c.set(java.util.Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
		int[] fields = { java.util.Calendar.YEAR, java.util.Calendar.MONTH, java.util.Calendar.DAY_OF_MONTH, java.util.Calendar.HOUR_OF_DAY,
				java.util.Calendar.MINUTE, java.util.Calendar.SECOND, java.util.Calendar.MILLISECOND };
		int from = unit == java.util.Calendar.WEEK_OF_YEAR ? 3 : java.util.Arrays.stream(fields).boxed().collect(java.util.stream.Collectors.toList()).indexOf(unit) + 1;
		if (from <= 0)
			throw new IllegalArgumentException("Unknown interval unit " + unit);
		for (int i = from; i < fields.length; i++)
			c.set(fields[i], fields[i] == java.util.Calendar.DAY_OF_MONTH ? 1 : 0);
		DbDateTime key = new DbDateTime();
		key.set(c.getTimeInMillis());
		return key;
	}
}
