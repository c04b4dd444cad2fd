// Stand-in for a class of the missing report engine, written from its callers.
package jet.rptservice.api;

import java.sql.SQLException;
import jet.ireport.conditional.ConditionalControlObject;

public interface IConditionControlExpander {

	default ConditionalControlObject expand(String string, String string2) throws SQLException {
		return null;
	}
}
