/*
 * Reads a recipient, subject and body from string resources through the application context, then
 * hands them with the given context to DeviceCapabilities.sendEmail.
 */
package com.mivorio.dev862523.app1035491;

import android.content.Context;
import android.content.res.Resources;

public class Email31653 {

    public void runIntent(Context context) {
        Context appContext = context.getApplicationContext();
        Resources res = appContext.getResources();

        DeviceCapabilities.sendEmail(context, res.getString(R.string.Email31653_address), res.getString(R.string.Email31653_subject), res.getString(R.string.Email31653_text));
    }

}
