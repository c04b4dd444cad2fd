// Stand-in for a class of the missing report engine, written from its callers.
package jet.web.dhtml.pro;

public class E {

	public E() {
	}

	public static void L(String string) {
	}
}
