package com.peldanex.view.compat;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Emulates view property changes on old platforms through a zero-length,
 * fill-after animation attached to the view.
 */
public final class ViewPropertyAnimation extends Animation {
  public static final boolean PRE_HONEYCOMB = Integer.valueOf(Build.VERSION.SDK).intValue() < 11;
  private static final WeakHashMap<View, ViewPropertyAnimation> instances = new WeakHashMap<View, ViewPropertyAnimation>();
  private final Camera camera = new Camera();
  private final RectF bounds = new RectF();
  private final RectF invalidRect = new RectF();
  private final Matrix matrix = new Matrix();
  private final WeakReference<View> target;
  private boolean pivotSet;
  private float alpha = 1.0f;
  private float pivotX;
  private float pivotY;
  private float rotationX;
  private float rotationY;
  private float rotationZ;
  private float scaleX = 1.0f;
  private float scaleY = 1.0f;
  private float translationX;
  private float translationY;

  private ViewPropertyAnimation(View view) {
    setDuration(0);
    setFillAfter(true);
    view.setAnimation(this);
    target = new WeakReference<View>(view);
  }

  public static ViewPropertyAnimation getInstance(View target) {
    ViewPropertyAnimation tag = instances.get(target);
    if (tag == null || (tag != target.getAnimation())) {
      tag = new ViewPropertyAnimation(target);
      instances.put(target, tag);
    }
    return tag;
  }

  private void computeMatrix(Matrix matrix, View target) {
    float width = target.getWidth();
    float height = target.getHeight();
    boolean pivotSet = this.pivotSet;
    float px = pivotSet ? this.pivotX : width / 2.0f;
    float py = pivotSet ? this.pivotY : height / 2.0f;
    float rotX = this.rotationX;
    float rotY = this.rotationY;
    float rotZ = this.rotationZ;
    if ((rotX != 0) || (rotY != 0) || (rotZ != 0)) {
      final Camera camera = this.camera;
      camera.save();

      camera.rotateX(rotX);
      camera.rotateY(rotY);
      camera.rotateZ(-rotZ);
      camera.getMatrix(matrix);
      camera.restore();

      matrix.preTranslate(-px, -py);
      matrix.postTranslate(px, py);
    }
    float sX = this.scaleX;
    float sY = this.scaleY;
    if ((sX != 1.0f) || (sY != 1.0f)) {
      matrix.postScale(sX, sY);
      matrix.postTranslate(-(px / width) * ((sX * width) - width), -(py / height) * ((sY * height) - height));
    }
    matrix.postTranslate(translationX, translationY);
  }

  private void computeRect(RectF r, View target) {
    // compute current rectangle according to matrix transformation
    float w = target.getWidth();
    float h = target.getHeight();
    r.set(0, 0, w, h);

    final Matrix inverse = this.matrix;
    inverse.reset();
    computeMatrix(inverse, target);
    inverse.mapRect(r);
    r.offset(target.getLeft(), target.getTop());

    // Straighten coords
    if (r.right < r.left) {
      final float f = r.left;
      r.left = r.right;
      r.right = f;
    }
    if (r.bottom < r.top) {
      final float f = r.top;
      r.top = r.bottom;
      r.bottom = f;
    }
  }

  private void updateBounds() {
    final View target = this.target.get();
    if (target != null) {
      computeRect(this.bounds, target);
    }
  }

  private void invalidateParent() {
    final View target = this.target.get();
    if ((target == null) || (target.getParent() == null)) return;

    // Compute current rectangle according to matrix transformation
    final RectF r = this.invalidRect;
    computeRect(r, target);

    // Union of old bounds and new bounds
    final RectF b = this.bounds;
    r.union(b);

    ((View) target.getParent()).invalidate((int) Math.floor(r.left), (int) Math.floor(r.top), (int) Math.ceil(r.right),
        (int) Math.ceil(r.bottom));
  }

  public float getAlpha() {
    return alpha;
  }

  public void setAlpha(float alpha) {
    if (this.alpha == alpha) return;
    this.alpha = alpha;
    final View target = this.target.get();
    if (target != null) target.invalidate();
  }

  public void setScrollX(int value) {
    final View target = this.target.get();
    if (target != null) target.scrollTo(value, target.getScrollY());
  }

  @Override protected void applyTransformation(float time, Transformation t) {
    final View target = this.target.get();
    if (target == null) return;

    t.setAlpha(alpha);
    computeMatrix(t.getMatrix(), target);
  }

  public float getPivotX() {
    return pivotX;
  }

  public void setPivotX(float pivotX) {
    if (pivotSet && this.pivotX == pivotX) return;

    updateBounds();
    pivotSet = true;
    this.pivotX = pivotX;
    invalidateParent();
  }

  public float getPivotY() {
    return pivotY;
  }

  public void setPivotY(float pivotY) {
    if (pivotSet && this.pivotY == pivotY) return;

    updateBounds();
    pivotSet = true;
    this.pivotY = pivotY;
    invalidateParent();
  }

  public float getRotationZ() {
    return rotationZ;
  }

  public void setRotationZ(float rotation) {
    if (this.rotationZ == rotation) return;

    updateBounds();
    this.rotationZ = rotation;
    invalidateParent();
  }

  public float getRotationX() {
    return rotationX;
  }

  public void setRotationX(float rotationX) {
    if (this.rotationX == rotationX) return;

    updateBounds();
    this.rotationX = rotationX;
    invalidateParent();
  }

  public float getRotationY() {
    return rotationY;
  }

  public void setRotationY(float rotationY) {
    if (this.rotationY == rotationY) return;

    updateBounds();
    this.rotationY = rotationY;
    invalidateParent();
  }

  public float getScaleX() {
    return scaleX;
  }

  public void setScaleX(float scaleX) {
    if (this.scaleX == scaleX) return;

    updateBounds();
    this.scaleX = scaleX;
    invalidateParent();
  }

  public float getScaleY() {
    return scaleY;
  }

  public void setScaleY(float scaleY) {
    if (this.scaleY == scaleY) return;

    updateBounds();
    this.scaleY = scaleY;
    invalidateParent();
  }

  public int getScrollX() {
    final View target = this.target.get();
    return (target == null) ? 0 : target.getScrollX();
  }

  public void setTranslationX(float translationX) {
    if (this.translationX == translationX) return;

    updateBounds();
    this.translationX = translationX;
    invalidateParent();
  }

  public int getScrollY() {
    final View target = this.target.get();
    return (target == null) ? 0 : target.getScrollY();
  }

  public void setTranslationY(float translationY) {
    if (this.translationY == translationY) return;

    updateBounds();
    this.translationY = translationY;
    invalidateParent();
  }

  public float getTranslationX() {
    return translationX;
  }

  public void setX(float x) {
    final View target = this.target.get();
    if (target != null) {
      setTranslationX(x - target.getLeft());
    }
  }

  public float getTranslationY() {
    return translationY;
  }

  public void setY(float y) {
    final View target = this.target.get();
    if (target != null) {
      setTranslationY(y - target.getTop());
    }
  }

  public float getX() {
    final View target = this.target.get();
    return (target == null) ? 0 : target.getLeft() + this.translationX;
  }

  public float getY() {
    final View target = this.target.get();
    return (target == null) ? 0 : target.getTop() + this.translationY;
  }
}
