/*
 * Fixes the type at 4 through the package-private super constructor.
 */
package jet.api;

/**
 * The number special function of a summary (type 4).
 */
public class SpecFuncNumInfo extends SpecFuncInfo {
	public SpecFuncNumInfo() {
		super(4);
	}
}
