/*
 * Binds a list of PageContentModel items into rows of a refreshable recycler list, each showing a
 * cover image, title, intro, date and view count. The first row is drawn as a tall cover with no
 * margins and no text, and every later row gets margins and a wider image. Tapping a row opens a
 * screen chosen by the item's type. Tapping the share area builds a ShareDialog for that item and
 * shows it anchored to the bottom of the screen.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sample.funny.R;
import com.sample.funny.activity.EveryDayQuestionDetailActivity;
import com.sample.funny.activity.WebviewActivity;
import com.sample.funny.dialog.ShareDialog;
import com.sample.funny.model.PageContentModel;
import com.sample.funny.util.DpPxConvert;
import com.sample.funny.util.StringUtil;

import java.util.List;

/**
 * Description :首页adapter
 */
public class HomePageAdapter extends BaseRecyclerAdapter<HomePageAdapter.HomePageViewHolder> {

    private Context context;

    /**
     * Holds the caller's list itself, with no copy made, so the item count and binding read it
     * directly and any change shows once the adapter is notified.
     */
    private List<PageContentModel> modelList;
    /**
     * The LayoutParams that each bind copies for its own image, so that one row's margins do not
     * change another's.
     */
    private LinearLayout.LayoutParams layoutParams;

    public HomePageAdapter(Context context, List<PageContentModel> modelList) {
        this.context = context;
        this.modelList = modelList;
        // Template for every row image: full width, with the height left to content, so the aspect
        // ratio set at bind time decides how tall the image is drawn.
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public HomePageViewHolder getViewHolder(View view) {
        // Wraps a view the base adapter already holds, without inflating the row layout.
        return new HomePageViewHolder(view);
    }

    @Override
    public HomePageViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // attachToRoot is false because the recycler adds the row to parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_home_page_layout, parent, false);
        return new HomePageViewHolder(view);
    }

    @Override
    public int getAdapterItemCount() {
        return modelList.size();
    }

    @Override
    public void onBindViewHolder(HomePageViewHolder holder, int position, boolean isItem) {
        final PageContentModel model = modelList.get(position);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(this.layoutParams);
        holder.sdvHomeImg.setAspectRatio(1.786f);
        layoutParams.setMargins(0, 0, 0, 0);
        // Both branches set margins, aspect ratio and text visibility explicitly because holders
        // are recycled. Without this, a holder first bound at position 0 would keep its hidden
        // title and description when it is reused further down.
        if (position == 0) {
            layoutParams.setMargins(0, 0, 0, 0);
            holder.sdvHomeImg.setLayoutParams(layoutParams);
            // The aspect ratio is width over height, so a 360 px wide image is drawn about 403 px
            // tall here (360 / 0.8928), twice the height that 1.786 gives for the same width.
            holder.sdvHomeImg.setAspectRatio(0.8928f);
            holder.tvHomeTitle.setVisibility(View.GONE);
            holder.tvHomeDesc.setVisibility(View.GONE);
        } else {
            // 16 dp left and right and 8 dp top and bottom, converted to pixels for the current
            // screen density.
            layoutParams.setMargins((int) DpPxConvert.dip2px(context, 16), (int) DpPxConvert.dip2px(context, 8),
                    (int) DpPxConvert.dip2px(context, 16), (int) DpPxConvert.dip2px(context, 8));
            holder.sdvHomeImg.setLayoutParams(layoutParams);
            holder.sdvHomeImg.setAspectRatio(1.786f);
            holder.tvHomeTitle.setVisibility(View.VISIBLE);
            holder.tvHomeDesc.setVisibility(View.VISIBLE);
        }
        // A null or empty cover URL hides the image view entirely, so the row collapses to its
        // texts.
        if (!StringUtil.isNullOrEmpty(model.getCoverUrl())) {
            holder.sdvHomeImg.setVisibility(View.VISIBLE);
            holder.sdvHomeImg.setImageURI(Uri.parse(model.getCoverUrl()));
        } else {
            holder.sdvHomeImg.setVisibility(View.GONE);
        }
        holder.tvHomeTitle.setText(model.getTitle());
        holder.tvHomeDesc.setText(model.getIntro());
        holder.tvHomeTime.setText(model.getCreateDate());
        // The count is joined to a fixed label by string concatenation, with no number formatting.
        holder.tvHomeScan.setText(model.getBrowseTotal() + "浏览");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 1 opens EveryDayQuestionDetailActivity with the content id and a fixed page
                // title. Type 2 and any other value open WebviewActivity with the content id only.
                switch (model.getType()) {
                    case 1: {
                        Intent intent = new Intent(context, EveryDayQuestionDetailActivity.class);
                        intent.putExtra("contentId", model.getContentId());
                        intent.putExtra("pageTitle", "每日一题");
                        context.startActivity(intent);
                        break;
                    }
                    case 2: {
                        Intent intent = new Intent(context, WebviewActivity.class);
                        intent.putExtra("contentId", model.getContentId());
                        context.startActivity(intent);
                        break;
                    }
                    default: {
                        Intent intent = new Intent(context, WebviewActivity.class);
                        intent.putExtra("contentId", model.getContentId());
                        context.startActivity(intent);
                        break;
                    }
                }
            }
        });
        holder.layoutHomeShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title is passed as both the share title and the description, and ShareDialog
                // replaces empty texts with a default. The share link is built from the content
                // id, so id 42 gives a URL ending in contentId=42.
                ShareDialog shareDialog = new ShareDialog(context, R.layout.dialog_share_layout,
                        model.getTitle(), model.getTitle(),
                        "https://static.example/images/ic_launcher.png",
                        "http://cms.example/share/share.html?contentId=" + model.getContentId(), model.getTitle());
                // Setting the gravity before show places the dialog at the bottom, and the
                // dialog's own onCreate then stretches it to full width.
                shareDialog.getWindow().setGravity(Gravity.BOTTOM);
                shareDialog.show();
            }
        });
    }

    /**
     * Looks each child view up once per inflated row so that every later bind reuses the same
     * references.
     */
    class HomePageViewHolder extends RecyclerView.ViewHolder {

        TextView tvHomeTitle, tvHomeDesc, tvHomeTime, tvHomeScan;

        SimpleDraweeView sdvHomeImg;

        RelativeLayout layoutHomeShare;

        public HomePageViewHolder(View itemView) {
            super(itemView);
            tvHomeTitle = (TextView) itemView.findViewById(R.id.tvHomeTitle);
            sdvHomeImg = (SimpleDraweeView) itemView.findViewById(R.id.sdvHomeImg);
            tvHomeDesc = (TextView) itemView.findViewById(R.id.tvHomeDesc);
            tvHomeTime = (TextView) itemView.findViewById(R.id.tvHomeTime);
            tvHomeScan = (TextView) itemView.findViewById(R.id.tvHomeScan);
            layoutHomeShare = (RelativeLayout) itemView.findViewById(R.id.layoutHomeShare);
        }
    }
}
