/*
 * Generic envelope of a search reply: an int error number, the total and end state kept as
 * strings, and a typed data list.
 */
package cn.renrira.msearch.bean;

import java.util.ArrayList;
import java.util.List;

/** 搜索接口的通用返回：错误码、总数、是否结束和数据列表 */
public class SearchResponse<T> {

    private int errno;
    private String total;
    private String end_state;
    /**
     * The list starts empty rather than null. getData returns this same list and there is no
     * setter, so callers fill or change the response through it.
     */
    private List<T> data = new ArrayList<T>();

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getEnd_state() {
        return end_state;
    }

    public void setEnd_state(String end_state) {
        this.end_state = end_state;
    }

    public List<T> getData() {
        return data;
    }
}
