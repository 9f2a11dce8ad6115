/*
 * Keeps only the inflated question_item root; there is no bind step and no child lookup, so it
 * cannot fail on a missing id.
 */
package com.app.newziyou.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.app.newziyou.R;

/**
 * QuestionItemBinding - View Binding类，布局: R.layout.question_item
 */
public final class QuestionItemBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  public QuestionItemBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static QuestionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent gives a detached root with no parent layout params.
    return new QuestionItemBinding(inflater.inflate(R.layout.question_item, null, false));
  }
}
