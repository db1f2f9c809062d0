package com.zennetec.hmwssb;

import android.content.Context;
import android.widget.Toast;

/**
 * Values and small calls shared by the screens. lan_str is the language every screen shows,
 * "english" or "telugu"; a screen's toggle writes it and the others read it on resume.
 */
public class Helper {

    public static String lan_str = "english";

    public static void showShortToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
