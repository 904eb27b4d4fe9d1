/*
 * Runs the search screen. Each change to the query box asks a remote endpoint for similar keywords
 * and shows them in a suggestion list, and an empty box hides that list again. A history row, a
 * suggestion, the search button or the keyboard action all lead to performSearch. That method
 * saves the query for the logged-in user, reloads the history, hides the keyboard and opens
 * SearchActivity with the query. History is read or written only while JfUtility.isLogin() is
 * true, keyed by the "userid" string kept in MMKV.
 */
package com.lormezo.college.fragment.home;

import android.content.Context;
import android.os.Bundle;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.doris.sample.greendao.DraftBoxDao2;
import com.google.gson.Gson;
import com.lormezo.college.AppAplication;
import com.lormezo.college.R;
import com.lormezo.college.activity.home.SearchActivity;
import com.lormezo.college.base.BaseFragment;
import com.lormezo.college.events.CEvent;
import com.lormezo.college.model.SearchHistory;
import com.lormezo.college.result.SearchInputResult;
import com.lormezo.college.utils.JfUtility;
import com.lormezo.college.utils.StringUtil;
import com.lormezo.college.view.ClearEditText;
import com.tencent.mmkv.MMKV;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.cache.model.CacheMode;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述:搜索页面
 * <p>
 * 包名:com.lormezo.college.fragment.home
 */
public class SearchFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.view_top)
    View viewTop;
    @BindView(R.id.edit_search)
    ClearEditText editSearch;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.cl_top)
    ConstraintLayout clTop;
    @BindView(R.id.tv_history)
    TextView tvHistory;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.rcv_search_history)
    RecyclerView rcvSearchHistory;
    @BindView(R.id.rcv_search_input)
    RecyclerView rcvSearchInput;
    /**********************成员变量*******************/
    private InputMethodManager inputMethodManager;
    private BaseQuickAdapter<SearchHistory, BaseViewHolder> historyAdapter;
    private BaseQuickAdapter<SearchInputResult.ResembleKeysBean, BaseViewHolder> inputAdapter;
    /**
     * The adapter keeps this same list, so it must be cleared and refilled in place; assigning a
     * new list would leave the adapter showing the old one.
     */
    private List<SearchHistory> historyList;
    /**
     * Follows the same in-place rule as historyList, and only loadResembleKeys responses fill it.
     */
    private List<SearchInputResult.ResembleKeysBean> inputList;
    private MMKV mmkv;

    /**
     * Holds the Disposable of each suggestion request so that onDestroy can cancel any still
     * running.
     */
    private List<Disposable> disposables = new ArrayList<>();
    /**********************回调监听*******************/

    @Override
    public void initListener() {
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, typing "ab" fires twice and requests suggestions for "a" and then
                // "ab". Deleting both letters reaches the else branch, which brings back the back
                // icon and empties the suggestion list.
                if (editSearch.getText().length() > 0) {
                    ivBack.setVisibility(View.GONE);
                    tvSearch.setVisibility(View.VISIBLE);
                    rcvSearchInput.setVisibility(View.VISIBLE);
                    //实时查询搜索输入
                    loadResembleKeys(s.toString());
                } else {
                    ivBack.setVisibility(View.VISIBLE);
                    tvSearch.setVisibility(View.INVISIBLE);
                    rcvSearchInput.setVisibility(View.GONE);
                    // Relies on initView having already created inputList and inputAdapter by the
                    // first text change.
                    inputList.clear();
                    inputAdapter.notifyDataSetChanged();
                }
            }
        });
        editSearch.setOnEditorActionListener((v, actionId, event) -> {
            // The event is null for plain IME actions, so it is checked before its key code is
            // read; an Enter key press also counts.
            if (actionId == EditorInfo.IME_ACTION_SEND
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                // 处理事件
                String searchContent = editSearch.getText().toString();
                if (searchContent.length() > 0) {
                    //搜索
                    performSearch(searchContent);
                }
                // Returning true consumes the action even when the box is empty, in which case
                // nothing happens; other actions return false and keep their default handling.
                return true;
            }
            return false;
        });
    }

    @Override
    public View createView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.fragment_home_search, null);
    }


    @Override
    protected void initView(View view) {
        // Sizes the top spacer to the status bar height, so the search bar sits below the status
        // bar.
        viewTop.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, JfUtility.getStateBarHeight(getActivity())));

        // Must be set before loadHistory below, which reads "userid" from it.
        mmkv = MMKV.defaultMMKV();

        //搜索历史记录列表
        historyList = new ArrayList<>();
        rcvSearchHistory.setLayoutManager(new LinearLayoutManager(activity));
        historyAdapter = new BaseQuickAdapter<SearchHistory, BaseViewHolder>(R.layout.item_home_search_history, historyList) {
            @Override
            protected void convert(BaseViewHolder helper, SearchHistory item) {
                bindItem(helper, item);
            }

            protected void bindItem(BaseViewHolder holder, SearchHistory item) {
                holder.setText(R.id.tv_content, item.getContent());
                ((ImageView) holder.getView(R.id.iv_delete)).setOnClickListener(v -> {
                    //删除历史记录
                    AppAplication.getInstance().getDaoSession().getSearchHistoryDao().delete(item);
                    // The row is deleted from the database first and then removed from the list
                    // through the adapter; the footer comes after all items, so the layout
                    // position equals the list index.
                    historyAdapter.remove(holder.getLayoutPosition());
                });
            }
        };
        rcvSearchHistory.setAdapter(historyAdapter);
        historyAdapter.setOnItemClickListener((adapter, view1, position) -> {
            // position indexes historyList, so the tapped entry's text is searched again.
            performSearch(historyList.get(position).getContent());
        });
        //添加页脚
        View footView = getLayoutInflater().inflate(R.layout.item_search_footer, null);
        // The footer was inflated with no parent and has no layout params of its own, so they are
        // set here.
        footView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        historyAdapter.addFooterView(footView);
        TextView tvCleanHistory = (TextView) footView.findViewById(R.id.tv_clean_history);
        tvCleanHistory.setOnClickListener(v -> {
            // deleteAll empties the whole history table, not only the current user's rows;
            // logged-out users clear nothing.
            if (JfUtility.isLogin()) {
                AppAplication.getInstance().getDaoSession().getSearchHistoryDao().deleteAll();
                historyList.clear();
                historyAdapter.notifyDataSetChanged();
            }
        });
        loadHistory();

        //自动完成列表
        inputList = new ArrayList<>();
        rcvSearchInput.setLayoutManager(new LinearLayoutManager(activity));
        inputAdapter = new BaseQuickAdapter<SearchInputResult.ResembleKeysBean, BaseViewHolder>(R.layout.item_home_search_input, inputList) {
            @Override
            protected void convert(BaseViewHolder helper, SearchInputResult.ResembleKeysBean item) {
                bindItem(helper, item);
            }

            protected void bindItem(BaseViewHolder holder, SearchInputResult.ResembleKeysBean item) {
                ((TextView) holder.getView(R.id.tv_content)).setText(StringUtil.getHighLightKeyWord(
                        getResources().getColor(R.color.red_ff1), item.getKeyword(), editSearch.getText().toString()
                ));
                ImageView imageView = (ImageView) holder.getView(R.id.iv_type);
                // Picks the icon by type "1", "2" or "3"; for any other value the icon view is
                // left as it was.
                switch (item.getType()) {
                    case "1":
                        imageView.setImageResource(R.drawable.icon_search_video);
                        break;
                    case "2":
                        imageView.setImageResource(R.drawable.icon_search_people);
                        break;
                    case "3":
                        imageView.setImageResource(R.drawable.icon_search_lore);
                        break;
                }
            }
        };
        rcvSearchInput.setAdapter(inputAdapter);
        inputAdapter.setOnItemClickListener((adapter, view1, position) -> {
            // A tapped suggestion is searched by its own keyword, not by the typed text.
            performSearch(inputList.get(position).getKeyword());
        });

        ivBack.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
    }

    public void openSearchResult(String searchContent) {
        // 打开搜索结果页面
        Bundle bundle = new Bundle();
        bundle.putString("keyword", searchContent);
        navigateTo(SearchActivity.class, bundle);
        // Clearing the box fires afterTextChanged with empty text, which also hides the
        // suggestions and empties inputList; the next three lines set the same view state
        // directly.
        editSearch.setText("");
        tvSearch.setVisibility(View.INVISIBLE);
        rcvSearchInput.setVisibility(View.GONE);
        ivBack.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                //back
                EventBus.getDefault().post(new CEvent.setCurrentPager(1));

                break;
            case R.id.tv_search:
                //search
                performSearch(editSearch.getText().toString());
                break;
            case R.id.iv_back_left:
                editSearch.setText("");

                break;
        }
    }


    /**
     * 点击搜索
     */
    private void performSearch(String searchContent) {
        //保存搜索记录add
        saveHistory(searchContent);
        //刷新搜索历史显示
        loadHistory();
        //隐藏软键盘
        if (activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null) {
            // Hiding needs the window token of the focused view, so with nothing focused the
            // keyboard is left alone; saving and reloading already ran, so the new entry is in the
            // history when the user returns.
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        }
        //搜索内容跳转结果界面
        openSearchResult(searchContent);
    }

    /**
     * 加载搜索历史记录
     */
    private void loadHistory() {
        // The list is cleared first, so a logged-out user sees an empty list; the local
        // historyList below shadows the field, hence this.historyList.
        historyList.clear();
        if (JfUtility.isLogin()) {
            List<SearchHistory> historyList = DraftBoxDao2.queryHistoryList(mmkv.decodeString("userid"));
            this.historyList.addAll(historyList);
        }
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * 保存搜索历史记录
     */
    private void saveHistory(String searchContent) {
        if (JfUtility.isLogin()) {
            //查找重复项 重复更新搜索时间
            SearchHistory historyINfo = DraftBoxDao2.findHistory(mmkv.decodeString("userid"), searchContent);
            if (null != historyINfo) {
                historyINfo.setContent(searchContent);
                historyINfo.setCreatTime(System.currentTimeMillis());
                AppAplication.getInstance().getDaoSession().getSearchHistoryDao().update(historyINfo);
            } else {
                SearchHistory history = new SearchHistory(null, searchContent, mmkv.decodeString("userid"), System.currentTimeMillis());
                AppAplication.getInstance().getDaoSession().getSearchHistoryDao().insert(history);
            }
        }
    }


    /**
     * 实时搜索查询
     */
    private void loadResembleKeys(String keyword) {
        // Posts to this path on a fixed base URL with caching off, so every text change makes a
        // network request. The body is one field, "data", holding JSON with the common params
        // under "comm" and the typed keyword.
        String resembleUrl = "recommendca/searchResemble";
        HashMap<String, Object> params = new HashMap<>();
        params.put("comm", JfUtility.getCommMap(getActivity()));
        params.put("keyword", keyword);
        Disposable disposable = EasyHttp.post(resembleUrl)
                .baseUrl("https://www.service.example/timeKnowledge/")
                .cacheMode(CacheMode.NO_CACHE)

                .params("data", new Gson().toJson(params))
                .execute(new SimpleCallBack<SearchInputResult>() {
                    @Override
                    public void onSuccess(SearchInputResult data) {
                        SearchInputResult searchInputResult = data;
                        inputList.clear();
                        inputList.addAll(searchInputResult.getResembleKeys());
                        inputAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(ApiException e) {
                        // A failure only shows a toast and leaves the current suggestions on
                        // screen.
                        showToast(e.getMessage());
                    }
                });
        disposables.add(disposable);
    }


    /**********************生命周期*******************/
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every request started by this fragment, so callbacks do not act on it after
        // destruction.
        for (Disposable disposable : disposables) {
            EasyHttp.cancelSubscription(disposable);
        }
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        // Only forwards to the superclass; hiding or showing starts no extra work here.
        super.onHiddenChanged(isHidden);
    }
}
