// Stand-in for a class of the missing report engine, written from its callers.
package jet.web.dhtml;

public class DHTMLDataInfoImpl extends DHTMLDataInfo {

	public DHTMLDataInfoImpl() {
	}

	public Object getFistDBFieldFormatByMappingName(String string, String string2, String string3) {
		return null;
	}
}
