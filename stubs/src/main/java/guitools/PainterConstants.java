// Stand-in for a class of the missing report engine, written from its callers.
package guitools;

public interface PainterConstants {

	int DEFAULT_SHADOW_WIDTH = 0;
}
