/*
 * Runs the home screen. onBind wires the menu buttons and logs a screen view. onResume schedules
 * the icon rotation loop at 500 ms and the Lottie brush animation at 1000 ms. Feature flags decide
 * whether the remove-ads button and the two promo views show, and whether each animation plays.
 * The icon and scale animations restart themselves from their end listeners, and only unbinding
 * stops each loop.
 */
package app.color.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.app.newziyou.databinding.Zx1581185026Binding;

import app.coloring.helper.ClickGuard;
import app.coloring.helper.FeatureFlags;
import app.coloring.helper.NavigationHelper;
import app.dialog.RemoveAdsDialog;
import app.dialog.SettingsDialog;
import app.sdk.Analytics;

public class HomeFragment extends BasePresenter<Zx1581185026Binding> {

    @Override
    public void onBind() {
        super.onBind();
        bindClicks();

        Analytics.logScreen("HomePape");
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Both runnables are posted on every resume. Each target method checks isBound itself,
        // because the presenter may be unbound before the delay ends.
        getHandler().postDelayed(new Runnable() {
            public void run() {
                playIconAnimations();
            }
        }, 500);
        getHandler().postDelayed(new Runnable() {
            public void run() {
                startLottie(HomeFragment.this);
            }
        }, 1000);
    }

    public void playIconAnimations() {
        if(!isBound()) {
            return;
        }
        if(!FeatureFlags.shouldPlayIconAnimation()) {
            return;
        }

        final AnimatorSet animatorSet = new AnimatorSet();
        // Each rotation lasts 1500 ms and plays twice, so coloringLayout wobbles for 3 s and then
        // myworkLayout for 3 s, making a 6 s cycle.
        animatorSet.playSequentially(
                createRotateAnimator(binding.coloringLayout),
                createRotateAnimator(binding.myworkLayout));
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The end listener is the only thing that restarts the set. Returning here once
                // unbound ends the loop for good.
                if(!isBound()) {
                    return;
                }
                animatorSet.start();
            }
        });

        animatorSet.start();
    }


    public void playScaleAnimation() {
        if(!isBound()) {
            return;
        }

        final AnimatorSet set = new AnimatorSet();
        set.playSequentially(createScaleAnimator(binding.animeColorAd));
        set.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if(!isBound()) {
                    return;
                }
                // Start animation loop again
                set.start();
            }
        });
        set.start();
    }
    /**
     * setDuration on the set overrides the 2000 ms of each child. With one repeat, a pass lasts
     * 4000 ms, and the five keyframes split each 2000 ms run into four 500 ms steps.
     */
    public AnimatorSet createScaleAnimator(View view) {
        AnimatorSet scaleSet = new AnimatorSet();
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.1f, 1.0f, 0.9f, 1.0f); // Grow bigger, then slightly smaller
        scaleXAnim.setRepeatCount(1);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.1f, 1.0f, 0.9f, 1.0f); // Grow bigger, then slightly smaller
        scaleYAnim.setRepeatCount(1);
        // X and Y scale run together, so the view grows and shrinks evenly without distortion.
        scaleSet.play(scaleXAnim).with(scaleYAnim);
        scaleSet.setDuration(2000);
        return scaleSet;
    }
    public ObjectAnimator createRotateAnimator(View view) {
        // Seven keyframes give six 250 ms steps over 1500 ms: tilt left, back, tilt right, back,
        // left, back.
        ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(view, "rotation", 0f, -10f, 0f, 10f, 0f, -10f, 0f);
        rotationAnim.setDuration(1500);
        rotationAnim.setRepeatCount(1);
        return rotationAnim;
    }

    public final void playLottie() {
        if(!isBound()) {
            return;
        }
        if(!FeatureFlags.shouldPlayLottie()) {
            return;
        }
        // Each call reloads the paintbrush asset and plays it again.
        binding.midLottie.setFrame(0);
        binding.midLottie.setAnimation("lottile/paintbrush.json");
        binding.midLottie.playAnimation();
    }

    public static void startLottie(HomeFragment presenter) {
        presenter.playLottie();
    }
    public final void bindClicks() {
        binding.settingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                SettingsDialog.show();
            }
        });
        binding.coloringIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                NavigationHelper.openLibrary();
            }
        });
        binding.myworkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                NavigationHelper.openFinishedPage();
            }
        });


        // When the flag is off, the icon is hidden and gets no listener.
        if (FeatureFlags.shouldShowRemoveAds()) {
            binding.noAdsIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickGuard.isFastClick()) {
                        return;
                    }
                    RemoveAdsDialog.showDialog();
                }
            });
        } else {
            binding.noAdsIcon.setVisibility(View.GONE);
        }


        if(FeatureFlags.shouldShowCuteDrawingAd()) {
            binding.cuteDrawingAd.setVisibility(View.VISIBLE);
            binding.cuteDrawingAd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickGuard.isFastClick()) {
                        return;
                    }
                    Analytics.logEvent("ADJump", "cuteDrawing");
                    NavigationHelper.rateApp();
                }
            });
        } else {
            binding.cuteDrawingAd.setVisibility(View.GONE);
        }
        if(FeatureFlags.shouldShowAnimeColorAd()) {
            binding.animeColorAd.setVisibility(View.VISIBLE);
            binding.animeColorAd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickGuard.isFastClick()) {
                        return;
                    }
                    Analytics.logEvent("ADJump", "animeColor");
                    NavigationHelper.shareApp();
                }
            });

            // The scale loop starts from bindClicks, so it begins once per bind, not once per
            // resume, and only when the promo view is visible.
            playScaleAnimation();
        } else {
            binding.animeColorAd.setVisibility(View.GONE);
        }
    }
}
