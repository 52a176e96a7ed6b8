/*
 * Asks the user to accept the service agreement before going on. onCreate shows a dialog that
 * cannot be cancelled and sets no content view of its own. The dialog's four views all report to
 * onClick. Agreeing saves the consent through Settings and starts HomeActivity, cancelling
 * finishes the activity, and the two text links open full-screen readers. The static instance is
 * assigned after the dialog is built, and onDestroy dismisses the dialog.
 */
package cn.com.syretix.anyscope.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.syretix.anyscope.R;
import cn.com.syretix.anyscope.application.Settings;

public class LanuchActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds the instance from the latest onCreate; it stays null until onCreate has run at least
     * once.
     */
    private static LanuchActivity instance;

    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showChoice();
        instance = this;
    }

    /**
     * Returns whatever onCreate last stored, or null if no instance has been created yet.
     */
    public static LanuchActivity getLanuchActivityInstance() {
        return instance;
    }

    /**
     * The dialog ignores both the back key and touches outside it, so the only ways past it are
     * the four views wired at the end of this method.
     */
    private  void showChoice(){
        View layout = LayoutInflater.from(this).inflate(R.layout.widget_service_agreement, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(layout);
        builder.setCancelable(false);
        dialog = builder.create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);

        Button agree = (Button) layout.findViewById(R.id.agree);
        Button cancle = (Button) layout.findViewById(R.id.cancle);
        TextView serviceAgreement = (TextView) layout.findViewById(R.id.serviceagreement);
        TextView privacyPolicy = (TextView) layout.findViewById(R.id.policy);

        // All four views share one listener, so onClick must tell them apart by view id.
        agree.setOnClickListener(this);
        cancle.setOnClickListener(this);
        serviceAgreement.setOnClickListener(this);
        privacyPolicy.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // The dialog's window belongs to this activity and goes with it.
        dialog.dismiss();
        super.onDestroy();
    }

    private void gotoScan() {
        Intent i = new Intent(this, HomeActivity.class);
        startActivity(i);
    }

    @Override
    public void onClick(View view) {
        Intent i;
        switch (view.getId()) {
            case R.id.agree:
                // The consent is saved before HomeActivity is started.
                Settings.getInstance(this).saveParameterIsAgreed();
                gotoScan();
                break;
            case R.id.cancle:
                // Finishing leads to onDestroy, which dismisses the dialog.
                finish();
                break;
            case R.id.serviceagreement:
                // Starting another activity does not dismiss the dialog, so it is still showing
                // when the user comes back from the agreement or policy screen.
                i = new Intent(this, ServiceAgreement.class);
                startActivity(i);
                break;
            case R.id.policy:
                i = new Intent(this, PrivacyPolicy.class);
                startActivity(i);
                break;
        }
    }
}
