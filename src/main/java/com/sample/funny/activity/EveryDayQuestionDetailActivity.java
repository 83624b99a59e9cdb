/*
 * Shows one content item's details in a list header above a paged list of comments, and lets the
 * user post a new comment. onCreate reads the title and contentId extras, then builds the list and
 * header before starting any network work. The detail task and the first comment-page task run at
 * the same time on the thread pool. Each task posts JSON from its background method and updates
 * views in onPostExecute on the UI thread. The page counter is shared by every comment fetch: each
 * non-empty page advances it, and a successful post clears the list and resets it to 1 before
 * reloading.
 */
package com.sample.funny.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meili.moon.ui.dialog.widget.MNDialog;
import com.sample.funny.BaseActivity;
import com.sample.funny.R;
import com.sample.funny.account.AccountManager;
import com.sample.funny.adapter.EveryDayQuestionDetailAdapter;
import com.sample.funny.dialog.ShareDialog;
import com.sample.funny.model.EveryDayQuestionDetailModel;
import com.sample.funny.network.NetUtil;
import com.sample.funny.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EveryDayQuestionDetailActivity extends BaseActivity {
    private RecyclerView questionCommentList;
    private XRefreshView refreshComment;
    private View headerView;
    /**
     * Comments from every loaded page pile up here. The adapter is built from this list and is
     * told to redraw after each change.
     */
    private List<EveryDayQuestionDetailModel> modelList = new ArrayList<>();
    private EveryDayQuestionDetailAdapter detailAdapter;
    private SimpleDraweeView sdvQuestionDetail;
    private TextView tvQuestionTitle;
    private TextView tvQuestionSource;
    private TextView tvQuestionScan;
    private TextView tvQuestionTime;
    private TextView tvQuestionDesc;
    private String html;
    /**
     * Default title, kept when the intent carries no pageTitle extra. It is used only as the share
     * dialog's text.
     */
    private String pageTitle = "标题";
    /**
     * Next comment page to request, starting at 1. It advances only after a page returns items and
     * goes back to 1 after a successful post.
     */
    private int page = 1;
    private int pageSize = 10;
    private String contentId;
    private ImageView ivQuestionShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_every_day_question_detail);
        // Each extra replaces the default only when present, so a missing contentId leaves the
        // field null for every request.
        if (getIntent().getStringExtra("pageTitle") != null) {
            pageTitle = getIntent().getStringExtra("pageTitle");
        }
        if (getIntent().getStringExtra("contentId") != null) {
            contentId = getIntent().getStringExtra("contentId");
        }
        initView();
        initData();
    }

    private void initView() {
        refreshComment = (XRefreshView) findViewById(R.id.refreshComment);
        questionCommentList = (RecyclerView) findViewById(R.id.questionCommentList);
        // A grid with one vertical column lays the comments out as a plain vertical list.
        questionCommentList.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false));
        detailAdapter = new EveryDayQuestionDetailAdapter(this, modelList);
        questionCommentList.setAdapter(detailAdapter);
        // The header is inflated with no parent, so its views must be looked up on headerView, not
        // through the activity's findViewById.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_every_day_question_detail_layout, null);
        // Registering the header with the adapter makes it scroll as the list's first item above
        // the comments.
        detailAdapter.setHeaderView(headerView, questionCommentList);
        detailAdapter.setCustomLoadMoreView(new XRefreshViewFooter(this));
        // Pull-down refresh is off, so only load-more at the bottom of the list triggers further
        // fetches, and it fires automatically when the end is reached.
        refreshComment.setPullRefreshEnable(false);
        refreshComment.setPullLoadEnable(true);
        refreshComment.setAutoLoadMore(true);

        tvQuestionTitle = (TextView) headerView.findViewById(R.id.tvQuestionTitle);
        tvQuestionSource = (TextView) headerView.findViewById(R.id.tvQuestionSource);
        tvQuestionScan = (TextView) headerView.findViewById(R.id.tvQuestionScan);
        tvQuestionTime = (TextView) headerView.findViewById(R.id.tvQuestionTime);
        tvQuestionDesc = (TextView) headerView.findViewById(R.id.tvQuestionDesc);
        sdvQuestionDetail = (SimpleDraweeView) headerView.findViewById(R.id.sdvQuestionDetail);
        ivQuestionShare = (ImageView) headerView.findViewById(R.id.ivQuestionShare);
        ivQuestionShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title fills three of the dialog's text arguments, and the share link is
                // built by appending contentId, so a null contentId yields a link ending in
                // "null".
                ShareDialog shareDialog = new ShareDialog(EveryDayQuestionDetailActivity.this, R.layout.dialog_share_layout, pageTitle, pageTitle, "https://static.funny-api.example/images/ic_launcher.png", "http://cms.funny-api.example/app/share/share.html?contentId=" + contentId, pageTitle);
                shareDialog.getWindow().setGravity(Gravity.BOTTOM);
                shareDialog.show();
            }
        });
    }

    private void initData() {
        // The spinner shown here is hidden only by the detail task's onPostExecute; the comment
        // task never hides it.
        showProgress();
        getArticle();
        // The two fetches are not ordered, so the first comment page can render before or after
        // the header is filled.
        getCommentList();
        refreshComment.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                // The next page is fetched 2000 ms after the load-more callback, and the footer
                // keeps showing until the comment task calls stopLoadMore.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getCommentList();
                    }
                }, 2000);
            }
        });
    }

    private void getArticle() {
        new GetArticleDetailTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void getCommentList() {
        new GetArticleCommentTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // ivBack closes the screen and questionBottom opens the comment sheet; any other id is
        // ignored here after the base class handles it.
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.questionBottom:
                showCommentDialog();
                break;
        }
    }

    private void showCommentDialog() {
        View commentView = LayoutInflater.from(this).inflate(R.layout.dialog_day_detail_command_layout, null);
        final EditText etDetailComment = (EditText) commentView.findViewById(R.id.etDetailComment);
        TextView tvSubmitComment = (TextView) commentView.findViewById(R.id.tvSubmitComment);
        final MNDialog mnDialog = new MNDialog().showActionSheet(this, commentView);
        mnDialog.show();
        tvSubmitComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed, so text made only of spaces counts as empty and the sheet
                // stays open with a toast.
                String comment = etDetailComment.getText().toString().trim();
                if (StringUtil.isNullOrEmpty(comment)) {
                    toast("请填写评论");
                } else {
                    // The sheet is dismissed right after the post task starts, without waiting for
                    // the server's answer.
                    showProgress();
                    new PostArticleCommentTask(comment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    mnDialog.dismiss();
                }
            }
        });
    }

    class GetArticleDetailTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            JSONObject requestObject = new JSONObject();
            try {
                requestObject.put("contentId", contentId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Returns the raw response body; onPostExecute treats a null or empty body as nothing
            // to show.
            return NetUtil.httpPostUtil(EveryDayQuestionDetailActivity.this, "http://app.funny-api.example/api/content/detail", requestObject.toString());
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Always hides the spinner from initData, even when the response is empty or fails to
            // parse.
            hideProgress();
            if (!StringUtil.isNullOrEmpty(s)) {
                Log.d("articleDetail", s);
                try {
                    JSONObject result = new JSONObject(s);
                    int code = result.optInt("code");
                    // Only code 1 counts as success; any other code leaves the header blank with
                    // no message.
                    if (code == 1) {
                        JSONObject dataObject = result.optJSONObject("data");
                        if (dataObject != null) {
                            tvQuestionTitle.setText(dataObject.optString("title"));
                            tvQuestionSource.setText(dataObject.optString("source"));
                            tvQuestionScan.setText(dataObject.optString("browseTotal") + "浏览");
                            tvQuestionTime.setText(dataObject.optString("createDate"));
                            tvQuestionDesc.setText(dataObject.optString("intro"));
                            html = dataObject.optString("content");
                            if (!StringUtil.isNullOrEmpty(dataObject.optString("coverUrl"))) {
                                // The ratio is width divided by height. For example, a 640 by 480
                                // cover gives 640 / 480 ≈ 1.33. With coverHeight absent the
                                // divisor defaults to 1.
                                float width = dataObject.optInt("coverWidth", 0);
                                float height = dataObject.optInt("coverHeight", 1);
                                float ratio = width / height;
                                sdvQuestionDetail.setAspectRatio(ratio);
                                // The image is loaded only when coverUrl is non-empty; otherwise
                                // the drawee keeps whatever its layout gives it.
                                sdvQuestionDetail.setImageURI(dataObject.optString("coverUrl"));
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    class GetArticleCommentTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            JSONObject requestObject = new JSONObject();
            try {
                requestObject.put("contentId", contentId);
                // page is read when the background work runs, not when the task is created, so it
                // reflects any reset made before execution.
                requestObject.put("page", page);
                requestObject.put("pageSize", pageSize);
                AccountManager accountManager = new AccountManager(EveryDayQuestionDetailActivity.this);
                requestObject.put("userId", accountManager.getAccount().getUserId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return NetUtil.httpPostUtil(EveryDayQuestionDetailActivity.this, "http://app.funny-api.example/api/comment/list", requestObject.toString());
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The footer is stopped first, so load-more ends even when the response is empty,
            // unparsable or unsuccessful.
            refreshComment.stopLoadMore();
            if (!StringUtil.isNullOrEmpty(s)) {
                Log.d("articleDetail", s);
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
                            JSONArray commentArray = dataObject.optJSONArray("list");
                            // A missing or empty list leaves page unchanged, so the next load-more
                            // asks for the same page again.
                            if (commentArray != null && commentArray.length() > 0) {
                                for (int i = 0; i < commentArray.length(); i++) {
                                    EveryDayQuestionDetailModel commentModel = new EveryDayQuestionDetailModel(commentArray.optJSONObject(i));
                                    modelList.add(commentModel);
                                }
                                // The whole list is re-sorted after each page using the model's
                                // own ordering, so newly loaded comments can land among earlier
                                // ones instead of at the end.
                                Collections.sort(modelList);
                                // Advancing after a successful page, for example from 2 to 3,
                                // makes the next fetch request the following page.
                                page++;
                                detailAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    class PostArticleCommentTask extends AsyncTask<String, String, String> {
        private String comment;

        /**
         * The comment arrives already trimmed and non-empty from the submit handler.
         */
        public PostArticleCommentTask(String comment) {
            this.comment = comment;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            JSONObject requestObject = new JSONObject();
            try {
                requestObject.put("contentId", contentId);
                AccountManager accountManager = new AccountManager(EveryDayQuestionDetailActivity.this);
                requestObject.put("userId", accountManager.getAccount().getUserId());
                requestObject.put("comment", comment);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return NetUtil.httpPostUtil(EveryDayQuestionDetailActivity.this, "http://app.funny-api.example/api/comment/add", requestObject.toString());
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Hides the spinner shown on submit, whatever the outcome.
            hideProgress();
            if (!StringUtil.isNullOrEmpty(s)) {
                Log.d("articleDetail", s);
                try {
                    JSONObject result = new JSONObject(s);
                    int code = result.optInt("code");
                    if (code == 1) {
                        toast("评论提交成功");
                        // Clearing the list and resetting page before the reload makes the list
                        // show the server's comments from page 1, including the new one, without
                        // duplicating earlier pages. No spinner is shown for this reload.
                        modelList.clear();
                        detailAdapter.notifyDataSetChanged();
                        page = 1;
                        new GetArticleCommentTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
