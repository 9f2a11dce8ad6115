/*
 * Runs a loading overlay that stays visible for at least a set time. bind must come first. show
 * fills in the cover and author line, records the start time, and animates the progress bar from 0
 * to 1 over duration ms. dismiss hides the overlay once duration has passed since show, and
 * reports 1 to the callback either at once or after waiting out the remainder.
 */
package app.color.presenter;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.app.newziyou.R;
import com.app.newziyou.bean.DrawInfo;
import com.app.newziyou.databinding.Zx633241241Binding;
import com.model.base.BaseApp;
import com.app.newziyou.bean.MaterialInfo;

import app.plugin.callback.ResultCallback;

public class LoadingDialog {
    /**
     * In milliseconds. It sets both the length of the progress animation and the shortest time the
     * overlay stays up.
     */
    public int duration = 2000;
    public Zx633241241Binding binding;
    /**
     * Set by show. dismiss measures elapsed time from it.
     */
    public long startTime;

    public void bind(Zx633241241Binding binding) {
        this.binding = binding;
    }

    public void show(MaterialInfo material, DrawInfo draw) {
        binding.colorInCover.bind(material, draw, 485, 485);
        // A null or empty author hides the line, because TextUtils.isEmpty is true for both.
        if (TextUtils.isEmpty(material.author)) {
            binding.colorInLoadingAuthor.setVisibility(View.GONE);
        } else {
            binding.colorInLoadingAuthor.setVisibility(View.VISIBLE);
            // The localized label, a space, then the author name.
            binding.colorInLoadingAuthor.setText(BaseApp.app().getString(R.string.free_color_107) + " " + material.author);
        }
        startTime = System.currentTimeMillis();
        ValueAnimator progress = ValueAnimator.ofFloat(0f, 1f);
        progress.setDuration(duration);
        // Progress moves fast at first and slows toward 1.
        progress.setInterpolator(new DecelerateInterpolator());
        progress.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // While the progress bar is not visible its updates are skipped, but the animation
                // keeps running.
                if (binding.colorInLoadingProgress.getVisibility() == View.VISIBLE) {
                    binding.colorInLoadingProgress.setProgress(value);
                }
            }
        });
        progress.start();
    }

    public void dismiss(Handler mainHandler, ResultCallback<Integer> callback) {
        // Returns early, and the callback is never called, when not bound or when no handler is
        // given.
        if (binding == null || mainHandler == null) {
            return;
        }
        // If the overlay is already hidden, the callback gets 1 at once.
        if (binding.colorInLoadingLayout.getVisibility() == View.VISIBLE) {
            long timeDiff = System.currentTimeMillis() - startTime;
            // For example, with duration 2000 and dismiss called 500 ms after show, the overlay is
            // hidden 1500 ms later. If show never ran, startTime is 0, so the difference is large
            // and the overlay hides at once.
            if (timeDiff > duration) {
                binding.colorInLoadingLayout.setVisibility(View.GONE);
                if (callback != null) callback.onResult(1);
            } else {
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The binding is checked again because it may have been cleared during the
                        // delay.
                        if (binding == null) return;
                        binding.colorInLoadingLayout.setVisibility(View.GONE);
                        if (callback != null) callback.onResult(1);
                    }
                }, duration - timeDiff);
            }
        } else {
            if (callback != null) {
                callback.onResult(1);
            }
        }
    }

}
