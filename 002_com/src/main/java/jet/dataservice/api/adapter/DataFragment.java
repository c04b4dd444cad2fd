package jet.dataservice.api.adapter;

/**
 * A piece of data an adapter makes for a component.
 */
public interface DataFragment {
}
