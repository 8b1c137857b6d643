/*
 * Maps each ad source constant to the string id returned by getId.
 */
package com.quavivel.android.sdk.base.ads;

public enum AdSource {
  ADMOB("admob"),
  PBS("prebid");

  private final String id;

  AdSource(String id) {
    this.id = id;
  }

  public String getId() {
    return id;
  }
}
