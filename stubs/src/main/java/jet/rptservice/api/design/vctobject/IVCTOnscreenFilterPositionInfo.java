// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.api.design.vctobject;

public interface IVCTOnscreenFilterPositionInfo extends IVCTComponetPositionInfo {

	default int getDirection() {
		return 0;
	}

	default int getIndex() {
		return 0;
	}
}
