/*
 * Click handler for a music list tab that switches the list to local music. The constructor's
 * first card and label become the selected tab, painted dark with white text, and the second pair
 * gets the reverse. A click shows the activity's loading overlay, restyles both tabs, clears
 * recycled rows and refreshes the adapter, then calls loadLocalMusic and only afterwards releases
 * the adapter's player.
 */
package app.ads2;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.video.mvbitmagic.templates.ListMusicActivity;

public class ListTabClickListener implements View.OnClickListener {

    public final ListMusicActivity activity;
    public final CardView tabCard;
    public final TextView tabLabel;
    public final CardView otherCard;
    public final TextView otherLabel;

    public ListTabClickListener(ListMusicActivity activity, CardView tab1Card, TextView tab1Label,
                                CardView tab2Card, TextView tab2Label) {
        this.activity = activity;
        this.tabCard = tab1Card;
        this.tabLabel = tab1Label;
        this.otherCard = tab2Card;
        this.otherLabel = tab2Label;
    }

    @Override
    public void onClick(View view) {

        activity.loadingOverlay.setVisibility(View.VISIBLE);

        tabCard.setCardBackgroundColor(Color.parseColor("#282828"));
        tabLabel.setTextColor(Color.parseColor("#ffffff"));

        otherCard.setCardBackgroundColor(Color.parseColor("#ffffff"));
        otherLabel.setTextColor(Color.parseColor("#282828"));

        // Emptying the recycled pool before notifying forces every row to be rebuilt rather than
        // reusing holders styled for the previous tab.
        activity.musicRecyclerView.getRecycledViewPool().clear();
        activity.musicAdapter.notifyDataSetChanged();


        activity.loadLocalMusic();
        activity.musicAdapter.releasePlayer();

    }
}
