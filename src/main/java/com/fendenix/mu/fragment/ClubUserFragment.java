/*
 * Shows the members of one club in a six-column grid and opens a member's home page when one is
 * tapped. onCreateView binds the views, initView builds the adapter around the shared list field,
 * and initData reads the club id from the arguments and sends the first request. requestData sends
 * isAll, the club id and the current uid and token. On a usable reply it replaces the list
 * contents and notifies the adapter. Tapping the footer sets isAll to 1 and requests again, so
 * every later load sends 1.
 */
package com.fendenix.mu.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.fendenix.mu.AppContext;
import com.fendenix.mu.R;
import com.fendenix.mu.adapter.ClubUserAdapter;
import com.fendenix.mu.api.Api;
import com.fendenix.mu.base.BaseFragment;
import com.fendenix.mu.bean.ClubUserBean;
import com.fendenix.mu.utils.UIHelp;
import com.fendenix.mu.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 俱乐部的用户列表
 */
public class ClubUserFragment extends BaseFragment  {

    /**
     * Argument key under which the caller must store the club id; initData reads it through
     * getArguments, so arguments must be set before onCreateView runs.
     */
    public static final String CLUB_ID = "CLUB_ID";
    @BindView(R.id.rv_content_list)
    RecyclerView mRvContentList;
    private ClubUserAdapter clubUserAdapter;

    private String clubId;
    /**
     * Sent as the first request parameter; it starts at 0 and only the footer click changes it, to
     * 1, with nothing setting it back.
     */
    private int isAll = 0;
    /**
     * The adapter is built over this same instance; requestData changes it in place and the click
     * handler indexes into it, so it is never reassigned.
     */
    private ArrayList<ClubUserBean> list = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_club_user, container, false);
        ButterKnife.bind(this, view);
        initView(view);
        // Runs after initView because the request it starts ends by calling notifyDataSetChanged
        // on the adapter created there.
        initData();
        return view;
    }

    @Override
    public void initData() {
        clubId = getArguments().getString(CLUB_ID);
        requestData(false);
    }

    @Override
    public void initView(View view) {
        mRvContentList.setLayoutManager(new GridLayoutManager(getContext(), 6));
        clubUserAdapter = new ClubUserAdapter(list);
        View bottomView = inflateView(R.layout.view_club_user_bottom);
        clubUserAdapter.addFooterView(bottomView);
        mRvContentList.setAdapter(clubUserAdapter);
        clubUserAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Uses position directly as an index into list, which lines up because the adapter
                // was constructed over this list.
                UIHelp.showHomePagerActivity(getContext(), list.get(position).getId());
            }
        });

        bottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isAll = 1;
                requestData(false);
            }
        });
    }

    @Override
    protected void requestData(boolean refresh) {
        Api.requestGetClubUserList(isAll, clubId, AppContext.getInstance().getUid(), AppContext.getInstance().getToken(), new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                // A null result leaves the current list and grid untouched.
                String res = Utils.checkoutApiReturn(s);
                if (res != null) {
                    // Clearing before addAll replaces the contents instead of appending, so the
                    // second load after a footer tap does not show members twice.
                    list.clear();
                    list.addAll(JSON.parseArray(res, ClubUserBean.class));
                    clubUserAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
