// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.design;

import com.ericsson.jreport.util.Parameters;
import com.mirevo.web.util.HashManager;

public class ResourceListInfo {

	public ResourceListInfo() {
	}

	public void addDetailInfo(ResourceNameInfo resourceNameInfo) {
	}

	public void addDimensions(ResourceNameInfo resourceNameInfo) {
	}

	public void addParameters(ResourceNameInfo resourceNameInfo) {
	}

	public void addSpecialFiedls(ResourceNameInfo resourceNameInfo) {
	}

	public java.util.Vector getDetailInfos() {
		return null;
	}

	public java.util.Vector getDimensions() {
		return null;
	}

	public java.util.Vector getMeasures() {
		return null;
	}

	public java.util.Vector getParameters() {
		return null;
	}

	public void removeDetailInfo(ResourceNameInfo resourceNameInfo) {
	}

	public void removeDimensions(ResourceNameInfo resourceNameInfo) {
	}

	public void removeMeasures(ResourceNameInfo resourceNameInfo) {
	}

	public void removeParameters(ResourceNameInfo resourceNameInfo) {
	}
}
