// Stand-in for a class of the missing report engine, written from its callers.
// The open arguments the Dhtml tag hands to DHTMLUtil.runReport: a plain map.
package jet.web.dhtml.taglib;

import java.util.HashMap;

public class paramMap extends HashMap {
}
