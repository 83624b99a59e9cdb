/*
 * Shows page content entries as images whose height follows each cover's width-to-height ratio,
 * plays animated images, and opens a web page screen for the entry on tap. onBindViewHolder reads
 * the entry from the shared list, sets the aspect ratio and a new Fresco controller on the
 * holder's image view, then sets the click listener. The base adapter creates holders through
 * onCreateViewHolder or getViewHolder.
 */
package com.sample.funny.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sample.funny.R;
import com.sample.funny.activity.WebviewActivity;
import com.sample.funny.model.PageContentModel;

import java.util.List;

public class GirlAdapter extends BaseRecyclerAdapter<GirlAdapter.GirlViewHolder> {

    private Context context;

    private List<PageContentModel> modelList;

    public GirlAdapter(Context context, List<PageContentModel> modelList) {
        this.context = context;
        this.modelList = modelList;
    }


    @Override
    public GirlViewHolder getViewHolder(View view) {
        return new GirlViewHolder(view);
    }

    @Override
    public GirlViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_girl_layout, parent, false);
        return new GirlViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GirlViewHolder holder, int position, boolean isItem) {
        final PageContentModel model = modelList.get(position);

        // The ratio stays 1, a square, when either size is 0, which also keeps a zero height out
        // of the division. For example, a 600 by 900 cover gives about 0.667, so the view is
        // taller than it is wide.
        float imgRatio = 1;
        if (model.getCoverWidth() != 0 && model.getCoverHeight() != 0) {
            imgRatio = (float) model.getCoverWidth() / (float) model.getCoverHeight();
        }
        // The ratio is set on every bind, so a recycled view never keeps the shape of its previous
        // image.
        holder.sdvGirl.setAspectRatio(imgRatio);
        // Builds a controller instead of calling setImageURI, so setAutoPlayAnimations can start
        // animated images as soon as they load.
        AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(model.getCoverUrl()))
                .setAutoPlayAnimations(true)
                .build();
        holder.sdvGirl.setController(draweeController);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the content id is passed; no title extra is set here.
                Intent it = new Intent(context, WebviewActivity.class);
                it.putExtra("contentId", model.getContentId());
                context.startActivity(it);
            }
        });
    }

    @Override
    public int getAdapterItemCount() {
        return modelList.size();
    }

    class GirlViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layoutGirlImgContainer;

        SimpleDraweeView sdvGirl;

        public GirlViewHolder(View itemView) {
            super(itemView);
            layoutGirlImgContainer = (LinearLayout) itemView.findViewById(R.id.layoutGirlImgContainer);
            sdvGirl = (SimpleDraweeView) itemView.findViewById(R.id.sdvGirl);
        }
    }
}
