/*
 * Holds the option lists that the settings panel shows and passes the user's picks on to the drama
 * context. init stores the context and, when a detail is given, fills default speed, quality and
 * subtitle lists and requests the episode's video info; without a detail it first fetches one,
 * dispatches it to the context, and then loads options the same way. A successful async response
 * replaces the subtitle and quality defaults with what the server reports. Current selections are
 * read from the context's listener holder, and picks are written back through its register
 * methods.
 */
package drama.settings;

import drama.event.ItemChange;
import drama.event.ItemUpdate;
import drama.event.SpeedOption;

import app.drama.DramaDetailRepo;
import app.language.LanguageManager;
import app.logging.AppLogger;
import app.panel.PanelMask;
import drama.detail.DramaDetailContext;
import model.DramaDetail;
import observable.ObservableValue;
import observable.ValueListener;

import com.rentavio.bridge.gen.RServiceManager;
import com.rentavio.bridge.gen.models.Language;
import com.rentavio.bridge.gen.models.VideoInfo;
import com.rentavio.bridge.gen.models.VideoQuality;
import com.quavivel.android.sdk.lang.R;
import com.quavivel.android.sdk.platform.api.core.JoliCallback;
import com.quavivel.android.sdk.platform.api.core.JoliResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class DramaSettingsPresenter extends ValueListener {

  public final ObservableValue playerController = new ObservableValue();

  private final List speedOptions = new ArrayList();
  private final List qualityOptions = new ArrayList();

  private final List subtitleOptions = new ArrayList();

  /**
   * Set in init; every getter and setter below uses it, so none of them may be called before init.
   */
  private DramaDetailContext drama;

  /**
   * Static accessors that the anonymous callbacks use to reach the lists and loadOptions.
   */
  static List getQualityOptionsList(final DramaSettingsPresenter drama) {
    return drama.qualityOptions;
  }

  static List getSubtitleOptionsList(final DramaSettingsPresenter drama) {
    return drama.subtitleOptions;
  }

  static void loadVideoInfo(final DramaSettingsPresenter drama, final String dramaId,
      final String episodeId) {
    drama.loadOptions(dramaId, episodeId);
  }

  /**
   * Defaults are added at once so the panel has items to list. The panel reads these same list
   * objects, so a later response changes what it shows the next time it rebuilds items.
   */
  private void loadOptions(final String dramaId, final String episodeId) {
    this.speedOptions.add(new SpeedOption(0.5f, "0.5x"));
    this.speedOptions.add(new SpeedOption(1.0f, "1.0x"));
    this.speedOptions.add(new SpeedOption(1.5f, "1.5x"));
    this.speedOptions.add(new SpeedOption(2.0f, "2.0x"));

    this.qualityOptions.add(new ItemUpdate("AUTO", "Auto"));
    this.qualityOptions.add(new ItemUpdate("540P", "540P"));
    this.qualityOptions.add(new ItemUpdate("720P", "720P"));
    this.qualityOptions.add(new ItemUpdate("1080P", "1080P"));

    // Until the response arrives, this off entry is the only subtitle option.
    this.subtitleOptions.add(new ItemChange("OFF", LanguageManager.getString(R.string.common_off)));

    // The drama id is sent with a "-1" suffix, e.g. "abc" becomes "abc-1".
    RServiceManager.getPlayerSupportService().getVideoInfoAsync(dramaId + "-1",
        episodeId, new result.ResponseListener() {
          public final void handleResponse(result.ApiResponse2 response) {
            // On failure or null data the defaults stay; the response never touches the speed
            // list.
            if (response.success && response.data != null) {

              AppLogger.info("DramaPlayerSettingsView",
                  " fetched video info success: " + response.data);
              DramaSettingsPresenter.getSubtitleOptionsList(
                  DramaSettingsPresenter.this).clear();
              // Each reported language becomes an ItemChange made from its id and display name.
              final Iterator<Language> languageIterator = ((VideoInfo) response.data).support_language_list
                  .iterator();

              while (true) {
                while (languageIterator.hasNext()) {
                  final Language language = languageIterator.next();

                  DramaSettingsPresenter.getSubtitleOptionsList(
                      DramaSettingsPresenter.this)
                      .add(new ItemChange(language.lang_id, language.lang_name));

                }

                // Sorted by display name ignoring case, e.g. "english" comes before "French".
                Collections.sort(
                    DramaSettingsPresenter.getSubtitleOptionsList(
                        DramaSettingsPresenter.this),
                    new Comparator() {
                      public final int compareNames(
                          final ItemChange arg1, final ItemChange arg2) {
                        return arg1.getName().compareToIgnoreCase(arg2.getName());
                      }

                      @Override
                      public int compare(Object o1, Object o2) {
                        return compareNames((ItemChange) o1, (ItemChange) o2);
                      }
                    });
                // Inserted after sorting so the off entry stays first whatever its localized name
                // is.
                DramaSettingsPresenter.getSubtitleOptionsList(
                    DramaSettingsPresenter.this)
                    .add(0, new ItemChange("OFF",
                        LanguageManager.getString(R.string.common_off)));
                DramaSettingsPresenter.getQualityOptionsList(
                    DramaSettingsPresenter.this).clear();
                // Unlike the default "Auto" label, this one uses the localized string.
                String auto = LanguageManager.getString(R.string.drama_auto);

                DramaSettingsPresenter.getQualityOptionsList(
                    DramaSettingsPresenter.this)
                    .add(new ItemUpdate("AUTO", auto));
                final Iterator<VideoQuality> qualityIterator = ((VideoInfo) response.data).support_quality_list.iterator();

                while (true) {
                  while (qualityIterator.hasNext()) {
                    final VideoQuality quality = qualityIterator.next();
                    AppLogger.info("DramaPlayerSettingsView",
                        "supported quality: " + quality.resolution);
                    // Matches by substring, with 480 and 540 checked first: anything containing
                    // "480" or "540" becomes 540P, then "720" becomes 720P and "1080" becomes
                    // 1080P, and others are skipped; e.g. "854x480" gives 540P. One item is added
                    // for each matching entry, in the server's order.
                    if (!quality.resolution.contains("480") && !quality.resolution.contains("540")) {
                      if (quality.resolution.contains("720")) {
                        DramaSettingsPresenter.getQualityOptionsList(
                            DramaSettingsPresenter.this)
                            .add(new ItemUpdate("720P", "720P"));
                      } else if (quality.resolution.contains("1080")) {
                        DramaSettingsPresenter.getQualityOptionsList(
                            DramaSettingsPresenter.this)
                            .add(new ItemUpdate("1080P", "1080P"));
                      }
                    } else {
                      DramaSettingsPresenter.getQualityOptionsList(
                          DramaSettingsPresenter.this)
                          .add(new ItemUpdate("540P", "540P"));
                    }
                  }

                  return;
                }
              }
            }
          }

          @Override
          public void onResult(Object result) {
            this.handleResponse((result.ApiResponse2) result);
          }
        });
  }

  /**
   * Quality, speed and subtitle selections are read from getListenerA, B and C, the same slots
   * that the setters below fill through registerAListener, B and C.
   */
  public ItemUpdate getCurrentQuality() {
    return drama.getListenerHolder().getListenerA();
  }

  public SpeedOption getCurrentSpeed() {
    return drama.getListenerHolder().getListenerB();
  }

  public ItemChange getCurrentSubtitle() {
    return drama.getListenerHolder().getListenerC();
  }

  public DramaDetailContext getDramaSession() {
    return drama;
  }

    public List getQualityOptions() {
      return qualityOptions;
    }

    public List getSpeedOptions() {
      return speedOptions;
    }

    public List getSubtitleOptions() {
      return subtitleOptions;
    }

    /**
     * Removes the overlay mask from the player's container; the panel calls this after every pick,
     * including re-picking the current value.
     */
    public void refreshPlayerView() {
    PanelMask.removeMask(this.drama.getPlayer().getContainer());
  }

  public void init(final DramaDetailContext drama, final DramaDetail parentDrama) {
    this.drama = drama;
    // Without a detail, options load only if the fetch succeeds with data; otherwise all three
    // lists stay empty.
    if (parentDrama != null) {
      this.playerController.setValue(parentDrama);
      this.loadOptions(drama.getDramaId(), parentDrama.getVideoSource().getEpisodeId());
    } else {
      AppLogger.warn("DramaPlayerSettingsView", "init: drama detail is null");
      DramaDetailRepo.getInstance()
          .fetchDetail(false, drama.getDramaId(), 1, new JoliCallback() {
            @Override
            public void onResult(JoliResult result) {
              if (result.isSuccess() && result.getData() != null) {
                // The fetched detail reaches the context before the options start loading.
                drama.dispatchDetail((DramaDetail) result.getData());
                DramaSettingsPresenter
                    .loadVideoInfo(DramaSettingsPresenter.this,
                        drama.getDramaId(),
                        ((DramaDetail) result.getData()).getVideoSource().getEpisodeId());
              }

            }
          });
    }
  }

  /**
   * Only passes the choice to the context; the panel has already updated its own label.
   */
  public void setQuality(final ItemUpdate item) {
    AppLogger.info("DramaPlayerSettingsView", "setQuality: " + item.getValue());
    this.drama.registerAListener(item);
  }

  public void setSpeed(final SpeedOption option) {
    AppLogger.info("DramaPlayerSettingsView", "setSpeed: " + option.getSpeed());
    this.drama.registerBListener(option);
  }

  public void setSubtitle(final ItemChange item) {
    AppLogger.info("DramaPlayerSettingsView", "setSubtitle: " + item.getName());
    this.drama.registerCListener(item);
  }
}
