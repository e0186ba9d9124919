/*
 * Shows the Progetto section on phones through Citta_activity, with its own layout and title view.
 */
package it.syrorel.montefalcobeacon;

/**
 * Phone screen of the Progetto section.
 */
public class Progetto_activity extends Citta_activity {

    {
        layout = R.layout.activity_progetto;
        title = R.id.progetto_title;
    }
}
