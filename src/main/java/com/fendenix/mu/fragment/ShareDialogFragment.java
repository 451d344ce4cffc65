/*
 * Dialog that shares one item, using a title, description, image URL and link taken from its
 * arguments under the keys title, des, img_url and share_url. Each platform icon looks up its
 * ShareSDK platform and passes that platform's name to share, which fills a OnekeyShare with the
 * stored fields and shows it. The text icon instead opens the system share option with only the
 * title and the link, and the close icon dismisses the dialog. Arguments have to be set before the
 * view is created, because initData reads them from onCreateView.
 */
package com.fendenix.mu.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.fendenix.mu.R;
import com.fendenix.mu.inter.BaseFragmentInterface;
import com.fendenix.mu.utils.TDevice;

public class ShareDialogFragment extends DialogFragment implements BaseFragmentInterface{

    private String mTitle = "";
    private String mDes = "";
    private String mImgUrl = "";
    private String mShareUrl = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A transparent window background means only what the inflated layout draws is visible,
        // not the default dialog background.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.fragment_share_dialog, container, false);
        ButterKnife.bind(this, view);

        initView(view);
        initData();

        return view;
    }

    @Override
    public void initView(View view) {
    }

    @Override
    public void initData() {
        // getArguments() must not be null here; a key that is missing from the bundle makes
        // getString return null, which replaces the empty-string default.
        mTitle = getArguments().getString("title");
        mDes = getArguments().getString("des");
        mImgUrl = getArguments().getString("img_url");
        mShareUrl = getArguments().getString("share_url");
    }

    @OnClick({R.id.iv_qq, R.id.iv_qzone, R.id.iv_sinna, R.id.iv_pyq, R.id.iv_wechat, R.id.iv_text, R.id.iv_close})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.iv_qq:  //QQ
                Platform qq = ShareSDK.getPlatform (QQ.NAME);
                share(qq.getName(), null);
                break;
            case R.id.iv_qzone: //QQ空间
                Platform qzone = ShareSDK.getPlatform (QZone.NAME);
                share(qzone.getName(), null);
                break;
            case R.id.iv_sinna: //新浪微博
                Platform sinna = ShareSDK.getPlatform (SinaWeibo.NAME);
                share(sinna.getName(), null);
                break;
            case R.id.iv_wechat: //微信
                Platform plat = ShareSDK.getPlatform (Wechat.NAME);
                share(plat.getName(), null);
                break;
            case R.id.iv_pyq: //朋友圈
                Platform pyq = ShareSDK.getPlatform(WechatMoments.NAME);
                share(pyq.getName(), null);
                break;
            case R.id.iv_text: //系统分享
                TDevice.showSystemShareOption(getActivity(), mTitle, mShareUrl);
                break;
            case R.id.iv_close:
                ShareDialogFragment.this.dismiss();
                break;
        }
    }

    /**
     * A null platform skips setPlatform; every click handler here passes a platform name.
     */
    private void share(String platform, PlatformActionListener listener) {
        OnekeyShare oks = new OnekeyShare();
        if(null != platform) {
            oks.setPlatform(platform);
        }

        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题
        oks.setTitle(mTitle);
        // text是分享文本
        oks.setText(mDes);
        oks.setImageUrl(mImgUrl);
        // The same link is used as the site URL, the title URL and the content URL.
        oks.setSiteUrl(mShareUrl);
        oks.setTitleUrl(mShareUrl);
        oks.setUrl(mShareUrl);
        // site是分享此内容的网站名称
        oks.setSite(getContext().getResources().getString(R.string.app_name));
        // 启动分享
        oks.show(getContext());
    }
}
