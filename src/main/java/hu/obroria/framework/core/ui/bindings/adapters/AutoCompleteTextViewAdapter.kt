/*
 * Supplies suggestion rows for an auto-complete field, each showing an item's title, subtitle and
 * description. The filter builds a list on a worker thread, publishResults stores it in items and
 * refreshes the view, and getView, getCount and getItem all read that list.
 */
package hu.obroria.framework.core.ui.bindings.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.TextView
import hu.obroria.framework.core.R
import hu.obroria.framework.core.ui.bindings.AutoCompletable
import java.util.ArrayList

@Suppress("UNCHECKED_CAST")
class AutoCompleteTextViewAdapter<TModel : AutoCompletable> protected constructor(context: Context) : ArrayAdapter<TModel>(context, R.layout.item_auto_complete) {

    /**
     * Set only by publishResults, so calling getCount or getView before the first filter run
     * throws because the property is still uninitialized.
     */
    private lateinit var items: List<TModel>

    /**
     * Reuses convertView when given, otherwise inflates the row unattached because the dropdown
     * list attaches it itself.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View = (convertView ?: LayoutInflater
        .from(context)
        .inflate(R.layout.item_auto_complete, parent, false))
        .apply {
            val item = items[position]
            findViewById<TextView>(R.id.auto_complete_textview_title).text = item.title
            findViewById<TextView>(R.id.auto_complete_textview_subtitle).text = item.subtitle
            findViewById<TextView>(R.id.auto_complete_textview_desc).text = item.description
        }

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): TModel = items[position]

    override fun getFilter(): Filter = object : Filter() {

        // Gives the text written into the field when a suggestion is picked; the value must be an
        // AutoCompletable or the cast throws.
        override fun convertResultToString(resultValue: Any?) = (resultValue as AutoCompletable).title

        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            // A null constraint publishes no values, which empties the list.
            items = (results.values as List<TModel>?).orEmpty()
            // Makes the dropdown query getCount and getView again for the new list.
            notifyDataSetChanged()
        }

        // Runs on a worker thread; the values it returns reach publishResults on the UI thread.
        override fun performFiltering(constraint: CharSequence?) = FilterResults().apply {
            values = when {
                constraint == null -> null
                constraint.toString() != null -> ArrayList<TModel>()
                else -> null
            }
        }

    }

}
