/*
 * Binds page content entries to rows with a cover image, title, date and browse count. A row tap
 * opens a web page screen for the entry, and the share area opens a share dialog docked at the
 * bottom. The base adapter builds holders through onCreateViewHolder or getViewHolder, and the
 * holder constructor finds the row views once. onBindViewHolder fills the views from the shared
 * list and sets both listeners on each bind. The title given to the constructor is passed to every
 * page it opens.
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
import com.sample.funny.R;
import com.sample.funny.activity.WebviewActivity;
import com.sample.funny.dialog.ShareDialog;
import com.sample.funny.model.PageContentModel;

import java.util.List;

public class FunnyAdapter extends BaseRecyclerAdapter<FunnyAdapter.FunnyViewHolder> {

    private Context context;

    /**
     * The caller's own list, not a copy, so the owner must notify the adapter after changing it.
     */
    private List<PageContentModel> modelList;

    /**
     * Screen title forwarded unchanged as the "title" extra for every row this adapter opens.
     */
    private String title;

    public FunnyAdapter(Context context, List<PageContentModel> modelList, String title) {
        this.context = context;
        this.modelList = modelList;
        this.title = title;
    }

    @Override
    public FunnyViewHolder getViewHolder(View view) {
        return new FunnyViewHolder(view);
    }

    @Override
    public FunnyViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_funny_layout, parent, false);
        return new FunnyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FunnyViewHolder holder, int position, boolean isItem) {
        final PageContentModel model = modelList.get(position);
        // Loads the cover with no empty check, so every row keeps its image view visible.
        holder.sdvFunnyItem.setImageURI(Uri.parse(model.getCoverUrl()));
        holder.tvFunnyItemTitle.setText(model.getTitle());
        holder.tvFunnyItemTime.setText(model.getCreateDate());
        // The browse total gets a fixed text suffix before it is shown.
        holder.tvFunnyItemScan.setText(model.getBrowseTotal() + "浏览");

        // Listeners are set on every bind, replacing the earlier ones, so a recycled row always
        // acts on the entry now bound to it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(context, WebviewActivity.class);
                it.putExtra("contentId", model.getContentId());
                it.putExtra("title", title);
                context.startActivity(it);
            }
        });

        holder.layoutFunnyItemShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title fills three text arguments, and the share link carries this entry's
                // content id.
                ShareDialog shareDialog = new ShareDialog(context, R.layout.dialog_share_layout,
                        model.getTitle(),
                        model.getTitle(),
                        "https://gitlab.com/example-user/example-app/blob/master/app/src/main/res/drawable-xhdpi/ic_launcher.png",
                        "http://cms.sample-host.example/xy/share/share.html?contentId=" + model.getContentId(),
                        model.getTitle());
                // Docks the dialog at the bottom before it is shown.
                shareDialog.getWindow().setGravity(Gravity.BOTTOM);
                shareDialog.show();
            }
        });
    }

    @Override
    public int getAdapterItemCount() {
        return modelList.size();
    }

    class FunnyViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView sdvFunnyItem;

        TextView tvFunnyItemTitle;

        TextView tvFunnyItemTime;

        TextView tvFunnyItemScan;

        RelativeLayout layoutFunnyItemShare;

        public FunnyViewHolder(final View itemView) {
            super(itemView);

            sdvFunnyItem = (SimpleDraweeView) itemView.findViewById(R.id.sdvFunnyItem);
            tvFunnyItemTitle = (TextView) itemView.findViewById(R.id.tvFunnyItemTitle);
            tvFunnyItemTime = (TextView) itemView.findViewById(R.id.tvFunnyItemTime);
            tvFunnyItemScan = (TextView) itemView.findViewById(R.id.tvFunnyItemScan);
            layoutFunnyItemShare = (RelativeLayout) itemView.findViewById(R.id.layoutFunnyItemShare);
        }
    }

}
