// Stand-in for a class of the missing report engine, written from its callers.
// Its name is a guess from a getter whose result callers only call methods on.
package jet.web.dhtml;

public class MsgFactory {

	public MsgFactory() {
	}

	public Object getMessage(String string) {
		return null;
	}
}
