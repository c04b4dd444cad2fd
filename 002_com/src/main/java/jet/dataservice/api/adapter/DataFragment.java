// stubgen draft: the project's own class, to be written for real from its callers.
package jet.dataservice.api.adapter;

public interface DataFragment {
}
