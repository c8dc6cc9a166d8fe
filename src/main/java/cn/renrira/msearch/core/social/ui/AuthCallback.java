package cn.renrira.msearch.core.social.ui;

import cn.renrira.msearch.core.openid.douban.IDoubanListener;

/**
 * Result of a share started through SocialAuth; the same calls as IDoubanListener.
 */
public interface AuthCallback extends IDoubanListener {
}
