// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.pub;

public class EngineConstantDef {

	public static Object GROUPINFO_CHART_CATEGORY;

	public static Object GROUPINFO_CHART_MOTION;

	public static Object GROUPINFO_CHART_SERIES;

	public static String STRING_DELIMITER;

	public static int TYPE_CONTROL;

	public static int TYPE_DISPLAY;

	public EngineConstantDef() {
	}
}
