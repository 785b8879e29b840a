/*
 * Holds its own ArrayList of MenuModel filled through addData, and leaves the meaning of a tap to
 * the listener given to setClickListener. The host reacts to onMenuListClick and calls setSelected
 * with a position. setSelected rewrites every model's flag and redraws, so the highlight moves
 * only when the host asks.
 */
package com.calvidor.blue.shirt.photo.suit.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calvidor.blue.shirt.photo.suit.R;
import com.calvidor.blue.shirt.photo.suit.model.MenuModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom menu rows: an icon over a label, the selected row's label in menu_selected_color and the
 * others in menu_unselected_color. A tap only reports its position; setSelected moves the mark.
 */
public class MenuListAdapter extends RecyclerView.Adapter<MenuListAdapter.ViewHolder> {

    Context context;
    ArrayList<MenuModel> menuList = new ArrayList<>();
    MenuItemClickLister clickLister;

    public MenuListAdapter(Context context) {
        this.context = context;
    }

    public void setClickListener(MenuItemClickLister clickLister) {
        this.clickLister = clickLister;
    }

    /**
     * Appends to the current rows without calling any notify method, so rows added after display
     * show up only on a later refresh such as setSelected.
     */
    public void addData(List<MenuModel> list) {
        menuList.addAll(list);
    }

    /**
     * A position outside 0..size-1 matches no row. For example, setSelected(-1) leaves nothing
     * highlighted.
     */
    public void setSelected(int position) {
        for (int i = 0; i < menuList.size(); i++) {
            menuList.get(i).setSelected(i == position);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_menu_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MenuModel menuModel = menuList.get(position);
        holder.iv_menuIcon.setImageResource(menuModel.getMenuIcon());
        holder.tv_menuName.setText(menuModel.getMenuName());
        // Both colors are set on every bind because a recycled holder keeps the previous row's
        // text color.
        holder.tv_menuName.setTextColor(ContextCompat.getColor(context,
                menuModel.isSelected() ? R.color.menu_selected_color : R.color.menu_unselected_color));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps do nothing.
                if (clickLister != null) {
                    // The position is taken at click time and can be NO_POSITION (-1) during a
                    // layout change; it is passed on unchanged.
                    clickLister.onMenuListClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return menuList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_menuIcon;
        TextView tv_menuName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_menuIcon = itemView.findViewById(R.id.iv_menuIcon);
            tv_menuName = itemView.findViewById(R.id.tv_menuName);
        }
    }
}
