/*
 * Renders a caller-owned list of Language objects and keeps the selection in those objects, so the
 * host reads the choice back through getSelectedItem after taps. onBindViewHolder copies each
 * model's flag, name and selected state into a recycled row. A tap rewrites the selected state of
 * every item and then redraws all rows. The list is held by reference, so the caller and the
 * adapter see the same objects.
 */
package com.calvidor.blue.shirt.photo.suit.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calvidor.blue.shirt.photo.suit.R;
import com.calvidor.blue.shirt.photo.suit.model.Language;

import java.util.List;

/**
 * Language rows with flag, name and radio button. A tap selects that language and clears the
 * others, so at most one is selected.
 */
public class LanguageSelectionAdapter extends RecyclerView.Adapter<LanguageSelectionAdapter.ViewHolder> {

    Context context;
    List<Language> languages;

    public LanguageSelectionAdapter(Context context, List<Language> languages) {
        this.context = context;
        this.languages = languages;
    }

    /**
     * Scans in order and returns the first selected Language, or null when none is selected, for
     * example before any tap if no item started selected.
     */
    public Language getSelectedItem() {
        for (Language language : languages) {
            if (language.isSelected()) {
                return language;
            }
        }
        return null;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_language_select, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Language language = languages.get(position);
        holder.imgLanguage.setImageResource(language.getLanguageResourceId());
        holder.txtLanguageName.setText(language.getLanguageName());
        holder.radioSelected.setChecked(language.isSelected());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than captured at bind time, so the row
                // maps correctly after items move. During an update it is NO_POSITION (-1); no
                // index equals it, so every item ends up unselected.
                int selected = holder.getAdapterPosition();
                for (int i = 0; i < languages.size(); i++) {
                    languages.get(i).setSelected(i == selected);
                }
                // A full refresh is needed because the previously selected row can be anywhere in
                // the list.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgLanguage;
        TextView txtLanguageName;
        RadioButton radioSelected;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imgLanguage = itemView.findViewById(R.id.imgLanguage);
            txtLanguageName = itemView.findViewById(R.id.txtLanguageName);
            radioSelected = itemView.findViewById(R.id.radioSelected);
        }
    }
}
