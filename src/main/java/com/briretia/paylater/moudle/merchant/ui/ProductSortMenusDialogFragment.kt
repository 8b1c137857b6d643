/*
 * Shows a bottom sheet of four sort options, building one row per menuList entry at runtime, and
 * reports a new choice to the host. The current choice comes from arguments under
 * "product_sort_type", defaulting to 0, and its row is drawn bold, dark and with a check icon. The
 * listener is taken in onAttach only when the host context implements ProductSortListener;
 * otherwise a tap just closes the sheet.
 */
package com.briretia.paylater.moudle.merchant.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.briretia.commonbiz.R
import com.briretia.core.utils.*
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import databinding.ProductSortMenusBinding

class ProductSortMenusDialogFragment : BottomSheetDialogFragment() {

    private lateinit var binding: ProductSortMenusBinding
    private var listener: ProductSortListener? = null
    /**
     * Only the indices are read: each row's position picks its label and is the value sent on
     * selection.
     */
    private val menuList by lazy {
        arrayListOf(0, 1, 2, 3)
    }

    companion object {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ProductSortListener) {
            this.listener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ProductSortMenusBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A value outside 0..3 matches no row, so every row is drawn unselected.
        val selectType = arguments?.getInt("product_sort_type") ?: 0

        // Create dynamic UIs
        menuList.forEachIndexed { position, _ ->
            val itemView = LayoutInflater.from(context).inflate(
                R.layout.item_product_sort_type,
                binding.menuContainer, false
            )
            val tvSortName = itemView.findViewById<TextView>(R.id.tvSortName)
            val divider = itemView.findViewById<View>(R.id.vDivider)
            val ivSelected = itemView.findViewById<ImageView>(
                R.id.ivSelected
            )

            // Position 0 falls to else, giving the popular label.
            tvSortName.text = when (position) {
                1 -> resString(R.string.newest)
                2 -> resString(R.string.price_asc)
                3 -> resString(R.string.price_desc)
                else -> resString(R.string.popular)
            }

            if (position == selectType) {
                tvSortName.setTextColor(resColor(R.color.dark_black))
                tvSortName.setFontStyle("bold")
                ivSelected.hideIf(false)
            } else {
                tvSortName.setTextColor(resColor(R.color.text_bright_light_gray))
                tvSortName.setDefaultFontStyle()
                ivSelected.hideIf(true)
            }
            // Only the row at lastIndex, 3, has no divider below it.
            divider.hideIf(position == menuList.lastIndex)
            itemView.applySpacing(24)

            itemView.singleClick {
                // Tapping the already-selected row closes the sheet with no callback; any other
                // row reports its position, e.g. 2 for price ascending, then closes.
                if (position != selectType) {
                    listener?.onSortSelected(position)
                }
                dismiss()
            }

            binding.menuContainer.addView(itemView)
        }
    }
}
