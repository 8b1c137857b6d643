/*
 * Wraps an item view as a RefreshComponent that also serves as a HeaderComponent, adding no
 * behavior.
 */
package app.ui.holder;

import wrapper.RefreshComponent;

import refresh.HeaderComponent;

import android.view.View;

public class ItemViewHolder extends RefreshComponent implements HeaderComponent {
    public ItemViewHolder(View itemView) {
        super(itemView);
    }
}
