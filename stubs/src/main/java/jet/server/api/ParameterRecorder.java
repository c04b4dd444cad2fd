// Stand-in for a class of the missing report engine, written from its callers.
package jet.server.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import jet.server.api.paramlist.ReportParamList;

// The parameter value lists users keep per report (type 2 is the user's default list), and the
// reports whose parameter page a user chose not to see; kept while the server runs.
public class ParameterRecorder {

	private final Map<String, List<ReportParamList>> lists = new HashMap<String, List<ReportParamList>>();

	private final Set<String> dontShow = new HashSet<String>();

	public ParameterRecorder() {
	}

	private synchronized List<ReportParamList> of(String user, String path) {
		return lists.computeIfAbsent(user + "\n" + path, k -> new ArrayList<ReportParamList>());
	}

	private ReportParamList find(String user, String path, String name, byte type) {
		for (ReportParamList l : of(user, path))
			if (l.getType() == type && (name == null || name.equals(l.getName())))
				return l;
		return null;
	}

	public synchronized void deleteReportParamList(String string, String string2, String string3, byte b) {
		of(string, string2).remove(find(string, string2, string3, b));
	}

	public synchronized boolean existReportParamList(String string, String string2, String string3, byte b) {
		return find(string, string2, string3, b) != null;
	}

	public synchronized ReportParamList getDefaultReportParamList(String string, String string2) {
		return find(string, string2, null, (byte) 2);
	}

	public synchronized List getReportParamLists(String string, String string2, byte b) {
		List out = new ArrayList();
		for (ReportParamList l : of(string, string2))
			if (l.getType() == b)
				out.add(l);
		return out;
	}

	public synchronized boolean isDontShowParamPage(String string, String string2) {
		return dontShow.contains(string + "\n" + string2);
	}

	// A list replaces the one of the same type and name (the default list: of the same type).
	public synchronized void saveReportParamList(String string, ReportParamList reportParamList) {
		List<ReportParamList> all = of(string, reportParamList.getReportPath());
		all.remove(find(string, reportParamList.getReportPath(), reportParamList.getType() == 2 ? null : reportParamList.getName(), reportParamList.getType()));
		all.add(reportParamList);
	}

	public synchronized void setDontShowParamPage(String string, String string2, Boolean aBoolean) {
		if (aBoolean)
			dontShow.add(string + "\n" + string2);
		else
			dontShow.remove(string + "\n" + string2);
	}
}
