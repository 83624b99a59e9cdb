/*
 * Lets the user type a keyword and, when the search button is tapped, posts it with type 0 to
 * content/list. Each request asks for page 1 with up to 20 items. A successful result replaces the
 * contents of modelList, which SearchAdapter shows in a one-column list. There is no paging or
 * refresh on this screen.
 */
package com.sample.funny.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.sample.funny.BaseActivity;
import com.sample.funny.R;
import com.sample.funny.adapter.SearchAdapter;
import com.sample.funny.model.PageContentModel;
import com.sample.funny.network.NetUtil;
import com.sample.funny.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Searches all content by keyword; each search replaces the previous results.
 */
public class SearchActivity extends BaseActivity {
    private EditText etSearch;
    /**
     * The same list instance the adapter holds, so it is cleared and refilled rather than
     * reassigned.
     */
    private List<PageContentModel> modelList = new ArrayList<>();
    private SearchAdapter searchAdapter;
    /**
     * Only the first 20 results are requested, because every search sends page 1.
     */
    private int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        etSearch = (EditText) findViewById(R.id.etSearch);
        RecyclerView rvSearchResult = (RecyclerView) findViewById(R.id.rvSearchResult);
        rvSearchResult.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false));
        searchAdapter = new SearchAdapter(this, modelList);
        rvSearchResult.setAdapter(searchAdapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvSearch:
                // showProgress is called before the task starts, and onPostExecute hides it.
                showProgress();
                // The trimmed text is captured now, so edits made while the request runs do not
                // change it; an empty keyword is sent as is.
                new SearchTask(etSearch.getText().toString().trim()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
        }
    }

    class SearchTask extends AsyncTask<String, String, String> {
        /**
         * Fixed per task, so overlapping searches each send their own keyword.
         */
        private String keyword;

        public SearchTask(String keyword) {
            this.keyword = keyword;
        }

        @Override
        protected String doInBackground(String... params) {
            JSONObject requestObject = new JSONObject();
            try {
                // Type 0 together with a search string searches across all content types.
                requestObject.put("type", 0);
                requestObject.put("page", 1);
                requestObject.put("pageSize", pageSize);
                requestObject.put("search", keyword);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return NetUtil.httpPostUtil(SearchActivity.this, "http://app.funny-api.example/api/content/list", requestObject.toString());
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            hideProgress();
            // A null or empty body, such as after a network failure, leaves the previous results
            // on screen.
            if (!StringUtil.isNullOrEmpty(s)) {
                try {
                    JSONObject result = new JSONObject(s);
                    if (result.optInt("code") == 1) {
                        JSONObject dataObject = result.optJSONObject("data");
                        JSONArray listArray = dataObject == null ? null : dataObject.optJSONArray("list");
                        // The list is cleared only after a code-1 response, so a success with no
                        // data or no list shows an empty result rather than the old one; the null
                        // check in the loop condition skips the loop in that case.
                        modelList.clear();
                        for (int i = 0; listArray != null && i < listArray.length(); i++) {
                            modelList.add(new PageContentModel(listArray.optJSONObject(i)));
                        }
                        // Needed even for zero results, so the old rows disappear.
                        searchAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
