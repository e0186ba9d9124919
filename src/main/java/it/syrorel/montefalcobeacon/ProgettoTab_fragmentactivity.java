/*
 * Shows the Progetto section on large screens through CittaTab_fragmentactivity, with another
 * layout (set before onCreate reads it) and another pager adapter.
 */
package it.syrorel.montefalcobeacon;

import android.support.v4.view.PagerAdapter;

import it.syrorel.montefalcobeacon.adapter.PagerProgetto_adapter;

/**
 * Tablet screen of the Progetto section.
 */
public class ProgettoTab_fragmentactivity extends CittaTab_fragmentactivity {

    {
        layout = R.layout.activity_progetto;
    }

    @Override
    protected PagerAdapter createAdapter() {
        return new PagerProgetto_adapter(getSupportFragmentManager());
    }
}
