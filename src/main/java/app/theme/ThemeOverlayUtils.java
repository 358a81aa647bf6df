/*
 * Builds the Context a Material view should inflate with. The materialThemeOverlay attribute,
 * resolved through the default style, picks an overlay theme; if one is set, the context is
 * wrapped in a ContextThemeWrapper with it, and the android:theme or library theme attribute from
 * the XML set is reapplied on top. The original context is returned when no overlay is set or it
 * is already the wrapped theme.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.google.android.material.R;

import androidx.appcompat.view.ContextThemeWrapper;

public abstract class ThemeOverlayUtils {

    public static final int[] THEME_ATTRS =
            new int[] {
                android.R.attr.theme, R.attr.theme
            };

    // Material theme attributes
    public static final int[] OVERLAY_ATTRS =
            new int[] {
                R.attr.materialThemeOverlay
            };

    public static Context wrapWithMaterialOverlay(Context context, AttributeSet set, int defStyleAttr, int defStyleRes) {
        int overlayResourceIdFromXml;
        TypedArray overlayAttributes = context.obtainStyledAttributes(set, OVERLAY_ATTRS, defStyleAttr, defStyleRes);
        int resourceId = overlayAttributes.getResourceId(0, 0);
        // The array is recycled as soon as the single id has been read from it.
        overlayAttributes.recycle();
        // Comparing theme ids keeps the same overlay from being stacked twice on an already
        // wrapped context.
        boolean alreadyWrapped =
                context instanceof ContextThemeWrapper
                        && ((ContextThemeWrapper) context).getThemeResId() == resourceId;
        if (resourceId == 0 || alreadyWrapped) {
            return context;
        }
        ContextThemeWrapper themeOverlayWrapper = new ContextThemeWrapper(context, resourceId);

        TypedArray styledAttributes = context.obtainStyledAttributes(set, THEME_ATTRS);
        int androidThemeId = styledAttributes.getResourceId(0, 0); // android:theme id
        int appThemeId = styledAttributes.getResourceId(1, 0); // theme id
        styledAttributes.recycle();

        // android:theme wins over the library attribute; for example ids 0 and 7 apply 7, while 5
        // and 7 apply 5.
        if (androidThemeId != 0) {
            overlayResourceIdFromXml = androidThemeId;
        } else {
            overlayResourceIdFromXml = appThemeId;
        }

        if (overlayResourceIdFromXml != 0) {
            // Forcing the style lets the XML theme override values the overlay set.
            themeOverlayWrapper.getTheme().applyStyle(overlayResourceIdFromXml, true);
        }

        return themeOverlayWrapper;
    }
}
