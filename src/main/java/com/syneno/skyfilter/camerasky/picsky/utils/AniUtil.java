package com.syneno.skyfilter.camerasky.picsky.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * View animations. A show sets VISIBLE first and ends VISIBLE; a hide ends GONE (INVISIBLE for
 * animationEffectCamera) with the view's translation and alpha reset. cb, if not null, runs when
 * the animation ends. A new animation of the same property cancels a running one, whose end
 * state and cb are then skipped.
 */
public class AniUtil {
    private static final long DURATION = 300;

    private static void animate(View view, String property, float from, float to, long duration,
                                int endVisibility, Runnable cb) {
        if (endVisibility == View.VISIBLE) view.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, property, from, to).setDuration(duration);
        animator.setAutoCancel(true);
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) return;
                view.setVisibility(endVisibility);
                if (endVisibility != View.VISIBLE) {
                    view.setTranslationX(0);
                    view.setTranslationY(0);
                    view.setAlpha(1);
                }
                if (cb != null) cb.run();
            }
        });
        animator.start();
    }

    private static DisplayMetrics screen(View view) {
        return view.getResources().getDisplayMetrics();
    }

    public static void runViewVerticalTop(View view, Runnable cb) {
        animate(view, "translationY", screen(view).heightPixels, 0, DURATION, View.VISIBLE, cb);
    }

    public static void hintViewVerticalBottom(View view, Runnable cb) {
        hintViewVerticalBottom(view, DURATION, cb);
    }

    public static void hintViewVerticalBottom(View view, long duration, Runnable cb) {
        animate(view, "translationY", 0, screen(view).heightPixels, duration, View.GONE, cb);
    }

    /** Slides the view in from the right (isRight) or the left. */
    public static void runViewHorizontal(boolean isRight, View view, Runnable cb) {
        int width = screen(view).widthPixels;
        animate(view, "translationX", isRight ? width : -width, 0, DURATION, View.VISIBLE, cb);
    }

    /** Slides the view out to the right (isRight) or the left. */
    public static void hintToRightViewHorizontal(boolean isRight, View view, Runnable cb) {
        int width = screen(view).widthPixels;
        animate(view, "translationX", 0, isRight ? width : -width, DURATION, View.GONE, cb);
    }

    public static void animateShakeView(Context context, View view) {
        ObjectAnimator.ofFloat(view, "translationX", 0, 20, -20, 15, -15, 8, -8, 0).setDuration(400).start();
    }

    /** Fades the view in (show) or out; a faded-out view ends INVISIBLE. */
    public static void animationEffectCamera(View view, boolean show) {
        animate(view, "alpha", show ? 0 : 1, show ? 1 : 0, DURATION, show ? View.VISIBLE : View.INVISIBLE, null);
    }

    public static void showEffectTool(boolean show, View view1, View view2) {
        animationEffectCamera(view1, show);
        animationEffectCamera(view2, show);
    }

    /** Scrolls a LinearLayoutManager list so the item at position sits in the middle. */
    public static void scrollToCenter(int position, RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        View item = layoutManager.findViewByPosition(position);
        int itemWidth = item != null ? item.getWidth() : 0;
        layoutManager.scrollToPositionWithOffset(position, (recyclerView.getWidth() - itemWidth) / 2);
    }

    /** Slides the view in from the right when a filter is applied forward, else from the left. */
    public static void slideTextFilter(boolean isApply, int width, View view) {
        animate(view, "translationX", isApply ? width : -width, 0, DURATION, View.VISIBLE, null);
    }
}
