/*
 * Shows the Umbria section on phones through Citta_activity, with its own layout and title view.
 */
package it.syrorel.montefalcobeacon;

/**
 * Phone screen of the Umbria section.
 */
public class Umbria_activity extends Citta_activity {

    {
        layout = R.layout.activity_umbria;
        title = R.id.umbria_title;
    }
}
