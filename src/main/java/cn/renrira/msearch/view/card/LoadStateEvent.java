/*
 * Load outcome flags; both card data listeners post this with both flags true on an error or an
 * empty response.
 */
package cn.renrira.msearch.view.card;

//加载状态通知
public final class LoadStateEvent {
	HomeCardManager owner;
    public LoadStateEvent(HomeCardManager owner, boolean hasError, boolean showRetry) {
    	this.owner = owner;
        this.hasError = hasError;
        this.showRetry = showRetry;
    }
    
    public boolean hasError;//是否有异常
    public boolean showRetry;//是否显示提示语
}
