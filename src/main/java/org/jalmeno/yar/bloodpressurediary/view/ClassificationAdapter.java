/*
 * RecyclerView adapter over a fixed list of category values: each row gets the category's colour
 * resource as its swatch background and its string resource as its name. The context passed to the
 * constructor both resolves the colours and inflates the rows.
 */
package org.jalmeno.yar.bloodpressurediary.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.jalmeno.yar.bloodpressurediary.R;
import org.jalmeno.yar.bloodpressurediary.util.CategoryEnum;

/**
 * Legend of the classification chart: one row per category, a swatch in the category colour and
 * its name.
 */
public class ClassificationAdapter extends RecyclerView.Adapter<ClassificationAdapter.ViewHolder> {
    private final Context context;
    /**
     * Held as passed, not copied, so the row count follows the caller's list.
     */
    private final List<CategoryEnum> categories;

    public ClassificationAdapter(Context context, List<CategoryEnum> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CategoryEnum category = categories.get(position);
        // getColorId gives a resource id, so it is resolved to a colour value through the context
        // before use.
        holder.colorView.setBackgroundColor(ContextCompat.getColor(context, category.getColorId()));
        holder.nameTextView.setText(category.getStringId());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the constructor's context rather than the parent's; attachToRoot is false
        // because RecyclerView adds the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.classification_category_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Holds the swatch and the name of one row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final View colorView;
        final TextView nameTextView;

        ViewHolder(View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.category_color);
            nameTextView = (TextView) itemView.findViewById(R.id.category_name);
        }
    }
}
