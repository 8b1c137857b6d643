/*
 * Matches ItemViewHolder but implements FooterComponent instead of HeaderComponent. It passes the
 * view straight to RefreshComponent.
 */
package app.ui.holder;

import wrapper.RefreshComponent;

import refresh.FooterComponent;

import android.view.View;

public class ItemViewHolderDecorated extends RefreshComponent implements FooterComponent {
    public ItemViewHolderDecorated(View itemView) {
        super(itemView);
    }
}
