/*
 * Reads the recipient id from the intent in initView, takes the screen title from the contact that
 * DemoDBManager saved, and shows the conversation through an inner BaseAdapter that reads the
 * shared mMessages list. requestData replaces that list with the history from the IM chat manager
 * when the screen opens and after every send, then scrolls to the end. initView must run before
 * requestData, because requestData uses the adapter that initView creates. The adapter tells one's
 * own messages from the contact's by comparing each sender with mToUserId.
 */
package com.fendenix.mu.ui;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fendenix.mu.AppContext;
import com.fendenix.mu.R;
import com.fendenix.mu.base.BaseActivity;
import com.fendenix.mu.db.DemoDBManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.ArrayList;
import java.util.List;

/**
 * One-to-one chat with the user in the extra "userId": the messages exchanged with that user,
 * oldest first, and a box to send a text.
 */
public class ChatActivity extends BaseActivity {
    @BindView(R.id.lv_chat_messages)
    ListView mLvMessages;
    @BindView(R.id.tv_chat_empty)
    TextView mTvEmpty;
    @BindView(R.id.et_chat_text)
    EditText mEtText;

    /**
     * Set once from the extra and used for the history lookup, for sending, and for the
     * own-message test in the adapter.
     */
    private String mToUserId;
    private String mTitle;
    /**
     * Read by the adapter and refilled by requestData; each refill is followed by
     * notifyDataSetChanged, so the list never holds positions that the ListView has not been told
     * about.
     */
    private List<EMMessage> mMessages = new ArrayList<>();
    private MessageAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_room;
    }

    @Override
    public void initView() {
        mToUserId = getIntent().getStringExtra("userId");
        // The contact saved before the chat opened gives the title; without a nickname, the id.
        EaseUser contact = DemoDBManager.getInstance().getContact(mToUserId);
        mTitle = contact != null && !TextUtils.isEmpty(contact.getNickname()) ? contact.getNickname() : mToUserId;
        setActionBarTitle(mTitle);
        mAdapter = new MessageAdapter();
        mLvMessages.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        requestData(false);
    }

    /**
     * Reloads the messages with this contact from the IM chat manager.
     */
    @Override
    public void requestData(boolean isCache) {
        // The whole history is reloaded rather than appended to, so list positions always match
        // the chat manager's current order.
        mMessages.clear();
        mMessages.addAll(EMClient.getInstance().chatManager().getMessages(mToUserId));
        mAdapter.notifyDataSetChanged();
        mTvEmpty.setVisibility(mMessages.size() == 0 ? View.VISIBLE : View.GONE);
        if (mMessages.size() > 0) {
            // Selects the last row, the newest message; with 5 messages that is position 4.
            mLvMessages.setSelection(mMessages.size() - 1);
        }
    }

    @OnClick({R.id.btn_chat_send})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_chat_send:
                doSend();
                break;
        }
    }

    private void doSend() {
        // Because the text is trimmed, a text of only spaces counts as empty and is not sent.
        String text = mEtText.getText().toString().trim();
        if (text.length() == 0) {
            AppContext.showToast("请输入消息内容");
            return;
        }
        EMClient.getInstance().chatManager().sendMessage(mToUserId, text);
        // The box is cleared and the history reloaded right after sendMessage returns, so the new
        // message shows in whatever state the chat manager holds at that moment.
        mEtText.setText("");
        requestData(false);
    }

    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mMessages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return mMessages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id; ids are not stable across reloads, because the list
            // is rebuilt each time.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                // A recycled row keeps its old contents, but the name, text and gravity are all
                // set again below, so nothing from the previous message carries over.
                view = getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
            }
            EMMessage message = getItem(position);
            // Messages from the contact are on the left under their name; one's own on the right.
            boolean mine = !mToUserId.equals(message.getFrom());
            TextView tvFrom = (TextView) view.findViewById(android.R.id.text1);
            TextView tvText = (TextView) view.findViewById(android.R.id.text2);
            tvFrom.setText(mine ? "我" : mTitle);
            tvText.setText(message.getText());
            int gravity = mine ? Gravity.END : Gravity.START;
            tvFrom.setGravity(gravity);
            tvText.setGravity(gravity);
            return view;
        }
    }
}
