// Stand-in for BaseRecyclerViewAdapterHelper 2.x BaseQuickAdapter, written from this app's calls.
package com.chad.library.adapter.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a data list, one row layout per item, bound by {@link #convert}.
 * Rows are, in order: the header views, the data items, the footer views and, once a load-more
 * listener is set and there is data, one load-more row. Positions given to the click listeners
 * are data positions (headers not counted).
 * <p>
 * The adapter keeps the list it is given (not a copy): callers may change that list and call
 * notifyDataSetChanged.
 * <p>
 * Load-more: when the load-more row is bound (it is the last row, so the list has been scrolled
 * to its end, or the whole list fits on the screen), and no request is running and the end has
 * not been reached, onLoadMoreRequested is called (posted, after the layout). loadMoreComplete
 * makes it ready for the next page, loadMoreEnd stops it until loadMoreComplete is called again,
 * loadMoreFail stops it until the user taps the load-more row.
 * After disableLoadMoreIfNotFullPage, the request is made only when the rows overflow the
 * RecyclerView (it can scroll); while all rows fit on the screen nothing is requested.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public static final int HEADER_VIEW = 0x10000000;
    public static final int FOOTER_VIEW = 0x20000000;
    public static final int LOADING_VIEW = 0x30000000;
    private static final int SPECIAL_RANGE = 0x01000000;

    private static final int STATUS_DEFAULT = 0;
    private static final int STATUS_LOADING = 1;
    private static final int STATUS_END = 2;
    private static final int STATUS_FAIL = 3;

    protected Context mContext;
    protected int mLayoutResId;
    protected LayoutInflater mLayoutInflater;
    protected List<T> mData;

    private final List<View> mHeaderViews = new ArrayList<>();
    private final List<View> mFooterViews = new ArrayList<>();

    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;

    private RequestLoadMoreListener mRequestLoadMoreListener;
    private RecyclerView mRecyclerView;
    private int mLoadMoreStatus = STATUS_DEFAULT;
    private boolean mLoadMorePosted;
    private boolean mFullPageCheck;
    private TextView mLoadMoreView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        this.mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    protected abstract void convert(K helper, T item);

    // ---- data ----

    public List<T> getData() {
        return mData;
    }

    // ---- headers and footers ----

    public void addHeaderView(View header) {
        mHeaderViews.add(header);
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        mFooterViews.add(footer);
        notifyDataSetChanged();
    }

    /**
     * How many header views sit before the data.
     */
    public int getHeaderLayoutCount() {
        return mHeaderViews.size();
    }

    public int getFooterLayoutCount() {
        return mFooterViews.size();
    }

    // ---- listeners ----

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        this.mOnItemChildClickListener = listener;
    }

    void dispatchItemChildClick(BaseViewHolder holder, View view) {
        int position = holder.getAdapterPosition();
        if (mOnItemChildClickListener != null && position != RecyclerView.NO_POSITION) {
            mOnItemChildClickListener.onItemChildClick(this, view, position - getHeaderLayoutCount());
        }
    }

    // ---- load more ----

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        this.mRequestLoadMoreListener = listener;
        if (recyclerView != null) {
            this.mRecyclerView = recyclerView;
        }
        mLoadMoreStatus = STATUS_DEFAULT;
        notifyDataSetChanged();
    }

    /**
     * The page has arrived: the next time the load-more row is bound, the next page is asked for.
     */
    public void loadMoreComplete() {
        mLoadMoreStatus = STATUS_DEFAULT;
        updateLoadMoreView();
    }

    /**
     * There are no more pages: nothing is asked for until loadMoreComplete is called again.
     */
    public void loadMoreEnd() {
        mLoadMoreStatus = STATUS_END;
        updateLoadMoreView();
    }

    /**
     * From now on, load-more is asked for only when the rows overflow the RecyclerView (it can
     * scroll); while all rows fit on one screen there is no next page to scroll to, so nothing is
     * asked for.
     */
    public void disableLoadMoreIfNotFullPage() {
        mFullPageCheck = true;
    }

    /**
     * The page could not be loaded: nothing is asked for until the user taps the load-more row.
     */
    public void loadMoreFail() {
        mLoadMoreStatus = STATUS_FAIL;
        updateLoadMoreView();
    }

    public boolean isLoadMoreEnd() {
        return mLoadMoreStatus == STATUS_END;
    }

    private int getLoadMoreViewCount() {
        return mRequestLoadMoreListener != null && mData.size() > 0 ? 1 : 0;
    }

    private String loadMoreText() {
        switch (mLoadMoreStatus) {
            case STATUS_LOADING:
                return "正在加载...";
            case STATUS_END:
                return "没有更多了";
            case STATUS_FAIL:
                return "加载失败，请点我重试";
            default:
                return "";
        }
    }

    private void updateLoadMoreView() {
        if (mLoadMoreView != null) {
            mLoadMoreView.setText(loadMoreText());
        }
    }

    private void bindLoadMore(final K holder) {
        mLoadMoreView = (TextView) holder.itemView;
        updateLoadMoreView();
        if (mRequestLoadMoreListener == null || mLoadMoreStatus != STATUS_DEFAULT || mLoadMorePosted) {
            return;
        }
        // Posted so the listener runs after this layout pass, when the adapter may be notified.
        mLoadMorePosted = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mLoadMorePosted = false;
                requestLoadMore();
            }
        });
    }

    private void requestLoadMore() {
        if (mRequestLoadMoreListener == null || mLoadMoreStatus != STATUS_DEFAULT || mData.size() == 0) {
            return;
        }
        if (mFullPageCheck && mRecyclerView != null && !canScroll(mRecyclerView)) {
            return;
        }
        mLoadMoreStatus = STATUS_LOADING;
        updateLoadMoreView();
        mRequestLoadMoreListener.onLoadMoreRequested();
    }

    private static boolean canScroll(RecyclerView recyclerView) {
        return recyclerView.canScrollVertically(1) || recyclerView.canScrollVertically(-1)
                || recyclerView.canScrollHorizontally(1) || recyclerView.canScrollHorizontally(-1);
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public int getItemCount() {
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeaderLayoutCount();
        if (position < headers) {
            return HEADER_VIEW + position;
        }
        int index = position - headers;
        if (index < mData.size()) {
            return getDefItemViewType(index);
        }
        index -= mData.size();
        if (index < getFooterLayoutCount()) {
            return FOOTER_VIEW + index;
        }
        return LOADING_VIEW;
    }

    /**
     * The view type of the data item at this data position.
     */
    protected int getDefItemViewType(int position) {
        return 0;
    }

    /**
     * The row layout of a data view type.
     */
    protected int getItemLayoutId(int viewType) {
        return mLayoutResId;
    }

    private static boolean isSpecialType(int viewType) {
        return viewType >= HEADER_VIEW && viewType < LOADING_VIEW + SPECIAL_RANGE;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        mLayoutInflater = LayoutInflater.from(mContext);
        K holder;
        if (viewType >= HEADER_VIEW && viewType < HEADER_VIEW + SPECIAL_RANGE) {
            holder = createBaseViewHolder(detached(mHeaderViews.get(viewType - HEADER_VIEW)));
        } else if (viewType >= FOOTER_VIEW && viewType < FOOTER_VIEW + SPECIAL_RANGE) {
            holder = createBaseViewHolder(detached(mFooterViews.get(viewType - FOOTER_VIEW)));
        } else if (viewType == LOADING_VIEW) {
            holder = createBaseViewHolder(createLoadMoreView(parent));
        } else {
            View view = mLayoutInflater.inflate(getItemLayoutId(viewType), parent, false);
            holder = createBaseViewHolder(view);
            bindItemClick(holder);
        }
        holder.setAdapter(this);
        return holder;
    }

    private View detached(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    private View createLoadMoreView(ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        int height = (int) (40 * parent.getResources().getDisplayMetrics().density);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLoadMoreStatus == STATUS_FAIL) {
                    mLoadMoreStatus = STATUS_DEFAULT;
                    requestLoadMore();
                }
            }
        });
        return view;
    }

    private void bindItemClick(final K holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position - getHeaderLayoutCount());
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == LOADING_VIEW) {
            bindLoadMore(holder);
        } else if (!isSpecialType(viewType)) {
            convert(holder, mData.get(position - getHeaderLayoutCount()));
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (mRecyclerView == null) {
            mRecyclerView = recyclerView;
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            // Header, footer and load-more rows take the whole width of a grid.
            final GridLayoutManager grid = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup old = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isSpecialType(getItemViewType(position))) {
                        return grid.getSpanCount();
                    }
                    return old != null ? old.getSpanSize(position) : 1;
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
