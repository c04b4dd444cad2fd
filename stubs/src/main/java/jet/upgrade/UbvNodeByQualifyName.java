// Stand-in for a class of the missing report engine, written from its callers.
// Its name is a guess from a getter whose result callers only call methods on.
package jet.upgrade;

public class UbvNodeByQualifyName {

	public UbvNodeByQualifyName() {
	}

	public String getQualifyDisplayName() {
		return null;
	}
}
