/*
 * Holds the feed's item list in an observable value; setFeedItems publishes each new list to the
 * listener DramaFeedListAdapter registers.
 */
package drama.detail.feed;

import named.NamedValue;
import observable.ObservableValue;
import observable.ValueListener;

import java.util.List;

public class FeedDataSource extends ValueListener {
    public ObservableValue itemsLiveData;

    public FeedDataSource() {
        this.itemsLiveData = new ObservableValue();
    }

    public void setFeedItems(List<NamedValue> items) {
        this.itemsLiveData.setValue(items);
    }
}
