// Stand-in for a class of the missing report engine, written from its callers.
package jet.reportLogic.objectLogic.resourceLogic.validation.resource;

public class ResourceValidation {

	public ResourceValidation() {
	}

	public ResourceValidation(ResourceValidationContext resourceValidationContext) {
	}

	public Object isValidate(Object object) {
		return null;
	}
}
