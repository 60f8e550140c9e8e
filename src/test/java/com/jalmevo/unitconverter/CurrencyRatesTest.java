/*
 * Robolectric tests of currency conversion against a local rates server. Each test starts the
 * server and points the app at it through the rates.service system property. Conversions run on
 * the app's worker thread, so the helpers poll while idling the main looper until the handlers
 * have posted the result and hidden the progress dialog.
 */
package com.jalmevo.unitconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalmevo.unitconverter.data.UnitCategory;
import com.jalmevo.unitconverter.data.units.Unit;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.function.BooleanSupplier;

import ratesservice.RatesServer;

@RunWith(RobolectricTestRunner.class)
public class CurrencyRatesTest {

    private HttpServer server;

    @Before
    public void startService() throws Exception {
        // The port passed is 0, and the property takes the port read back from the server's
        // address.
        server = RatesServer.start(0);
        System.setProperty("rates.service", "http://localhost:" + server.getAddress().getPort());
    }

    @After
    public void stopService() {
        server.stop(0);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Checks the condition, then idles the main looper so that messages posted by the worker
        // run, and sleeps 10 ms before retrying; after 30 s the test fails.
        for (long end = System.currentTimeMillis() + 30000; !condition.getAsBoolean(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Converts as the user does and waits for the result and the progress dialog's end. */
    private static double convert(UnitConverterActivity activity, String amount, String from, String to) throws Exception {
        TextView result = (TextView) activity.findViewById(R.id.textviewResult);
        // Clearing first keeps the previous result from satisfying the wait.
        result.setText("");
        UnitConverterActivityTest.convert(activity, amount, from, to);
        // A conversion counts as done when a result is shown, a progress dialog was shown at some
        // point, and none is showing now. The result is posted before the dialog is hidden, so
        // both checks are needed.
        waitFor(() -> result.length() > 0 && ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog)
                && ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        return Double.parseDouble(result.getText().toString());
    }

    private static void loadRates(UnitConverterActivity activity) throws Exception {
        // The button is disabled while rates load, and this waits until a handler enables it
        // again.
        waitFor(() -> activity.findViewById(R.id.buttonLoadRates).isEnabled());
    }

    /**
     * True only while the latest alert dialog is still showing the connection-problem text.
     */
    private static boolean connectionProblemShown() {
        return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                        .equals(RuntimeEnvironment.getApplication().getString(R.string.connectionProblem_text));
    }

    @Test
    public void calculateConvertsAtTheServiceRate() throws Exception {
        UnitConverterActivity activity = UnitConverterActivityTest.startWith(UnitCategory.CURRENCY);
        // The expectation divides by 1.17, which is also the figure saved as lastRateEUR.
        // compareTo ignores scale, so a saved "1.170" would pass too.
        assertEquals(100 / 1.17, convert(activity, "100", "USD", "EUR"), 1e-6);
        assertEquals(0, new BigDecimal("1.17").compareTo(new BigDecimal(UnitConverterActivityTest.settings().getString("lastRateEUR", "0"))));
        assertEquals(100 * 1.17 / 1.34, convert(activity, "100", "EUR", "GBP"), 1e-6);
        assertFalse(connectionProblemShown());
    }

    @Test
    public void aCoinConvertsThroughTheCryptoRate() throws Exception {
        UnitConverterActivity activity = UnitConverterActivityTest.startWith(UnitCategory.CURRENCY);
        // 2 BTC at the saved 90000 gives 180000.
        assertEquals(180000, convert(activity, "2", "BTC", "USD"), 1e-6);
        assertEquals("90000", UnitConverterActivityTest.settings().getString("lastRateBTC", ""));
    }

    @Test
    public void loadRatesSavesEveryRateAndTheListFollowsThem() throws Exception {
        UnitConverterActivity activity = UnitConverterActivityTest.startWith(UnitCategory.CURRENCY);
        activity.findViewById(R.id.buttonLoadRates).performClick();
        assertFalse(activity.findViewById(R.id.buttonLoadRates).isEnabled());
        loadRates(activity);
        assertEquals(activity.getString(R.string.kurzy_stiahnute), ShadowToast.getTextOfLatestToast());
        // The load saves rates beyond the pairs converted, for example JPY and the metal XAU.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(0, new BigDecimal("0.0066").compareTo(new BigDecimal(UnitConverterActivityTest.settings().getString("lastRateJPY", "0"))));
        assertEquals("4200", UnitConverterActivityTest.settings().getString("lastRateXAU", ""));

        // Row 2 picks BY_SIZE in ApplicationSetting's order, and with the loaded rates XAU and BTC
        // then end the list.
        UnitConverterActivityTest.choose(activity, R.id.settingsButton, 2);
        UnitConverterActivityTest.chooseCategory(activity, UnitCategory.CURRENCY);
        Spinner unitFrom = (Spinner) activity.findViewById(R.id.unitFrom);
        assertEquals("BTC", ((Unit) unitFrom.getItemAtPosition(unitFrom.getCount() - 1)).getSymbol());
        assertEquals("XAU", ((Unit) unitFrom.getItemAtPosition(unitFrom.getCount() - 2)).getSymbol());
    }

    @Test
    public void withTheServiceStoppedTheConnectionProblemIsShown() throws Exception {
        // Seeded before the start so the activity reads it; 100 EUR then gives 125 USD through the
        // fallback.
        UnitConverterActivityTest.settings().edit().putString("lastRateEUR", "1.25").commit();
        UnitConverterActivity activity = UnitConverterActivityTest.startWith(UnitCategory.CURRENCY);
        // With the server gone, the rate fetch fails, and calculate shows the connection problem
        // and falls back to convertTo on the units' ratios.
        server.stop(0);

        assertEquals(125, convert(activity, "100", "EUR", "USD"), 1e-9);
        assertEquals(100 * 1.173 / 0.76445, convert(activity, "100", "GBP", "USD"), 1e-6);
        assertTrue(connectionProblemShown());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();

        // The menu item's load fails as well, shows the problem again and keeps the seeded EUR
        // rate.
        activity.onOptionsItemSelected(UnitConverterActivityTest.menu(activity).findItem(R.id.menu_loadRates));
        loadRates(activity);
        assertTrue(connectionProblemShown());
        assertEquals("1.25", UnitConverterActivityTest.settings().getString("lastRateEUR", ""));
    }
}
