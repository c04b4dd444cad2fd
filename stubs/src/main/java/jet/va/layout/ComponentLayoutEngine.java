// Stand-in for a class of the missing report engine, written from its callers.
package jet.va.layout;

import com.mirevo.web.modules.designer.service.util.BlockParamImpl;
import jet.report.vct.JetRptVCTObject;
import jet.va.layout.middleResult.LayoutResultBlock;
import jet.va.vctData.VCTCubeViewResult;

public class ComponentLayoutEngine {

	public ComponentLayoutEngine() {
	}

	public LayoutResultBlock getLayoutResult() {
		return null;
	}

	public void layoutBlockData(BlockParamImpl blockParamImpl) {
	}

	public void setData(VCTCubeViewResult vCTCubeViewResult) {
	}

	public void setEnvInfo(EnvInfo envInfo) {
	}

	public void setTemplate(JetRptVCTObject jetRptVCTObject) {
	}
}
