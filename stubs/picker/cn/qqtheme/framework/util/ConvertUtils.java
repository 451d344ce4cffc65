// Stand-in for AndroidPicker ConvertUtils (cn.qqtheme.framework.util), written from this app's calls.
package cn.qqtheme.framework.util;

import android.content.Context;

public class ConvertUtils {

    /**
     * dp to pixels on this context's screen, rounded.
     */
    public static int toPx(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}
