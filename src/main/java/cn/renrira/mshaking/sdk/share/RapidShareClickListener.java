/*
 * Handles the four social buttons of RapidShareDialog. It picks a channel and a text set, fills
 * the dialog's weixinUrl, weixinText and weiboUrl fields, builds the link, and sends it through
 * the matching social API. Texts are resolved in three passes: SyncTitleUtils values first, then
 * resource defaults for any that are still null, then {#title} substitution and last-resort
 * defaults. The dialog fields act as scratch state shared by these passes, and they are cleared
 * together with title and sharing before the dialog is dismissed.
 */
package cn.renrira.mshaking.sdk.share;

import android.view.View;
import android.widget.Toast;

import cn.renrira.msearch.core.social.SocialAuth;
import cn.renrira.msearch.core.social.WeChatShare;
import cn.renrira.msearch.core.social.WeiboManager;
import cn.renrira.msearchpublic.util.Logger;
import cn.renrira.a.a.IdRes;
import cn.renrira.mshaking.sdk.ShakingStringRes;
import cn.renrira.mshaking.sdk.tools.SyncTitleUtils;
import cn.renrira.mshaking.sdk.tools.NetworkClient;

import com.sina.weibo.sdk.exception.WeiboShareException;

final class RapidShareClickListener implements View.OnClickListener {
    final RapidShareDialog dialog;

    RapidShareClickListener(RapidShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // state selects the text set: 0 for timeline, 1 for friends, 2 for weibo. Douban and any
        // other id keep 0 and so use the timeline texts.
        int state = 0;
        int id = v.getId();
        // The channel goes to buildShareUrl; an unmatched id keeps "else".
        String channel = "else";
        // A leading count of 0 selects the Static texts and any other count the Dynamic texts,
        // unless hasTitle takes precedence.
        int leadingCount = NetworkClient.parseLeadingCount(dialog.bobo.getParam());
        if (id == IdRes.s_dialog_rapid_weixin_timeline) {
            channel = "weixin_timeline";
        } else if (id == IdRes.s_dialog_rapid_weixin_friends) {
            channel = "weixin_friends";
            state = 1;
        } else if (id == IdRes.s_dialog_rapid_weibo) {
            channel = "weibo";
            state = 2;
        } else if (id == IdRes.s_dialog_rapid_douban) {
            channel = "douban";
        }

        // First pass takes texts from SyncTitleUtils. Any that come back null are filled from
        // resources in the next block.
        if (dialog.hasTitle) {
            if (state == 0) {
                dialog.weixinUrl = SyncTitleUtils.getSpecialWeiXinTitleTimeLine();
                dialog.weixinText = SyncTitleUtils.getSpecialWeiXinSummaryTimeLine();
            } else if (state == 1) {
                dialog.weixinUrl = SyncTitleUtils.getSpecialWeiXinTitleFriends();
                dialog.weixinText = SyncTitleUtils.getSpecialWeiXinSummaryFriends();
            } else {
                // For state 2 only weiboUrl is set. weixinUrl keeps its value, which is null after
                // the previous click's reset, and the final defaults fill it.
                dialog.weiboUrl = SyncTitleUtils.getSpecialWeiboSummary();
            }
        } else if (leadingCount == 0) {
            if (state == 0) {
                dialog.weixinUrl = SyncTitleUtils.getWantuWeiXinStaticTitleTimeLine();
                dialog.weixinText = SyncTitleUtils.getWantuWeiXinStaticSummaryTimeLine();
            } else if (state == 1) {
                dialog.weixinUrl = SyncTitleUtils.getWantuWeiXinStaticTitleFriends();
                dialog.weixinText = SyncTitleUtils.getWantuWeiXinStaticSummaryFriends();
            } else {
                dialog.weiboUrl = SyncTitleUtils.getWantuWeiboStaticSummary();
            }
        } else {
            if (state == 0) {
                dialog.weixinUrl = SyncTitleUtils.getWantuWeiXinDynamicTitleTimeLine();
                dialog.weixinText = SyncTitleUtils.getWantuWeiXinDynamicSummaryTimeLine();
            } else if (state == 1) {
                dialog.weixinUrl = SyncTitleUtils.getWantuWeiXinDynamicTitleFriends();
                dialog.weixinText = SyncTitleUtils.getWantuWeiXinDynamicSummaryFriends();
            } else {
                dialog.weiboUrl = SyncTitleUtils.getWantuWeiboDynamicSummary();
            }
        }

        // This pass only touches fields that are still null. For example, with hasTitle, the
        // timeline button and title "Cat", a null title from SyncTitleUtils becomes defaultTitle +
        // "Cat", with "Cat" as the text.
        if (dialog.hasTitle) {
            if (state == 0) {
                if (dialog.weixinUrl == null) {
                    dialog.weixinUrl = dialog.defaultTitle + dialog.title;
                    dialog.weixinText = dialog.title;
                }
            } else if (state == 1) {
                if (dialog.weixinUrl == null) {
                    dialog.weixinUrl = dialog.defaultTitle;
                    dialog.weixinText = dialog.title;
                }
            } else {
                if (dialog.weiboUrl == null) {
                    dialog.weiboUrl = dialog.weiboSummary;
                }
            }
        } else if (leadingCount == 0) {
            if (state == 0) {
                if (dialog.weixinUrl == null) {
                    dialog.weixinUrl = dialog.defaultTitle + dialog.defaultStaticSummary;
                    dialog.weixinText = dialog.defaultStaticSummary;
                }
            } else if (state == 1) {
                if (dialog.weixinUrl == null) {
                    dialog.weixinUrl = dialog.defaultTitle;
                    dialog.weixinText = dialog.defaultStaticSummary;
                }
            } else {
                if (dialog.weiboUrl == null) {
                    dialog.weiboUrl = dialog.weiboStaticSummary;
                }
            }
        } else {
            if (state == 0) {
                if (dialog.weixinUrl == null) {
                    dialog.weixinUrl = dialog.defaultTitle + dialog.defaultSummary;
                    dialog.weixinText = dialog.defaultSummary;
                }
            } else if (state == 1) {
                if (dialog.weixinUrl == null) {
                    dialog.weixinUrl = dialog.defaultTitle;
                    dialog.weixinText = dialog.defaultSummary;
                }
            } else {
                if (dialog.weiboUrl == null) {
                    dialog.weiboUrl = dialog.weiboSummary;
                }
            }
        }

        // Only the weixin texts get {#title} replaced, and only when both are non-null.
        // setShareTitle stores null as "", so replace never receives a null replacement. For
        // example, "Look: {#title}" with title "Cat" gives "Look: Cat".
        if (dialog.hasTitle && dialog.weixinUrl != null && dialog.weixinText != null) {
            dialog.weixinUrl = dialog.weixinUrl.replace("{#title}", dialog.title);
            dialog.weixinText = dialog.weixinText.replace("{#title}", dialog.title);
        }

        // Last-resort defaults, so no share call below receives null text.
        dialog.weixinUrl = null == dialog.weixinUrl ? dialog.defaultTitle : dialog.weixinUrl;
        dialog.weixinText = null == dialog.weixinText ? dialog.defaultSummary : dialog.weixinText;
        dialog.weiboUrl = null == dialog.weiboUrl ? dialog.weiboSummary : dialog.weiboUrl;

        // Blocks for up to about 3 seconds while the link is generated.
        String url = dialog.buildShareUrl(channel);
        if (id == IdRes.s_dialog_rapid_weixin_timeline) {
            // The last argument is 1 for the timeline button and 0 for friends; a false return
            // shows the check-installed toast.
            if (!WeChatShare.shareWebpage(dialog.getContext(), dialog.weixinUrl, dialog.weixinText, url, dialog.thumbnail, 1)) {
                Toast.makeText(dialog.getContext(), ShakingStringRes.s_check_weixin_is_installed, Toast.LENGTH_SHORT).show();
            }
        } else if (id == IdRes.s_dialog_rapid_weixin_friends) {
            if (!WeChatShare.shareWebpage(dialog.getContext(), dialog.weixinUrl, dialog.weixinText, url, dialog.thumbnail, 0)) {
                Toast.makeText(dialog.getContext(), ShakingStringRes.s_check_weixin_is_installed, Toast.LENGTH_SHORT).show();
            }
        } else if (id == IdRes.s_dialog_rapid_weibo) {
            dialog.lastContent = url;
            try {
                dialog.lastContent = url;
                // With a valid token the status is posted at once as weiboUrl, a space, then the
                // link. smallThumbnail is attached only when hasThumbnail confirms it is present
                // and not recycled. Without a token, only login is started here.
                if (WeiboManager.hasValidToken(dialog.activity.getApplicationContext())) {
                    if (dialog.hasThumbnail()) {
                        WeiboManager.postStatusWithImage(dialog.weiboUrl + " " + url, dialog.smallThumbnail, dialog.weiboListener);
                    } else {
                        WeiboManager.postStatus(dialog.weiboUrl + " " + url, dialog.weiboListener);
                    }
                } else {
                    WeiboManager.login(dialog.activity, dialog.activity.getSsoHandler(), dialog.weiboAuthListener);
                }
            } catch (WeiboShareException e) {
                Logger.logError(e);
                Toast.makeText(dialog.activity, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        } else if (id == IdRes.s_dialog_rapid_douban) {
            // Douban receives the state-0 weixin texts, the link and the bobo's image URL, and
            // reports its outcome through shareCallback.
            SocialAuth.authorize(dialog.activity, dialog.weixinText, dialog.weixinUrl, url, dialog.weixinText, dialog.bobo.getImgurl(), dialog.shareCallback);
        }
        // This reset runs after every button, so a title from setShareTitle applies to one share
        // only; weiboUrl is not cleared.
        dialog.sharing = false;
        dialog.title = "";
        dialog.weixinUrl = null;
        dialog.weixinText = null;
        dialog.dismiss();
    }

}
