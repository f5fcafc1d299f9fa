/*
 * Click handler for the tab that switches the music list to online music. The constructor's first
 * card and label are the selected tab, painted dark with white text, and the second pair gets the
 * reverse. A click shows the loading overlay and restyles the tabs. It then clears recycled rows,
 * empties the static ListMusicActivity.musicList and refreshes the adapter. Finally it starts an
 * OnlineMusicLoader with an empty argument array and releases the adapter's player.
 */
package app.ads2;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.video.mvbitmagic.templates.ListMusicActivity;

public class ListTabLoadListener implements View.OnClickListener {

    public final ListMusicActivity activity;
    public final CardView tabCard;
    public final TextView tabLabel;
    public final CardView otherCard;
    public final TextView otherLabel;

    public ListTabLoadListener(ListMusicActivity activity, CardView tab2Card, TextView tab2Label,
                               CardView tab1Card, TextView tab1Label) {
        this.activity = activity;
        this.tabCard = tab2Card;
        this.tabLabel = tab2Label;
        this.otherCard = tab1Card;
        this.otherLabel = tab1Label;
    }

    @Override
    public void onClick(View view) {

        activity.loadingOverlay.setVisibility(View.VISIBLE);

        tabCard.setCardBackgroundColor(Color.parseColor("#282828"));
        tabLabel.setTextColor(Color.parseColor("#ffffff"));

        otherCard.setCardBackgroundColor(Color.parseColor("#ffffff"));
        otherLabel.setTextColor(Color.parseColor("#282828"));

        activity.musicRecyclerView.getRecycledViewPool().clear();
        activity.musicAdapter.notifyDataSetChanged();


        // musicList is static on the activity class, so clearing it empties the list every adapter
        // shown here reads before the online loader refills it.
        ListMusicActivity.musicList.clear();
        activity.musicAdapter.notifyDataSetChanged();

        activity.new OnlineMusicLoader(activity).execute(new String[0]);

        activity.musicAdapter.releasePlayer();

    }
}
