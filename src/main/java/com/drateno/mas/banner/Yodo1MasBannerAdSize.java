/*
 * The banner sizes that an adapter's BannerConfig can ask for.
 */
package com.drateno.mas.banner;

public enum Yodo1MasBannerAdSize {Banner, IABMediumRectangle}
