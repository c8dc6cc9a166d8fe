/*
 * Carries one banner entry from HomeCardConf together with the HomeCardManager given at
 * construction.
 */
package cn.renrira.msearch.view.card;

import cn.renrira.msearch.json.HomeCardConf;

//首页横幅卡片通知
public final class BannerCardEvent{
	HomeCardManager owner;
    public BannerCardEvent(HomeCardManager owner, HomeCardConf.BannerCard banner) {
    	this.owner = owner;
        this.banner = banner;
    }

    public HomeCardConf.BannerCard banner;
	
}
