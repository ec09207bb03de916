package com.peldanex.view;

import android.view.View;

/**
 * From Honeycomb on every View has these properties, so the setters go straight to the view.
 */
final class HoneycombViewHelper {

  static void setAlpha(View view, float alpha) {
    view.setAlpha(alpha);
  }

  static void setScrollX(View view, int value) {
    view.setScrollX(value);
  }

  static void setScaleX(View view, float scaleX) {
    view.setScaleX(scaleX);
  }

  static void setScaleY(View view, float scaleY) {
    view.setScaleY(scaleY);
  }

  static void setTranslationX(View view, float translationX) {
    view.setTranslationX(translationX);
  }

  static void setTranslationY(View view, float translationY) {
    view.setTranslationY(translationY);
  }
}
