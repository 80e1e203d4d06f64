package com.afollestad.materialdialogs.util;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.f.p;

public class TypefaceHelper {

  private static final p a = new p();

  public static Typeface get(Context context, String name) {
    // The check and the put run under one lock, so each font name is loaded from assets only once.
    synchronized (a) {
      if (!a.containsKey(name)) {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), String.format("fonts/%s.ttf", name));
        a.put(name, typeface);
        return typeface;
      } else {
        return (Typeface) a.get(name);
      }
    }
  }

}
