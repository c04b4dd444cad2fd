// Stand-in for a class of the missing report engine, written from its callers.
package jet.convertrpt.exportview;

public class ExportViewConvertor {

	public ExportViewConvertor() {
	}

	public static ExportViewConvertResult convertExportView(ExportViewInfoProvider exportViewInfoProvider) {
		return null;
	}
}
