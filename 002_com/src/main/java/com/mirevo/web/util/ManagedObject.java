// stubgen draft: the project's own class, to be written for real from its callers.
package com.mirevo.web.util;

import com.mirevo.api.crd.ApplyCubeListener;
import com.mirevo.web.modules.component.service.AbStructuredEngine;
import com.mirevo.web.modules.component.service.LCEngineFactory;
import com.mirevo.web.modules.component.service.util.ParamDescShareProviderImpl;
import jet.rptservice.api.RuntimeEnv;

public class ManagedObject extends LCEngineFactory implements RuntimeEnv {

	public ManagedObject() {
	}

	public Object getID() {
		return null;
	}

	public void initParameterEngine(AbStructuredEngine abStructuredEngine) {
	}

	public void initParameterEngine(ParamDescShareProviderImpl paramDescShareProviderImpl, AbStructuredEngine abStructuredEngine) {
	}

	public void setApplyCubeListener(ApplyCubeListener applyCubeListener) {
	}
}
