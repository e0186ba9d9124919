/*
 * Shows a section's text screen on phones, setting the extra-bold face on its title, and returns
 * to Beacon_activity from the menu button or Back. layout and title are read in onCreate, so a
 * subclass picks another section by assigning both in an instance initializer.
 */
package it.syrorel.montefalcobeacon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Phone screen of the Montefalco section: its title and texts, set by the layout. Umbria_activity
 * and Progetto_activity are the same screen on their own layout and title.
 */
public class Citta_activity extends Base_activity implements View.OnClickListener {

    protected int layout = R.layout.activity_citta;
    /**
     * A view id, not a string: it must name a TextView inside layout, or the cast or the
     * setTypeface call fails.
     */
    protected int title = R.id.citta_title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(layout);

        ((TextView) findViewById(title)).setTypeface(font_extrabold);
        findViewById(R.id.btn_menu).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    /**
     * Does not call super. Back always returns to Beacon_activity.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(getApplicationContext(), Beacon_activity.class);
        startActivityForResult(i, 500);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }
}
