package cn.renrira.msearch.jump;

/**
 * 可监听标记接口
 */
public interface Observable {

}
