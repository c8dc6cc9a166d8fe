// Stand-in for the view helper of an animation library shipped under hidden names (com.b.c.a,
// NineOldAndroids' ViewHelper): a(view, alpha) sets the alpha, b(view, x) the translation X,
// handed on to android.view.View.
package com.b.c;

import android.view.View;

public final class a_2 {
    public static void a(View view, float alpha) {
        view.setAlpha(alpha);
    }

    public static void b(View view, float translationX) {
        view.setTranslationX(translationX);
    }
}
