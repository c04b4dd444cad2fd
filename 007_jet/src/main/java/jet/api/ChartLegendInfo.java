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

	public ChartLegendInfo(boolean show, int layout, String name) {
		this.show = show;
		this.layout = layout;
		this.name = name;
	}
}
