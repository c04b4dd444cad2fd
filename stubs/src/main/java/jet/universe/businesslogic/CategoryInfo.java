// Stand-in for a class of the missing report engine, written from its callers.
package jet.universe.businesslogic;

public class CategoryInfo extends BLContainer {

	public CategoryInfo() {
	}

	public CategoryInfo[] getCategories() {
		return null;
	}

	public DetailInformation[] getDetailInfos() {
		return null;
	}

	public DimensionInfo[] getDimensions() {
		return null;
	}

	public MeasureInfo[] getMeasures() {
		return null;
	}
}
