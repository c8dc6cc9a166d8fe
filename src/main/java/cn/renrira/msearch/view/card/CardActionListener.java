package cn.renrira.msearch.view.card;

//监听卡片内的点击事件
public interface CardActionListener {
    //卡片内的点击事件完成后回调
    void onCardAction(String target, int backType, String backAction);
}
