// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.exception;

public class CannotFindFrmlRefFld extends RuntimeException {

	public CannotFindFrmlRefFld() {
	}

	public CannotFindFrmlRefFld(String string, String string2) {
	}
}
