/*
 * Opens one article by the contentId extra. onCreate sets the optional title, shows the spinner
 * and starts GetArticleDetailTask, which posts the id to content/detail off the main thread. On a
 * code-1 response with data, the HTML in content is rendered in the WebView. The article's own
 * title fills the bar only if no title extra was given.
 */
package com.sample.funny.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.sample.funny.BaseActivity;
import com.sample.funny.R;
import com.sample.funny.network.NetUtil;
import com.sample.funny.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one article's HTML from content/detail. The bar shows the "title" extra when given, else
 * the article's own title.
 */
public class WebviewActivity extends BaseActivity {
    private WebView webView;
    private TextView tvTitle;
    /**
     * Read once from the intent before the task starts; the task then reads it on a pool thread.
     */
    private String contentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        contentId = getIntent().getStringExtra("contentId");
        // Stored in BaseActivity's title field, so onPostExecute can tell whether the intent
        // already supplied a title.
        title = getIntent().getStringExtra("title");
        webView = (WebView) findViewById(R.id.webView);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        // An empty extra is treated like a missing one, so the server's title is used later.
        if (!StringUtil.isNullOrEmpty(title)) {
            tvTitle.setText(title);
        }
        showProgress();
        new GetArticleDetailTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.ivBack) {
            finish();
        }
    }

    class GetArticleDetailTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            JSONObject requestObject = new JSONObject();
            try {
                requestObject.put("contentId", contentId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return NetUtil.httpPostUtil(WebviewActivity.this, "http://app.funny-api.example/api/content/detail", requestObject.toString());
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            hideProgress();
            if (!StringUtil.isNullOrEmpty(s)) {
                try {
                    JSONObject result = new JSONObject(s);
                    JSONObject dataObject = result.optJSONObject("data");
                    // Both the success code and a data object are required; otherwise the WebView
                    // stays blank and the bar shows only the title extra, if any.
                    if (result.optInt("code") == 1 && dataObject != null) {
                        if (StringUtil.isNullOrEmpty(title)) {
                            tvTitle.setText(dataObject.optString("title"));
                        }
                        // Loads the HTML string itself rather than a URL, declared as text/html in
                        // UTF-8, with null base and history URLs.
                        webView.loadDataWithBaseURL(null, dataObject.optString("content"), "text/html", "UTF-8", null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
