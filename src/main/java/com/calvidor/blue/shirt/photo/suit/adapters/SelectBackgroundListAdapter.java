/*
 * Shows drawable resource ids appended through addData, inflating rowLayout for each row. The
 * public constructor uses list_item_background, and the package-level one lets subclasses in this
 * package, such as the sticker picker, swap the row layout while keeping the binding and click
 * handling. Every such layout must contain an ImageView with id iv_bg.
 */
package com.calvidor.blue.shirt.photo.suit.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvidor.blue.shirt.photo.suit.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker grid of drawables, one image per row (layout list_item_background). A tap reports the
 * row's position, which is an index into the list passed to addData.
 */
public class SelectBackgroundListAdapter extends RecyclerView.Adapter<SelectBackgroundListAdapter.ViewHolder> {

    Context context;
    /**
     * The layout resource inflated for each row, fixed at construction.
     */
    int rowLayout;
    ArrayList<Integer> drawableList = new ArrayList<>();
    MenuItemClickLister clickLister;

    public SelectBackgroundListAdapter(Context context) {
        this(context, R.layout.list_item_background);
    }

    SelectBackgroundListAdapter(Context context, int rowLayout) {
        this.context = context;
        this.rowLayout = rowLayout;
    }

    public void setClickListener(MenuItemClickLister clickLister) {
        this.clickLister = clickLister;
    }

    /**
     * Appends without calling a notify method, so ids added after the grid is shown appear only on
     * its next refresh.
     */
    public void addData(List<Integer> list) {
        drawableList.addAll(list);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(rowLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.iv_bg.setImageResource(drawableList.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickLister != null) {
                    // The position is read at tap time and can be NO_POSITION (-1) during an
                    // update; the listener receives it as is.
                    clickLister.onMenuListClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return drawableList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_bg;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_bg = itemView.findViewById(R.id.iv_bg);
        }
    }
}
