/*
 * Feeds a vertical pager from the item list that FeedDataSource publishes. Each new list replaces
 * the adapter's copy and calls notifyDataSetChanged, after which getItemPosition maps each
 * existing page to its new index by matching the page's bound value against the items.
 * instantiateItem builds pages through ItemViewFactory and records them in itemViews by position,
 * destroyItem clears those slots, and getItemView lets PlayerView reach live pages.
 * pendingPosition carries a deferred activation: the page later created at that index is activated
 * as soon as instantiateItem adds it.
 */
package drama.detail.feed;

import android.view.View;
import android.view.ViewGroup;

import app.logging.AppLogger;
import com.quavivel.android.sdk.platform.common.uicomponents.feed.verticalviewpager.VerticalPagerAdapter;
import drama.detail.DramaDetailContext;
import feeditem.ItemView;
import named.NamedValue;
import observable.Bindable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DramaFeedListAdapter extends VerticalPagerAdapter {
    private FeedDataSource dataSource;
    /**
     * The adapter's own copy of the published list; getCount, getItemPosition and instantiateItem
     * all read it rather than the data source.
     */
    private final ArrayList<NamedValue> items=new ArrayList<>();
    /**
     * Indexed by pager position and holding the live page there, or null where no page is
     * instantiated.
     */
    private final List<View> itemViews=new ArrayList<>();
    /**
     * Index whose page must be activated once instantiateItem creates it; -1 means nothing is
     * pending.
     */
    private int pendingPosition=-1;
    private DramaDetailContext host;
    public DramaFeedListAdapter(FeedDataSource dataSource, DramaDetailContext host){
        this.dataSource=dataSource;
        this.host=host;

        dataSource.itemsLiveData.addListener(new Bindable() {
            @Override
            public void onValue(Object value) {
                updateItems((List)value);
            }
            public void updateItems(List list){
                if(list==null){
                    return;
                }
                // This loop only logs the new and old values at indices both lists share; it
                // changes no state.
                for(int i=0;i<list.size();i++) {
                    NamedValue entry=(NamedValue)list.get(i);
                    if(i<items.size()){
                        NamedValue origin=(NamedValue)items.get(i);
                        AppLogger.info("DramaDetailFeedListAdap",  i+":"+entry.getValue()+"->"+origin.getValue() );
                    }
                }
                // The copy is replaced before notifyDataSetChanged so the pager's follow-up
                // getCount and getItemPosition calls see the new list.
                items.clear();
                items.addAll(list);
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object obj) {
        AppLogger.info("DramaDetailFeedListAdap","destroyItem position="+position);
        if(obj  instanceof View){
            container.removeView((View)obj);
        }
        if(obj instanceof ItemView){
            // A page dropped by a data swap before its posted bind ran hands its activation to the
            // page that replaces it.
            if(((ItemView)obj).isActive() && ((ItemView)obj).getData()==null){
                pendingPosition=position;
            }
            ((ItemView)obj).recycle();
        }
        // The slot is cleared only if it still holds this object, because moveItemView may already
        // have put another page there. For example, if a page moved from index 2 to 1 and a new
        // page now sits at 2, destroying the old index-2 object must not erase the new one.
        if(position>=0 && position<itemViews.size() && itemViews.get(position)==obj)
        itemViews.set(position, null);
    }



    @Override
    public int getCount() {

        return items.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returns -2 for objects that are not ItemView, for pages not bound yet, and for pages
        // whose value no longer appears in items.
        if(!(object instanceof ItemView)){
            return -2;
        }
        ItemView itemView=(ItemView) object;
        NamedValue data= itemView.getData();
        if(data==null){
            return -2;
        }
        String id=data.getValue();
        // This is a linear search by value, so when values are duplicated the first matching index
        // wins; a match also moves the page's itemViews slot to that index.
        for(int i=0;i<items.size();i++){
            if(items.get(i)==null){
                continue;
            }
            if(Objects.equals(items.get(i).getValue(),id)){
                if(object instanceof View){
                    moveItemView((View)object,i);
                }
                return i;
            }
        }
        // item don't exist in adaptor data anymore
        return -2;

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The position must be below items.size(); the factory returns the page unbound, with its
        // bind posted for later.
        NamedValue entry= items.get(position);
        AppLogger.info("DramaDetailFeedListAdap","instantiateItem position="+position+", itemId="+entry.getValue());
        View view=ItemViewFactory.createItemView(container,entry,host,position);
        AppLogger.info("DramaDetailFeedListAdap","instantiateItem create end position="+position+", itemId="+entry.getValue());
        // Android's addView throws if the child already has a parent, so the page is detached
        // first.
        if(view.getParent()!=null){
            ((ViewGroup)view.getParent()).removeView(view);
        }
        AppLogger.info("DramaDetailFeedListAdap","checking before adview pageselect"+itemViews.size()+ " "+position);
        container.addView(view);
        AppLogger.info("DramaDetailFeedListAdap","checking pageselect"+itemViews.size()+" "+position);
        // The list is padded with nulls so set can reach the position. With size 2 and position 4,
        // three nulls are added.
        while (itemViews.size() <= position) {
            itemViews.add(null); // Add null placeholders to allow for adding at the specified position
        }
        itemViews.set(position,view);
        AppLogger.info("DramaDetailFeedListAdap","checking pageselect after init:"+pendingPosition);
        if(position==pendingPosition){
            pendingPosition=-1;
            ((ItemView)view).activate();
        }
        return view;
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }

    /**
     * Keeps itemViews in step with a page's new index: it empties the page's old slot, grows the
     * list if needed and stores the page at the new position.
     */
    private void moveItemView(View view, int position){
        int old=itemViews.indexOf(view);
        if(old>=0){
            itemViews.set(old,null);
        }
        while (itemViews.size() <= position) {
            itemViews.add(null);
        }
        itemViews.set(position,view);
    }

    /**
     * Returns null for any index outside the list as well as for empty slots.
     */
    public View getItemView(int position){
        if(position>=0 && position<itemViews.size()){
            return itemViews.get(position);
        }
        return null;
    }
    public void setPendingPosition(int position){
        pendingPosition=position;
    }
}
