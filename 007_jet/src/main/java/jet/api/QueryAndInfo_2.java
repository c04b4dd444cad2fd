/*
 * Gives QueryInfo typed access for AndInfo entries. Adds and inserts go to the superclass, and
 * reads cast its results back to AndInfo.
 */
package jet.api;

public class QueryAndInfo_2 extends QueryInfo
{

    public QueryAndInfo_2()
    {
    }

    public QueryAndInfo_2(int i)
    {
        super(i);
    }

    public void addAndInfo(AndInfo andinfo)
    {
        super.add(andinfo);
    }

    public boolean insertAndInfo(AndInfo andinfo, int i)
    {
        return super.insert(andinfo, i);
    }

    public AndInfo getAndInfo(int i)
    {
        return (AndInfo)getInfo(i);
    }

    /**
     * The array cast succeeds only if getInfos returns an actual AndInfo array.
     */
    public AndInfo[] getAndInfos()
    {
        return (AndInfo[])super.getInfos();
    }
}
