/*
 * Shows one user's photos full-screen in a swipeable pager and offers actions that depend on
 * whether that user is the signed-in one. initData reads the UserBean from the intent, picks which
 * action icons are visible, then fetches the photo list and the current beckoning state. Photos
 * and their ImageViews live in two parallel lists indexed alike. The pager's page-selected
 * callback stores the visible index in pos, and deletion uses pos to pick the photo removed from
 * the server and from both lists. mUserId and mUserToken are inherited from BaseActivity.
 */
package com.fendenix.mu.ui;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.fendenix.mu.AppContext;
import com.fendenix.mu.Config;
import com.fendenix.mu.R;
import com.fendenix.mu.api.Api;
import com.fendenix.mu.base.BaseActivity;
import com.fendenix.mu.bean.PhotoBean;
import com.fendenix.mu.bean.UserBean;
import com.fendenix.mu.ui.common.Common;
import com.fendenix.mu.utils.UIHelp;
import com.fendenix.mu.utils.Utils;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class PhotoDetailActivity extends BaseActivity {

    @BindView(R.id.iv_set_cover)
    ImageView mIvSetCover;
    @BindView(R.id.iv_share)
    ImageView mIvShare;
    @BindView(R.id.iv_chat)
    ImageView mIvChat;
    @BindView(R.id.iv_del)
    ImageView mIvDel;
    @BindView(R.id.iv_beckoning)
    ImageView mIvBeckoning;
    @BindView(R.id.rl_share)
    RelativeLayout mRlShare;

    @BindView(R.id.my_viewPage)
    ViewPager mViewPager;

    /**
     * The adapter reads mListPhoto and mImageViews directly, so it must be notified after either
     * list changes.
     */
    private myPagerAdapter mPagerAdapter;
    /**
     * Parallel to mImageViews: entry i here is shown by view i there, so every add or remove must
     * touch both lists at the same index.
     */
    private List<PhotoBean> mListPhoto = new ArrayList<>();
    private List<ImageView> mImageViews = new ArrayList<>();
    private UserBean mUserBean;
    /**
     * Index of the visible page. It starts at 0 and is updated only by onPageSelected.
     */
    private int pos = 0;
    /**
     * Holds 1 while the server reports beckoning as active and 0 otherwise, in step with the icon
     * on mIvBeckoning.
     */
    private int beckoningState;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_detail;
    }

    /**
     * The share, beckoning and chat cases dereference mUserBean, so they rely on initData having
     * already read it from the intent.
     */
    @Override
    @OnClick({R.id.iv_close, R.id.iv_back, R.id.iv_share, R.id.iv_del, R.id.iv_beckoning, R.id.iv_chat})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                // Closing only hides the share panel; the activity stays open.
                mRlShare.setVisibility(View.GONE);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:

                // The share link is SHARE_HOME_PAGE_URL followed by the viewed user's id, and the
                // image is the avatar resolved through Utils.getHttpUrl.
                UIHelp.showShareDialog(getSupportFragmentManager(), mUserBean.user_nicename+"的盟约个人主页", mUserBean.user_nicename+"也单身,认识一下?(TA想探个恋爱,你看看,是不是你喜欢的?)", Utils.getHttpUrl(mUserBean.avatar), Config.SHARE_HOME_PAGE_URL + mUserBean.id);
                break;
            case R.id.iv_del:
                // A confirmation appears only when pos indexes an existing photo. With 3 photos,
                // pos 0 to 2 pass. With none, size() - 1 is -1, so pos 0 fails and no dialog is
                // shown.
                if (pos <= mListPhoto.size() - 1) {
                    new MaterialDialog.Builder(this)
                            .title("提示")
                            .content("确定删除该图片?")
                            .positiveText("确定")
                            .negativeText("取消")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // The removal request is sent only from the positive button;
                                    // cancelling leaves both lists untouched.
                                    requestRemovePhoto();
                                }
                            })
                            .show();
                }
                break;
            case R.id.iv_beckoning:

                // The new state is taken from the server's reply rather than flipped locally:
                // beckoning 1 shows ta_unlike and any other value shows my_photo_like.
                Api.requestBeckoning(mUserId, mUserToken, mUserBean.id, new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        hideWaitDialog();
                        String res = Utils.checkoutApiReturn(s);
                        if (res != null) {
                            // fastjson's getIntValue yields 0 when the key is absent, which lands
                            // in the else branch.
                            int isBeckoning = JSON.parseObject(res).getIntValue("beckoning");
                            if (isBeckoning == 1) {
                                beckoningState = 1;
                                mIvBeckoning.setImageResource(R.drawable.ta_unlike);
                            } else {
                                beckoningState = 0;
                                mIvBeckoning.setImageResource(R.drawable.my_photo_like);

                            }

                        }
                    }
                });

                break;
            case R.id.iv_chat:
                Common.showChat(this, mUserBean.id);
                break;
        }
    }

    @Override
    public void initView() {
        mPagerAdapter = new myPagerAdapter();
        mViewPager.setAdapter(mPagerAdapter);
        // Of the three callbacks, only page selection matters, because it keeps pos in step with
        // the visible photo.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                pos = i;

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void initData() {
        // The "user_info" extra must be present, since every request and click handler below
        // dereferences mUserBean.
        mUserBean = getIntent().getParcelableExtra("user_info");

        // On your own profile you may delete and share. On another user's profile you may chat,
        // beckon and share. Cover setting stays hidden in both cases.
        if (mUserId.equals(mUserBean.id)) {
            mIvChat.setVisibility(View.GONE);
            mIvBeckoning.setVisibility(View.GONE);
            mIvDel.setVisibility(View.VISIBLE);
            mIvSetCover.setVisibility(View.GONE);
            mIvShare.setVisibility(View.VISIBLE);
        } else {
            mIvChat.setVisibility(View.VISIBLE);
            mIvBeckoning.setVisibility(View.VISIBLE);
            mIvDel.setVisibility(View.GONE);
            mIvSetCover.setVisibility(View.GONE);
            mIvShare.setVisibility(View.VISIBLE);
        }
        // The isCache flag is not read by requestData in this class.
        requestData(false);
        requestGetBeckoningState();
    }

    /**
     * Reads the state with the signed-in id and the viewed id only, with no token. It applies the
     * same icon mapping as the toggle in onClick.
     */
    private void requestGetBeckoningState() {
        Api.requestGetBeckoningState(mUserId, mUserBean.id, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                String res = Utils.checkoutApiReturn(s);
                if (res != null) {
                    beckoningState = JSON.parseObject(res).getIntValue("beckoning");
                    if (beckoningState == 1) {
                        mIvBeckoning.setImageResource(R.drawable.ta_unlike);
                    } else {
                        mIvBeckoning.setImageResource(R.drawable.my_photo_like);

                    }
                }
            }
        });

    }

    private void requestRemovePhoto() {
        // pos is read again inside the callback, and the same index is removed from both lists.
        // getItemPosition then returning POSITION_NONE makes the pager rebuild its pages from the
        // shortened lists.
        Api.requestRemovePhoto(mListPhoto.get(pos).id, mUserId, mUserToken, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {

                String res = Utils.checkoutApiReturn(s);
                if (res != null) {
                    AppContext.showToast("删除成功");
                    mListPhoto.remove(pos);
                    mImageViews.remove(pos);
                    mPagerAdapter.notifyDataSetChanged();

                }
            }
        });
    }

    @Override
    public void requestData(boolean isCache) {

        // The reply is appended to mListPhoto. The loop then builds one FIT_CENTER ImageView per
        // entry, starts loading its pic, and notifies the pager once at the end.
        Api.requestGetPhoto(mUserBean.id, new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                String res = Utils.checkoutApiReturn(s);
                if (res != null) {
                    mListPhoto.addAll(JSON.parseArray(res, PhotoBean.class));
                    for (int i = 0; i < mListPhoto.size(); i++) {
                        ImageView iv = new ImageView(PhotoDetailActivity.this);
                        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        mImageViews.add(iv);
                        Utils.loadImageForView(PhotoDetailActivity.this, iv, mListPhoto.get(i).pic, 0);
                    }
                    mPagerAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * Pages are the prebuilt ImageViews. instantiateItem adds the view and returns that same view
     * as the page key, so isViewFromObject is an identity check and destroyItem just detaches it.
     */
    private class myPagerAdapter extends PagerAdapter {
        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every page stale on notifyDataSetChanged. After a deletion,
            // pages are therefore re-instantiated from the current lists instead of keeping views
            // at shifted positions.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            // The count comes from mListPhoto, so mImageViews must hold at least as many entries
            // for instantiateItem to find a view.
            return mListPhoto.size();
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mImageViews.get(position));
            return mImageViews.get(position);
        }
    }

    @Override
    protected boolean hasActionBar() {
        return false;
    }

}
