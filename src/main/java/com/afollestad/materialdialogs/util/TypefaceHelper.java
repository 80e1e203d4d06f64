/*
 * Loads TrueType fonts from the assets folder as fonts/<name>.ttf and caches each Typeface by name
 * under a lock, so later calls with the same name reuse the loaded object.
 */
package com.afollestad.materialdialogs.util;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.util.SimpleArrayMap;

public class TypefaceHelper {

  private static final SimpleArrayMap<String, Typeface> cache = new SimpleArrayMap<>();

  public static Typeface get(Context context, String name) {
    synchronized (cache) {
      if (!cache.containsKey(name)) {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), String.format("fonts/%s.ttf", name));
        cache.put(name, typeface);
        return typeface;
      } else {
        return cache.get(name);
      }
    }
  }

}
