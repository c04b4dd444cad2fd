// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.psql;

public class PointEx {

	public int x;

	public int y;

	public PointEx() {
	}

	public PointEx(PointEx pointEx) {
		x = pointEx.x;
		y = pointEx.y;
	}
}
