// Stand-in for a class of the missing report engine, written from its callers.
package com.mirevo.validation.impl;

import jet.rptservice.design.validation.ActionValidator;
import jet.rptservice.design.validation.RSDValidationContext;

public class BasicValidationService {

	public BasicValidationService() {
	}

	public BasicValidationService(RSDValidationContext rSDValidationContext, ActionValidator actionValidator) {
	}

	public void validate() {
	}
}
