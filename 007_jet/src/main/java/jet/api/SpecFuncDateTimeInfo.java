/*
 * Fixes the type at 2 through the package-private super constructor.
 */
package jet.api;

/**
 * The date and time special function of a summary (type 2).
 */
public class SpecFuncDateTimeInfo extends SpecFuncInfo {
	public SpecFuncDateTimeInfo() {
		super(2);
	}
}
