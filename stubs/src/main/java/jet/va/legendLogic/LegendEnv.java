// Stand-in for a class of the missing report engine, written from its callers.
package jet.va.legendLogic;

import com.mirevo.resource.ResourceEnv;
import java.util.HashMap;
import jet.va.vctData.VCTCubeViewResult;

public class LegendEnv {

	public LegendEnv() {
	}

	public ColorLegendManager getColorLegendManager() {
		return null;
	}

	public ShapeLegendManager getShapeLegendManager() {
		return null;
	}

	public SizeLegendManager getSizeLegendManager() {
		return null;
	}

	public void update(VCTCubeViewResult vCTCubeViewResult, ResourceEnv resourceEnv, HashMap hashMap) {
	}
}
