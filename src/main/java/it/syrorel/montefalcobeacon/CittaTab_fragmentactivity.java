/*
 * Shows one section as a two-page pager on large screens, and sends both the menu button and Back
 * to Beacon_activity. onCreate inflates whatever layout holds and fills its pager from
 * createAdapter(). A subclass therefore switches section by assigning layout in an instance
 * initializer and overriding createAdapter. That initializer runs before onCreate reads the field.
 */
package it.syrorel.montefalcobeacon;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import it.syrorel.montefalcobeacon.adapter.PagerCitta_adapter;

/**
 * Tablet screen of the Montefalco section: the two slides of PagerCitta_adapter in the pager of
 * the layout-large/ variant. UmbriaTab_fragmentactivity and ProgettoTab_fragmentactivity are the
 * same screen on their own layout and adapter.
 */
public class CittaTab_fragmentactivity extends Base_fragment implements View.OnClickListener {

    /**
     * Read only in onCreate, after construction, which is why a subclass's instance initializer
     * can replace this value. The layout must contain the views pager and btn_menu.
     */
    protected int layout = R.layout.activity_citta;

    protected PagerAdapter createAdapter() {
        return new PagerCitta_adapter(getSupportFragmentManager());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(layout);

        ((ViewPager) findViewById(R.id.pager)).setAdapter(createAdapter());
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
        // Starts the menu with request code 500 and then finishes, so this screen is not left
        // under it. The slide runs the opposite way to Home_activity's.
        startActivityForResult(i, 500);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }
}
