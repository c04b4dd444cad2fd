/*
 * Until assigned, the legend is hidden, its layout is 0 and it has no name.
 */
package jet.api;

/**
 * The legend of a new chart: whether it shows, its layout code and instance name.
 */
public class ChartLegendInfo {
	public boolean show;
	public int layout;
	public String name;

	public ChartLegendInfo() {
	}
}
