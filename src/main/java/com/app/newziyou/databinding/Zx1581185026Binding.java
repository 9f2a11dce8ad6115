/*
 * Binds layout R.layout.zx1581185026 to twelve typed child views plus its ConstraintLayout root.
 * inflate creates the tree without attaching it, optionally adds it to the parent, then calls
 * bind. bind looks up each child by ID in a fixed order and constructs the holder only after every
 * lookup has succeeded. On the first absent ID it throws a NullPointerException carrying that ID's
 * resource name, so callers get either all fields set or no object.
 */
package com.app.newziyou.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.app.newziyou.R;
import com.app.newziyou.views.CachedLottieView;

/**
 * Zx1581185026Binding - View Binding类，布局: R.layout.zx1581185026
 */
public final class Zx1581185026Binding implements ViewBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout; a root of any other type fails there with
   * ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Bound from R.id.main_ad_animecolor.
   */
  @NonNull
  public final AppCompatImageView animeColorAd;

  @NonNull
  public final AppCompatImageView coloringIcon;

  /**
   * Bound from R.id.ll_coloring, looked up by ID like the leaf views.
   */
  @NonNull
  public final ConstraintLayout coloringLayout;

  @NonNull
  public final AppCompatTextView coloringText;

  /**
   * Bound from R.id.main_ad_cutedrawing.
   */
  @NonNull
  public final AppCompatImageView cuteDrawingAd;

  @NonNull
  public final AppCompatImageView myworkIcon;

  /**
   * Bound from R.id.ll_mywork.
   */
  @NonNull
  public final ConstraintLayout myworkLayout;

  @NonNull
  public final AppCompatTextView myworkText;

  @NonNull
  public final AppCompatImageView noAdsIcon;

  @NonNull
  public final AppCompatImageView personIcon;

  /**
   * Bound from R.id.main_mid_lottie. It is the last lookup in bind, so its absence is reported
   * only when all eleven other views are present.
   */
  @NonNull
  public final CachedLottieView midLottie;

  @NonNull
  public final AppCompatImageView settingIcon;

  /**
   * Parameters come in lookup order, not field order. Many share the type AppCompatImageView, so
   * swapping two arguments here or in bind still compiles but binds the wrong views.
   */
  public Zx1581185026Binding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView coloringIcon, @NonNull AppCompatTextView coloringText,
      @NonNull AppCompatImageView myworkIcon, @NonNull AppCompatTextView myworkText,
      @NonNull AppCompatImageView noAdsIcon, @NonNull AppCompatImageView personIcon,
      @NonNull AppCompatImageView settingIcon, @NonNull ConstraintLayout coloringLayout,
      @NonNull ConstraintLayout myworkLayout, @NonNull AppCompatImageView animeColorAd,
      @NonNull AppCompatImageView cuteDrawingAd, @NonNull CachedLottieView midLottie) {
    this.rootView = rootView;
    this.animeColorAd = animeColorAd;
    this.coloringIcon = coloringIcon;
    this.coloringLayout = coloringLayout;
    this.coloringText = coloringText;
    this.cuteDrawingAd = cuteDrawingAd;
    this.myworkIcon = myworkIcon;
    this.myworkLayout = myworkLayout;
    this.myworkText = myworkText;
    this.noAdsIcon = noAdsIcon;
    this.personIcon = personIcon;
    this.midLottie = midLottie;
    this.settingIcon = settingIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Zx1581185026Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a non-null parent and attach false, the root takes layout params from that parent. The
    // explicit addView below then attaches it, so attachToParent true requires a parent.
    View root = inflater.inflate(R.layout.zx1581185026, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Zx1581185026Binding bind(@NonNull View rootView) {
    // 任一必需视图缺失则抛出异常
    int id;
    // Every failed lookup breaks out of this labeled block with id still holding the ID that
    // failed. Example: if R.id.iv_mywork is absent, coloringIcon and coloringText are found first,
    // then id becomes R.id.iv_mywork, the lookup returns null, and the exception reports that
    // name.
    missingId: {
      id = R.id.iv_coloring;
      AppCompatImageView coloringIcon = rootView.findViewById(id);
      if (coloringIcon == null) {
        break missingId;
      }

      id = R.id.iv_coloring_text;
      AppCompatTextView coloringText = rootView.findViewById(id);
      if (coloringText == null) {
        break missingId;
      }

      id = R.id.iv_mywork;
      AppCompatImageView myworkIcon = rootView.findViewById(id);
      if (myworkIcon == null) {
        break missingId;
      }

      id = R.id.iv_mywork_text;
      AppCompatTextView myworkText = rootView.findViewById(id);
      if (myworkText == null) {
        break missingId;
      }

      id = R.id.iv_no_ads;
      AppCompatImageView noAdsIcon = rootView.findViewById(id);
      if (noAdsIcon == null) {
        break missingId;
      }

      id = R.id.iv_person;
      AppCompatImageView personIcon = rootView.findViewById(id);
      if (personIcon == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      AppCompatImageView settingIcon = rootView.findViewById(id);
      if (settingIcon == null) {
        break missingId;
      }

      id = R.id.ll_coloring;
      ConstraintLayout coloringLayout = rootView.findViewById(id);
      if (coloringLayout == null) {
        break missingId;
      }

      id = R.id.ll_mywork;
      ConstraintLayout myworkLayout = rootView.findViewById(id);
      if (myworkLayout == null) {
        break missingId;
      }

      id = R.id.main_ad_animecolor;
      AppCompatImageView animeColorAd = rootView.findViewById(id);
      if (animeColorAd == null) {
        break missingId;
      }

      id = R.id.main_ad_cutedrawing;
      AppCompatImageView cuteDrawingAd = rootView.findViewById(id);
      if (cuteDrawingAd == null) {
        break missingId;
      }

      id = R.id.main_mid_lottie;
      CachedLottieView midLottie = rootView.findViewById(id);
      if (midLottie == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned non-null views.
      return new Zx1581185026Binding((ConstraintLayout) rootView, coloringIcon, coloringText,
          myworkIcon, myworkText, noAdsIcon, personIcon, settingIcon, coloringLayout, myworkLayout,
          animeColorAd, cuteDrawingAd, midLottie);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
