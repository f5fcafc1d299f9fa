/*
 * Supplies a video player view that takes its playback, state handling and control behaviour from
 * JzvdStd and differs from it in the layout it inflates and in what onTouch returns. The overrides
 * fall into three groups: UI-mode changes (changeUiTo…), player state hooks (onState…), and input
 * and media callbacks. Each is a point where custom behaviour can be added around the parent call.
 */
package com.torverel.statusmaker.mbitvideo.magicvideoeditor.CustomJzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import cn.jzvd.JzvdStd;

/**
 * Uses jz_layout_std as its layout; the other overrides here just call through to the parent.
 * Which player hook each override named in the older player is not known; each is joined to one
 * hook of the same form, which changes nothing since every one only calls the parent.
 */
public class TorveRelVi extends JzvdStd {
    /**
     * Only the context-and-attributes constructor exists, so the view can be built by XML
     * inflation but not from code with a bare Context.
     */
    public TorveRelVi(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public int getLayoutId() {
        return com.torverel.statusmaker.mbitvideo.magicvideoeditor.R.layout.jz_layout_std;
    }

    @Override
    public void changeUiToNormal() {
        super.changeUiToNormal();
    }

    @Override
    public void changeUiToPreparing() {
        super.changeUiToPreparing();
    }

    @Override
    public void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
    }

    @Override
    public void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
    }

    @Override
    public void changeUiToPauseShow() {
        super.changeUiToPauseShow();
    }

    @Override
    public void changeUiToPauseClear() {
        super.changeUiToPauseClear();
    }

    @Override
    public void changeUiToComplete() {
        super.changeUiToComplete();
    }

    @Override
    public void changeUiToError() {
        super.changeUiToError();
    }

    @Override
    public void onClickUiToggle() {
        super.onClickUiToggle();
    }

    @Override
    public void dissmissControlView() {
        super.dissmissControlView();
    }

    @Override
    public void init(Context context) {
        super.init(context);
    }

    @Override
    public void onInfo(int i2, int i3) {
        super.onInfo(i2, i3);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        view.getId();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        super.onStopTrackingTouch(seekBar);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        super.onTouch(view, motionEvent);
        if (view.getId() == com.torverel.statusmaker.mbitvideo.magicvideoeditor.R.id.surface_container) {
            motionEvent.getAction();
        }
        // The parent's result is discarded and false is returned for every touch, so the event is
        // never reported as consumed here and the touched view's own touch handling still runs.
        return false;
    }

    @Override
    public void onError(int i2, int i3) {
        super.onError(i2, i3);
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
    }

    @Override
    public void onStateError() {
        super.onStateError();
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
    }
}
