/*
 * Plays a bundled video behind buttons that open login, registration or, through iv_test, the sex
 * selection screen. The video restarts on each completion and again in onResume, so it plays again
 * after the user returns from the screens it opens.
 */
package com.fendenix.mu.ui;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.fendenix.mu.R;
import com.fendenix.mu.base.BaseActivity;
import com.fendenix.mu.utils.UIHelp;
import com.fendenix.mu.widget.FullScreenVideoView;

public class SelectActionActivity extends BaseActivity {

    @BindView(R.id.vv_select_action) FullScreenVideoView mVideoView;
    @BindView(R.id.btn_login) Button mBtnLogin;
    @BindView(R.id.btn_register) Button mBtnRegister;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_action;
    }

    @Override
    @OnClick({R.id.btn_login, R.id.iv_test, R.id.btn_register})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_test:
                UIHelp.showSelectSexActivity(this);
            break;
            case R.id.btn_login:
                Intent login = new Intent(this, LoginActivity.class);
                startActivity(login);
            break;
            case R.id.btn_register:
                Intent reg = new Intent(this, RegisterActivity.class);
                startActivity(reg);
            break;
        }
    }

    @Override
    public void initView() {
        // Builds an android.resource URI from the package name and the raw resource id, so the
        // video view can play the bundled file.
        Uri rawUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.video);
        mVideoView.setVideoURI(rawUri);
        // Restarting on completion makes the video loop.
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mVideoView.start();
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        mVideoView.start();
    }

    @Override
    protected boolean hasActionBar() {
        return false;
    }
}
