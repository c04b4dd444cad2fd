// Stand-in for a class of the missing report engine, written from its callers.
package jet.bean;

public class CustomPageRanges {

	public CustomPageRanges() {
	}

	public CustomPageRanges(int[] is, int[] is2) {
	}
}
