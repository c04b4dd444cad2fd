/*
 * Wraps the source Group in a NewMapDataModelImpl without reading any records, with the adapter's
 * beforeExtract and afterExtract hooks called around that step; buildDummyData gives null.
 */
package jet.dataservice.impl.adapter;

import jet.dataengine.api.DSException;
import jet.dataengine.api.Group;
import jet.dataservice.api.adapter.AdapterInfo;
import jet.dataservice.api.adapter.DataFragment;

public class NewMapAdapter extends AbstractAdapter
{

    @Override
    public DataFragment buildDummyData(AdapterInfo adapterInfo)
    {
        return null;
    }

    @Override
    public DataFragment extract(Object dataSource, AdapterInfo adapterInfo) throws DSException
    {
        beforeExtract(adapterInfo);

        Group group = (Group) dataSource;
        
        DataFragment result = new NewMapDataModelImpl(group);

        afterExtract(adapterInfo);

        return result;
    }

}
