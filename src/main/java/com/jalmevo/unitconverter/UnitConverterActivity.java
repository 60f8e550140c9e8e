/*
 * The single screen of a unit converter: it reads the user's unit-system, currency-region and
 * display settings from SharedPreferences into static arrays, wires the buttons, amount field and
 * menus, and writes the settings back in onStop. Other classes reach this state through the static
 * getters and getInstance, which is why mainActivity is set first in onCreate. Conversions, unit
 * changes and rate loading are handed to the handler package; background work reports back through
 * the Handler fields rather than touching views. When the stored premium flag is false, a billing
 * client checks for the ad-removal purchase and ads are loaded.
 */
package com.jalmevo.unitconverter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.jalmevo.unitconverter.adapter.CategoryAdapter;
import com.jalmevo.unitconverter.adapter.RegionsAdapter;
import com.jalmevo.unitconverter.adapter.SettingsAdapter;
import com.jalmevo.unitconverter.adapter.SystemsAdapter;
import com.jalmevo.unitconverter.data.ApplicationSetting;
import com.jalmevo.unitconverter.data.UnitCategory;
import com.jalmevo.unitconverter.data.UnitProvider;
import com.jalmevo.unitconverter.data.UnitSystem;
import com.jalmevo.unitconverter.data.units.Unit;
import com.jalmevo.unitconverter.handler.ActivityActions;
import com.jalmevo.unitconverter.handler.ButtonCalculateOnClickListener;
import com.jalmevo.unitconverter.handler.ButtonExchangeOnClickListener;
import com.jalmevo.unitconverter.handler.EnableViewHandler;
import com.jalmevo.unitconverter.handler.ResultHandler;
import com.jalmevo.unitconverter.handler.ShowProgressBarHandler;
import com.jalmevo.unitconverter.handler.ToastHandler;
import com.jalmevo.unitconverter.handler.UnitCategoriesItemSelectedListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Selection state is static so it outlives an activity recreation in the same process; onCreate
 * keeps it in that case and otherwise reloads it from preferences.
 */
public class UnitConverterActivity extends Activity {

    /**
     * Opened with mode 0 (private) everywhere in this class; it holds the selections, saved units,
     * premium and billing flags and the ad counter.
     */
    public static final String PREFS_NAME = "UnitConverterPrefsFile";
    /**
     * Counts loadAdmob calls between interstitials; the count is stored back on every call.
     */
    private static final String SETTINGS_ADMOB_COUNTER = "admobCounter";
    /**
     * Type codes understood by showAlertDialog; any other value shows nothing.
     */
    private static final int DIALOG_UNIT_SYSTEMS = 0;
    private static final int DIALOG_CATEGORIES = 1;
    private static final int DIALOG_SETTINGS = 2;
    private static final int DIALOG_REGIONS = 3;
    /**
     * Set at the top of onCreate and returned by getInstance; it points at the most recently
     * created instance.
     */
    private static UnitConverterActivity mainActivity;

    protected static CharSequence[] unitCategoriesOptions;
    /**
     * Index into UnitCategory.getValues(); getSelectedCategory indexes with it directly.
     */
    protected static int unitCategoriesSelection;

    protected static String[] unitSystemOptions;
    /**
     * Parallel to unitSystemOptions: element i is the on/off state of option i, and onStop saves
     * it under the key "unitSystemSelections" + i.
     */
    protected static boolean[] unitSystemSelections;
    
    protected static String[] currencyRegionsOptions;
    /**
     * Parallel to currencyRegionsOptions, saved under "currencyRegionSelections" + i.
     */
    protected static boolean[] currencyRegionSelections;

    protected static String[] settingsOptions;
    /**
     * The last element is the show-symbol flag read by isShowSymbol; the elements before it form a
     * one-of group read by getOrderSettingsSelection.
     */
    protected static boolean[] settingsSelections;

    private TextView resultView;
    private EditText amountFrom;
    private Button buttonCalculate;
    private Button buttonLoadRates;
    private Button buttonReset;
    private Button buttonMenu;
    private Button settingsButton;
    private Button unitCategoriesButton;
    private Spinner unitFrom;
    private Spinner unitTo;
    private ProgressDialog progressDialog;
    private InterstitialAd interstitial;
    private AdView adView;
    /**
     * Set by onPrepareOptionsMenu and cleared by onOptionsMenuClosed; the menu button uses it to
     * decide whether to fall back to the context menu.
     */
    private boolean optionsMenuOpened = false;

    /**
     * Built at field initialisation with this activity, so they exist before onCreate runs and can
     * receive messages from the rate-loading thread.
     */
    protected ResultHandler resultHandler = new ResultHandler(this);
    protected ToastHandler toastHandler = new ToastHandler(this);
    protected EnableViewHandler enableViewHandler = new EnableViewHandler();
    protected ShowProgressBarHandler showProgressBarHandler = new ShowProgressBarHandler(this);

    /**
     * Only ever written as false in this class; reads default to true, so the remove-ads menu item
     * stays visible until a billing failure is recorded.
     */
    private static final String HAS_BILLING = "hasBilling";
    private static final String IS_PREMIUM = "isPremium";

    // ad removal
    static final String SKU_AD_REMOVAL = "com.jalmevo.unitconverter.ad_remove";
    /**
     * Filled by the SKU details query in initialiseBilling and read by buyAdRemoval when the
     * purchase flow starts.
     */
    SkuDetails skuDetail = null;
    /**
     * Created at most once, because initialiseBilling returns early when it is already set.
     */
    BillingClient billingClient;
    static final String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before anything else so that code reached from onCreate, such as
        // ActivityActions and the spinner lookup below, can call getInstance.
        UnitConverterActivity.mainActivity = this;
        super.onCreate(savedInstanceState);

        // The option lists are rebuilt on every create, while the selection arrays below are
        // rebuilt only on a fresh start.
        UnitConverterActivity.unitSystemOptions = UnitSystem.getUnitSystemStringValues();
        UnitConverterActivity.currencyRegionsOptions = UnitSystem.getCurrencyRegionStringValues();
        UnitConverterActivity.settingsOptions = ApplicationSetting.getStringValues();
        UnitConverterActivity.unitCategoriesOptions = UnitCategory.getStringValues(true);

        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
        // On recreation with the static arrays still present, the in-memory selections are kept; a
        // null settingsSelections means the statics were lost, so they are reloaded from
        // preferences even when a saved state exists.
        if ((savedInstanceState == null) || (UnitConverterActivity.settingsSelections == null)) {
            UnitConverterActivity.unitCategoriesSelection = UnitCategory
                    .getIndex(settings.getString("lastSelectedUnitCategory", ""));

            UnitConverterActivity.unitSystemSelections = new boolean[UnitConverterActivity.unitSystemOptions.length];
            UnitConverterActivity.currencyRegionSelections = new boolean[UnitConverterActivity.currencyRegionsOptions.length];
            UnitConverterActivity.settingsSelections = new boolean[UnitConverterActivity.settingsOptions.length];

            // Unit systems and currency regions default to enabled when nothing has been saved for
            // them yet.
            for (int i = 0; i < UnitConverterActivity.unitSystemSelections.length; i++) {
                UnitConverterActivity.unitSystemSelections[i] = settings.getBoolean("unitSystemSelections" + i, true);
            }
            for (int i = 0; i < UnitConverterActivity.currencyRegionSelections.length; i++) {
                UnitConverterActivity.currencyRegionSelections[i] = settings.getBoolean("currencyRegionSelections" + i,
                        true);
            }
            // Only the last setting defaults to true; for example, with four settings a first run
            // yields false, false, false, true.
            for (int i = 0; i < UnitConverterActivity.settingsSelections.length; i++) {
                if (i == (UnitConverterActivity.settingsSelections.length - 1)) {
                    UnitConverterActivity.settingsSelections[i] = settings.getBoolean("settingsSelections" + i, true);
                } else {
                    UnitConverterActivity.settingsSelections[i] = settings.getBoolean("settingsSelections" + i, false);
                }
            }
        }

        setContentView(R.layout.main);

        adView = findViewById(R.id.adView);

        // Billing and ad loading run only while the stored premium flag is false; handlePurchases
        // may later call loadAdmob again once the purchase query returns.
        if (settings.getBoolean("isPremium", false) == false) {
            initialiseBilling();
        }
        if (settings.getBoolean("isPremium", false) == false) {
            loadAdmob();
        }

        Button unitSystemButton = findViewById(R.id.unitSystemButton);

        // Ensures at least one of the order settings (every element but the last) is on; with all
        // of them false, as on a first run, index 0 is switched on.
        boolean hasSelectedSystem = false;
        for (int i = 0; i < (UnitConverterActivity.settingsSelections.length - 1); i++) {
            if (UnitConverterActivity.settingsSelections[i] == true) {
                hasSelectedSystem = true;
            }
        }
        if (hasSelectedSystem == false) {
            UnitConverterActivity.settingsSelections[0] = true;
        }
        unitSystemButton.setOnClickListener(new SystemButtonClickHandler());

        settingsButton = findViewById(R.id.settingsButton);
        settingsButton.setOnClickListener(new SettingsButtonClickHandler());

        unitCategoriesButton = findViewById(R.id.unitCategoriesButton);
        unitCategoriesButton.setOnClickListener(new CategoriesButtonClickHandler());

        Button buttonExchange = findViewById(R.id.buttonExchange);
        buttonExchange.setOnClickListener(new ButtonExchangeOnClickListener());

        amountFrom = findViewById(R.id.amountFrom);
        // Keeps the calculate button enabled only while the amount field has text. buttonCalculate
        // is assigned further down, but the text is first set after that assignment, so the
        // watcher never sees a null button.
        amountFrom.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                if (amountFrom.getText().length() == 0) {
                    buttonCalculate.setEnabled(false);
                } else {
                    buttonCalculate.setEnabled(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // The Done key converts like the calculate button, but only when the field is not empty;
        // returning false in every case leaves the keyboard's own handling of the action in place.
        amountFrom.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (amountFrom.getText().length() == 0) {
                        return false;
                    }
                    ActivityActions.calculate(v, false);
                }
                return false;
            }
        });

        buttonCalculate = findViewById(R.id.buttonCalculate);
        buttonCalculate.setOnClickListener(new ButtonCalculateOnClickListener());

        buttonLoadRates = findViewById(R.id.buttonLoadRates);
        buttonLoadRates.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                requestAllRates();
            }
        });

        // With TYPE_NULL the field takes no keyboard input until it is touched. The first touch
        // switches it to signed decimal number input and passes the event on by hand, since
        // returning true consumes it.
        amountFrom.setInputType(InputType.TYPE_NULL);
        amountFrom.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                amountFrom.setInputType(InputType.TYPE_CLASS_NUMBER
                        | InputType.TYPE_NUMBER_FLAG_DECIMAL
                        | InputType.TYPE_NUMBER_FLAG_SIGNED);
                amountFrom.onTouchEvent(event);
                return true;
            }
        });

        resultView = findViewById(R.id.textviewResult);

        // A fresh start seeds the amount with "1"; a recreation restores the amount and result
        // text saved in onSaveInstanceState.
        if (savedInstanceState == null) {
            amountFrom.setText("1");
        } else {
            amountFrom.setText(savedInstanceState.getString("amountFrom"));
            resultView.setText(savedInstanceState.getString("resultView"));
        }

        buttonReset = findViewById(R.id.buttonReset);
        buttonReset.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the amount also disables the calculate button through the text watcher.
                amountFrom.setText("");
                resultView.setText("");
            }
        });

        buttonMenu = findViewById(R.id.buttonMenu);
        buttonMenu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // If no options menu was prepared, optionsMenuOpened is still false here, and the
                // same menu is then shown as the context menu registered below.
                openOptionsMenu();
                if (!optionsMenuOpened) {
                    openContextMenu(v);
                }
            }
        });

        registerForContextMenu(buttonMenu);
        // Runs before the spinners are looked up and restored; selectUnit reads each spinner's
        // adapter, so the adapter must already be in place.
        ActivityActions.unitCategoryChanged();

        unitFrom = UnitConverterActivity.getInstance().findViewById(R.id.unitFrom);
        unitTo = UnitConverterActivity.getInstance().findViewById(R.id.unitTo);

        // Saved unit symbols are applied only on a fresh start; an empty symbol leaves the spinner
        // at its first item.
        if (savedInstanceState == null) {
            String savedUnitFrom = settings.getString("savedUnitFrom", "");
            selectUnit(unitFrom, savedUnitFrom);
            String savedUnitTo = settings.getString("savedUnitTo", "");
            selectUnit(unitTo, savedUnitTo);
        }

    }

    /**
     * Receives the outcome of the purchase flow started in buyAdRemoval; only a successful result
     * with a non-null list reaches handlePurchases.
     */
    private PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
            if ((billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) &&
                    (list != null)) {
                handlePurchases(list);
            } else {
                billingResult.getResponseCode();
            }
        }
    };

    /**
     * Checks the purchases for the ad removal product and stores the premium
     * state; ads are loaded when it has not been purchased.
     *
     * @param purchases list of purchases to handle
     */
    public void handlePurchases(List<Purchase> purchases) {
        // isPremium becomes true when any purchase is in the PURCHASED state and lists the
        // ad-removal SKU. For example, an empty list leaves it false, so the premium flag is
        // stored as false and loadAdmob runs.
        boolean isPremium = false;
        for (Purchase purchase : purchases) {
            // if item is purchased
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                if (purchase.getSkus().contains(SKU_AD_REMOVAL)) {
                    isPremium = true;
                    continue;
                }
            }
        }

        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        if (isPremium == false) {
            editor.putBoolean(IS_PREMIUM, false);
            loadAdmob();
        } else {
            editor.putBoolean(IS_PREMIUM, true);
        }
        // commit writes synchronously, so onCreate and the menu preparation see the new premium
        // flag on their next read.
        editor.commit();
    }

    /**
     * Passes the result of the purchases query from initialiseBilling straight to handlePurchases,
     * without checking the response code.
     */
    private PurchasesResponseListener purchasesResponseListener = new PurchasesResponseListener() {

        @Override
        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
            handlePurchases(list);
        }
    };

    /**
     * Builds the billing client, then connects. On a successful setup it queries existing in-app
     * purchases and the ad-removal SKU details; each failure path records HAS_BILLING as false.
     */
    private void initialiseBilling() {
        if (billingClient != null) {
            return;
        }
        billingClient = BillingClient.newBuilder(this)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // The client may have been cleared before this callback runs; nothing is queried
                // then.
                if (billingClient == null) {
                    return;
                }

                // The BillingClient is ready. You can query purchases here.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // Both queries are asynchronous and independent: the purchases answer goes to
                    // purchasesResponseListener, and the SKU answer arrives in the callback below.
                    billingClient.queryPurchasesAsync("inapp", purchasesResponseListener);
                    List<String> skuList = new ArrayList<>();

                    skuList.add(SKU_AD_REMOVAL);
                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);

                    billingClient.querySkuDetailsAsync(params.build(),
                            new SkuDetailsResponseListener() {
                                @Override
                                public void onSkuDetailsResponse(BillingResult billingResult,
                                                                 List<SkuDetails> skuDetailsList) {
                                    if (skuDetailsList == null) {
                                        return;
                                    }
                                    // Only one SKU is requested, so the first entry is the
                                    // ad-removal product. An empty list means the product is
                                    // unavailable, which hides the remove-ads menu item.
                                    if (!skuDetailsList.isEmpty())
                                        skuDetail = skuDetailsList.get(0);
                                    else {
                                        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
                                        SharedPreferences.Editor editor = settings.edit();
                                        editor.putBoolean(HAS_BILLING, false);
                                        editor.commit();
                                    }
                                }
                            });
                } else {
                    // A failed setup marks billing as unavailable, which hides the remove-ads item
                    // in both menus.
                    SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putBoolean(HAS_BILLING, false);
                    editor.commit();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A lost connection is recorded the same way as a failed setup; nothing here
                // reconnects.
                SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean(HAS_BILLING, false);
                editor.commit();
            }
        });
    }

    /**
     * Each call adds one to the stored counter. While the new value is 18 or less a banner is
     * loaded; above 18 an interstitial is loaded instead and the counter is reset. Starting from
     * 0, calls 1 to 18 load the banner and call 19 loads the interstitial, so one in every 19
     * calls shows an interstitial.
     */
    private void loadAdmob() {
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
        int admobCount = settings.getInt(SETTINGS_ADMOB_COUNTER, 0);
        admobCount += 1;
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(SETTINGS_ADMOB_COUNTER, admobCount);

        try {
            if (admobCount > 18) {
                AdRequest adRequest = new AdRequest.Builder().build();
                InterstitialAdLoadCallback adLoadCallback = new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        // The interstitial is shown as soon as it loads, with the activity
                        // instance passed as the context.
                        interstitial = ad;
                        // The MainActivity is passed in as the context.
                        if (ad != null) {
                            ad.show(mainActivity);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        interstitial = null;
                    }
                };
                // The ad unit id is read from a string resource, and the counter reset is written
                // in the same editor as the increment.
                InterstitialAd.load(this, getResources().getString(R.string.admob_interstitial), adRequest, adLoadCallback);
                editor.putInt(SETTINGS_ADMOB_COUNTER, 0);
            } else {
                // Initialize the Mobile Ads SDK.
                MobileAds.initialize(this, new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                    }
                });
                adView = findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }
        } catch (Throwable e) {
            // Any Throwable from the ad SDK is only logged, and the counter is still committed
            // below.
            e.printStackTrace();
        }
        editor.commit();
    }

    /**
     * Closes the soft keyboard opened for the amount field; any failure is ignored.
     */
    public void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if ((imm != null) && (amountFrom != null)) {
                imm.hideSoftInputFromWindow(amountFrom.getWindowToken(), 0);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns null until the first onCreate has run.
     */
    public static UnitConverterActivity getInstance() {
        return mainActivity;
    }

    public static boolean[] getUnitSystemSelections() {
        return UnitConverterActivity.unitSystemSelections;
    }

    public static void setUnitSystemSelections(boolean[] unitSystemSelections) {
        UnitConverterActivity.unitSystemSelections = unitSystemSelections;
    }

    public static boolean[] getCurrencyRegionSelections() {
        return UnitConverterActivity.currencyRegionSelections;
    }

    public static void setCurrencyRegionSelections(boolean[] currencyRegionSelections) {
        UnitConverterActivity.currencyRegionSelections = currencyRegionSelections;
    }

    /**
     * Requires unitCategoriesSelection to be a valid index into UnitCategory.getValues(); any
     * other value throws ArrayIndexOutOfBoundsException.
     */
    public static UnitCategory getSelectedCategory() {
        return UnitCategory.getValues()[UnitConverterActivity.unitCategoriesSelection];
    }

    public static boolean isCurrencySelected() {
        return (getSelectedCategory() == UnitCategory.CURRENCY);
    }

    public boolean[] getSettingsSelections() {
        return UnitConverterActivity.settingsSelections;
    }

    /**
     * Returns the index of the first order setting that is on, leaving out the last element, or -1
     * when none is on. For example, false, true, false, true gives 1.
     */
    public static int getOrderSettingsSelection() {
        for (int i = 0; i < (UnitConverterActivity.settingsSelections.length - 1); i++) {
            if (UnitConverterActivity.settingsSelections[i] == true) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Reads the last settings element, which the settings dialog toggles on its own.
     */
    public static boolean isShowSymbol() {
        return UnitConverterActivity.settingsSelections[UnitConverterActivity.settingsSelections.length - 1];
    }

    /**
     * Each multi-choice dialog changes the static selection arrays directly on every tap, so
     * changes are live before OK is pressed; OK goes to UnitCategoriesItemSelectedListener. After
     * showing, every branch hands the list's adapter to EnableViewHandler.
     */
    private void showAlertDialog(int type) {
        if (type == DIALOG_UNIT_SYSTEMS) {
            SystemsAdapter systemsAdapter = new SystemsAdapter(this, Arrays.asList(unitSystemOptions));
            final AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.unitSystem_text))
                    .setAdapter(systemsAdapter, null)
                    .setPositiveButton(getResources().getString(R.string.ok),
                            new UnitCategoriesItemSelectedListener()).create();
            // The dialog's list is given the adapter again and switched to multiple-choice mode,
            // so taps go to the item listener below instead of closing the dialog.
            ListView alertList = alertDialog.getListView();
            alertList.setAdapter(systemsAdapter);
            alertList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            alertList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int rowid, long id) {
                    // Flips the stored flag and sets the row's checked state to match it, then
                    // notifies the adapter so the rows are redrawn.
                    unitSystemSelections[rowid] = !unitSystemSelections[rowid];
                    alertDialog.getListView().setItemChecked(rowid,
                            unitSystemSelections[rowid]);
                    ArrayAdapter<?> adapter = (ArrayAdapter<?>) alertDialog.getListView()
                            .getAdapter();
                    adapter.notifyDataSetChanged();
                }
            });
            alertDialog.show();
            // getButton is called after show, since the dialog's buttons are only reachable once
            // it is shown.
            Button btn = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (btn != null) {
                btn.setBackgroundResource(R.drawable.button_drawable);
                btn.setTextColor(getResources().getColor(R.color.defaultTextColor));
            }
            Message message = getEnableViewHandler().obtainMessage();
            message.obj = alertDialog.getListView().getAdapter();
            getEnableViewHandler().sendMessage(message);

        } else if (type == DIALOG_REGIONS) {
            RegionsAdapter regionAdapter = new RegionsAdapter(this, Arrays.asList(currencyRegionsOptions));
            final AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.region))
                    .setAdapter(regionAdapter, null)
                    .setPositiveButton(getResources().getString(R.string.ok),
                            new UnitCategoriesItemSelectedListener()).create();
            ListView alertList = alertDialog.getListView();
            alertList.setAdapter(regionAdapter);
            alertList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            alertList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int rowid, long id) {
                    currencyRegionSelections[rowid] = !currencyRegionSelections[rowid];
                    alertDialog.getListView().setItemChecked(rowid,
                            currencyRegionSelections[rowid]);
                    ArrayAdapter<?> adapter = (ArrayAdapter<?>) alertDialog.getListView()
                            .getAdapter();
                    adapter.notifyDataSetChanged();
                }
            });
            alertDialog.show();
            Button btn = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (btn != null) {
                btn.setBackgroundResource(R.drawable.button_drawable);
                btn.setTextColor(getResources().getColor(R.color.defaultTextColor));
            }
            Message message = getEnableViewHandler().obtainMessage();
            message.obj = alertDialog.getListView().getAdapter();
            getEnableViewHandler().sendMessage(message);

        } else if (type == DIALOG_CATEGORIES) {
            CategoryAdapter categoryAdapter = new CategoryAdapter(this, Arrays.asList(UnitCategory
                    .getValues()));
            // The category dialog has no OK button: a tap stores the index, closes the dialog and
            // lets ActivityActions rebuild for the new category.
            final AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.unitCategory_text))
                    .setSingleChoiceItems(categoryAdapter, UnitConverterActivity.unitCategoriesSelection,
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int whichButton) {
                                    UnitConverterActivity.unitCategoriesSelection = whichButton;
                                    dialog.dismiss();
                                    ActivityActions.unitCategoryChanged();
                                }
                            }).create();
            alertDialog.show();
            Message message = getEnableViewHandler().obtainMessage();
            message.obj = alertDialog.getListView().getAdapter();
            getEnableViewHandler().sendMessage(message);

        } else if (type == DIALOG_SETTINGS) {
            SettingsAdapter settingsAdapter = new SettingsAdapter(this, Arrays.asList(settingsOptions));
            final AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.unitSettings_text))
                    .setAdapter(settingsAdapter, null)
                    .setPositiveButton(getResources().getString(R.string.ok),
                            new UnitCategoriesItemSelectedListener()).create();
            ListView alertList = alertDialog.getListView();
            alertList.setAdapter(settingsAdapter);
            alertList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            alertList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // In multiple-choice mode the list has already toggled the row when this runs. A
                // newly checked order row becomes the only order row that is on, like a radio
                // group; for example, with four settings, tapping row 2 gives false, false, true
                // for rows 0 to 2. Tapping the order row that is already on sets its flag true
                // again, so the array always keeps one order row on. The last row toggles on its
                // own in either case.
                public void onItemClick(AdapterView<?> parent, View view, int rowid, long id) {
                    if (alertDialog.getListView().isItemChecked(rowid)) {
                        if (rowid < (settingsSelections.length - 1)) {
                            for (int i = 0; i < (settingsSelections.length - 1); i++) {
                                if (rowid != i) {
                                    settingsSelections[i] = false;
                                    alertDialog.getListView().setItemChecked(i, false);
                                } else {
                                    settingsSelections[i] = true;
                                    alertDialog.getListView().setItemChecked(i, true);
                                }
                            }
                        } else {
                            settingsSelections[rowid] = !settingsSelections[rowid];
                            alertDialog.getListView().setItemChecked(rowid, settingsSelections[rowid]);
                        }
                    } else {
                        if (rowid < (settingsSelections.length - 1)) {
                            settingsSelections[rowid] = true;
                        } else {
                            settingsSelections[rowid] = !settingsSelections[rowid];
                            alertDialog.getListView().setItemChecked(rowid, settingsSelections[rowid]);
                        }
                    }
                    ArrayAdapter<?> adapter = (ArrayAdapter<?>) alertDialog.getListView()
                            .getAdapter();
                    adapter.notifyDataSetChanged();
                }
            });

            alertDialog.show();
            Button btn = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (btn != null) {
                btn.setBackgroundResource(R.drawable.button_drawable);
                btn.setTextColor(getResources().getColor(R.color.defaultTextColor));
            }
            Message message = getEnableViewHandler().obtainMessage();
            message.obj = alertDialog.getListView().getAdapter();
            getEnableViewHandler().sendMessage(message);
        }
    }

    /**
     * Each true call creates a new indeterminate dialog and keeps only the newest; false dismisses
     * that one, ignoring errors such as a window that is already gone.
     */
    public void showProgressDialog(boolean show) {
        if (show == true) {
            progressDialog = ProgressDialog
                    .show(this, "", getResources().getString(R.string.loadingWait_text), true);
        } else {
            if (progressDialog != null) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * A non-cancelable message that only its OK button can close; a failure to show it is ignored.
     */
    public void showConnectionProblemMessage() {
        AlertDialog connectionProblem = new AlertDialog.Builder(this).create();
        connectionProblem.setCancelable(false);
        connectionProblem.setMessage(getResources().getString(R.string.connectionProblem_text));
        connectionProblem.setButton(getResources().getString(R.string.ok_text),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });
        try {
            connectionProblem.show();
        } catch (Exception e) {
        }
    }

    public ResultHandler getResultHandler() {
        return resultHandler;
    }

    public ToastHandler getToastHandler() {
        return toastHandler;
    }

    public EnableViewHandler getEnableViewHandler() {
        return enableViewHandler;
    }

    public ShowProgressBarHandler getShowProgressBarHandler() {
        return showProgressBarHandler;
    }

    /**
     * While the currency category is selected this button edits currency regions; otherwise it
     * edits unit systems.
     */
    public class SystemButtonClickHandler implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (isCurrencySelected()) {
                showAlertDialog(DIALOG_REGIONS);
            } else {
                showAlertDialog(DIALOG_UNIT_SYSTEMS);
            }
        }
    }

    public class SettingsButtonClickHandler implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            showAlertDialog(DIALOG_SETTINGS);
        }
    }

    public class CategoriesButtonClickHandler implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            showAlertDialog(DIALOG_CATEGORIES);
        }
    }

    /**
     * Saves the amount and result text under the keys that onCreate reads back on recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putString("amountFrom", amountFrom.getText().toString());
        savedInstanceState.putString("resultView", resultView.getText().toString());
    }

    /**
     * Writes back everything onCreate reads: the category name, the symbols of both selected
     * units, and each selection array under its prefix plus index. Spinner items are cast to Unit,
     * and a unit symbol is stored only when it is non-null.
     */
    @Override
    protected void onStop() {
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();

        // Stored as the category's toString value and read back with UnitCategory.getIndex in
        // onCreate.
        editor.putString("lastSelectedUnitCategory", getSelectedCategory().toString());
        if ((unitTo != null) && (unitTo.getSelectedItem() != null) &&
                (((Unit) unitTo.getSelectedItem()).getSymbol() != null)) {
            editor.putString("savedUnitTo", ((Unit) unitTo.getSelectedItem()).getSymbol());
        }
        if ((unitFrom != null) && (unitFrom.getSelectedItem() != null) &&
                (((Unit) unitFrom.getSelectedItem()).getSymbol() != null)) {
            editor.putString("savedUnitFrom", ((Unit) unitFrom.getSelectedItem()).getSymbol());
        }
        if (unitSystemSelections != null) {
            for (int i = 0; i < unitSystemSelections.length; i++) {
                editor.putBoolean("unitSystemSelections" + i, unitSystemSelections[i]);
            }
        }
        if (currencyRegionSelections != null) {
            for (int i = 0; i < currencyRegionSelections.length; i++) {
                editor.putBoolean("currencyRegionSelections" + i, currencyRegionSelections[i]);
            }
        }
        if (settingsSelections != null) {
            for (int i = 0; i < settingsSelections.length; i++) {
                editor.putBoolean("settingsSelections" + i, settingsSelections[i]);
            }
        }

        editor.commit();
        super.onStop();
    }

    /**
     * Moves to position 0 first, then searches linearly for an item whose symbol equals the saved
     * one. An empty symbol or no match leaves position 0. Every item must be a Unit with a
     * non-null symbol, or the cast or the equals call throws.
     */
    public void selectUnit(Spinner spinner, String savedUnitSymbol) {
        spinner.setSelection(0);
        if (savedUnitSymbol.length() > 0) {
            for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
                Unit unit = (Unit) spinner.getItemAtPosition(i);
                if (unit.getSymbol().equals(savedUnitSymbol)) {
                    spinner.setSelection(i);
                    break;
                }
            }
        }
    }

    /**
     * Hides the remove-ads item when the user is premium or billing has been recorded as
     * unavailable. Setting optionsMenuOpened tells the menu button that the options menu appeared.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
        if ((settings.getBoolean(IS_PREMIUM, false) == true) ||
                (settings.getBoolean(HAS_BILLING, true) == false)) {
            MenuItem remove_ads = menu.findItem(R.id.menu_remove_ads);
            if (remove_ads != null) {
                remove_ads.setVisible(false);
            }
        }
        optionsMenuOpened = true;
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.converter, menu);
        return true;
    }

    /**
     * Shows the same menu resource as the options menu and applies the same rule for hiding
     * remove-ads.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.converter, menu);
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
        if ((settings.getBoolean(IS_PREMIUM, false) == true) ||
                (settings.getBoolean(HAS_BILLING, true) == false)) {
            MenuItem remove_ads = menu.findItem(R.id.menu_remove_ads);
            if (remove_ads != null) {
                remove_ads.setVisible(false);
            }
        }
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        optionsMenuOpened = false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return menuClicked(item);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        return menuClicked(item);
    }

    /**
     * Shared by the options and context menus; ids not matched here go to the superclass handler,
     * also when the item came from the context menu.
     */
    private boolean menuClicked(MenuItem item) {
        if (item.getItemId() == R.id.menu_unit_systems) {
            showAlertDialog(DIALOG_UNIT_SYSTEMS);
        } else if (item.getItemId() == R.id.menu_region) {
            showAlertDialog(DIALOG_REGIONS);
        } else if (item.getItemId() == R.id.menu_loadRates) {
            requestAllRates();
        } else if (item.getItemId() == R.id.menu_remove_ads) {
            buyAdRemoval();
        } else if (item.getItemId() == R.id.menu_close) {
            finish();
        } else {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * Disables the rates button, then loads all rates on a new thread. Views may only be touched
     * on the main thread, so progress, failure and the finished button are all posted through the
     * Handler fields. A failed load sends an empty message 0 to ResultHandler, and the button is
     * handed to EnableViewHandler whether the load failed or not.
     */
    private void requestAllRates() {
        buttonLoadRates.setEnabled(false);
        Thread updateCurrencyRates = new Thread(new Runnable() {
            public void run() {
                Message message = getToastHandler().obtainMessage();
                message.obj = UnitConverterActivity.getInstance().getResources().getString(R.string.loadingWait_text);
                getToastHandler().sendMessage(message);
                try {
                    UnitProvider.loadAllRates();
                    message = getToastHandler().obtainMessage();
                    message.obj = UnitConverterActivity.getInstance().getResources().getString(R.string.kurzy_stiahnute);
                    getToastHandler().sendMessage(message);
                } catch (Exception e) {
                    getResultHandler().sendEmptyMessage(0);
                }
                message = getEnableViewHandler().obtainMessage();
                message.obj = buttonLoadRates;
                getEnableViewHandler().sendMessage(message);
            }
        });
        updateCurrencyRates.start();
    }

    /**
     * Starts the purchase flow with the SKU details saved from the query; the outcome arrives in
     * purchasesUpdatedListener, not in the returned result.
     */
    private void buyAdRemoval() {
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetail)
                .build();
        BillingResult responseCode = billingClient.launchBillingFlow(UnitConverterActivity.this, flowParams);
        responseCode.getResponseCode();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The banner is resumed after super.onResume, paused before super.onPause and destroyed
        // before super.onDestroy, following the activity lifecycle.
        if (this.adView != null) {
            adView.resume();
        }
    }


    @Override
    public void onPause() {
        if (this.adView != null) {
            adView.pause();
        }
        super.onPause();
    }


    @Override
    public void onDestroy() {
        if (this.adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

}
