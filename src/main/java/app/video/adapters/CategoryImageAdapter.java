/*
 * Draws each category's name and image and marks the selected one by its selection string, "1" in
 * pink and any other value in dark grey. A tap rewrites every model's flag so only the tapped one
 * holds "1", redraws the whole row and asks AvatarifyMainActivity to load videos for that
 * category's id.
 */
package app.video.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyActivity.AvatarifyMainActivity;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.R;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.Retrofit.MyLyCategoryModel;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.download.Utils;

import app.media.util.MediaUtils;

import java.util.ArrayList;

/**
 * The home screen's row of categories (image and name). A tap marks the category as selected and
 * loads its videos into the grid.
 */
public class CategoryImageAdapter extends RecyclerView.Adapter<CategoryImageAdapter.CategoryHolder> {
    public final AvatarifyMainActivity activity;
    public final ArrayList<MyLyCategoryModel> categories;

    public CategoryImageAdapter(AvatarifyMainActivity activity, ArrayList<MyLyCategoryModel> categories) {
        this.activity = activity;
        this.categories = categories;
    }

    /**
     * Category images lie beside the videos, in the folder named by the Category_image pref.
     */
    public static String imageUrl(MyLyCategoryModel model) {
        // The path runs from Utils.imageVideoUrl through the base folder, the upload image folder
        // and the category image folder read from prefs, then Utils.appId and the model's image
        // file name, each joined by a slash.
        return Utils.imageVideoUrl + MediaUtils.getPref(Utils.baseFolder) + "/" + MediaUtils.getPref(Utils.uploadImageFolder) + "/"
                + MediaUtils.getPref(Utils.categoryImageFolder) + "/" + Utils.appId + "/" + model.getCatimg();
    }

    @NonNull
    @Override
    public CategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CategoryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryHolder holder, int position) {
        MyLyCategoryModel model = categories.get(position);
        holder.name.setText(model.getCatname());
        // Comparing with "1".equals lets a null selection count as unselected instead of throwing.
        holder.name.setTextColor("1".equals(model.getSelection()) ? Color.parseColor("#E91E63") : Color.DKGRAY);
        Glide.with(activity).load(imageUrl(model)).into(holder.image);
        holder.itemView.setOnClickListener(v -> {
            for (MyLyCategoryModel category : categories) {
                // Compared by reference, so only this exact model instance gets "1", even if
                // another category holds the same values.
                category.setSelection(category == model ? "1" : "0");
            }
            // The whole list is rebound because the previous selection's position is not tracked;
            // this recolours both the old and new labels.
            notifyDataSetChanged();
            activity.loadVideos(model.getId());
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public static class CategoryHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView name;

        public CategoryHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.category_image);
            name = itemView.findViewById(R.id.category_name);
        }
    }
}
