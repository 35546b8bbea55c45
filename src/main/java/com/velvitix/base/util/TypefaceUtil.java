package com.velvitix.base.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Fonts from the app's assets (fonts/...): for one text view, or as the default for every text.
 */
public final class TypefaceUtil {
    private static final String TAG = "TypefaceUtil";

    private TypefaceUtil() {
    }

    public static Typeface createTypeface(Context context, String fontPath) {
        // A font path that names no asset throws here, not in the try below.
        return Typeface.createFromAsset(context.getAssets(), fontPath);
    }

    public static void replaceFont(TextView textView, String fontPath) {
        textView.setTypeface(createTypeface(textView.getContext(), fontPath));
    }

    /**
     * Makes the font the default typeface, which every text without its own typeface uses. The
     * platform has no public call for this, so it goes through Typeface's private setDefault, its
     * table of default styles (normal style only) and its "sans-serif" family, which the themes'
     * text appearances name; if they are not reachable, the system font stays.
     */
    public static void replaceSystemDefaultFont(Context context, String fontPath) {
        // This stays outside the try, so a missing font is thrown to the caller rather than
        // logged.
        Typeface typeface = createTypeface(context, fontPath);
        try {
            // setDefault goes first; if it cannot be reached, neither of the tables below is
            // touched.
            Method setDefault = Typeface.class.getDeclaredMethod("setDefault", Typeface.class);
            setDefault.setAccessible(true);
            setDefault.invoke(null, typeface);
            // Only the NORMAL slot is replaced, so bold and italic defaults keep the system font.
            Field defaults = Typeface.class.getDeclaredField("sDefaults");
            defaults.setAccessible(true);
            ((Typeface[]) defaults.get(null))[Typeface.NORMAL] = typeface;
            // Texts whose appearance names "sans-serif" look up this map, not the default.
            Field families = Typeface.class.getDeclaredField("sSystemFontMap");
            families.setAccessible(true);
            ((Map<String, Typeface>) families.get(null)).put("sans-serif", typeface);
        } catch (Exception e) {
            // Any step that already ran stays in effect, so the font can end up partly replaced.
            Log.w(TAG, "default font not replaced: " + e);
        }
    }
}
