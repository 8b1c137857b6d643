package com.briretia.paylater.moudle.deals

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.briretia.paylater.PaylaterApp
import com.briretia.paylater.moudle.merchant.ui.adapter.RewardsListAdapter
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * A tab of the deals screen: the deals that the host API lists for its type ("ATOME_DEAL" or "MERCHANT_DEAL", the
 * promos of that location), in reward rows. A failed load leaves the list empty.
 */
class DealsFragment : Fragment() {
    private val adapter = RewardsListAdapter(mutableListOf(), null)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context)
            adapter = this@DealsFragment.adapter
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val type = requireArguments().getString(ARG_TYPE)!!
        val api = (requireActivity().application as PaylaterApp).apiService
        viewLifecycleOwner.lifecycleScope.launch {
            runCatching { api.getPromos(type) }
                .onSuccess { adapter.setList(it.data?.deals) }
                .onFailure { Timber.e(it) }
        }
    }

    companion object {
        private const val ARG_TYPE = "deals_type"

        fun newInstance(type: String) = DealsFragment().apply { arguments = bundleOf(ARG_TYPE to type) }
    }
}
