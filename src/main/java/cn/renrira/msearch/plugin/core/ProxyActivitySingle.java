/*
 * Proxy subclass that adds nothing to ProxyActivity's behavior.
 */
package cn.renrira.msearch.plugin.core;

public class ProxyActivitySingle extends ProxyActivity {}
