/*
 * Handles a tap on a country row: stores the chosen country's id on the activity, shows its name
 * in the activity's countryTxt view, and closes the picker dialog if it is showing.
 */
package app.register.presentation

import android.view.View
import android.widget.TextView
import org.galsarel.aghaejazehwv.R

class CountryClickListener (private val adapter: CountryAdapter, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val activity = adapter.activity
        val country = adapter.countries[position]
        activity.countryId = country.id!!
        val countryTxt = activity.findViewById<TextView>(R.id.countryTxt)
        countryTxt.text = country.name
        val dialogBuilder = activity.dialogBuilder
        if (dialogBuilder.isShowing){
            dialogBuilder.dismissDialog()
        }
    }
}
