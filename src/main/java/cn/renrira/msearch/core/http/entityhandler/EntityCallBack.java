package cn.renrira.msearch.core.http.entityhandler;

public interface EntityCallBack {
    /**
     * callBack 回调方法，回调的结果随着数据不断的读取。 结束返回时，iscomplete参数为true
     * 
     * @param max             数据总数
     * @param count           读取的数目
     * @param iscomplete      是否读取结束
     */
    void callBack(long max, long count, boolean iscomplete);
}
