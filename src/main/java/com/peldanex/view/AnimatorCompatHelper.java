package com.peldanex.view;

import android.view.View;

import com.peldanex.view.compat.ViewPropertyAnimation;

public final class AnimatorCompatHelper {

  public static void setAlpha(View target, float alpha) {
    if (ViewPropertyAnimation.PRE_HONEYCOMB) {
      ViewPropertyAnimation.getInstance(target).setAlpha(alpha);
    } else {
      HoneycombViewHelper.setAlpha(target, alpha);
    }
  }

  public static void setScrollX(View view, int value) {
    if (ViewPropertyAnimation.PRE_HONEYCOMB) {
      ViewPropertyAnimation.getInstance(view).setScrollX(value);
    } else {
      HoneycombViewHelper.setScrollX(view, value);
    }
  }

  public static void setScaleX(View target, float scaleX) {
    if (ViewPropertyAnimation.PRE_HONEYCOMB) {
      ViewPropertyAnimation.getInstance(target).setScaleX(scaleX);
    } else {
      HoneycombViewHelper.setScaleX(target, scaleX);
    }
  }

  public static void setScaleY(View target, float scaleY) {
    if (ViewPropertyAnimation.PRE_HONEYCOMB) {
      ViewPropertyAnimation.getInstance(target).setScaleY(scaleY);
    } else {
      HoneycombViewHelper.setScaleY(target, scaleY);
    }
  }

  public static void setTranslationX(View target, float translationX) {
    if (ViewPropertyAnimation.PRE_HONEYCOMB) {
      ViewPropertyAnimation.getInstance(target).setTranslationX(translationX);
    } else {
      HoneycombViewHelper.setTranslationX(target, translationX);
    }
  }

  public static void setTranslationY(View target, float translationY) {
    if (ViewPropertyAnimation.PRE_HONEYCOMB) {
      ViewPropertyAnimation.getInstance(target).setTranslationY(translationY);
    } else {
      HoneycombViewHelper.setTranslationY(target, translationY);
    }
  }
}
