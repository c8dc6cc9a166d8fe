/*
 * Ordered handler list for SchemeJumper: the novel handler is tried before the barcode handler.
 */
package cn.renrira.msearch.jump;

import java.util.Vector;

/**
 * 控制 UrlHandler 执行顺序
 */
final class HandlerList extends Vector<UrlHandler> {
	final SchemeJumper owner;
	HandlerList (SchemeJumper owner) {
		this.owner = owner;
		this.add(new NovelUrlHandler());
		this.add(new BarcodeUrlHandler());
	}
}
