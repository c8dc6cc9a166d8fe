/*
 * One row's channel indices, in order, in a public mutable list that SdkItem.parseRules fills.
 */
package cn.renrira.msearch.config;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行导航：按顺序列出要显示的频道序号。
 */
public class RuleGroup {

    public List<Integer> indices = new ArrayList<Integer>();
}
