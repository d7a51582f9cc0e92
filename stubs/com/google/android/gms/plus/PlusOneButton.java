/*
 * Stand-in for com.google.android.gms.plus.PlusOneButton: play-services-plus is served at no
 * version. The +1 sign-in service is not rebuilt: this is a plain view that a layout can inflate,
 * and initialize changes nothing.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PlusOneButton extends View {

    public PlusOneButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(String url, int activityRequestCode) {
    }
}
