// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.api.exception;

import jet.rptservice.api.ParameterInteractiveModeEnv;

public class JRInteractionException extends RuntimeException {

	public JRInteractionException() {
	}

	public JRInteractionException(int i, Object[] objects, ParameterInteractiveModeEnv parameterInteractiveModeEnv) {
	}

	public void setSceneId(int i) {
	}
}
