// Stand-in for a class of the missing report engine, written from its callers.
package jet.bean;

public class XmlParameter {

	public XmlParameter() {
	}

	public void setOnlyData(boolean b) {
	}

	public void setSchemaFile(String string) {
	}

	public void setXmlFileName(String string) {
	}
}
