/*
 * Checks that AppPreferences values survive a second init, and how PartnerPreferences treats a key
 * that was never set.
 */
package com.zalsavel.wrecorder;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.zalsavel.wrecorder.data.AppPreferences;
import com.zalsavel.wrecorder.util.PartnerPreferences;

import org.junit.Test;

public class PreferencesTest extends AppTest {

    @Test
    public void appPreferencesStartTrueAndKeepWhatIsSet() {
        AppPreferences.init(context);
        // Both flags read true before anything is stored.
        assertTrue(AppPreferences.isFirstTime());
        assertTrue(AppPreferences.isShowCrossFragment());
        AppPreferences.setFirstTime(false);
        AppPreferences.hideCrossFragment();
        // After a second init, the values that were set still read false.
        AppPreferences.init(context);
        assertFalse(AppPreferences.isFirstTime());
        assertFalse(AppPreferences.isShowCrossFragment());
    }

    @Test
    public void partnerBooleanFallsBackToItsDefaultUntilSet() {
        assertTrue(PartnerPreferences.getPartnerBoolean(context, "offer", true));
        PartnerPreferences.setPartnerBoolean(context, "offer", false);
        assertFalse(PartnerPreferences.getPartnerBoolean(context, "offer", true));
        // For a key that was never set, a null default gives NullPointerException rather than
        // null, so callers must pass a non-null default.
        assertThrows(NullPointerException.class, () -> PartnerPreferences.getPartnerBoolean(context, "other", null));
    }
}
