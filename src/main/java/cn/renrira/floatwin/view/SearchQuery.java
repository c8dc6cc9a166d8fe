/*
 * Holds a query text and a flag that the one-argument constructor leaves false.
 */
package cn.renrira.floatwin.view;

public final class SearchQuery extends BaseBean{
    public String query;
	public boolean explicitFlag;
	public SearchQuery(String q)
	{
		query = q;
	}
	public SearchQuery(String q, boolean isExplicit)
	{		
		query = q;
		explicitFlag = isExplicit;
	}
}
