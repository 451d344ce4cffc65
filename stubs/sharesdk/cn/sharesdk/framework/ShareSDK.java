// Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK): looks up the platforms the app offers.
package cn.sharesdk.framework;

import java.util.Arrays;
import java.util.List;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    private static final List<String> NAMES = Arrays.asList(
            SinaWeibo.NAME, QQ.NAME, QZone.NAME, Wechat.NAME, WechatMoments.NAME);

    /** The platform of that name, or null for a name that is not one of the known platforms. */
    public static Platform getPlatform(String name) {
        return NAMES.contains(name) ? new Platform(name) : null;
    }
}
