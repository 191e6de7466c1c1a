/*
 * Runs Robolectric tests that check the app's packaged Android resources resolve as expected:
 * manifest icons and meta-data, the default activity's theme and title, strings, theme window
 * flags, ad view attributes, drawable sizes and R field names. Every test reads through one shared
 * application Context and does not depend on another test's state.
 */
package com.ralraria.scoreupdate;

import static android.R.attr.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final android.content.Context app = RuntimeEnvironment.getApplication();

    @Test
    public void startsFromManifest() throws Exception {
        // GET_META_DATA is needed or info.metaData would be null and the meta-data check below
        // would throw.
        var info = app.getPackageManager().getApplicationInfo(app.getPackageName(), android.content.pm.PackageManager.GET_META_DATA);
        assertArrayEquals(new int[] {R.mipmap.app_icon, R.mipmap.app_icon_round, R.drawable.app_banner}, new int[] {info.icon, info.roundIconRes, info.banner});
        assertEquals(12451000, info.metaData.getInt("com.google.android.gms.version"));
        var activity = Robolectric.setupActivity(android.app.Activity.class);
        assertEquals(R.style.UnityThemeSelector, activity.getThemeResId());
        assertEquals("scoreupdate", activity.getTitle());
    }

    @Test
    public void stringsResolve() {
        assertEquals("s1", app.getString(com.google.android.gms.gass.R.string.s1));
    }

    @Test
    public void themesSetTheirWindows() {
        assertEquals("true true true", window(R.style.UnityThemeSelector_Translucent));
        // Only the no-title and translucent flags are checked, so fullscreen may be either value.
        assertTrue(window(R.style.Theme_IAPTheme).startsWith("true true"));
    }

    /**
     * Builds a fresh theme so the flags come only from the given style, returning e.g. "true false
     * true" for no title, not translucent, fullscreen.
     */
    private String window(int style) {
        var theme = app.getResources().newTheme();
        theme.applyStyle(style, true);
        // Indexes in the returned array follow this order: 0 no title, 1 translucent, 2
        // fullscreen.
        var flags = theme.obtainStyledAttributes(new int[] {windowNoTitle, windowIsTranslucent, windowFullscreen});
        // An attribute the theme does not set reads as false.
        return flags.getBoolean(0, false) + " " + flags.getBoolean(1, false) + " " + flags.getBoolean(2, false);
    }

    @Test
    public void adViewReadsItsAttributes() {
        var attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.adUnitId, "unit").build();
        assertEquals("unit", app.obtainStyledAttributes(attrs, R.styleable.AdsAttrs).getString(R.styleable.AdsAttrs_adUnitId));
    }

    @Test
    public void imagesLoad() {
        assertEquals(180, app.getDrawable(R.drawable.app_banner).getIntrinsicHeight());
        assertEquals(48, app.getDrawable(R.mipmap.app_icon_round).getIntrinsicWidth());
    }

    @Test
    public void everyIdNamesItsResource() throws Exception {
        for (var r : new Class<?>[] {R.class, com.google.android.gms.gass.R.class}) {
            for (var type : r.getClasses()) {
                for (var field : type.getFields()) {
                    // Styleable fields hold attribute indexes, not resource ids, so they are
                    // skipped.
                    if (field.getType() == int.class && !type.getSimpleName().equals("styleable")) {
                        String name = app.getResources().getResourceName(field.getInt(null));
                        // getResourceName gives "package:type/entry", and the dots in the entry
                        // become underscores, so style "Theme.IAPTheme" matches field
                        // "style/Theme_IAPTheme".
                        assertEquals(type.getSimpleName() + "/" + field.getName(), name.split(":")[1].replace('.', '_'));
                    }
                }
            }
        }
    }
}
