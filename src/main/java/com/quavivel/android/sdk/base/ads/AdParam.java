/*
 * Pairs each ad placement with two ad unit strings, one returned by getAdUnit and one by
 * getTestAdUnit; callers choose which one to use.
 */
package com.quavivel.android.sdk.base.ads;

public enum AdParam {
  REWARD_SIMPLE("YOUR_REWARD_AD_UNIT_ID", "ca-app-pub-3940256099942544/5224354917"),
  REWARD_INTERSTITIAL_SIMPLE("YOUR_REWARD_INTERSTITIAL_AD_UNIT_ID", "ca-app-pub-3940256099942544/5354046379"),
  /**
   * Both banner constants carry the same test unit, so tests cannot tell them apart by it.
   */
  BANNER_HOME_LIST("YOUR_BANNER_HOME_LIST_AD_UNIT_ID", "ca-app-pub-3940256099942544/6300978111"),
  BANNER_GAME_LOADING("YOUR_BANNER_GAME_LOADING_AD_UNIT_ID", "ca-app-pub-3940256099942544/6300978111");

  private final String adUnit;

  private final String testAdUnit;

  AdParam(String adUnit, String testAdUnit) {
    this.adUnit = adUnit;
    this.testAdUnit = testAdUnit;
  }

  public String getAdUnit() {
    return adUnit;
  }

  public String getTestAdUnit() {
    return testAdUnit;
  }
}
