// Stand-in for a class of the missing report engine, written from its callers.
package jet.va.vctData;

public class VCTCubeViewResult {

	public VCTCubeViewResult() {
	}
}
