/*
 * Binds a list of EffectItem entries to RecyclerView rows inflated from stickers_thum and forwards
 * each tap to an EffectListener. Every bind reads the item's current bitmap, so previews replaced
 * in the items appear once their rows are bound again.
 */
package com.draronor.digitalphotoframes.vq2.effects;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draronor.digitalphotoframes.vq2.R;

import java.util.List;

/**
 * Shows each effect's preview and name. A tap passes the item's Filter, or its position when it
 * has none.
 */
public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.ViewHolder> {

    private final List<EffectItem> items;
    private final EffectListener listener;

    public EffectAdapter(List<EffectItem> items, EffectListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.stickers_thum, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // position is captured at bind time, and the click handler below reports that value.
        final EffectItem item = items.get(position);
        holder.thumbImage.setImageBitmap(item.getBitmap());
        holder.descriptionText.setText(item.getName());

        holder.itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null filter sends the 0-based adapter position instead, while FilterHelper
                // numbers its own effects from 1.
                if (item.getFilter() != null) listener.onFilterSelected(item.getFilter());
                else listener.onPositionSelected(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        final ImageView thumbImage;
        final TextView descriptionText;

        ViewHolder(View view) {
            super(view);
            // Views are looked up once per holder and reused when RecyclerView recycles the row.
            thumbImage = view.findViewById(R.id.imgEffect);
            descriptionText = view.findViewById(R.id.imgDesc);
        }
    }
}
