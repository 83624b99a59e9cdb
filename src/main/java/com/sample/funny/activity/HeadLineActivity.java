/*
 * Shows a paged, pull-to-refresh list of headline items of content type 4, fetched from the
 * content list API. initData shows a progress indicator and requests the first page. After that,
 * the XRefreshView listener reloads from page 1 on pull-down and fetches the next page on pull-up,
 * each after a 2 second delay. Every request runs as a GetPageListTask: the POST happens on a pool
 * thread, and onPostExecute on the main thread ends the animations, appends parsed items to
 * modelList and advances page. modelList, page and isRefresh are shared between the listener and
 * the task.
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
import com.sample.funny.adapter.FunnyAdapter;
import com.sample.funny.model.PageContentModel;
import com.sample.funny.network.NetUtil;
import com.sample.funny.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HeadLineActivity extends BaseActivity {

    /**
     * Same list instance the adapter displays, so it is mutated in place and the adapter is
     * notified after each change.
     */
    private List<PageContentModel> modelList = new ArrayList<>();
    private XRefreshView refreshList;
    private RecyclerView rvFunnyList;
    private FunnyAdapter funnyAdapter;
    /**
     * Next page number to request. It starts at 1 and advances only after a response that carried
     * at least one item, so a failed or empty load leaves it unchanged and the next load-more asks
     * for the same page again.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Set just before a pull-down reload, so onPostExecute knows to end the refresh header as well
     * as the footer.
     */
    private boolean isRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_head_line);
        initView();
        initData();
    }


    private void initView(){
        refreshList = (XRefreshView) findViewById(R.id.refreshFunnyList);
        rvFunnyList = (RecyclerView)findViewById(R.id.rvFunnyList);
        // A one-column grid gives a plain vertical list.
        GridLayoutManager manager = new GridLayoutManager(HeadLineActivity.this, 1, GridLayoutManager.VERTICAL,false);
        rvFunnyList.setLayoutManager(manager);
        funnyAdapter = new FunnyAdapter(HeadLineActivity.this,modelList, "娱乐头条");
        rvFunnyList.setAdapter(funnyAdapter);
        refreshList.setPinnedTime(1000);
        refreshList.setMoveForHorizontal(true);
        // Footer the adapter shows while more items load at the bottom.
        funnyAdapter.setCustomLoadMoreView(new XRefreshViewFooter(this));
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
                        // Items are cleared and page is reset to 1 before fetching, so the
                        // reloaded first page replaces the list instead of being appended to it.
                        modelList.clear();
                        funnyAdapter.notifyDataSetChanged();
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
        // Runs on the shared thread pool rather than the serial default executor, so this request
        // does not wait behind other AsyncTasks.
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
                // A first-page body looks like {"type":4,"page":1,"pageSize":10,"search":""}. page
                // is read here when the task runs, so it reflects any reset made before getData.
                jsonObject.put("type", 4);
                jsonObject.put("page", page);
                jsonObject.put("pageSize", pageSize);
                jsonObject.put("search", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Returns the raw response text; a null or empty result is treated as no data in
            // onPostExecute.
            return NetUtil.httpPostUtil(HeadLineActivity.this, "http://app.sample-app.example/api/content/list", jsonObject.toString());
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Progress and both refresh animations are ended before parsing, so they stop even
            // when the response is empty, rejected or malformed.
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
                    // Only code 1 is accepted; optInt yields 0 when the key is absent, so such a
                    // response is ignored.
                    if (code == 1) {
                        JSONObject object = jsonObject.optJSONObject("data");
                        if (object != null) {
                            int total = object.optInt("total");
                            int currentPage = object.optInt("currentPage");
                            int pageSize = object.optInt("pageSize");
                            int pageTotal = object.optInt("pageTotal");
                            JSONArray array = object.optJSONArray("list");
                            // Example: on page 2 with 10 items already shown, a 10-item list grows
                            // modelList to 20 and sets page to 3. An empty or absent list changes
                            // nothing.
                            if (array != null && array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    PageContentModel model = new PageContentModel(array.optJSONObject(i));
                                    modelList.add(model);
                                }
                                funnyAdapter.notifyDataSetChanged();
                                page++;
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged, and the list stays as it was.
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the back icon is handled here, and it closes the screen.
        if (v.getId() == R.id.ivBack) {
            finish();
        }
    }
}
