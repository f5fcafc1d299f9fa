/*
 * Handles the Retrofit response for category images. A missing or empty result shows the main
 * activity's static no-data layout. Otherwise it hides that layout and binds the list to the
 * static category RecyclerView through a CategoryImageAdapter. A failed request only shows the
 * error message in a short toast.
 */
package app.video.callbacks;

import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyActivity.AvatarifyMainActivity;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.Retrofit.LyCategoryImage;

import app.video.adapters.CategoryImageAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryImageCallback implements Callback<LyCategoryImage> {
    public final AvatarifyMainActivity activity;

    public CategoryImageCallback(AvatarifyMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<LyCategoryImage> call, Throwable throwable) {
        // A failure leaves the no-data layout and the list untouched.
        Toast.makeText(activity.getApplicationContext(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(Call<LyCategoryImage> call, Response<LyCategoryImage> response) {
        LyCategoryImage categoryImage = response.body();
        // A null body, a null list and an empty list are treated alike, and the check runs before
        // anything else reads the list.
        if (categoryImage == null || categoryImage.getReportData() == null || categoryImage.getReportData().size() == 0) {
            AvatarifyMainActivity.noDataLayout.setVisibility(View.VISIBLE);
            return;
        }
        categoryImage.getReportData();
        AvatarifyMainActivity.noDataLayout.setVisibility(View.GONE);
        CategoryImageAdapter categoryImageAdapter = new CategoryImageAdapter(activity, categoryImage.getReportData());
        // One span with horizontal orientation turns the grid into a single scrolling row.
        AvatarifyMainActivity.categoryList.setLayoutManager(new GridLayoutManager(activity, 1, RecyclerView.HORIZONTAL, false));
        AvatarifyMainActivity.categoryList.setItemAnimator(new DefaultItemAnimator());
        AvatarifyMainActivity.categoryList.setAdapter(categoryImageAdapter);
    }
}
