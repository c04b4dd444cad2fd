/*
 * Fixes the type at 3 through the package-private super constructor.
 */
package jet.api;

/**
 * The value change special function of a summary (type 3).
 */
public class SpecFuncValueChangeInfo extends SpecFuncInfo {
	public SpecFuncValueChangeInfo() {
		super(3);
	}
}
