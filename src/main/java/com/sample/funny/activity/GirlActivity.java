/*
 * Shows a paged two-column staggered grid of content items requested with type 2, with pull-down
 * refresh and load-more. The first page is fetched right after the grid is built. A refresh clears
 * the list, resets page to 1 and sets isRefresh, so the completing task closes the refresh header.
 * Load-more fetches the page the counter points at. Both gestures wait 2000 ms before starting the
 * task, which reads page at run time and advances it only when items arrive.
 */
package com.sample.funny.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.sample.funny.BaseActivity;
import com.sample.funny.R;
import com.sample.funny.adapter.GirlAdapter;
import com.sample.funny.model.PageContentModel;
import com.sample.funny.network.NetUtil;
import com.sample.funny.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GirlActivity extends BaseActivity {
    private RecyclerView rvGirlList;
    /**
     * Items from every loaded page accumulate here until a refresh clears them.
     */
    private List<PageContentModel> modelList = new ArrayList<>();
    private GirlAdapter girlAdapter;
    private XRefreshView refreshGirlList;
    /**
     * Next page to request: 1 at start and after a refresh, advanced after each non-empty page.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Set just before a refresh fetch, so only that fetch's completion calls stopRefresh.
     */
    private boolean isRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_girl);
        initView();
        initData();
    }

    private void initView() {
        rvGirlList = (RecyclerView) findViewById(R.id.rvGirlList);
        refreshGirlList = (XRefreshView) findViewById(R.id.refreshGirlList);
        // Two vertical columns of staggered height, so items of different sizes pack without a
        // fixed row height.
        rvGirlList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        girlAdapter = new GirlAdapter(this, modelList);
        rvGirlList.setAdapter(girlAdapter);
        refreshGirlList.setPullRefreshEnable(true);
        refreshGirlList.setPullLoadEnable(true);
        girlAdapter.setCustomLoadMoreView(new XRefreshViewFooter(this));
    }

    private void initData() {
        // The spinner is hidden by the first task's onPostExecute.
        showProgress();
        getData();
        refreshGirlList.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                super.onRefresh(isPullDown);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The list is emptied and the adapter notified before the new fetch, so
                        // page 1 replaces the old content instead of adding to it.
                        modelList.clear();
                        girlAdapter.notifyDataSetChanged();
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
                        getData();
                    }
                }, 2000);
            }
        });
    }

    private void getData() {
        new GetPageListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
        }
    }

    class GetPageListTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            JSONObject requestObject = new JSONObject();
            try {
                // The type value selects which content this screen lists; the search field is sent
                // empty.
                requestObject.put("type", 2);
                requestObject.put("page", page);
                requestObject.put("pageSize", pageSize);
                requestObject.put("search", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return NetUtil.httpPostUtil(GirlActivity.this, "http://app.funny-api.example/api/content/list", requestObject.toString());
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Hides the initial spinner; later calls happen when no spinner is showing.
            hideProgress();
            if (isRefresh) {
                refreshGirlList.stopRefresh();
                isRefresh = false;
            }
            // Load-more is stopped on every completion, including refreshes and failed or empty
            // responses.
            refreshGirlList.stopLoadMore();
            if (!StringUtil.isNullOrEmpty(s)) {
                try {
                    JSONObject result = new JSONObject(s);
                    int code = result.optInt("code");
                    if (code == 1) {
                        JSONObject dataObject = result.optJSONObject("data");
                        if (dataObject != null) {
                            int total = dataObject.optInt("total");
                            int currentPage = dataObject.optInt("currentPage");
                            int pageSize = dataObject.optInt("pageSize");
                            int pageTotal = dataObject.optInt("pageTotal");
                            JSONArray listArray = dataObject.optJSONArray("list");
                            // An empty or missing list leaves page unchanged, so the next
                            // load-more asks for the same page again.
                            if (listArray != null && listArray.length() > 0) {
                                for (int i = 0; i < listArray.length(); i++) {
                                    PageContentModel model = new PageContentModel(listArray.optJSONObject(i));
                                    modelList.add(model);
                                }
                                girlAdapter.notifyDataSetChanged();
                                // Page advances after items are added, for example from 1 to 2
                                // after the first successful fetch.
                                page++;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
