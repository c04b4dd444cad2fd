/*
 * Stores every request parameter in the Hashtable. The op is kept as a string under the "op" key.
 */
package jet.web.dhtml.util;

import java.util.Hashtable;

/**
 * The parameters of one DHTML request. The op number is the "op" entry, so the op that
 * setActionOP writes is the one the handlers read back as the parameter.
 */
public class ActionParam extends Hashtable {

	/**
	 * 0 when the request carries no op.
	 */
	public int getActionOP() {
		Object op = get("op");
		// Trims before parsing, so " 12 " gives 12; text that is not a number throws
		// NumberFormatException.
		return op == null ? 0 : Integer.parseInt(op.toString().trim());
	}

	public void setActionOP(int op) {
		// Storing the op as a string lets it be read in the same form as the other parameters.
		put("op", Integer.toString(op));
	}
}
