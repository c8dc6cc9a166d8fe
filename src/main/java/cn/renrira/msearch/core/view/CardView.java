/*
 * Card contract: an id, setters for string data and mode, and the ViewProvider class that renders
 * it.
 */
package cn.renrira.msearch.core.view;

public interface CardView {
    public String getCardId();
    public void setCardData(String data);
    public Class<? extends ViewProvider> getViewProviderClass();
    public void setCardMode(String mode);
}
