/*
 * Shows the Umbria section on large screens through CittaTab_fragmentactivity, with another layout
 * (set before onCreate reads it) and another pager adapter.
 */
package it.syrorel.montefalcobeacon;

import android.support.v4.view.PagerAdapter;

import it.syrorel.montefalcobeacon.adapter.PagerUmbria_adapter;

/**
 * Tablet screen of the Umbria section.
 */
public class UmbriaTab_fragmentactivity extends CittaTab_fragmentactivity {

    {
        layout = R.layout.activity_umbria;
    }

    @Override
    protected PagerAdapter createAdapter() {
        return new PagerUmbria_adapter(getSupportFragmentManager());
    }
}
