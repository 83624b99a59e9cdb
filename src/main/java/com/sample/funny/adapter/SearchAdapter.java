/*
 * Shows search results as a list of titles taken from PageContentModel items. Tapping any row
 * opens WebviewActivity with that item's content id, whatever the item's type.
 */
package com.sample.funny.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.sample.funny.R;
import com.sample.funny.activity.WebviewActivity;
import com.sample.funny.model.PageContentModel;

import java.util.List;

/**
 * Description :搜索结果adapter
 */
public class SearchAdapter extends BaseRecyclerAdapter<SearchAdapter.SearchViewHolder> {

    private Context context;

    private List<PageContentModel> modelList;

    /**
     * Keeps the given list by reference, so results replaced in that list appear after the adapter
     * is notified.
     */
    public SearchAdapter(Context context, List<PageContentModel> modelList) {
        this.context = context;
        this.modelList = modelList;
    }

    @Override
    public SearchViewHolder getViewHolder(View view) {
        return new SearchViewHolder(view);
    }

    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Inflates the result row without attaching it, because the recycler adds it to parent
        // itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_search_result_layout, parent, false);
        return new SearchViewHolder(view);
    }

    @Override
    public int getAdapterItemCount() {
        // Counts only the result items.
        return modelList.size();
    }

    @Override
    public void onBindViewHolder(SearchViewHolder holder, int position, boolean isItem) {
        // The model is final so the click listener below can capture it. Each bind replaces the
        // listener, which keeps a recycled row from opening the item it showed before.
        final PageContentModel model = modelList.get(position);
        holder.tvSearchResult.setText(model.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, WebviewActivity.class);
                intent.putExtra("contentId", model.getContentId());
                context.startActivity(intent);
            }
        });
    }

    class SearchViewHolder extends RecyclerView.ViewHolder {

        TextView tvSearchResult;

        public SearchViewHolder(View itemView) {
            super(itemView);
            tvSearchResult = (TextView) itemView.findViewById(R.id.tvSearchResult);
        }
    }
}
