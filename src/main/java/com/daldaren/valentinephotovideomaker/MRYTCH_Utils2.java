/*
 * A static slot, so the rendered text outlives the activity that drew it.
 */
package com.daldaren.valentinephotovideomaker;

import android.graphics.Bitmap;

/**
 * Holds the text bitmap that MRYTCH_AddText renders for the photo editor.
 */
public class MRYTCH_Utils2 {
    public static Bitmap bmptext;
}
