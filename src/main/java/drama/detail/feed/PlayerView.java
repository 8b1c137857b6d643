/*
 * Hosts a VerticalViewPager over a DramaFeedListAdapter fed by its own FeedDataSource, and routes
 * the host's commands to the page at the pager's current index. updateFeedItems publishes new
 * items and, on its first call only, picks the starting episode and activates that page, either
 * directly or through the adapter's pending position. The page-change listener deactivates the
 * previously selected page, activates the new one, preloads the page being scrolled toward and
 * forwards scroll states to the current page. Commands aimed at the current page do nothing when
 * no instantiated ItemView sits there.
 */
package drama.detail.feed;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import app.archive.StringUtil;
import feed.DramaFeedItemView;
import app.logging.AppLogger;
import progress.EpisodeUtil;
import com.quavivel.android.sdk.platform.common.uicomponents.feed.verticalviewpager.VerticalViewPager;
import drama.detail.DramaDetailContext;
import feeditem.ItemView;
import named.DramaDetailModel;
import named.NamedValue;

import java.util.List;
import java.util.Objects;

public class PlayerView extends FrameLayout {

    private VerticalViewPager pager;
    /**
     * Set by the first updateFeedItems call, so the starting-episode selection runs only once.
     */
    private volatile boolean initialized=false;
    private final FeedDataSource dataSource=new FeedDataSource();
    private DramaDetailContext host;
    public PlayerView(Context context, DramaDetailContext host) {
        super(context);
        this.host=host;
        setupViewPager(host);

    }

    private void setupViewPager(DramaDetailContext host) {
        pager=new VerticalViewPager(this.getContext());
        DramaFeedListAdapter adapter=new DramaFeedListAdapter(dataSource,host);
        pager.setAdapter(adapter);
        addView(pager);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // currentPage starts at 0 to match the pager's initial page, so the first selection
            // deactivates page 0.
            private int previousPage=-1;
            private int currentPage=0;
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // An offset strictly between 0 and 1 means a drag is in progress between position
                // and position + 1. The lower page is preloaded on every such scroll callback, if
                // it is already instantiated.
                if(positionOffset>0 && positionOffset<1) {
                    int pos = position + 1;
                    if (pager.getAdapter() instanceof DramaFeedListAdapter) {
                        DramaFeedListAdapter feedListAdapter =((DramaFeedListAdapter)pager.getAdapter());
                        View view=feedListAdapter.getItemView(pos);
                        if(view instanceof ItemView){
                            ((ItemView)view).preload();
                        }
                    }
                }
            }
            @Override
            public void onPageSelected(int position) {
                // Jumping from page 0 to page 3 deactivates page 0 and activates page 3. If page 3
                // is not instantiated yet, getItemView returns null and activation relies on the
                // adapter's pendingPosition instead.
                this.previousPage=currentPage;
                this.currentPage=position;
                AppLogger.info("DramaDetailFeedListView","onPageSelected:"+position);
                if ( pager.getAdapter() instanceof DramaFeedListAdapter){
                    DramaFeedListAdapter feedListAdapter =((DramaFeedListAdapter) pager.getAdapter());
                    View currentView=feedListAdapter.getItemView(currentPage);
                    View prevView=feedListAdapter.getItemView(previousPage);
                    AppLogger.info("DramaDetailFeedListView","prev:"+prevView);
                    if(prevView instanceof ItemView){
                        ((ItemView)prevView).deactivate();
                    }
                    if(currentView instanceof ItemView){
                        ((ItemView)currentView).activate();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                AppLogger.info("DramaDetailFeedListView","onPageScrollStateChanged:"+state);
                ItemView itemView= PlayerView.this.getCurrentItemView();
                if(itemView!=null){
                    AppLogger.info("DramaDetailFeedListView","onPageScrollStateChanged:"+itemView.item.getValue());
                    itemView.onScrollStateChanged(state);
                }
            }

        });
        // Bottom padding keeps pages clear of the host player's bottom content area.
        setPadding(0,0,0,this.host.getPlayer().getContentBottomPaddingHeight());
    }

    /**
     * -1 when the current page is not an instantiated and bound DramaFeedItemView.
     */
    public int getCurrentEpisodeNum(){
        if ( pager.getAdapter() instanceof DramaFeedListAdapter){
            View view=((DramaFeedListAdapter) pager.getAdapter()).getItemView(pager.getCurrentItem());
            // A page is bound after it is created (ItemViewFactory), so its data may still be null.
            if(view instanceof DramaFeedItemView && ((DramaFeedItemView)view).getData()!=null){
               return ((DramaFeedItemView)view).getData().getEpisodeNum();
            }
        }
        return -1;
    }
    public void dispatchStatus(String status) {
        ItemView itemView = getCurrentItemView();
        if (itemView != null) {
            itemView.dispatchStatus(status);
        }
    }

    public void onDestroy() {
        AppLogger.info("DramaDetailFeedListView","onDestroy");
        getCurrentItemView();
        if (pager.getAdapter() instanceof DramaFeedListAdapter){
            DramaFeedListAdapter feedListAdapter =((DramaFeedListAdapter) pager.getAdapter());
            int count=feedListAdapter.getCount();
            // Destroys each cached page whose index is below the current item count.
            for(int i=0;i<count;i++){
                Object view=feedListAdapter.getItemView(i);
                if(view instanceof ItemView){
                    AppLogger.info("DramaDetailFeedListView","destroying cached ItemView at position: "+i);
                    ((ItemView) view).destroy();
                }
            }
        }
    }

    public int queryValue(String id) {
        ItemView itemView = getCurrentItemView();
        if (itemView != null) {
            return itemView.queryValue(id);
        }
        return -1;
    }

    public void goToEpisode(int episode) {
        if (pager.getAdapter() instanceof DramaFeedListAdapter){
            // This expects updateFeedItems to have published a list first; otherwise items is null
            // when it is iterated.
            List<NamedValue> items=(List<NamedValue>)dataSource.itemsLiveData.getValue();
            for(int i=0;i<items.size();i++){
                NamedValue entry= items.get(i);
                // Only entries that are DramaDetailModel and named "episode" count. The first one
                // with the requested episode number is selected, and if none matches the page is
                // left unchanged.
                if(entry instanceof DramaDetailModel && Objects.equals(entry.getName(), "episode")){
                    DramaDetailModel dramaDetailModel = (DramaDetailModel)entry;
                    if(dramaDetailModel.getEpisodeNum()==episode){
                        pager.setCurrentItem(i);
                        break;
                    }
                }
            }
        }
    }

    public void dispatchAction(String action) {
        ItemView itemView = getCurrentItemView();
        if (itemView != null) {
            itemView.dispatchAction(action);
        }
    }

    public void adjustValue(String action, int delta) {
        ItemView itemView = getCurrentItemView();
        if (itemView != null) {
            itemView.adjustValue(action,delta);
        }
    }

    public void scrollToNext() {
        if (pager.getAdapter() instanceof DramaFeedListAdapter){
            DramaFeedListAdapter adapter =((DramaFeedListAdapter) pager.getAdapter());
            // Scrolling past the last page wraps to the first: with 5 items and current page 4,
            // the pager moves to 0.
            int nextIndex= pager.getCurrentItem() + 1;
            if (nextIndex<adapter.getCount()){
                pager.setCurrentItem(nextIndex);
            }else{
                pager.setCurrentItem(0);
            }
        }
    }

    public void updateFeedItems(List<NamedValue> feedItems) {
        AppLogger.info("DramaDetailFeedListView","updating feedItems:"+ feedItems.size());
        dataSource.setFeedItems(feedItems);
        if(!initialized){
            initialized=true;
            // The starting episode is the host's episode number, or the locally stored one when
            // that is 0 or less.
            int playN= host.getEpisodeNum();
            if(playN<=0){
                playN = EpisodeUtil.getLocalEpisodeNum(host.getDramaId());
                AppLogger.info("DramaDetailFeedListView","try goto episode , local episodeNum="+playN);
            }

            // A locked starting episode falls back to episode 1.
            if(host.getDetailHelper().getEpisodeState(playN).isLocked()){
                AppLogger.info("DramaDetailFeedListView","goto episode fail, locked! "+playN);
                playN=1;
            }
            if (pager.getAdapter() instanceof DramaFeedListAdapter){
                DramaFeedListAdapter adapter =((DramaFeedListAdapter) pager.getAdapter());
                // Episode 1 is taken to be at index 0. If that page already exists it is activated
                // now; otherwise it is marked pending so that instantiateItem activates it.
                if(playN==1){
                    Object view= adapter.getItemView(0);
                    AppLogger.info("DramaDetailFeedListView","adapter.getObjectAt 0"+ StringUtil.toSafeString(view));
                    if(view!=null){
                        ((ItemView)view).activate();
                    }else{
                        adapter.setPendingPosition(0);
                    }

                }else{
                    // Other episodes mark index playN - 1 as pending (episode 5 marks index 4),
                    // while goToEpisode finds the target index by matching the episode number.
                    adapter.setPendingPosition(playN-1);
                    goToEpisode(playN);
                }
            }
        }
    }

    public ItemView getCurrentItemView() {
        if (pager.getAdapter() instanceof DramaFeedListAdapter){
            Object view= ((DramaFeedListAdapter)pager.getAdapter()).getItemView(pager.getCurrentItem());
            if(view instanceof ItemView){
                return ((ItemView)view);
            }
        }
        return null;
    }

    public void setDisableFeedScrollToNext(boolean disable){
        // The pager's flag is the inverse of this method's argument, so disabling sets
        // allowScrollToNextByDrag to false.
        pager.setAllowScrollToNextByDrag(!disable);
    }

    public void setDisableScroll(boolean disable) {
        pager.setDisableScroll(disable);
    }

    /**
     * Speed is applied only when the current page is a DramaFeedItemView; other pages ignore it.
     */
    public void setSpeed(float speed) {
        if (pager.getAdapter() instanceof DramaFeedListAdapter){
            DramaFeedListAdapter feedListAdapter =((DramaFeedListAdapter) pager.getAdapter());
            View view= feedListAdapter.getItemView(pager.getCurrentItem());
            if(view instanceof DramaFeedItemView){
                ((DramaFeedItemView)view).setSpeed(speed);
            }
        }
    }
}
