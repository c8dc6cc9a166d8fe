/*
 * Public-field record of one news item; its strings start empty rather than null, and counts start
 * at 0.
 */
package cn.renrira.floatwin.bean;

public class NewsBean {

	public String urlString = ""; // 打开页面的url链接

	public String titleString = ""; // 新闻的title

	public String recordTime = ""; // 记录时间

	public String timestamp = ""; // 时间戳
	
	public boolean isHot = false;
	public boolean isNew = false;
	
    public int id;
    
    public int peopleNum = 0;  //关注人数
}
