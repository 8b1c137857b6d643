package drama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quavivel.android.sdk.platform.api.DramaDetailConfig;
import com.quavivel.android.sdk.platform.api.QuavivelSDKProvider;
import com.quavivel.android.sdk.platform.api.core.JoliResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.drama.DramaDetailRepo;
import app.drama.feed.DramaEpisodePresenter;
import drama.detail.DramaDetailContextImpl;
import drama.event.ItemChange;
import drama.event.ItemUpdate;
import drama.event.SpeedOption;
import drama.settings.DramaSettingsPresenter;
import model.DramaDetail;
import named.DramaDetailModel;
import progress.EpisodeUtil;

/** Rules under the drama screen: play positions kept per episode and the last episode per drama; the settings' options; subtitle text by choice. */
@RunWith(RobolectricTestRunner.class)
public class DramaRulesTest {

    private static List<String> labels(List<?> options) {
        List<String> out = new ArrayList<>();
        for (Object o : options) {
            out.add(o instanceof SpeedOption ? ((SpeedOption) o).getLabel() : o instanceof ItemUpdate ? ((ItemUpdate) o).getLabel() : ((ItemChange) o).getName());
        }
        return out;
    }

    @Test
    public void progressStoreSettingsOptionsAndSubtitleChoice() throws Exception {
        DramaScreen.startSdk(new QuavivelSDKProvider() {
        });
        AtomicReference<JoliResult> fetched = new AtomicReference<>();
        DramaDetailRepo.getInstance().fetchDetail(false, "d100", 1, fetched::set);
        assertTrue(DramaScreen.waitFor(() -> fetched.get() != null, 15000));
        DramaDetail detail = (DramaDetail) fetched.get().getData();
        List<DramaDetailModel> episodes = DramaDetailRepo.getInstance().toDetailList(detail);
        DramaDetailContextImpl drama = new DramaDetailContextImpl(new DramaDetailConfig("d100", 1), null, null);
        drama.setEpisodes(detail.getEpisodes());

        // Progress: nothing stored reads 0 and episode 1; a position is kept for its episode only.
        DramaEpisodePresenter third = new DramaEpisodePresenter(drama);
        third.setEpisode(episodes.get(2));
        assertEquals(0, third.getPlayPosition());
        assertEquals(1, EpisodeUtil.getLocalEpisodeNum("d100"));
        third.setPlayPosition(42000, 90000);
        assertEquals(3, EpisodeUtil.getLocalEpisodeNum("d100"));
        DramaEpisodePresenter again = new DramaEpisodePresenter(drama);
        again.setEpisode(episodes.get(2));
        assertEquals(42000, again.getPlayPosition());
        DramaEpisodePresenter fourth = new DramaEpisodePresenter(drama);
        fourth.setEpisode(episodes.get(3));
        assertEquals(0, fourth.getPlayPosition());

        // Subtitles: off by default; a language gives its cue at the position; off again gives none.
        assertEquals("", third.getSubtitleText(7000));
        drama.getListenerHolder().setListenerC("d100", new ItemChange("en", "English"));
        assertTrue(DramaScreen.waitFor(() -> "Episode 3, scene 2".equals(third.getSubtitleText(7000)), 10000));
        drama.getListenerHolder().setListenerC("d100", new ItemChange("es", "Espanol"));
        assertTrue(DramaScreen.waitFor(() -> "Episodio 3, escena 2".equals(third.getSubtitleText(7000)), 10000));
        drama.getListenerHolder().setListenerC("d100", new ItemChange("OFF", "Off"));
        assertEquals("", third.getSubtitleText(7000));

        // Settings options: the four speeds; qualities and subtitle languages from episode 1's video info.
        DramaEpisodePresenter first = new DramaEpisodePresenter(drama);
        first.setEpisode(episodes.get(0));
        DramaSettingsPresenter settings = new DramaSettingsPresenter();
        DramaScreen.waitFor(() -> false, 2000);
        settings.init(drama, detail);
        assertEquals(List.of("0.5x", "1.0x", "1.5x", "2.0x"), labels(settings.getSpeedOptions()));
        assertTrue(DramaScreen.waitFor(() -> settings.getSubtitleOptions().size() == 3, 10000));
        // The answer rebuilds the quality list on the bridge's thread just after the subtitles: read it once that is over.
        assertTrue(DramaScreen.waitFor(() -> settings.getQualityOptions().size() == 4, 10000));
        DramaScreen.waitFor(() -> false, 500);
        assertEquals(List.of("Off", "English", "Espanol"), labels(settings.getSubtitleOptions()));
        assertEquals(List.of("Auto", "540P", "720P", "1080P"), labels(settings.getQualityOptions()));
        assertEquals("1.0x", settings.getCurrentSpeed().getLabel());
        assertEquals("AUTO", settings.getCurrentQuality().getValue());
    }
}
