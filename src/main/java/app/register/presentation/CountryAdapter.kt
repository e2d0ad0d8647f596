/*
 * Lists countries in a RecyclerView, one text row per entry, and keeps the RegisterActivity so
 * that row clicks can update the registration form. Rows are inflated through ItemCountriesBinding
 * and bound by position.
 */
package app.register.presentation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemCountriesBinding
import org.galsarel.aghaejazehwv.presentation.register.RegisterActivity
import org.galsarel.aghaejazehwv.repository.model.register.Country

class CountryAdapter (val countries: List<Country> , val activity: RegisterActivity) : RecyclerView.Adapter<CountryAdapter.CountryViewHolder>() {

    class CountryViewHolder (view: View) : RecyclerView.ViewHolder(view) {
        lateinit var binding: ItemCountriesBinding

        init {
            binding = ItemCountriesBinding.bind(view)!!
        }

    }

    override fun getItemCount() = countries.size

    override fun onBindViewHolder(holder: CountryViewHolder, position: Int) {
            holder.binding.countryTxt.text = countries[position].name

        // A new listener capturing this position is set on every bind, replacing the previous one
        // when a holder is rebound to another row.
        holder.binding.countryTxt.setOnClickListener(CountryClickListener(this,position))
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CountryViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = ItemCountriesBinding.inflate(layoutInflater,
            parent,
            false)
        return CountryViewHolder(binding.root)
    }


    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Returning the position gives each row its own view type, so a holder is only reused for the
     * same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}
