/*
 * Fixes the type at 1 through the package-private super constructor.
 */
package jet.api;

/**
 * The string special function of a summary (type 1).
 */
public class SpecFuncStringInfo extends SpecFuncInfo {
	public SpecFuncStringInfo() {
		super(1);
	}
}
