/*
 * Binds a list of page content entries to rows that show an optional cover image, a creation date
 * and a browse count, and routes taps either to a detail screen or to a share dialog docked at the
 * bottom. The base refresh-view adapter builds each holder through onCreateViewHolder or
 * getViewHolder, and the holder constructor looks up the row's views once. onBindViewHolder then
 * fills them from the shared list for each position and attaches the click listeners.
 * getAdapterItemCount reads the same list, so the owner must notify the adapter after changing it.
 */
package com.sample.funny.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meili.moon.ui.dialog.widget.MNToast;
import com.sample.funny.R;
import com.sample.funny.activity.EveryDayQuestionDetailActivity;
import com.sample.funny.dialog.ShareDialog;
import com.sample.funny.model.PageContentModel;
import com.sample.funny.util.StringUtil;

import java.util.List;

public class EveryDayQuestionAdapter extends BaseRecyclerAdapter<EveryDayQuestionAdapter.EveryDayQuestionViewHolder> {

    private Context context;

    /**
     * Holds the caller's list itself, not a copy, so entries the owner adds or removes are what
     * later binds and counts see.
     */
    private List<PageContentModel> modelList;

    public EveryDayQuestionAdapter(Context context, List<PageContentModel> modelList) {
        this.context = context;
        this.modelList = modelList;
    }

    @Override
    public EveryDayQuestionViewHolder getViewHolder(View view) {
        return new EveryDayQuestionViewHolder(view);
    }

    @Override
    public EveryDayQuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Inflates with the parent so the row gets its layout params, but does not attach it,
        // because the recycler view attaches rows itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_every_day_question_layout, parent, false);
        return new EveryDayQuestionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EveryDayQuestionViewHolder holder, int position, boolean isItem) {
        final PageContentModel model = modelList.get(position);

        // Rows without a cover URL collapse the image with GONE, so no empty gap is left. The
        // VISIBLE call is needed because a recycled holder may still be GONE from an earlier row.
        if (!StringUtil.isNullOrEmpty(model.getCoverUrl())) {
            holder.sdvItemQuestion.setVisibility(View.VISIBLE);
            holder.sdvItemQuestion.setImageURI(Uri.parse(model.getCoverUrl()));
        } else {
            holder.sdvItemQuestion.setVisibility(View.GONE);
        }
        holder.tvItemQuestionTime.setText(model.getCreateDate());
        holder.tvItemQuestionScan.setText(model.getBrowseTotal() + "浏览");

        holder.layoutItemQuestionShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MNToast.show(context,"点击分享");
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(context, EveryDayQuestionDetailActivity.class);
                // The detail screen gets the content id to load the entry, and a fixed page title
                // rather than the entry's own title.
                it.putExtra("contentId", model.getContentId());
                it.putExtra("pageTitle", "每日一题");
                context.startActivity(it);
            }
        });

        holder.layoutItemQuestionShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry title fills the first, second and last text arguments, and the share
                // link ends with the content id so the shared page points at this entry.
                ShareDialog shareDialog = new ShareDialog(context, R.layout.dialog_share_layout,
                        model.getTitle(),
                        model.getTitle(),
                        "https://gitlab.com/example-user/example-app/blob/master/app/src/main/res/drawable-xhdpi/ic_launcher.png",
                        "http://cms.sample-host.example/xy/share/share.html?contentId=" + model.getContentId(),
                        model.getTitle());
                // Set before show, so the dialog first appears docked at the bottom.
                shareDialog.getWindow().setGravity(Gravity.BOTTOM);
                shareDialog.show();
            }
        });
    }

    @Override
    public int getAdapterItemCount() {
        return modelList.size();
    }

    class EveryDayQuestionViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView sdvItemQuestion;

        TextView tvItemQuestionTime;

        TextView tvItemQuestionScan;

        RelativeLayout layoutItemQuestionShare;

        public EveryDayQuestionViewHolder(final View itemView) {
            super(itemView);
            sdvItemQuestion = (SimpleDraweeView) itemView.findViewById(R.id.sdvItemQuestion);
            tvItemQuestionTime = (TextView) itemView.findViewById(R.id.tvItemQuestionTime);
            tvItemQuestionScan = (TextView) itemView.findViewById(R.id.tvItemQuestionScan);
            layoutItemQuestionShare = (RelativeLayout) itemView.findViewById(R.id.layoutItemQuestionShare);
        }
    }
}
