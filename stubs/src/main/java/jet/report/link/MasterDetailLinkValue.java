// Stand-in for a class of the missing report engine, written from its callers.
package jet.report.link;

import java.util.List;

public class MasterDetailLinkValue {

	public MasterDetailLinkValue() {
	}

	public List getConditions() {
		return null;
	}

	public MasterDetailLinkValue.Join getJoin() {
		return null;
	}

	public List getParameters() {
		return null;
	}

	public static class Condition {

		public Condition() {
		}

		public Object getColumnInMaster() {
			return null;
		}
	}

	public static class Join {

		public Join() {
		}

		public Object getColumnInMaster() {
			return null;
		}
	}

	public static class Parameter {

		public Parameter() {
		}

		public Object getColumnInMaster() {
			return null;
		}
	}
}
