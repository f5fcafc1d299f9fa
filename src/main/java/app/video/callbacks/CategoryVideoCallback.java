/*
 * Handles one page of category videos. It hides the loading frame, records the next-page value on
 * the main activity, and appends each returned video to the activity's videoModels list. It then
 * tells the adapter only about the new tail range. The returned ids go into the static videoIds
 * builder, each batch followed by a "|" separator.
 */
package app.video.callbacks;

import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyActivity.AvatarifyMainActivity;
import com.torverel.statusmaker.mbitvideo.magicvideoeditor.Retrofit.LyCatagoryVideoResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoryVideoCallback implements Callback<LyCatagoryVideoResponse> {
    public final AvatarifyMainActivity activity;

    public CategoryVideoCallback(AvatarifyMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<LyCatagoryVideoResponse> call, Throwable throwable) {
        // The loading frame is hidden on both failure and response, so a finished request never
        // leaves it showing.
        activity.loadingFrame.setVisibility(View.GONE);
        Toast.makeText(activity.getApplicationContext(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(Call<LyCatagoryVideoResponse> call, Response<LyCatagoryVideoResponse> response) {
        LyCatagoryVideoResponse lyCatagoryVideoResponse = response.body();
        activity.loadingFrame.setVisibility(View.GONE);
        if (lyCatagoryVideoResponse == null) {
            return;
        }
        // nextPage is set before the data check, so a page without a data list still records the
        // next-page value.
        activity.nextPage = lyCatagoryVideoResponse.getNext_page();
        if (lyCatagoryVideoResponse.getData() == null) {
            Toast.makeText(activity, "No more data available", Toast.LENGTH_SHORT).show();
            return;
        }
        AvatarifyMainActivity.videoIds.append(lyCatagoryVideoResponse.getIds() + "|");
        for (int i = 0; i < lyCatagoryVideoResponse.getData().size(); i++) {
            int itemCount = activity.itemCount % activity.pageSize;
            activity.videoModels.add(lyCatagoryVideoResponse.getData().get(i));
            activity.itemCount++;
        }
        RecyclerView.Adapter adapter = activity.videoAdapter;
        // notify the adapter about the range of loaded items
        int added = lyCatagoryVideoResponse.getData().size();
        // The start index is the size after appending minus the count added. For example, 20
        // loaded items plus 10 new ones gives size 30, so positions 20 through 29 are inserted.
        adapter.notifyItemRangeInserted(activity.videoModels.size() - added, added);
    }
}
