// Stand-in for a class of the missing report engine, written from its callers.
// Its name is a guess from a getter whose result callers only call methods on.
package jet.controls;

import com.mirevo.web.modules.designer.DataSource;

public class Content {

	public Content() {
	}

	public DataSource getDataSource() {
		return null;
	}

	public Object getPrintPageSetting() {
		return null;
	}
}
