// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.exception;

public class CannotFindEntity extends RuntimeException {

	public CannotFindEntity() {
	}

	public CannotFindEntity(String string) {
	}

	public CannotFindEntity(boolean b, Object object) {
	}

	public String getEntityName() {
		return null;
	}
}
