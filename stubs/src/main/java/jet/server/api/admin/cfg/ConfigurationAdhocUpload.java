// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.api.admin.cfg;

public class ConfigurationAdhocUpload {

	public ConfigurationAdhocUpload() {
	}

	public String[] getUploadEnableFileTypes() {
		return null;
	}

	public Object getUploadUpperSize() {
		return null;
	}
}
