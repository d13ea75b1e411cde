/*
 * Builds the app's pop-up dialogs on a given Context; the one shown asks the user, with a
 * caller-supplied message, whether to open the device's wireless settings.
 */
package com.alvinex.Controller.Custom;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galvevel.quotes.R;
import com.alvinex.Utils.SPreferences;
import com.alvinex.Utils.Util;
import com.alvinex.Utils.Validations;

public class Dialogs {

    Context context;
    SPreferences preferences;
    Validations validations;
    Util utils;


    /**
     * Every dialog is built on this context, and the settings screen is started from it.
     */
    public Dialogs(Context context) {
        this.context = context;
        preferences = SPreferences.getinstance();
        validations = new Validations();
        utils = new Util();
    }

    public void gotoInternetSettingsDialog(final String msg) {

        final Dialog dialog1 = new Dialog(context, R.style.FullHeightDialog);
        dialog1.setContentView(R.layout.dialog_setting);
        // With cancelable set to false, the back key and taps outside do not close the dialog;
        // only its two buttons do.
        dialog1.setCancelable(false);
        dialog1.show();
        TextView tv_TitleDialog = (TextView) dialog1.findViewById(R.id.tv_confirmtext);
        Button btn_Yes = (Button) dialog1.findViewById(R.id.btn_select);
        Button btn_Cancel = (Button) dialog1.findViewById(R.id.btn_cancel);

        tv_TitleDialog.setText(msg);
        btn_Yes.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View view) {

                // The dialog is dismissed first so it is already closed when the user comes back
                // from the settings screen.
                dialog1.dismiss();
                Intent settingsIntent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                context.startActivity(settingsIntent);


            }
        });
        btn_Cancel.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View view) {
                // Cancel closes the dialog like dismiss but also triggers any cancel listener, and
                // none is set here.
                dialog1.cancel();


            }
        });
    }
}
