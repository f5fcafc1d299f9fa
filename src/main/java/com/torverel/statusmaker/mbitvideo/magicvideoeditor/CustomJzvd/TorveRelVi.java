package com.torverel.statusmaker.mbitvideo.magicvideoeditor.CustomJzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import g.a.x;

/**
 * Uses jz_layout_std as its layout; the other overrides here just call through to the parent.
 */
public class TorveRelVi extends x {
    public TorveRelVi(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public int getLayoutId() {
        return com.torverel.statusmaker.mbitvideo.magicvideoeditor.R.layout.jz_layout_std;
    }

    @Override
    public void N() {
        super.N();
    }

    @Override
    public void Q() {
        super.Q();
    }

    @Override
    public void R() {
        super.R();
    }

    @Override
    public void S() {
        super.S();
    }

    @Override
    public void T() {
        super.T();
    }

    @Override
    public void U() {
        super.U();
    }

    @Override
    public void V() {
        super.V();
    }

    @Override
    public void W() {
        super.W();
    }

    @Override
    public void X() {
        super.X();
    }

    @Override
    public void a0() {
        super.a0();
    }

    @Override
    public void l(Context context) {
        super.l(context);
    }

    @Override
    public void n(int i2, int i3) {
        super.n(i2, i3);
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

    /**
     * Always returns false, so this view never consumes the touch.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        super.onTouch(view, motionEvent);
        if (view.getId() == com.torverel.statusmaker.mbitvideo.magicvideoeditor.R.id.surface_container) {
            motionEvent.getAction();
        }
        return false;
    }

    @Override
    public void q(int i2, int i3) {
        super.q(i2, i3);
    }

    @Override
    public void s() {
        super.s();
    }

    @Override
    public void t() {
        super.t();
    }

    @Override
    public void v() {
        super.v();
    }

    @Override
    public void w() {
        super.w();
    }

    @Override
    public void x() {
        super.x();
    }

    @Override
    public void y() {
        super.y();
    }
}
