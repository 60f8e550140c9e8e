/*
 * Drives the main screen through static state held by UnitConverterActivity. unitCategoryChanged
 * rebuilds both unit spinners from the current category, the checked systems or regions, and the
 * order setting. calculate reads the spinners and the amount and shows a result. A pair of
 * currencies is converted on a worker thread that reports through the activity's handlers; every
 * other pair is converted at once through Unit.convertTo.
 */
package com.jalmevo.unitconverter.handler;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalmevo.unitconverter.R;
import com.jalmevo.unitconverter.UnitConverterActivity;
import com.jalmevo.unitconverter.data.ApplicationSetting;
import com.jalmevo.unitconverter.data.UnitProvider;
import com.jalmevo.unitconverter.data.UnitSystem;
import com.jalmevo.unitconverter.data.units.Currency;
import com.jalmevo.unitconverter.data.units.Unit;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's work: filling the unit lists and converting the amount.
 */
public class ActivityActions {

    /**
     * Fills both unit lists with the selected category's units of the selected unit systems
     * (for currencies: regions), in the selected order.
     */
    public static void unitCategoryChanged() {
        UnitConverterActivity activity = UnitConverterActivity.getInstance();
        boolean currency = UnitConverterActivity.isCurrencySelected();
        // For currencies both the array and the system list switch to regions, so index i of the
        // array matches systems.get(i): with METRIC unchecked, only IMPERIAL and OTHER are
        // allowed.
        boolean[] selections = currency ? UnitConverterActivity.getCurrencyRegionSelections()
                : UnitConverterActivity.getUnitSystemSelections();
        List<UnitSystem> systems = UnitSystem.getUnitSystems(currency);
        List<UnitSystem> allowedUnitSystems = new ArrayList<UnitSystem>();
        for (int i = 0; i < selections.length; i++) {
            if (selections[i]) {
                allowedUnitSystems.add(systems.get(i));
            }
        }
        // The order setting indexes ApplicationSetting.values(), where 0 to 2 give BY_NAME,
        // BY_SYMBOL and BY_SIZE. Each spinner gets its own adapter over the same list, so a
        // position means the same unit in both.
        List<Unit> units = UnitProvider.getUnits(UnitConverterActivity.getSelectedCategory(), allowedUnitSystems,
                ApplicationSetting.values()[UnitConverterActivity.getOrderSettingsSelection()]);
        ((Spinner) activity.findViewById(R.id.unitFrom)).setAdapter(new UnitAdapter(activity, units));
        ((Spinner) activity.findViewById(R.id.unitTo)).setAdapter(new UnitAdapter(activity, units));
    }

    /**
     * Converts the amount from the one selected unit to the other and shows the result. A pair of
     * currencies is converted by the rate that a background thread fetches.
     */
    public static void calculate(View view, boolean hideKeyboard) {
        final UnitConverterActivity activity = UnitConverterActivity.getInstance();
        if (hideKeyboard) {
            activity.hideKeyboard();
        }
        final Unit unitFrom = (Unit) ((Spinner) activity.findViewById(R.id.unitFrom)).getSelectedItem();
        final Unit unitTo = (Unit) ((Spinner) activity.findViewById(R.id.unitTo)).getSelectedItem();
        // An empty spinner has no selected item, and the result is then left as it was.
        if ((unitFrom == null) || (unitTo == null)) {
            return;
        }
        TextView resultView = activity.findViewById(R.id.textviewResult);
        final BigDecimal amount;
        try {
            // Blank or non-numeric text such as "" or "1,5" throws and clears the result; trim
            // lets " 12 " parse.
            amount = new BigDecimal(((EditText) activity.findViewById(R.id.amountFrom)).getText().toString().trim());
        } catch (NumberFormatException e) {
            resultView.setText("");
            return;
        }
        if (!(unitFrom instanceof Currency) || !(unitTo instanceof Currency)) {
            resultView.setText(format(unitFrom.convertTo(amount, unitTo)));
            return;
        }
        // Message 1 shows the progress dialog before the worker starts, and the worker sends 0 at
        // its end to hide it.
        activity.getShowProgressBarHandler().sendEmptyMessage(1);
        new Thread(new Runnable() {
            public void run() {
                BigDecimal result;
                try {
                    // The fetched rate multiplies the amount directly, so it is read as target
                    // units per source unit: 100 at a rate of 0.85 gives 85.
                    result = amount.multiply(UnitProvider.loadRate((Currency) unitFrom, (Currency) unitTo));
                } catch (Exception e) {
                    // A failure of any kind reports the connection problem and then falls back to
                    // the units' stored ratios, so a result is still posted.
                    activity.getResultHandler().sendEmptyMessage(0);
                    result = unitFrom.convertTo(amount, unitTo);
                }
                // Views are touched only on the main thread, through these handlers, and the
                // result is posted before the dialog is hidden.
                activity.getResultHandler().obtainMessage(1, format(result)).sendToTarget();
                activity.getShowProgressBarHandler().sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * Rounds to ten significant digits, drops trailing zeros and avoids exponent notation:
     * 3.1068559611866699 becomes 3.106855961, and 1.50E+3 becomes 1500.
     */
    private static String format(BigDecimal value) {
        return value.round(new MathContext(10)).stripTrailingZeros().toPlainString();
    }

    /**
     * Shows each unit's name, with its symbol when the setting asks for it, and a currency's
     * flag.
     */
    private static class UnitAdapter extends ArrayAdapter<Unit> {

        UnitAdapter(UnitConverterActivity activity, List<Unit> units) {
            super(activity, android.R.layout.simple_spinner_item, units);
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return show((TextView) super.getView(position, convertView, parent), getItem(position));
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return show((TextView) super.getDropDownView(position, convertView, parent), getItem(position));
        }

        /**
         * Both the closed spinner and its drop-down rows pass through here. Setting the drawable
         * on every call, with 0 for none, keeps a recycled row from showing another unit's flag.
         */
        private static View show(TextView view, Unit unit) {
            view.setText(UnitConverterActivity.isShowSymbol() ? unit.getText() + " (" + unit.getSymbol() + ")"
                    : unit.getText());
            view.setCompoundDrawablesWithIntrinsicBounds(unit instanceof Currency ? ((Currency) unit).getFlag() : 0,
                    0, 0, 0);
            return view;
        }
    }
}
