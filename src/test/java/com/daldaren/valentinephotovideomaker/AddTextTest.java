/*
 * Robolectric tests, with native graphics so that text is really drawn, that drive MRYTCH_AddText
 * the way a user would. They go through its text dialog, its font, texture, colour and size
 * panels, and its done and back buttons. open() builds a fresh activity for each test, and type()
 * and pickFirst() hold the shared steps.
 */
package com.daldaren.valentinephotovideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AddTextTest {
    private MRYTCH_AddText screen;

    @Before
    public void open() {
        screen = Robolectric.buildActivity(MRYTCH_AddText.class).setup().get();
    }

    /**
     * Works on the latest dialog, so it must follow whatever opened it; button is the id of that
     * dialog's OK or cancel button.
     */
    private void type(String words, int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.textname)).setText(words);
        dialog.findViewById(button).performClick();
    }

    /** Opens a panel with its button and taps the first item of its list. */
    private void pickFirst(View button, View panel, RecyclerView list) {
        button.performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Idling the main looper lets the RecyclerView lay out its rows; otherwise getChildAt(0)
        // would be null.
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(0).performClick();
    }

    @Test
    public void okShowsTheTextAndCloseKeepsIt() {
        int height = screen.getResources().getDisplayMetrics().heightPixels;
        // Integer multiplication then division, so the expected height is rounded down.
        assertEquals("the toolbar is sized", height * 177 / 1920, screen.layoutToolbar.getHeight());
        type("Love you", R.id.txtok);
        assertEquals("Love you", screen.txtsayari.getText().toString());
        // Tapping the text area reopens the dialog with the current words filled in, and a cancel
        // there must leave the shown text unchanged.
        screen.textTopLayout.performClick();
        assertEquals("Love you", screen.mMainEditText.getText().toString());
        type("Other words", R.id.txtno);
        assertEquals("Love you", screen.txtsayari.getText().toString());
    }

    @Test
    public void fontTextureColourAndSizeChangeTheText() {
        type("Love you", R.id.txtok);
        Typeface before = screen.txtsayari.getTypeface();
        pickFirst(screen.btnstyle, screen.lin1, screen.recyclerView);
        assertNotEquals(before, screen.txtsayari.getTypeface());

        pickFirst(screen.btntext, screen.lin3, screen.recyclertextshader);
        assertEquals(View.GONE, screen.lin1.getVisibility());
        // The texture is applied as a BitmapShader on the text paint, and opening its panel hides
        // the font panel.
        assertTrue(screen.txtsayari.getPaint().getShader() instanceof BitmapShader);

        screen.btntxtcolor.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        View square = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        long now = SystemClock.uptimeMillis();
        // A down touch at the square's top-right corner picks full saturation and brightness;
        // after OK the test expects a strongly red text colour.
        square.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, square.getWidth() - 1, 0, 0));
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int colour = screen.txtsayari.getCurrentTextColor();
        assertTrue(Integer.toHexString(colour), Color.red(colour) > 200 && Color.green(colour) < 60);

        screen.btnsize.performClick();
        assertEquals(View.VISIBLE, screen.lin2.getVisibility());
        screen.seek.setProgress(45);
        // Progress 45 gives a text size of 46, so the size follows the progress plus one.
        assertEquals(46, screen.txtsayari.getTextSize(), 0.01);
    }

    @Test
    public void doneAnswersWithTheRenderedTextAndBackWithOne() {
        type("Love you", R.id.txtok);
        screen.btndone.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The rendered bitmap is as wide as the text view, and more than 100 pixels above half
        // opacity show that text was drawn into it, not left blank.
        assertEquals(screen.txtsayari.getWidth(), MRYTCH_Utils2.bmptext.getWidth());
        int inked = 0;
        for (int x = 0; x < MRYTCH_Utils2.bmptext.getWidth(); x++) {
            for (int y = 0; y < MRYTCH_Utils2.bmptext.getHeight(); y++) {
                inked += Color.alpha(MRYTCH_Utils2.bmptext.getPixel(x, y)) > 128 ? 1 : 0;
            }
        }
        assertTrue(inked > 100);

        MRYTCH_AddText again = Robolectric.buildActivity(MRYTCH_AddText.class).setup().get();
        again.btnback.performClick();
        // Back answers 1, not RESULT_OK, and finishes the screen.
        assertEquals(1, shadowOf(again).getResultCode());
        assertTrue(again.isFinishing());
    }
}
