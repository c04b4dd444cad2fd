// Stand-in for a class of the missing report engine, written from its callers.
package jet.util;

public class Propertiable {

	public Propertiable() {
	}

	// Varargs, so that a subclass's typed get() (JetNumber's int get()) is an overload, not a clashing override.
	public <R> R get(Object... none) {
		return null;
	}

	public Object getChangeByBL() {
		return null;
	}

	public Object getNormalObject() {
		return null;
	}

	public Object getObject() {
		return null;
	}

	public Object getRuntimeChangeBy() {
		return null;
	}

	public Object getValue() {
		return null;
	}

	public boolean isChagneByFmtt() {
		return false;
	}

	public boolean isChangeByBL() {
		return false;
	}

	public boolean isChangeByOther() {
		return false;
	}

	public boolean isEmpty() {
		return false;
	}

	public boolean isSetRuntimeChgBy() {
		return false;
	}
}
