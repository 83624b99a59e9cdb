/*
 * Shows the comments on one daily question, each with author, time, text, praise count and praise
 * icon, and lets the user praise a comment once. Binding marks the first row as the top comment
 * when the model flags it, hides the divider under the last row, and picks the icon from the
 * model's praise flag. A tap on an unpraised comment starts a PraiseCommentTask, which posts the
 * comment and user ids off the main thread. On a success code the task updates the model and calls
 * notifyDataSetChanged, so every row rebinds from the changed data.
 */
package com.sample.funny.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.sample.funny.R;
import com.sample.funny.account.AccountManager;
import com.sample.funny.model.EveryDayQuestionDetailModel;
import com.sample.funny.network.NetUtil;
import com.sample.funny.util.StringUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EveryDayQuestionDetailAdapter extends BaseRecyclerAdapter<EveryDayQuestionDetailAdapter.EveryDayQuestionDetailViewHolder> {

    private Context context;

    /**
     * Shared by reference with the caller, and the praise task changes entries of this list in
     * place.
     */
    private List<EveryDayQuestionDetailModel> modelList;

    public EveryDayQuestionDetailAdapter(Context context, List<EveryDayQuestionDetailModel> modelList) {
        this.context = context;
        this.modelList = modelList;
    }


    @Override
    public EveryDayQuestionDetailViewHolder getViewHolder(View view) {
        return new EveryDayQuestionDetailViewHolder(view);
    }

    @Override
    public EveryDayQuestionDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_every_day_question_detail_layout, parent, false);
        return new EveryDayQuestionDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final EveryDayQuestionDetailViewHolder holder, final int position, boolean isItem) {
        final EveryDayQuestionDetailModel model = modelList.get(position);


        // Only position 0 can show the top marker, and only when the model flag is 1. Every other
        // row hides the marker and the first-row line, so a recycled holder never keeps them.
        if (position == 0 && model.getIsTop() == 1) {
            holder.tvDayDetailFirstLine.setVisibility(View.VISIBLE);
            holder.tvDayDetailLine.setVisibility(View.GONE);
            holder.tvDayDetailIsFirst.setVisibility(View.VISIBLE);
        } else {
            holder.tvDayDetailFirstLine.setVisibility(View.GONE);
            holder.tvDayDetailLine.setVisibility(View.VISIBLE);
            holder.tvDayDetailIsFirst.setVisibility(View.GONE);
        }
        // Runs after the top check and decides the divider on its own: in a list of three,
        // position 2 hides it while positions 0 and 1 show it.
        if (position == modelList.size() - 1) {
            holder.tvDayDetailLine.setVisibility(View.GONE);
        } else {
            holder.tvDayDetailLine.setVisibility(View.VISIBLE);
        }

        holder.tvDayDetailName.setText(model.getUserNickname());
        // Concatenating with an empty string makes sure setText gets text, whatever type the total
        // has.
        holder.tvDayDetailCount.setText("" + model.getPraiseTotal());
        holder.tvDayDetailTime.setText(model.getCreateDateString());
        holder.tvDayDetailCommand.setText(model.getComment());
        // A flag of 1 means the current user has praised this comment; any other value shows the
        // normal icon.
        if (model.getIsPraise() == 1) {
            holder.ivDayDetailGood.setImageResource(R.drawable.icon_z_selected);
        } else {
            holder.ivDayDetailGood.setImageResource(R.drawable.icon_z_normal);
        }

        holder.layoutDayDetailGood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an unpraised comment, flag 0, sends a request; taps on a praised one do
                // nothing.
                if (model.getIsPraise() == 0) {
                    PraiseCommentTask praiseCommentTask = new PraiseCommentTask(model, holder.ivDayDetailGood, position);
                    // Uses the thread-pool executor, so the request runs alongside other
                    // AsyncTasks instead of waiting in the default serial queue.
                    praiseCommentTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }

            }
        });
    }

    @Override
    public int getAdapterItemCount() {
        return modelList.size();
    }

    class EveryDayQuestionDetailViewHolder extends RecyclerView.ViewHolder {

        TextView tvDayDetailName;

        TextView tvDayDetailIsFirst;

        LinearLayout layoutDayDetailGood;

        ImageView ivDayDetailGood;

        TextView tvDayDetailCount;

        TextView tvDayDetailTime;

        TextView tvDayDetailCommand;

        TextView tvDayDetailLine;

        TextView tvDayDetailFirstLine;



        public EveryDayQuestionDetailViewHolder(View itemView) {
            super(itemView);

            tvDayDetailName = (TextView) itemView.findViewById(R.id.tvDayDetailName);
            tvDayDetailIsFirst = (TextView) itemView.findViewById(R.id.tvDayDetailIsFirst);
            layoutDayDetailGood = (LinearLayout) itemView.findViewById(R.id.layoutDayDetailGood);
            ivDayDetailGood = (ImageView) itemView.findViewById(R.id.ivDayDetailGood);
            tvDayDetailCount = (TextView) itemView.findViewById(R.id.tvDayDetailCount);
            tvDayDetailTime = (TextView) itemView.findViewById(R.id.tvDayDetailTime);
            tvDayDetailCommand = (TextView) itemView.findViewById(R.id.tvDayDetailCommand);
            tvDayDetailLine = (TextView) itemView.findViewById(R.id.tvDayDetailLine);
            tvDayDetailFirstLine = (TextView) itemView.findViewById(R.id.tvDayDetailFirstLine);
        }
    }

    /**
     * Sends one praise request for a single comment and applies the outcome to that comment's
     * model and icon. The model and image view are captured at click time.
     */
    class PraiseCommentTask extends AsyncTask<String, String, String> {

        private EveryDayQuestionDetailModel model;

        private ImageView ivDayDetailGood;

        private int position;

        public PraiseCommentTask(EveryDayQuestionDetailModel model, ImageView ivDayDetailGood, int position) {
            this.model = model;
            this.ivDayDetailGood = ivDayDetailGood;
            this.position = position;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A null or empty reply leaves the row unchanged.
            if (!StringUtil.isNullOrEmpty(result)) {
                Log.d("articleDetail", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    // A code of 1 counts as success. Any other code, or a missing one (which
                    // optInt reads as 0), changes nothing.
                    if (code == 1) {
                        ivDayDetailGood.setImageResource(R.drawable.icon_z_selected);
                        // Raises the count by one from its parsed value, e.g. "5" becomes "6", and
                        // sets the flag so later taps skip the request.
                        model.setPraiseTotal(String.valueOf(Integer.valueOf(model.getPraiseTotal()) + 1));
                        model.setIsPraise(1);
                        // Rebinds all rows, so the count and icon shown come from the updated
                        // model even if the captured holder has since been recycled to another
                        // position.
                        notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        protected String doInBackground(String... params) {
            // The body holds commentId for the praised comment and userId from the stored account.
            // A JSON error is printed, and the body is still sent with whatever fields were put
            // before the error.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("commentId", model.getCommentId());
                AccountManager manager = new AccountManager(context);
                jsonObject.put("userId",manager.getAccount().getUserId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Returns the raw reply string, which AsyncTask hands to onPostExecute on the main
            // thread.
            return NetUtil.httpPostUtil(context, "http://app.sample-host.example/api/comment/praise", jsonObject.toString());
        }
    }

}
