// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectLogic.tabularLogic;

import java.util.Vector;

/**
 * A cell of a tabular grid: its address (the index its tabular knows it by), the grid columns
 * lo[0]..hi[0] and rows lo[1]..hi[1] it covers, and the objects laid in it (its sons).
 */
public class TabularCell {

	int address;

	final int[] lo = new int[2];

	final int[] hi = new int[2];

	private Vector sons = new Vector();

	public TabularCell() {
	}

	public int getAddress() {
		return address;
	}

	public Vector getSons() {
		return sons;
	}

	public void setSons(Vector vector) {
		sons = vector;
	}
}
