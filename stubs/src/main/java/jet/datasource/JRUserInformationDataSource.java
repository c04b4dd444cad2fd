// Stand-in for a class of the missing report engine, written from its callers.
package jet.datasource;

import com.mirevo.ibus.InformationBus;
import java.sql.ResultSet;

public class JRUserInformationDataSource {

	public JRUserInformationDataSource() {
	}

	public ResultSet getResultSet(InformationBus informationBus, String string) {
		return null;
	}
}
