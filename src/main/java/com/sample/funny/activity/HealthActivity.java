/*
 * Shows a paged, pull-to-refresh list of health items of content type 5 from the content list API,
 * laid out by HealthAdapter. The first page is requested from initData behind a progress
 * indicator. Afterwards the XRefreshView listener reloads from page 1 on pull-down or asks for the
 * next page on pull-up, in both cases 2 seconds later. Each request is a GetPageListTask that
 * posts on a pool thread and then, back on the main thread, stops the refresh animations, appends
 * parsed items to modelList and advances page. The listener and the task coordinate through
 * modelList, page and isRefresh.
 */
package com.sample.funny.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.sample.funny.BaseActivity;
import com.sample.funny.R;
import com.sample.funny.adapter.HealthAdapter;
import com.sample.funny.model.PageContentModel;
import com.sample.funny.network.NetUtil;
import com.sample.funny.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HealthActivity extends BaseActivity {

    /**
     * Backing list handed to HealthAdapter; changes are made to this same instance and are
     * followed by notifyDataSetChanged.
     */
    private List<PageContentModel> modelList = new ArrayList<>();
    private XRefreshView refreshList;
    private RecyclerView rvHealthList;
    private HealthAdapter healthAdapter;
    /**
     * Page to ask for next, counting from 1. It is incremented only when a response brings items,
     * so after a failed or empty response the next load-more repeats the same page.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * True between a pull-down reload and its response, so only that response closes the refresh
     * header.
     */
    private boolean isRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health);
        initView();
        initData();
    }

    private void initView(){
        refreshList = (XRefreshView) findViewById(R.id.refreshFunnyList);
        rvHealthList = (RecyclerView) findViewById(R.id.rvHealthList);
        // Span count 1 makes the grid a single vertical column.
        GridLayoutManager manager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        rvHealthList.setLayoutManager(manager);
        healthAdapter = new HealthAdapter(this,modelList);
        rvHealthList.setAdapter(healthAdapter);
        refreshList.setPinnedTime(1000);
        refreshList.setMoveForHorizontal(true);
        healthAdapter.setCustomLoadMoreView(new XRefreshViewFooter(this));
        refreshList.setPullRefreshEnable(true);
        refreshList.setPullLoadEnable(true);
    }

    private void initData() {
        showProgress();
        getData();


        refreshList.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                super.onRefresh(isPullDown);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing the list and resetting page before getData makes the reload
                        // start over from page 1 rather than add to the existing items.
                        modelList.clear();
                        healthAdapter.notifyDataSetChanged();
                        page = 1;
                        isRefresh = true;
                        getData();
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                // Load-more leaves page as it is; the task requests whatever page the last
                // successful response left there.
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
        // The thread pool executor lets this task run alongside other AsyncTasks instead of
        // queueing on the serial default.
        new GetPageListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    class GetPageListTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            JSONObject jsonObject = new JSONObject();
            try {
                // Type 5 selects this screen's content; a first-page body reads
                // {"type":5,"page":1,"pageSize":10,"search":""}.
                jsonObject.put("type", 5);
                jsonObject.put("page", page);
                jsonObject.put("pageSize", pageSize);
                jsonObject.put("search", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return NetUtil.httpPostUtil(HealthActivity.this, "http://app.sample-app.example/api/content/list", jsonObject.toString());
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Animations and progress end on every response, before any parsing, so a failed
            // request does not leave them running.
            hideProgress();

            if (isRefresh) {
                refreshList.stopRefresh();
                isRefresh = false;
            }
            refreshList.stopLoadMore();

            if (!StringUtil.isNullOrEmpty(s)) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int code = jsonObject.optInt("code");
                    // A missing or non-1 code leaves the list untouched; optInt reads an absent
                    // code as 0.
                    if (code == 1) {
                        JSONObject object = jsonObject.optJSONObject("data");
                        if (object != null) {
                            int total = object.optInt("total");
                            int currentPage = object.optInt("currentPage");
                            int pageSize = object.optInt("pageSize");
                            int pageTotal = object.optInt("pageTotal");
                            JSONArray array = object.optJSONArray("list");
                            // Example: with 20 items shown and page at 3, a 10-item list makes 30
                            // items and sets page to 4. A missing or empty list leaves both as
                            // they were.
                            if (array != null && array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    PageContentModel model = new PageContentModel(array.optJSONObject(i));
                                    modelList.add(model);
                                }
                                healthAdapter.notifyDataSetChanged();
                                page++;
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON is logged and otherwise ignored.
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Base handling runs first; the back icon then finishes the activity.
        if (v.getId() == R.id.ivBack) {
            finish();
        }
    }
}
