/*
 * Loads TrueType fonts from the app's assets on demand and keeps each one in a static field, so
 * later calls reuse the same Typeface. Every getter follows one pattern: if its field is still
 * null, it asks SamaUtils.getFont for the named file through the context's AssetManager, stores
 * the result and returns it. The cache is shared by all callers for as long as the class stays
 * loaded. The context only matters on a getter's first successful load.
 */
package com.ralvivik.mobile.portal.theme.font;

import android.content.Context;
import android.graphics.Typeface;

import sama.framework.utils.SamaUtils;

/**
 * Font manage class. Fonts and their path in app should be specified here and a function get this font should be provided in this class
 *
 */
public class FontManager {

  /**
   * Each field caches one font and stays null until its own getter first loads it. The fields are
   * independent, so loading one font never loads another.
   */
  private static Typeface typefaceHNazaninB;
  private static Typeface typefaceHNazaninN;

  private static Typeface typefaceHMitraB;
  private static Typeface typefaceHKoodak;
  private static Typeface typefaceHAmir;

  private static Typeface typefaceH076;

  private static Typeface typefaceHYekanB;
  private static Typeface typefaceHYekanN;

  private static Typeface typefaceBYekan;

  private static Typeface typefaceSTehran;
  private static Typeface typefaceSZARBD;
  private static Typeface typefaceZar;

  public static Typeface getTypefaceHAmir(Context context) {
    // The null check is the whole cache. If getFont yields null, nothing is stored and the next
    // call repeats the asset lookup. A non-null result is reused by every later call, whatever
    // context that call passes.
    if (typefaceHAmir==null)
      typefaceHAmir = SamaUtils.getFont(context.getAssets(), "HAmir.ttf");

    return typefaceHAmir;
  }

  public static Typeface getTypefaceHKoodak(Context context) {
    if (typefaceHKoodak==null)
      typefaceHKoodak = SamaUtils.getFont(context.getAssets(), "HKoodak.ttf");

    return typefaceHKoodak;
  }

  public static Typeface getTypefaceHMitraB(Context context) {
    if (typefaceHMitraB==null)
      typefaceHMitraB = SamaUtils.getFont(context.getAssets(), "HMitraB.ttf");

    return typefaceHMitraB;
  }

  public static Typeface getTypefaceHNazaninB(Context context) {
    if (typefaceHNazaninB==null)
      typefaceHNazaninB = SamaUtils.getFont(context.getAssets(), "HNazaninB.ttf");

    return typefaceHNazaninB;
  }

  public static Typeface getTypefaceHNazaninN(Context context) {
    if (typefaceHNazaninN==null)
      typefaceHNazaninN = SamaUtils.getFont(context.getAssets(), "HNazaninN.ttf");

    return typefaceHNazaninN;
  }

  public static Typeface getTypefaceHYekanB(Context context) {
    if (typefaceHYekanB==null)
      typefaceHYekanB = SamaUtils.getFont(context.getAssets(), "HyekanB.ttf");

    return typefaceHYekanB;
  }

  public static Typeface getTypefaceBYekan(Context context) {
    if (typefaceBYekan==null)
      typefaceBYekan = SamaUtils.getFont(context.getAssets(), "BYekan.ttf"); 

    return typefaceBYekan;
  }

  public static Typeface getTypefaceHYekanN(Context context) {
    if (typefaceHYekanN==null)
      typefaceHYekanN = SamaUtils.getFont(context.getAssets(), "HyekanN.ttf");

    return typefaceHYekanN;
  }

  public static Typeface getTypefaceH076(Context context) {
    if (typefaceH076==null)
      typefaceH076 = SamaUtils.getFont(context.getAssets(), "H076.ttf");

    return typefaceH076;
  }

  public static Typeface getTypefaceSTehran(Context context) {
    if (typefaceSTehran==null)
      typefaceSTehran = SamaUtils.getFont(context.getAssets(), "STEHRAN.ttf");  

    return typefaceSTehran;
  }

  public static Typeface getTypefaceSZARBD(Context context) {
    if (typefaceSZARBD==null)
      typefaceSZARBD = SamaUtils.getFont(context.getAssets(), "SZARBD.ttf");

    return typefaceSZARBD;
  }

  public static Typeface getTypefaceZAR(Context context) {
    if (typefaceZar==null)
      typefaceZar = SamaUtils.getFont(context.getAssets(), "ZAR.ttf");

    return typefaceZar;
  }
}
