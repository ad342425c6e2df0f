/*
 * Robolectric tests of the main screen. They cover the 26 letter buttons, drawing letters by Play
 * or by tapping a letter, starting a new round, muting, themes, what survives a restart, and the
 * first-start tutorial. Sounds are observed through a media-info provider that records every data
 * source the shadow media player is asked about. Drawn letters are read from the string set the
 * app saves in shared preferences. Each test starts the app from its launcher intent through
 * AppStart.
 */
package de.fensatra.stadtlandfluss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.google.android.gms.ads.AdView;
import com.nex3z.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The sounds in the order they were requested; JUnit creates a new test instance for each
     * test, so this list starts empty.
     */
    private final List<DataSource> played = new ArrayList<>();

    @Before
    public void recordSounds() {
        // Each source is reported as a 100 ms sound with no preparation delay, so it can play at
        // once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
    }

    /**
     * Builds the android.resource URI from the numeric id of the raw resource, which is looked up
     * by name through reflection. An unknown name throws, so the test fails with an error.
     */
    private static DataSource sound(String rawName) throws ReflectiveOperationException {
        return DataSource.toDataSource("android.resource://de.fensatra.stadtlandfluss/"
                + R.raw.class.getField(rawName).getInt(null));
    }

    /**
     * Maps a letter to its voice resource, for example "B" to de_b.
     */
    private static DataSource voice(String letter) throws ReflectiveOperationException {
        return sound("de_" + letter.toLowerCase());
    }

    /**
     * Returns null until the app has saved any letters; mode 0 is MODE_PRIVATE.
     */
    private static Set<String> saved() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("de.fensatra.stadtlandfluss.", 0)
                .getStringSet("de.fensatra.stadtlandfluss.DONE", null);
    }

    /**
     * Sends a real down and up touch rather than calling performClick, because only a touch
     * produces the click tone; compare the played lists in letterTap and soundToggles.
     */
    private static void touch(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private static int drawableOf(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void startShowsTheLettersButtonsThemeAndBanner() {
        MainActivity main = AppStart.start().get();

        FlowLayout letters = main.findViewById(R.id.layoutBuchstaben);
        // The letters are checked in order, A at index 0 to Z at index 25.
        assertEquals(26, letters.getChildCount());
        for (int i = 0; i < 26; i++) {
            assertEquals(String.valueOf((char) ('A' + i)), ((Button) letters.getChildAt(i)).getText().toString());
        }
        for (int id : new int[]{R.id.btnPlay, R.id.btnRepeat, R.id.btnSound, R.id.btnTheme, R.id.btnCart}) {
            assertTrue(main.findViewById(id).isShown());
        }
        assertEquals(0xFF0099CC, ((ColorDrawable) main.findViewById(R.id.relativeLayout).getBackground()).getColor());
        AdView banner = main.findViewById(R.id.adView);
        assertTrue(banner.isShown());
        assertEquals("Werbung", banner.getText().toString());
    }

    @Test
    public void playDrawsALetterNotDrawnAndIgnoresTapsWithinTwoSeconds() throws Exception {
        MainActivity main = AppStart.start().get();

        // The second click comes within two seconds of the first, so it must draw nothing; the
        // single toast afterwards proves this.
        main.findViewById(R.id.btnPlay).performClick();
        main.findViewById(R.id.btnPlay).performClick();
        AppStart.idle(2000);

        assertEquals(1, ShadowToast.shownToastCount());
        String letter = ShadowToast.getTextOfLatestToast();
        // An alpha of 0.3 marks a drawn letter; a letter that is not drawn has 1.
        assertEquals(0.3f, main.getButtonByLetter(letter).getAlpha(), 0f);
        assertEquals(Collections.singleton(letter), saved());
        // Only the voice plays, with no click tone, because performClick sends no touch.
        assertEquals(Collections.singletonList(voice(letter)), played);
    }

    @Test
    public void playDrawsTheLastLetterLeftAndThenNothing() {
        MainActivity main = AppStart.start().get();
        // Tapping 25 letters draws them all except Q, which leaves Q as the only letter Play can
        // draw.
        for (char c = 'A'; c <= 'Z'; c++) {
            if (c != 'Q') {
                main.getButtonByLetter(String.valueOf(c)).performClick();
            }
        }

        AppStart.tapPlay(main);
        assertEquals("Q", ShadowToast.getTextOfLatestToast());
        assertEquals(26, saved().size());

        AppStart.tapPlay(main);
        // With no letters left, Play shows no toast: 25 toasts from the taps plus the one for Q
        // make 26.
        assertEquals(26, ShadowToast.shownToastCount());
    }

    @Test
    public void letterTapDrawsItAndASecondTapPutsItBack() throws Exception {
        MainActivity main = AppStart.start().get();
        Button b = main.getButtonByLetter("B");

        b.performClick();
        assertEquals("B", ShadowToast.getTextOfLatestToast());
        assertEquals(0.3f, b.getAlpha(), 0f);
        assertEquals(Collections.singleton("B"), saved());
        // The voice is played from work posted to the main looper, so it is only recorded after
        // idling. The toast, alpha and saved set are already updated before that.
        AppStart.idle(500);
        assertEquals(Collections.singletonList(voice("B")), played);

        // A second tap on the same letter undraws it. The saved set becomes empty rather than
        // null.
        b.performClick();
        assertEquals(1f, b.getAlpha(), 0f);
        assertTrue(saved().isEmpty());
    }

    @Test
    public void newRoundClearsAllDrawnLetters() {
        MainActivity main = AppStart.start().get();
        main.getButtonByLetter("A").performClick();
        main.getButtonByLetter("C").performClick();

        main.findViewById(R.id.btnRepeat).performClick();

        assertTrue(saved().isEmpty());
        // A new round keeps all 26 buttons and only resets their alpha to 1.
        assertEquals(26, main.buttons.size());
        for (Button button : main.buttons) {
            assertEquals(1f, button.getAlpha(), 0f);
        }
    }

    @Test
    public void soundTogglesMuteItsLookAndTheClickTones() throws Exception {
        MainActivity main = AppStart.start().get();
        View sound = main.findViewById(R.id.btnSound);
        assertEquals(R.drawable.ui_btn_unmuted, drawableOf(sound));
        touch(main.getButtonByLetter("A"));
        AppStart.idle(500);
        // With sound on, a touch plays the click tone first and then the letter's voice.
        assertEquals(Arrays.asList(sound("sound_click_1"), voice("A")), played);

        sound.performClick();
        // The list is cleared after the toggle, so any sound from the sound button itself is not
        // counted.
        played.clear();
        touch(main.getButtonByLetter("B"));
        AppStart.idle(500);

        assertEquals(R.drawable.ui_btn_muted, drawableOf(sound));
        assertEquals("B", ShadowToast.getTextOfLatestToast());
        // When muted, the letter is still drawn and shown as a toast, but no sound is requested at
        // all.
        assertTrue(played.isEmpty());
    }

    @Test
    public void themeCyclesKinderAndOrange() {
        MainActivity main = AppStart.start().get();
        View screen = main.findViewById(R.id.relativeLayout);
        View theme = main.findViewById(R.id.btnTheme);

        // The first press switches to the paper background and picture letters, and each letter
        // button keeps its text.
        theme.performClick();
        assertEquals(R.drawable.paper, drawableOf(screen));
        assertEquals(R.drawable.kinder_k, drawableOf(main.getButtonByLetter("K")));
        assertEquals("K", main.getButtonByLetter("K").getText().toString());

        // The second press returns to the plain colour, so two presses cycle back to the starting
        // theme.
        theme.performClick();
        assertEquals(0xFF0099CC, ((ColorDrawable) screen.getBackground()).getColor());
        assertEquals("K", main.getButtonByLetter("K").getText().toString());
    }

    @Test
    public void restartKeepsTheDrawnLettersTheSoundAndTheTheme() {
        ActivityController<MainActivity> app = AppStart.start();
        app.get().getButtonByLetter("D").performClick();
        app.get().findViewById(R.id.btnSound).performClick();
        app.get().findViewById(R.id.btnTheme).performClick();

        // The restart destroys the screen and starts a new one from the launcher intent, so
        // everything checked next must come from saved state.
        MainActivity main = AppStart.restart(app).get();

        assertEquals(0.3f, main.getButtonByLetter("D").getAlpha(), 0f);
        assertEquals(1f, main.getButtonByLetter("E").getAlpha(), 0f);
        assertEquals(R.drawable.ui_btn_muted, drawableOf(main.findViewById(R.id.btnSound)));
        // The mute setting is restored in the SoundEffectPlayer instance as well as on the
        // button's look.
        assertFalse(SoundEffectPlayer.getInstance().isSoundActivated());
        assertEquals(R.drawable.paper, drawableOf(main.findViewById(R.id.relativeLayout)));
    }

    /**
     * Collects every visible ShowcaseView under a view, searching depth-first. It does not look
     * inside a view it has already collected.
     */
    private static List<ShowcaseView> showcases(View view) {
        List<ShowcaseView> found = new ArrayList<>();
        if (view instanceof ShowcaseView && view.isShown()) {
            found.add((ShowcaseView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(showcases(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    @Test
    public void tutorialShowsPlayThenShopOnTheFirstStartOnly() {
        ActivityController<MainActivity> app = AppStart.start();
        List<ShowcaseView> shown = showcases(app.get().getWindow().getDecorView());
        // The first start shows exactly one showcase.
        assertEquals(1, shown.size());

        shown.get(0).hide();
        // Hiding it and idling for one second brings a second showcase, which is a different view
        // from the first.
        AppStart.idle(1000);
        List<ShowcaseView> next = showcases(app.get().getWindow().getDecorView());
        assertEquals(1, next.size());
        assertFalse(next.contains(shown.get(0)));

        MainActivity again = AppStart.restart(app).get();
        // After the restart no showcase appears, so the tutorial is shown on the first start only.
        assertTrue(showcases(again.getWindow().getDecorView()).isEmpty());
    }
}
