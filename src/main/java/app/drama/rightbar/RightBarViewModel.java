/*
 * Holds the ordered list of right-bar item types and performs the actions that item views trigger
 * on the drama detail page. The constructor builds the list once, in this order: MEMBERS when the
 * user is a member and the digital state allows it, FAV and SHARE when the host config enables
 * them, and EPISODES always last. filterBarItems can later only drop MEMBERS from the current
 * list, never add items back. After bind it reruns whenever the membership LiveData changes. Item
 * actions need bind to have set the detail page and drama info first.
 */
package app.drama.rightbar;

import app.analytics.drama.DramaEventReporter;
import app.sdk.bridge.MembershipManager;

import digital.LoginState;
import config.DigitalManager;
import content.favorite.FavoriteRepo2;
import core.SdkContext;
import drama.detail.DramaDetailContext;
import observable.ObservableValue;
import observable.ValueListener;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.quavivel.android.sdk.platform.api.HostConfigService;
import com.quavivel.android.sdk.platform.api.MembershipConfig;
import com.quavivel.android.sdk.platform.api.core.JoliCallback;
import com.quavivel.android.sdk.platform.api.core.JoliResult;

import java.util.ArrayList;

public class RightBarViewModel extends ValueListener {
    public ObservableValue<ArrayList<BarItemType>> itemsState = new ObservableValue<>(new ArrayList<>());
    private ArrayList<BarItemType> barItems = new ArrayList<>();
    private BarItemData dramaInfo;
    private DramaDetailContext detailPage;

    public RightBarViewModel() {

        // 会员
        if(MembershipManager.get().isMember()) {

            // The test reduces to not active-or-canceled, or not standard: active and standard
            // excludes MEMBERS, while active and non-standard, or not active at all, includes it.
            if(!DigitalManager.getInstance().isActiveOrCanceled() || (DigitalManager.getInstance().isActiveOrCanceled() && !DigitalManager.getInstance().isStandard())) {
                barItems.add(new BarItemType("MEMBERS"));
            }
        }

        HostConfigService configService = SdkContext.getInstance().getHostConfigService();
        // Without a host config service neither FAV nor SHARE appears.
        if(configService != null) {
            if(configService.enableDramaFeedFavourite()) {
                barItems.add(new BarItemType("FAV"));
            }

            if(configService.enableDramaFeedShare()) {
                barItems.add(new BarItemType("SHARE"));
            }
        }

        barItems.add(new BarItemType("EPISODES"));

        // The list object itself becomes the starting value, so barItems and itemsState share it
        // until filterBarItems replaces the value.
        itemsState.setValue(barItems);
    }

    /**
     * Called by the share item: it shares using the drama info's count and then reports the share,
     * so bind must have run or detailPage is null.
     */
    public void bindDetail() {
        detailPage.shareDrama(dramaInfo.getCount());
        DramaEventReporter.reportShare(detailPage);
    }


    /**
     * Returns the favourite store for DRAMA on each call; FavItemView reads and observes it as a
     * Boolean saved flag.
     */
    public LiveData getDramaState() {
        return FavoriteRepo2.getStore("DRAMA");
    }

    public void bind(BarItemData dramaInfo, DramaDetailContext detailPage) {
        this.dramaInfo = dramaInfo;
        this.detailPage = detailPage;

        // Only a dependency that is a LifecycleOwner gets the membership observer; otherwise
        // membership changes never refilter on their own.
        Object ltOwner = detailPage.getDepend().getLifecycleOwner();
        if(ltOwner instanceof LifecycleOwner) {
            LifecycleOwner owner = (LifecycleOwner) ltOwner;
            DigitalManager.getInstance().getMembershipLiveData().observe(owner, lifecycleObserver);
        }

    }

    private final Observer lifecycleObserver = new Observer() {
        @Override
        public void onChanged(Object o) {
            onLoginChanged((LoginState) o);
        }

        public void onLoginChanged(LoginState state) {
            filterBarItems();
        }
    };

    /**
     * Filters the current value rather than barItems, so a MEMBERS entry removed once cannot
     * return. E.g. [MEMBERS, FAV, EPISODES] with an active standard subscription becomes [FAV,
     * EPISODES] and listeners are told; running it again yields an equal list and no update.
     */
    public void filterBarItems() {

        ArrayList<BarItemType> tmp = itemsState.getValue();
        ArrayList<BarItemType> newBizItems = new ArrayList<>();

        for(BarItemType item : tmp) {
            if(item.getType().equals("MEMBERS")) {
                if(!DigitalManager.getInstance().isActiveOrCanceled() ||
                        (DigitalManager.getInstance().isActiveOrCanceled() && !DigitalManager.getInstance().isStandard())) {
                    newBizItems.add(item);
                }
            }else{
                newBizItems.add(item);
            }
        }

        // 这里要比较数组内容是否一致，不能只比较指针
        if(!tmp.equals(newBizItems)) {
            // Reached only when MEMBERS was dropped: list equality compares elements with
            // BarItemType's inherited identity equals, and the kept items are the same objects.
            itemsState.setValue(newBizItems);
        }
    }

    public void openEpisodes() {
        detailPage.getPlayer().showEpisodeList();
    }

    public void openMembership() {
        // Opens membership with the arguments false, 2000 and the sidebar source tag, and passes
        // no result callback.
        detailPage.openMembership(null,  MembershipConfig.create(false, 2000, "sidebar"));
    }



    /**
     * The collect event is reported from the save callback whatever the result; false is passed
     * when saving and true when unsaving below.
     */
    public void addFavorite() {
        detailPage.saveDrama(new JoliCallback() {
            @Override
            public void onResult(JoliResult result) {
                DramaEventReporter.reportCollect(detailPage, false);
            }
        });

    }

    public void removeFavorite() {
        detailPage.unsaveDrama(new JoliCallback() {
            @Override
            public void onResult(JoliResult result) {
                DramaEventReporter.reportCollect(detailPage, true);
            }
        });

    }

}
