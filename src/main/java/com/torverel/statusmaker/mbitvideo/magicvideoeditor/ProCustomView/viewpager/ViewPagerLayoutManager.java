/*
 * Turns a linear RecyclerView layout into one-page-at-a-time paging and reports page changes to a
 * playback listener. A PagerSnapHelper attached with the window snaps each fling to one page. Each
 * scroll call records its delta, and the detach callback uses it to report a page as leaving
 * forward or backward. When scrolling rests with one page attached, the position goes to the
 * player, which then either shows an ad or sets up video controls.
 */
package com.torverel.statusmaker.mbitvideo.magicvideoeditor.ProCustomView.viewpager;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.torverel.statusmaker.mbitvideo.magicvideoeditor.AvatarifyActivity.AvatarifyShortVideo.ActivityShortPlayer;
import com.video.mvbitmagic.myad.GglAd;

import app.shortvideo.listeners.InterstitialAdClosedListener;
import app.shortvideo.listeners.PlaybackStateListener;
import app.playback.callbacks.PlaybackCallback;

public class ViewPagerLayoutManager extends LinearLayoutManager {
    /**
     * Set from outside. Every use casts it to PlaybackStateListener, so any other PlaybackCallback
     * fails with ClassCastException once a page attaches, detaches or settles.
     */
    public PlaybackCallback pageListener;
    /**
     * Delta of the latest scroll call, where positive brings later positions into view and zero
     * also counts as forward.
     */
    public int lastScrollDelta;
    public RecyclerView.OnChildAttachStateChangeListener scrollListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewDetachedFromWindow(View itemView) {
            // The sign of the last scroll tells in which direction the page left
            if (lastScrollDelta >= 0) {
                PlaybackCallback playbackCallback = pageListener;
                if (playbackCallback != null) {
                    int layoutPosition = getPosition(itemView);
                    ((PlaybackStateListener) playbackCallback).onPlaybackChanged(true, layoutPosition);
                }
            } else {
                PlaybackCallback playbackCallback2 = pageListener;
                if (playbackCallback2 != null) {
                    int layoutPosition2 = getPosition(itemView);
                    ((PlaybackStateListener) playbackCallback2).onPlaybackChanged(false, layoutPosition2);
                }
            }
        }

        @Override
        public void onChildViewAttachedToWindow(View itemView) {

            // Fires only while the newly attached view is the sole child, as on the first layout,
            // and not when a neighbour slides in beside the current page.
            if (pageListener != null && getChildCount() == 1) {
                PlaybackStateListener playbackStateListener = (PlaybackStateListener) pageListener;
                Log.e("ViewPagerActivity","onInitComplete");
                playbackStateListener.player.setupVideoControls();
            }
        }
    };
    public RecyclerView recyclerView;
    public PagerSnapHelper snapHelper = new PagerSnapHelper();

    /**
     * The layout is never reversed.
     */
    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }


    @Override
    public void onScrollStateChanged(int state) {
        switch (state) {
            case RecyclerView.SCROLL_STATE_IDLE:
                final int layoutPosition = getPosition(snapHelper.findSnapView(this));
                // Acts only when exactly one child remains attached, so resting with a
                // neighbouring page still partly laid out does nothing. Example: resting on
                // position 4 stores 4 on the player and shows an interstitial, while position 3
                // goes straight to setupVideoControls.
                if (pageListener != null && getChildCount() == 1) {
                    final int itemCount = getItemCount()-1;
                    PlaybackStateListener playbackStateListener = (PlaybackStateListener) pageListener;
                    ActivityShortPlayer player = playbackStateListener.player;
                    // Set before either branch, so the player already holds the new position on
                    // both paths.
                    player.position = layoutPosition;
                    // Every second page shows an interstitial first
                    if (layoutPosition % 2 == 0) {
                        GglAd.getInstance().showInterstitial(playbackStateListener.player, new InterstitialAdClosedListener(playbackStateListener));
                    }
                    else {
                        player.setupVideoControls();
                    }
                }
                return;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                getPosition(snapHelper.findSnapView(this));
                return;
            case RecyclerView.SCROLL_STATE_SETTLING:
                getPosition(snapHelper.findSnapView(this));
                return;
            default:
                return;
        }
    }

    @Override
    public int scrollHorizontallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        lastScrollDelta = dy;
        return super.scrollHorizontallyBy(dy, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        lastScrollDelta = dy;
        // The delta is recorded before the orientation check, so a vertical call on a horizontal
        // manager still overwrites lastScrollDelta even though nothing scrolls.
        if (getOrientation() == HORIZONTAL) return 0;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        snapHelper.attachToRecyclerView(view);
        recyclerView = view;
        // Removing before adding keeps a single registration if the manager is attached to a
        // window again.
        view.removeOnChildAttachStateChangeListener(scrollListener);
        view.addOnChildAttachStateChangeListener(scrollListener);

    }


    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }
}
