// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.api.admin.cfg;

public class ConfigurationAdhocUpload {

	public ConfigurationAdhocUpload() {
	}

	public String[] getUploadEnableFileTypes() {
		return new String[0];
	}

	public long getUploadUpperSize() {
		return 0;
	}
}
