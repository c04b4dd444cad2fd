// Stand-in for a class of the missing report engine, written from its callers.
package jet.report;

public class ChartDefine {

	public boolean b3D;

	public String x;

	public String y;

	public String z;

	public ChartDefine() {
	}
}
