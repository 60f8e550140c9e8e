/*
 * Robolectric tests of the main screen, plus static helpers shared with CurrencyRatesTest and
 * AdsAndBillingTest. The helpers start the activity, read its preferences, build its menu, and
 * drive the dialogs and a conversion as a user would. Dialog rows are picked by index, so the
 * helpers depend on the dialogs listing UnitCategory, UnitSystem and ApplicationSetting in
 * declaration order.
 */
package com.jalmevo.unitconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.Menu;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalmevo.unitconverter.data.UnitCategory;
import com.jalmevo.unitconverter.data.units.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.Collator;

@RunWith(RobolectricTestRunner.class)
public class UnitConverterActivityTest {

    static UnitConverterActivity start() {
        // setupActivity runs the whole start-up to a visible activity, and each call creates a new
        // instance.
        return Robolectric.setupActivity(UnitConverterActivity.class);
    }

    static SharedPreferences settings() {
        // Mode 0 is MODE_PRIVATE, and PREFS_NAME names the file the activity saves to.
        return RuntimeEnvironment.getApplication().getSharedPreferences(UnitConverterActivity.PREFS_NAME, 0);
    }

    /** The options menu, inflated as the activity inflates it. */
    static Menu menu(UnitConverterActivity activity) {
        // A RoboMenu filled from R.menu.converter, so tests can call onPrepareOptionsMenu and
        // onOptionsItemSelected directly.
        Menu menu = new RoboMenu(activity);
        activity.getMenuInflater().inflate(R.menu.converter, menu);
        return menu;
    }

    static UnitConverterActivity startWith(UnitCategory category) {
        UnitConverterActivity activity = start();
        chooseCategory(activity, category);
        return activity;
    }

    static void chooseCategory(UnitConverterActivity activity, UnitCategory category) {
        activity.findViewById(R.id.unitCategoriesButton).performClick();
        // The row is tapped at the enum's ordinal, and the tap alone, with no OK, changes the
        // category.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(category.ordinal());
    }

    /** Opens a dialog with the button, taps the rows given and OK. */
    static void choose(UnitConverterActivity activity, int button, int... rows) {
        activity.findViewById(button).performClick();
        // Idling lets the dialog show before it is fetched, and the second idle lets the work
        // posted by OK run.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        for (int row : rows) {
            // In the systems and regions dialogs a tap toggles the row, so row 0 unchecks METRIC
            // when it starts checked.
            shadowOf(dialog.getListView()).performItemClick(row);
        }
        // OK runs UnitCategoriesItemSelectedListener, which refills both unit lists.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Spinner spinner(UnitConverterActivity activity, int id) {
        return (Spinner) activity.findViewById(id);
    }

    static boolean lists(UnitConverterActivity activity, String symbol) {
        // Only unitFrom is scanned, since both spinners receive the same units.
        Spinner unitFrom = spinner(activity, R.id.unitFrom);
        for (int i = 0; i < unitFrom.getCount(); i++) {
            if (((Unit) unitFrom.getItemAtPosition(i)).getSymbol().equals(symbol)) {
                return true;
            }
        }
        return false;
    }

    static String convert(UnitConverterActivity activity, String amount, String from, String to) {
        activity.selectUnit(spinner(activity, R.id.unitFrom), from);
        activity.selectUnit(spinner(activity, R.id.unitTo), to);
        ((EditText) activity.findViewById(R.id.amountFrom)).setText(amount);
        activity.findViewById(R.id.buttonCalculate).performClick();
        // The result is read right after the click, which works for physical units because they
        // convert on the main thread; currency results arrive later.
        return ((TextView) activity.findViewById(R.id.textviewResult)).getText().toString();
    }

    @Test
    public void calculateConvertsTheAmount() {
        UnitConverterActivity activity = startWith(UnitCategory.LENGTH);
        // 5 km is 5000 / 1609.344 = 3.1068559... mi, inside the delta.
        assertEquals(3.10686, Double.parseDouble(convert(activity, "5", "km", "mi")), 0.000005);
    }

    @Test
    public void exchangeSwapsTheUnits() {
        UnitConverterActivity activity = startWith(UnitCategory.TEMPERATURE);
        activity.selectUnit(spinner(activity, R.id.unitFrom), "K");
        activity.selectUnit(spinner(activity, R.id.unitTo), "°F");
        activity.findViewById(R.id.buttonExchange).performClick();
        assertEquals("°F", ((Unit) spinner(activity, R.id.unitFrom).getSelectedItem()).getSymbol());
        assertEquals("K", ((Unit) spinner(activity, R.id.unitTo).getSelectedItem()).getSymbol());
    }

    @Test
    public void resetEmptiesAmountAndResultAndDisablesCalculate() {
        UnitConverterActivity activity = startWith(UnitCategory.TIME);
        // A conversion first gives reset something to clear.
        convert(activity, "2", "h", "s");
        activity.findViewById(R.id.buttonReset).performClick();
        assertEquals("", ((EditText) activity.findViewById(R.id.amountFrom)).getText().toString());
        assertEquals("", ((TextView) activity.findViewById(R.id.textviewResult)).getText().toString());
        assertFalse(activity.findViewById(R.id.buttonCalculate).isEnabled());
    }

    @Test
    public void unitSystemsChoiceChangesTheListsAndSurvivesARestart() {
        // A controller is used instead of start() so this same activity can be paused, stopped and
        // destroyed, which runs onStop's save.
        ActivityController<UnitConverterActivity> controller = Robolectric.buildActivity(UnitConverterActivity.class).setup();
        UnitConverterActivity activity = controller.get();
        chooseCategory(activity, UnitCategory.LENGTH);
        assertTrue(lists(activity, "m"));
        // Row 0 is METRIC, so unchecking it removes m while mi stays.
        choose(activity, R.id.unitSystemButton, 0);
        assertFalse(lists(activity, "m"));
        assertTrue(lists(activity, "mi"));
        controller.pause().stop().destroy();

        // A fresh activity reloads the saved category and systems, so m stays hidden.
        activity = start();
        assertEquals(UnitCategory.LENGTH, UnitConverterActivity.getSelectedCategory());
        assertFalse(lists(activity, "m"));
    }

    @Test
    public void regionsChoiceChangesTheCurrencies() {
        UnitConverterActivity activity = startWith(UnitCategory.CURRENCY);
        assertTrue(lists(activity, "BTC"));
        // The last region row is CRYPTO, so BTC disappears while EUR stays.
        choose(activity, R.id.unitSystemButton, UnitConverterActivity.currencyRegionsOptions.length - 1);
        assertFalse(lists(activity, "BTC"));
        assertTrue(lists(activity, "EUR"));
    }

    @Test
    public void orderBySymbolSortsTheLists() {
        UnitConverterActivity activity = startWith(UnitCategory.WEIGHT);
        // Settings row 1 is BY_SYMBOL, so each pair of adjacent symbols must compare in order
        // under the default Collator, with equal symbols allowed.
        choose(activity, R.id.settingsButton, 1);
        Spinner unitTo = spinner(activity, R.id.unitTo);
        for (int i = 1; i < unitTo.getCount(); i++) {
            assertTrue(Collator.getInstance().compare(((Unit) unitTo.getItemAtPosition(i - 1)).getSymbol(),
                    ((Unit) unitTo.getItemAtPosition(i)).getSymbol()) <= 0);
        }
        // Only the chosen order is selected: index 1 is true and BY_NAME at index 0 is false.
        assertTrue(activity.getSettingsSelections()[1]);
        assertFalse(activity.getSettingsSelections()[0]);
    }
}
