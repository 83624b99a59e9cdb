/*
 * Feeds the home tab with all content types from content/list, one page of 10 at a time, in a
 * one-column list. onCreateView builds the views and starts the first fetch. The refresh listener
 * clears the list and resets page to 1 before fetching, while load-more fetches the next page.
 * Each GetPageListTask reads page off the main thread. Back on the main thread it appends the
 * results to the modelList it shares with HomePageAdapter, then advances page. A scroll listener
 * tells the hosting MainActivity to show or hide its tab bar whenever the first visible row
 * crosses position 0.
 */
package com.sample.funny.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.sample.funny.R;
import com.sample.funny.activity.MainActivity;
import com.sample.funny.adapter.HomePageAdapter;
import com.sample.funny.model.PageContentModel;
import com.sample.funny.network.NetUtil;
import com.sample.funny.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home tab: every type of content, paged, with pull-to-refresh and load-more. The tab bar is shown
 * once the feed scrolls past row 0 and hidden again when row 0 is back.
 */
public class HomePageFragment extends Fragment {
    private RecyclerView rvHomeList;
    /**
     * Kept as a field so the scroll listener can ask it for the first visible position.
     */
    private GridLayoutManager manager;
    /**
     * The same list instance HomePageAdapter holds; it is changed in place and each change is
     * followed by notifyDataSetChanged.
     */
    private List<PageContentModel> modelList = new ArrayList<>();
    private HomePageAdapter homePageAdapter;
    private XRefreshView refreshHomeList;
    /**
     * Next page to request, starting at 1; only a non-empty successful page advances it.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Set only by the refresh path, so the result handler knows to end the pull-down animation.
     */
    private boolean isRefresh = false;
    /**
     * The last state sent to MainActivity, so showTab or hideTab is called only when the state
     * flips, not on every scroll event.
     */
    private boolean isTabShown = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_page, container, false);
        // The views must exist before initData runs, because its fetch and listener use
        // refreshHomeList and the adapter.
        initView(view);
        initData();
        return view;
    }

    private void initView(View view) {
        refreshHomeList = (XRefreshView) view.findViewById(R.id.refreshHomeList);
        rvHomeList = (RecyclerView) view.findViewById(R.id.rvHomeList);
        manager = new GridLayoutManager(getActivity(), 1, GridLayoutManager.VERTICAL, false);
        rvHomeList.setLayoutManager(manager);
        homePageAdapter = new HomePageAdapter(getActivity(), modelList);
        rvHomeList.setAdapter(homePageAdapter);
        homePageAdapter.setCustomLoadMoreView(new XRefreshViewFooter(getActivity()));
        refreshHomeList.setPullRefreshEnable(true);
        refreshHomeList.setPullLoadEnable(true);
        rvHomeList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Example: scrolling until row 1 is the top visible row gives position 1, so
                // pastFirstRow is true and showTab runs once. Scrolling back until row 0 shows
                // gives 0, and hideTab runs.
                boolean pastFirstRow = manager.findFirstVisibleItemPosition() > 0;
                if (pastFirstRow != isTabShown) {
                    isTabShown = pastFirstRow;
                    // getActivity is cast to MainActivity, so this fragment must be hosted there.
                    if (pastFirstRow) {
                        ((MainActivity) getActivity()).showTab();
                    } else {
                        ((MainActivity) getActivity()).hideTab();
                    }
                }
            }
        });
    }

    private void initData() {
        // Unlike the category screens, the first home load shows no progress dialog; the list just
        // fills in.
        getData();
        refreshHomeList.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                super.onRefresh(isPullDown);
                // The 2000 ms delay keeps the refresh header visible before the reload starts.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The old items are dropped before the request is sent, so the list is
                        // empty until page 1 arrives.
                        modelList.clear();
                        homePageAdapter.notifyDataSetChanged();
                        page = 1;
                        isRefresh = true;
                        getData();
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // page already points at the next unfetched page, so it is not changed
                        // here.
                        getData();
                    }
                }, 2000);
            }
        });
    }

    private void getData() {
        // THREAD_POOL_EXECUTOR runs this in parallel with other AsyncTasks rather than queueing it
        // behind them.
        new GetPageListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    class GetPageListTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            JSONObject requestObject = new JSONObject();
            try {
                // Type 0 with an empty search asks for every content type, unlike the category
                // screen's type 1.
                requestObject.put("type", 0);
                requestObject.put("page", page);
                requestObject.put("pageSize", pageSize);
                requestObject.put("search", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // getActivity supplies the Context; a null return means an exception or a non-200
            // status.
            return NetUtil.httpPostUtil(getActivity(), "http://app.funny-api.example/api/content/list", requestObject.toString());
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Only a refresh ends the header; stopLoadMore below runs on every result, so the
            // footer never stays spinning.
            if (isRefresh) {
                refreshHomeList.stopRefresh();
                isRefresh = false;
            }
            refreshHomeList.stopLoadMore();
            if (!StringUtil.isNullOrEmpty(s)) {
                try {
                    JSONObject result = new JSONObject(s);
                    // Any code other than 1, a missing data object or an empty list leaves the
                    // items and page as they were, so the next load-more retries the same page.
                    if (result.optInt("code") == 1) {
                        JSONObject dataObject = result.optJSONObject("data");
                        JSONArray listArray = dataObject == null ? null : dataObject.optJSONArray("list");
                        if (listArray != null && listArray.length() > 0) {
                            for (int i = 0; i < listArray.length(); i++) {
                                modelList.add(new PageContentModel(listArray.optJSONObject(i)));
                            }
                            homePageAdapter.notifyDataSetChanged();
                            // Example: after pages 1 and 2 succeed with 10 items each, modelList
                            // holds 20 items and page is 3.
                            page++;
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged, and the list is left unchanged.
                    e.printStackTrace();
                }
            }
        }
    }
}
