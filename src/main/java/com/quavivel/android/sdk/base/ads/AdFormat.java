/*
 * Maps each ad format constant to the lowercase string that getFormat returns for it.
 */
package com.quavivel.android.sdk.base.ads;

public enum AdFormat {
  REWARD("reward"),
  BANNER("banner"),
  INTERSTITIAL("interstitial"),
  REWARDED_INTERSTITIAL("rewarded_interstitial");

  private final String format;

  AdFormat(String format) {
    this.format = format;
  }

  public String getFormat() {
    return format;
  }
}
