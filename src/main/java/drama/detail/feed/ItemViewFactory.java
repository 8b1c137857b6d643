/*
 * Builds pager pages: it picks the page class from the entry's name and returns the page unbound,
 * while binding the entry and position is posted to BackgroundExecutor.
 */
package drama.detail.feed;

import android.view.ViewGroup;

import feed.DramaFeedItemView;
import executor.BackgroundExecutor;
import drama.detail.DramaDetailContext;
import feeditem.ItemView;
import named.NamedValue;

public abstract class ItemViewFactory {

    public static ItemView createItemView(ViewGroup container, NamedValue entry,DramaDetailContext host,int position) {
        ItemView itemView= newItemView(container,entry.getName(),host);
        // Because binding runs later, callers get a page whose data may still be null, which
        // DramaFeedListAdapter and PlayerView check through getData.
        BackgroundExecutor.post(new Runnable() {
            @Override
            public void run() {
                itemView.bind(entry,position);
            }
        });
        return itemView;
    }
    private static ItemView newItemView(ViewGroup container, String name,DramaDetailContext host) {
        // Only "episode" gets a DramaFeedItemView; every other name gets a plain ItemView. A null
        // name makes the switch throw NullPointerException.
        switch(name) {
            case "episode":
                return new DramaFeedItemView(container.getContext(),host);
        }
        return new ItemView(container.getContext(),host);
    }
}
