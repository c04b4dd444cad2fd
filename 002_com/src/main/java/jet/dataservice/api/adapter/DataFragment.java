package jet.dataservice.api.adapter;

public interface DataFragment {
}
