/*
 * Mutable integer width and height pair that can be built from ints, floats, another Size, a
 * View's current dimensions or a Parcel, and can travel through Parcel or Java serialization.
 * Parcel writing and reading follow the same width-then-height order.
 */
package com.linecorp.foodcam.android.infra.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import java.io.Serializable;
import java.util.Locale;

public class Size implements Parcelable, Serializable {

  public int width;
  public int height;

  public Size() {

  }

  public Size(int width, int height) {
    set(width, height);
  }

  /**
   * The casts truncate toward zero, so (3.9f, 2.1f) becomes 3 by 2.
   */
  public Size(float width, float height) {
    set((int)width, (int)height);
  }

  public Size(Size source) {
    set(source.width, source.height);
  }

  /**
   * Reads the view's laid-out size, which is 0 by 0 before layout, so the result is then empty.
   */
  public Size(View v) {
    set(v.getWidth(), v.getHeight());
  }

  public void set(Size source) {
    set(source.width, source.height);
  }

  public void set(int width, int height) {
    this.width = width;
    this.height = height;

  }

  /**
   * A single zero side counts as empty; negative sides do not.
   */
  public boolean isEmpty() {
    return width == 0 || height == 0;
  }

  public int max() {
    return Math.max(width, height);
  }

  public int min() {
    return Math.min(width, height);
  }

  @Override
  public String toString() {
    // Locale.US keeps the digits ASCII whatever the device locale; super.toString() adds the class
    // name and hash code.
    return String.format(Locale.US, "%s, width:%d, height:%d ", super.toString(), width, height);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Must stay in the same order as the reads in Size(Parcel), or width and height swap on the
    // way back.
    dest.writeInt(this.width);
    dest.writeInt(this.height);
  }

  public static final Creator<Size> CREATOR = new Creator<Size>() {
    @Override
    public Size createFromParcel(Parcel source) {
      return new Size(source);
    }

    @Override
    public Size[] newArray(int size) {
      return new Size[size];
    }
  };

  public Size(Parcel in) {
    this.width = in.readInt();
    this.height = in.readInt();
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == null || !(obj instanceof Size)) {
      return false;
    }

    Size other = (Size) obj;
    return (width == other.width && height == other.height);
  }
}
