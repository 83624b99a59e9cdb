/*
 * Binds page content entries to rows showing title, cover image, intro, source, date and browse
 * count. A row tap opens a web page screen, and the share area opens a share dialog docked at the
 * bottom. The base adapter builds each holder through onCreateViewHolder or getViewHolder, and the
 * holder constructor finds the seven row views once. onBindViewHolder fills them from the shared
 * list and attaches both listeners on every bind.
 */
package com.sample.funny.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sample.funny.R;
import com.sample.funny.activity.WebviewActivity;
import com.sample.funny.dialog.ShareDialog;
import com.sample.funny.model.PageContentModel;

import java.util.List;

public class HealthAdapter extends BaseRecyclerAdapter<HealthAdapter.HealthViewHolder> {

    private Context context;

    /**
     * Held by reference, so the owner's changes show after it notifies the adapter.
     */
    private List<PageContentModel> modelList;

    public HealthAdapter(Context context, List<PageContentModel> modelList) {
        this.context = context;
        this.modelList = modelList;
    }

    @Override
    public HealthViewHolder getViewHolder(View view) {
        return new HealthViewHolder(view);
    }

    @Override
    public HealthViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Inflated without attaching, because the recycler view adds the row to the parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_health_layout, parent, false);
        return new HealthViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HealthViewHolder holder, int position, boolean isItem) {
        final PageContentModel model = modelList.get(position);
        holder.tvHealthTitle.setText(model.getTitle());
        // Passes the URL string straight to the image view, with no empty check and no Uri parsing
        // here.
        holder.sdvHealthImg.setImageURI(model.getCoverUrl());
        holder.tvHealthDesc.setText(model.getIntro());
        holder.tvHealthSource.setText(model.getSource());
        holder.tvHealthTime.setText(model.getCreateDate());
        // The browse total is shown with a fixed text suffix appended.
        holder.tvHealthScan.setText(model.getBrowseTotal() + "浏览");

        // Listeners are replaced on every bind, so a recycled row opens the entry it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent it = new Intent(context, WebviewActivity.class);
                it.putExtra("contentId", model.getContentId());
                // The title extra is a fixed string, not one given to the constructor.
                it.putExtra("title","养生");
                context.startActivity(it);
            }
        });

        holder.layoutHealthShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry title fills three text arguments, and the share link ends in this
                // entry's content id.
                ShareDialog shareDialog = new ShareDialog(context, R.layout.dialog_share_layout,
                        model.getTitle(),
                        model.getTitle(),
                        "https://gitlab.com/example-user/example-app/blob/master/app/src/main/res/drawable-xhdpi/ic_launcher.png",
                        "http://cms.sample-host.example/xy/share/share.html?contentId=" + model.getContentId(),
                        model.getTitle());
                // Docks the dialog at the bottom of the screen before showing it.
                shareDialog.getWindow().setGravity(Gravity.BOTTOM);
                shareDialog.show();
            }
        });
    }

    @Override
    public int getAdapterItemCount() {
        return modelList.size();
    }

    class HealthViewHolder extends RecyclerView.ViewHolder {

        TextView tvHealthTitle;

        SimpleDraweeView sdvHealthImg;

        TextView tvHealthDesc;

        TextView tvHealthSource;

        TextView tvHealthTime;

        TextView tvHealthScan;

        RelativeLayout layoutHealthShare;


        public HealthViewHolder(final View itemView) {
            super(itemView);
            tvHealthTitle = (TextView) itemView.findViewById(R.id.tvHealthTitle);
            sdvHealthImg = (SimpleDraweeView) itemView.findViewById(R.id.sdvHealthImg);
            tvHealthDesc = (TextView) itemView.findViewById(R.id.tvHealthDesc);
            tvHealthSource = (TextView) itemView.findViewById(R.id.tvHealthSource);
            tvHealthTime = (TextView) itemView.findViewById(R.id.tvHealthTime);
            tvHealthScan = (TextView) itemView.findViewById(R.id.tvHealthScan);
            layoutHealthShare = (RelativeLayout) itemView.findViewById(R.id.layoutHealthShare);
        }
    }
}
