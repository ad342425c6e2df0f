/*
 * Runs a letter-drawing screen: each alphabet letter becomes a themed button in a flow layout, and
 * pressing play flickers random undrawn buttons before picking one, which is shown in a toast,
 * dimmed and voiced. Drawn letters, the mute flag, the theme index and the tutorial flag persist
 * through the Prefs singleton, which onCreate initialises before any load or save. onResume
 * reloads that state, wires every button and rebuilds the letters. Without the no-ads purchase a
 * banner shows, and every fourth play press tries an interstitial whose closing starts the draw; a
 * purchase broadcast removes the banner at runtime.
 */
package de.fensatra.stadtlandfluss;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.amlcurran.showcaseview.OnShowcaseEventListener;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nex3z.flowlayout.FlowLayout;

import de.fensatra.idevemgdpr.AdServer;
import de.fensatra.stadtlandfluss.purchases.Purchase;
import de.fensatra.stadtlandfluss.purchases.Purchases;
import de.fensatra.stadtlandfluss.themes.KinderTheme;
import de.fensatra.stadtlandfluss.themes.OrangeTheme;
import de.fensatra.stadtlandfluss.themes.Theme;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class MainActivity extends AppCompatActivity {

    /**
     * Listens for purchase broadcasts; it is created and registered in onResume and unregistered
     * in onDestroy only while the flag below says it is registered.
     */
    BroadcastReceiver myReceiver = null;
    Boolean myReceiverIsRegistered = false;

    // Letters:
    Alphabet germanAlphabet = new GermanAlphabet();

    // Save

    private final String MAIN_PREF_KEY = "de.fensatra.stadtlandfluss.";

    /**
     * Marks that the tutorial has been shown; it is set to true and never cleared here, so the
     * showcase runs only while the stored flag is false.
     */
    private final String TUTORIAL_PREF_KEY = MAIN_PREF_KEY + "TUTORIAL";

    private final String SOUND_PREF_KEY = MAIN_PREF_KEY + "SOUND";
    private final String THEME_PREF_KEY = MAIN_PREF_KEY + "THEME";

    /**
     * Drawn letters are stored as a string set, so their order is not kept between launches;
     * loadAlreadyDone restores them in the set's iteration order.
     */
    private final String ALREADY_DONE_PREF_KEY = MAIN_PREF_KEY + "DONE";

    private boolean isMuted = false;

    Random randomGenerator = new Random();
    List<AlphaButton> buttons = new ArrayList<AlphaButton>();
    /**
     * Alpha for buttons of letters already drawn in this round; undrawn buttons use 1.0.
     */
    float alphaButtonValue = 0.3F;
    /**
     * Time of the last accepted draw, used by doThingsThatHappenOnButtonClicks to ignore presses
     * that come within 2000 ms of it.
     */
    long lastTimeHitPlay = 0L;
    private AdView mAdView = null;
    private InterstitialAd mInterstitialAd = null;
    /**
     * Static, so the count of play presses towards the next interstitial is shared by every
     * instance of this activity in the process.
     */
    private static int interstitialCounter = 0;
    private static final int showEveryXTimes = 4;
    /**
     * Set once the counter reaches the threshold and only cleared when an interstitial actually
     * shows, so an ad that is not loaded yet is retried on later presses.
     */
    private boolean timeToShowAd = false;
    private Menu menu;
    private AdServer adServer;

    // 2 Variablen die es erlauben den Index dieses Themes in allTheme so wie das Theme
    // selber zu speichern, das einhält und anwendet etc..
    int themeNr = 1;
    private Theme theme;

    /**
     * Arrayliste von allen Themes, die es gibt
     */
    private final List<Theme> allThemes = getAllThemes();

    private List<Theme> getAllThemes() {
        List<Theme> list = new ArrayList<>();
        list.add(new KinderTheme());
        list.add(new OrangeTheme());

        return list;
    }

    /**
     * Liste aller Buchstaben, die schon pro Spiel aufgerufen worden sind
     */
    private List<String> alreadyDone = new ArrayList<String>();



    /**
     * onPause() - this function is called before Main Activity is not visible.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * onDestroy() - this function is called when the activity is destroyed.
     */

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guard keeps unregisterReceiver from being called for a receiver that was never
        // registered, which would throw an IllegalArgumentException.
        if (myReceiverIsRegistered) {
            unregisterReceiver(myReceiver);
            myReceiverIsRegistered = false;
        }
    }

    /**
     * saveSound() - this function saves whether the sound is muted or not
     */

    void saveSound() {
        // apply() writes in the background, so the in-memory preferences change at once while the
        // disk write follows later.
        Prefs.getInstance().getPrefs().edit().putBoolean(SOUND_PREF_KEY, isMuted).apply();
    }

    /**
     * loadSound() - this function loads whether the sound is muted or not

     */

    void loadSound() {
        isMuted = Prefs.getInstance().getPrefs().getBoolean(SOUND_PREF_KEY, false);
    }

    void saveTutorial() {
        Prefs.getInstance().getPrefs().edit().putBoolean(TUTORIAL_PREF_KEY, true).apply();
    }

    boolean loadTutorial() {
        return Prefs.getInstance().getPrefs().getBoolean(TUTORIAL_PREF_KEY, isMuted);
    }

    void saveTheme() {
        Prefs.getInstance().getPrefs().edit().putInt(THEME_PREF_KEY, themeNr).apply();
    }

    void loadTheme() {
        // Falls back to the current themeNr when nothing is saved; an out-of-range value is
        // corrected later by selectNewTheme.
        themeNr = Prefs.getInstance().getPrefs().getInt(THEME_PREF_KEY, themeNr);
    }

    void saveAlreadyDone() {
        Prefs.getInstance().getPrefs()
                .edit()
                .putStringSet(ALREADY_DONE_PREF_KEY, new HashSet<String>(alreadyDone))
                .apply();
    }

    void loadAlreadyDone() {
        Set<String> state = Prefs.getInstance().getPrefs()
                .getStringSet(ALREADY_DONE_PREF_KEY, new HashSet<String>(alreadyDone));
        alreadyDone = new ArrayList<String>(state);
    }

    /**
     * onCreate() - this function is called when the application is created.
     *
     * @param savedInstanceState Bundle is used to hand information between Activities
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run before any load or save, because Prefs hands out whatever SharedPreferences was
        // last passed to init.
        Prefs.getInstance().init(getSharedPreferences(MAIN_PREF_KEY, MODE_PRIVATE));

        // Ads are set up only when the no-ads purchase is absent; otherwise the banner view is
        // removed so it takes no room in the layout.
        if (!Purchases.getInstance().isPurchased(Purchase.EPurchase.NO_ADS)) {
            adServer = new AdServer(this, "pub-0000000000000000", "ca-app-pub-0000000000000000~0000000000");

            // Banner
            mAdView = findViewById(R.id.adView);
            adServer.showBannerAd(mAdView);

            // Interstitial
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() { }

                @Override
                public void onAdFailedToLoad(int errorCode) { }

                @Override
                public void onAdOpened() { }

                @Override
                public void onAdLeftApplication() { }

                @Override
                public void onAdClosed() {
                    // Closing the interstitial starts the draw, so the press that showed the ad
                    // still yields a letter once the ad is dismissed.
                    doThingsThatHappenOnButtonClicks();
                }
            });
        } else {
            LinearLayout lin = findViewById(R.id.relativeLayout);
            // Removes the banner only if it is still present in the layout.
            if( findViewById(R.id.adView) != null ) {
                lin.removeView(findViewById(R.id.adView));
            }
        }

        // showPlayTutorial writes the flag before it builds the showcase, so a tutorial that is
        // cut short is not shown again.
        if (!loadTutorial()) {
            showPlayTutorial();
        }
    }

    void showPlayTutorial() {
        saveTutorial();
        ViewTarget playButton = new ViewTarget(R.id.btnPlay, this);

        new ShowcaseView.Builder(this)
                .setTarget(playButton)
                .setContentTitle("Buchstaben vorsagen")
                .setStyle(R.style.CustomShowcaseTheme2)
                .setContentText("Drück einfach diesen Knopf und dir werden zufällige Buchstaben vorgesagt")
                .hideOnTouchOutside()
                .setShowcaseEventListener(new OnShowcaseEventListener() {
                    @Override
                    public void onShowcaseViewHide(ShowcaseView showcaseView) {
                        // Chains the second showcase, so the cart explanation follows directly
                        // after the play-button one is hidden.
                        showCartTutorial();
                    }

                    @Override
                    public void onShowcaseViewDidHide(ShowcaseView showcaseView) { }

                    @Override
                    public void onShowcaseViewShow(ShowcaseView showcaseView) { }

                    @Override
                    public void onShowcaseViewTouchBlocked(MotionEvent motionEvent) { }
                })
                .build();
    }

    void showCartTutorial() {
        ViewTarget cartButton = new ViewTarget(R.id.btnCart, this);

        new ShowcaseView.Builder(this)
                .setTarget(cartButton)
                .setContentTitle("Werbung deaktivieren")
                .setContentText("In diesem Menü kannst du die Werbung entfernen und den Entwickler unterstützen")
                .hideOnTouchOutside()
                .setStyle(R.style.CustomShowcaseTheme2)
                .build();
    }


    /**
     * onCreateOptionsMenu() - this function creates the menu that is shown on the title bar
     *
     * @param menu the menu that is shown on the title bar
     */

    public boolean onCreateOptionsMenu(Menu menu) {
        // Menu items, including the privacy entry that uses adServer, are only inflated when the
        // no-ads purchase is absent, the same condition under which onCreate creates adServer.
        if (!Purchases.getInstance().isPurchased(Purchase.EPurchase.NO_ADS)) {
            getMenuInflater().inflate(R.menu.menu, menu);
        }
        this.menu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * onOptionsItemSelected() - this function is executed when an item from the menu is selected
     *
     * @param item the MenuItem that was selected from the menu (top)
     */
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.privacyPolicy:
                // Reachable only through the menu inflated above, which exists under the same
                // purchase check that creates adServer.
                adServer.collectConsentByUserAndNotifyAboutRestart();
                return true;

            default:
                return super.onOptionsItemSelected(item);

        }
    }

    public void doThingsThatHappenOnButtonClicks() {
        // Debounce: a draw takes about 31 ticks of 10 ms flicker plus a 1000 ms pause, so presses
        // within 2000 ms of the last accepted one are dropped; for example a press after 1500 ms
        // is ignored, while one after 2500 ms starts a new draw.
        if (System.currentTimeMillis() - lastTimeHitPlay > 2000) {
            doStuffForNextLetter();
            lastTimeHitPlay = System.currentTimeMillis();
        }
    }

    /**
     * onResume() - this function is called when the Main Activity is visible again
     **/
    @Override
    protected void onResume() {
        super.onResume();

        // Registered once per activity instance; the flag stops each resume from adding another
        // receiver.
        if (!myReceiverIsRegistered) {
            // get Transaction Broadcasts
            IntentFilter filter = new IntentFilter("de.fensatra.stadtlandfluss.purchase");
            myReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {

                    String bought = intent.getStringExtra("playId");

                    // Reacts only while a banner exists; any non-null playId counts as a purchase
                    // and also drops the interstitial, so later play presses go straight to the
                    // draw.
                    if (bought != null && mAdView != null) {

                        LinearLayout lay = findViewById(R.id.relativeLayout);
                        lay.removeView(mAdView);
                        mInterstitialAd = null;
                    }
                }
            };
            registerReceiver(myReceiver, filter);
            myReceiverIsRegistered = true;
        }

        // Stored state is reloaded on every resume, so the fields match the saved values before
        // the listeners and letter buttons below use them.
        loadSound();
        SoundEffectPlayer.getInstance().setSoundActivated(!isMuted);

        loadAlreadyDone();
        loadTheme();

        Button buttonPlay = findViewById(R.id.btnPlay);
        buttonPlay.setOnTouchListener(new ButtonEffectListener(buttonPlay, true));

        buttonPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interstitialCounter++;
                // Example with showEveryXTimes 4: presses 1 to 3 draw directly; press 4 sets
                // timeToShowAd, and if the ad is loaded it is shown and the counter resets, with
                // its close starting the draw; if it is not loaded the draw happens now and each
                // later press tries the ad again.
                if (interstitialCounter >= showEveryXTimes) timeToShowAd = true;

                if (!timeToShowAd) {
                    doThingsThatHappenOnButtonClicks();
                } else {
                    if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                        timeToShowAd = false;
                        interstitialCounter = 0;
                        mInterstitialAd.show();
                    } else {
                        doThingsThatHappenOnButtonClicks();
                    }
                }
            }
        });

        Button buttonRenew = findViewById(R.id.btnRepeat);
        buttonRenew.setOnTouchListener(new ButtonEffectListener(buttonRenew, true));
        buttonRenew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a new round: clears the drawn letters, rebuilds every button at full
                // alpha, then stores the empty list.
                alreadyDone.clear();
                createLetters();
                saveAlreadyDone();
            }
        });

        final Button buttonSound = findViewById(R.id.btnSound);
        if (isMuted) {
            buttonSound.setBackgroundResource(R.drawable.ui_btn_muted);
        } else {
            buttonSound.setBackgroundResource(R.drawable.ui_btn_unmuted);
        }

        buttonSound.setOnTouchListener(new ButtonEffectListener(buttonSound, false));

        buttonSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isMuted = !isMuted;

                if (isMuted) {
                    buttonSound.setBackgroundResource(R.drawable.ui_btn_muted);
                } else {
                    buttonSound.setBackgroundResource(R.drawable.ui_btn_unmuted);
                }
                SoundEffectPlayer.getInstance().setSoundActivated(!isMuted);
                saveSound();
            }
        });

        //Theme wechsel
        final Button buttonTheme = findViewById(R.id.btnTheme);
        buttonTheme.setOnTouchListener(new ButtonEffectListener(buttonTheme, false));
        buttonTheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moving past the last theme is wrapped to 0 inside selectNewTheme before
                // saveTheme runs, so the stored index stays in range.
                themeNr++;
                selectNewTheme();
                saveTheme();
            }
        });

        // Applies the loaded theme and builds the letter buttons; theme must be set before
        // createLetters is called, since createLetters asks it for each button.
        selectNewTheme();

        final Button openShopButton = findViewById(R.id.btnCart);
        openShopButton.setOnTouchListener(new ButtonEffectListener(openShopButton, false));
        openShopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), ShopActivity.class));
            }
        });



        createLetters();


        // Requests an interstitial on each resume while ads are active, so the play button's
        // isLoaded check can succeed later.
        if (adServer != null &&
                !Purchases.getInstance().isPurchased(Purchase.EPurchase.NO_ADS) &&
                mInterstitialAd != null) {
            adServer.loadInterstitialAd(mInterstitialAd);
        }
    }

    private void selectNewTheme() {
        // Wraps the index: with two themes, pressing the theme button moves 0 to 1, then 2 is
        // reset to 0, so the themes alternate; this also fixes a saved out-of-range value.
        if (themeNr >= allThemes.size()) {
            themeNr = 0;
        }
        theme = allThemes.get(themeNr);
        if (theme == null) {
            theme = allThemes.get(0);
        }
        theme.applyBackground(findViewById(R.id.relativeLayout));

        // Buttons come from the theme, so they are rebuilt on every theme change; drawn letters
        // keep their dimmed alpha because createLetters reads alreadyDone.
        createLetters();
    }


    void doSelectShow() {
        // getRandom returns null once every letter is drawn, and then nothing is shown.
        String nextIs = getRandom();
        if (null != nextIs) {
            onNewLetter(nextIs);
        }
    }

    /**
     * Flicker phase: a runnable reposts itself every 10 ms and each time blinks a random remaining
     * letter; after the 31st tick it stops, and 1000 ms later doSelectShow draws the actual letter
     * separately from the last flicker.
     */
    void doStuffForNextLetter() {
        final Handler handler = new Handler();
        // Reset for each draw; counter is static, so it is shared by any flicker still running.
        counter = 0;
        final Runnable r = new Runnable() {
            public void run() {
                counter++;
                final String letter = getRandom();
                final Button button = getButtonByLetter(letter);
                // When no letter remains, getRandom gives null, no button is found and nothing is
                // reposted, so the loop ends without a final pick.
                if (button != null) {
                    makeButtonBlinkForSelection(button);
                    handler.postDelayed(this, 10);
                    if (counter > 30) {
                        // The repost above happens before this check, so removeCallbacks cancels
                        // that pending tick and the loop ends at counter 31.
                        handler.removeCallbacks(this);
                        final Handler h1 = new Handler();
                        final Runnable r1 = new Runnable() {
                            public void run() {
                                doSelectShow();
                            }
                        };
                        h1.postDelayed(r1, 1000);
                    }
                }
            }
        };
        handler.postDelayed(r, 10);
    }

    static int counter = 0;

    AlphaButton getButtonByLetter(String letter) {
        for (AlphaButton b : buttons) {
            // Tags are the letter keys set in createLetters; a null letter never matches, which
            // gives null.
            if (b.getTag().equals(letter)) {
                return b;
            }
        }

        return null;
    }

    void onNewLetter(final String letter) {
        // Reached from the draw and from tapping an undrawn letter: records it, shows it, dims and
        // blinks its button, saves, and plays its voice clip 500 ms later.
        alreadyDone.add(letter);
        Toast toast = Toast.makeText(getApplicationContext(), letter, Toast.LENGTH_SHORT);

        // Where the default toast view is a LinearLayout, its first child is the message text,
        // enlarged here to 60. From target SDK 30 on the view is null and the toast shows as it is.
        LinearLayout toastLayout = (LinearLayout) toast.getView();
        if (toastLayout != null) {
            TextView toastTV = (TextView) toastLayout.getChildAt(0);
            toastTV.setTextSize(60);
        }

        toast.show();
        // Precondition: letter must be a key of the alphabet, so that createLetters built a button
        // with this tag.
        final AlphaButton button = getButtonByLetter(letter);
        button.setAlpha(alphaButtonValue);

        saveAlreadyDone();

        makeButtonBlink(button);

        final Handler h = new Handler();
        final Runnable r = new Runnable() {
            public void run() {
                int toPlay = getResIdByLetter(letter);
                // getResIdByLetter returns -1 for a letter without a voice entry, so playback is
                // skipped; valid resource ids are positive.
                if (toPlay > 0) {
                    SoundEffectPlayer.getInstance().playTone(getApplicationContext(), toPlay);
                }
            }
        };
        h.postDelayed(r, 500);
    }

    int getResIdByLetter(String letter) {
        // Linear scan of the alphabet's entries for the voice resource id mapped to the letter.
        for (Map.Entry<String, Integer> e : germanAlphabet.getLettersAndVoice().entrySet()) {
            if (e.getKey().equals(letter)) {
                return e.getValue();
            }
        }

        return -1;
    }

    void makeButtonBlink(final Button button) {
        // Fades from 1 to 0 over 500 ms and reverses, running 11 times in all (about 5.5 s);
        // without fill-after the button then returns to its own alpha.
        Animation alpha = new AlphaAnimation(1.0F, 0.0F);
        alpha.setDuration(500);
        alpha.setInterpolator(new LinearInterpolator());
        alpha.setRepeatCount(10);
        alpha.setRepeatMode(Animation.REVERSE);
        button.startAnimation(alpha);
    }

    void makeButtonBlinkForSelection(final Button button) {
        Animation alpha = new AlphaAnimation(1.0F, 0.0F);
        // Same blink at 100 ms per run, about 1.1 s in all; starting it again on the same button
        // replaces the running animation.
        alpha.setDuration(100);
        alpha.setInterpolator(new LinearInterpolator());
        alpha.setRepeatCount(10);
        alpha.setRepeatMode(Animation.REVERSE);
        button.startAnimation(alpha);
    }

    /**
     * Builds the set of undrawn letters; once alreadyDone holds as many entries as the alphabet
     * has keys, or more, the result is empty and the round is over.
     */
    Set<String> getRemainingSet() {
        Set<String> out = new HashSet<String>();

        for (Map.Entry<String, Integer> e : germanAlphabet.getLettersAndVoice().entrySet()) {
            out.add(e.getKey());
        }

        if (out.size() <= alreadyDone.size()) {
            return new HashSet<String>();
        } else {
            for (String s : alreadyDone) {
                out.remove(s);
            }
        }

        return out;
    }

    String getRandom() {
        Set<String> set = getRemainingSet();
        if (!set.isEmpty()) {
            int idx = 0;
            // Picks a uniform index into the set and walks the iteration order to it; for a set of
            // 5, until is 0 to 4, and 3 returns the fourth element.
            int until = randomGenerator.nextInt(set.size());
            for (String s : set) {
                if (idx == until) {
                    return s;
                }
                idx++;
            }
            return null;
        }
        return null;
    }

    /**
     * createLetters() - creates the letter buttons that you see on the main activity
     */
    private void createLetters() {

        FlowLayout layout = findViewById(R.id.layoutBuchstaben);
        // Clears the old views and the button list, so a repeated call, as after a theme change,
        // does not duplicate letters.
        layout.removeAllViews();
        buttons.clear();

        for (Map.Entry<String, Integer> e : germanAlphabet.getLettersAndVoice().entrySet()) {

            // The theme supplies both the AlphaButton and the view that wraps it; only that view
            // is added to the layout.
            Theme.ButtonReturn buttonReturn = theme.getButton(getLayoutInflater(), e.getKey());
            AlphaButton buchstabe = buttonReturn.button;
            View buttonView =  buttonReturn.view;

            buchstabe.setTag(e.getKey());

            buttons.add(buchstabe);

            // Restores each button's dimmed state from the drawn list.
            if (alreadyDone.contains(e.getKey())) {
                buchstabe.setAlpha(alphaButtonValue);
            } else {
                buchstabe.setAlpha(1.0F);
            }

            buchstabe.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tapping toggles: an undrawn letter is drawn through onNewLetter, while a
                    // drawn one is taken back, set to full alpha and can be drawn again.
                    boolean isDoneNow = !alreadyDone.contains(buchstabe.getTag());

                    if (isDoneNow) {
                        onNewLetter((String) buchstabe.getTag());
                    } else {
                        alreadyDone.remove(buchstabe.getTag());
                        buchstabe.setAlpha(1.0F);
                    }

                    // Stores the list after either branch of the toggle.
                    saveAlreadyDone();
                }
            });
            buchstabe.setOnTouchListener(new ButtonEffectListener(buchstabe, true));
            layout.addView(buttonView);
        }
    }

}
