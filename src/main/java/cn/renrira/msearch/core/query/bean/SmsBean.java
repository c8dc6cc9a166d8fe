/*
 * Public-field holder for one SMS row, with every field except _id kept as a String.
 */
package cn.renrira.msearch.core.query.bean;

public class SmsBean {

	public long _id;
	public String name;
	public String person;
	public String address;
	public String date;
	public String body;
	public String read;
	public String status;
	public String type;
	public String protocol;
	public String thread_id;

}
