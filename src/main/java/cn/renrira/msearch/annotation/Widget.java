package cn.renrira.msearch.annotation;

/**
 * 用于标注widget的注解
 */
public @interface Widget {}
