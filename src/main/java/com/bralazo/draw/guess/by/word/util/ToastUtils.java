/*
 * Shows a short toast with the application instance as context, so callers need no Context of
 * their own.
 */
package com.bralazo.draw.guess.by.word.util;

import android.widget.Toast;

import com.bralazo.draw.guess.by.word.base.MyApp;

public class ToastUtils {

    public static void showMsg(String msg) {
        Toast.makeText(MyApp.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }
}
