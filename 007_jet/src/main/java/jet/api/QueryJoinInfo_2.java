/*
 * Gives QueryInfo typed access for JoinInfo entries. Adds and inserts go to the superclass, and
 * reads cast its results back to JoinInfo.
 */
package jet.api;

public class QueryJoinInfo_2 extends QueryInfo
{

    public QueryJoinInfo_2()
    {
    }

    public QueryJoinInfo_2(int i)
    {
        super(i);
    }

    public void addJoinInfo(JoinInfo joininfo)
    {
        super.add(joininfo);
    }

    public boolean insertJoinInfo(JoinInfo joininfo, int i)
    {
        return super.insert(joininfo, i);
    }

    public JoinInfo getJoinInfo(int i)
    {
        return (JoinInfo)getInfo(i);
    }

    /**
     * The array cast succeeds only if getInfos returns an actual JoinInfo array.
     */
    public JoinInfo[] getJoinInfos()
    {
        return (JoinInfo[])super.getInfos();
    }
}
