/*
 * Lets the user pick a gender by tapping one of two images. The choice goes into the static
 * IndexFragment.SEX (2 for woman, 1 for man) and the main activity opens.
 */
package com.fendenix.mu.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fendenix.mu.R;
import com.fendenix.mu.base.BaseActivity;
import com.fendenix.mu.fragment.IndexFragment;
import com.fendenix.mu.utils.UIHelp;

public class SelectSexActivity extends BaseActivity {
    @BindView(R.id.iv_sex_man)
    ImageView mIvMan;
    @BindView(R.id.iv_sex_woman)
    ImageView mIvWoman;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_sex;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        setActionBarTitle("选择性别");
    }

    @OnClick({R.id.iv_sex_woman, R.id.iv_sex_man})
    @Override
    public void onClick(View v) {
        // Both ids are wired through @OnClick. Each branch marks the tapped image, stores the
        // code, then opens the main screen and closes this one.
        switch (v.getId()) {
            case R.id.iv_sex_woman:
                mIvWoman.setImageResource(R.drawable.register_gender_selected);
                // 2 = woman
                IndexFragment.SEX = 2;
                // The static field is set before the main activity is launched, so the value is
                // already in place by the time it starts. finish keeps Back from returning here.
                UIHelp.showMainActivity(SelectSexActivity.this);
                finish();
                break;
            case R.id.iv_sex_man:
                mIvMan.setImageResource(R.drawable.register_gender_selected);
                // 1 = man
                IndexFragment.SEX = 1;
                UIHelp.showMainActivity(SelectSexActivity.this);
                finish();
                break;
        }
    }
}
