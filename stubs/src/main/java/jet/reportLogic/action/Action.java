// Stand-in for a class of the missing report engine, written from its callers.
// An edit of the report model that a builder makes; doAction applies it and returns the objects it made.
package jet.reportLogic.action;

import java.util.List;

public interface Action {

	List doAction();
}
