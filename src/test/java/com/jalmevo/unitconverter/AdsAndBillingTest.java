/*
 * Robolectric tests of ads and billing as the activity sees them, checked through the shared
 * preferences, the options menu and the adView's text. Each test starts the real activity, whose
 * billingClient reports which SKU a launched flow used.
 */
package com.jalmevo.unitconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsAndBillingTest {

    /**
     * Runs onPrepareOptionsMenu on a freshly inflated menu, so item visibility reflects the app's
     * current state.
     */
    private static Menu preparedMenu(UnitConverterActivity activity) {
        Menu menu = UnitConverterActivityTest.menu(activity);
        activity.onPrepareOptionsMenu(menu);
        return menu;
    }

    /**
     * Reads adView as a TextView: its text is non-empty after the first start and empty for the
     * premium app, as the tests below expect.
     */
    private static String banner(UnitConverterActivity activity) {
        return ((TextView) activity.findViewById(R.id.adView)).getText().toString();
    }

    @Test
    public void firstStartAsksBillingAndRequestsABanner() {
        UnitConverterActivity activity = UnitConverterActivityTest.start();
        assertNotNull(activity.skuDetail);
        assertTrue(UnitConverterActivityTest.settings().getBoolean("hasBilling", true));
        assertFalse(banner(activity).isEmpty());
    }

    @Test
    public void removeAdsStartsTheBillingFlowWhichLeavesTheAppUnpaid() {
        UnitConverterActivity activity = UnitConverterActivityTest.start();
        Menu menu = preparedMenu(activity);
        assertTrue(menu.findItem(R.id.menu_remove_ads).isVisible());
        activity.onOptionsItemSelected(menu.findItem(R.id.menu_remove_ads));
        assertEquals(UnitConverterActivity.SKU_AD_REMOVAL, activity.billingClient.getLaunchedSku());
        assertFalse(UnitConverterActivityTest.settings().getBoolean("isPremium", false));
    }

    @Test
    public void aReportedPurchaseMakesThePremiumApp() {
        UnitConverterActivity activity = UnitConverterActivityTest.start();
        // No flow is launched first; the reported purchase alone stores isPremium, hides the menu
        // item and leaves the next start's banner empty.
        activity.billingClient.reportPurchase(UnitConverterActivity.SKU_AD_REMOVAL);
        assertTrue(UnitConverterActivityTest.settings().getBoolean("isPremium", false));
        assertFalse(preparedMenu(activity).findItem(R.id.menu_remove_ads).isVisible());
        assertEquals("", banner(UnitConverterActivityTest.start()));
    }

    @Test
    public void afterEighteenAdLoadsTheNextIsAnInterstitial() {
        // commit writes synchronously, so the activity reads 18 when it starts.
        UnitConverterActivityTest.settings().edit().putInt("admobCounter", 18).commit();
        UnitConverterActivityTest.start();
        // the interstitial load starts the counter again; the start's own banner load counts 1
        assertEquals(1, UnitConverterActivityTest.settings().getInt("admobCounter", -1));
    }
}
