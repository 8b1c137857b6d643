/*
 * Immutable snapshot of the episode picker: the drama detail, playing episode, description
 * expansion, selected page and whether the content strip should scroll to that page. Each change
 * returns a new instance, and equals and hashCode compare all five fields.
 */
package drama2;

import model.DramaDetail;

import java.util.Objects;

public class DramaUiState {
    public final DramaDetail detail;
    public final int playingEpisode;
    public final boolean descriptionExpanded;
    public final int selectedEpisode;
    public final boolean scrollToEpisode;

    public DramaUiState() {
        // The default has no detail, so the view ignores it until a detail arrives.
        this(null, 0, false, 0, false);
    }

    public DramaUiState(DramaDetail detail, int playingEpisode, boolean descriptionExpanded, int selectedEpisode, boolean scrollToEpisode) {
        this.detail = detail;
        this.playingEpisode = playingEpisode;
        this.descriptionExpanded = descriptionExpanded;
        this.selectedEpisode = selectedEpisode;
        this.scrollToEpisode = scrollToEpisode;
    }

    public DramaUiState toggleDescription() {
        // Flipping the expansion also clears the scroll flag.
        return new DramaUiState(detail, playingEpisode,!descriptionExpanded, selectedEpisode, false);
    }

    public DramaUiState withDetail(DramaDetail newDetail, int newPlayingEpisode, int newSelectedEpisode) {
        // A new detail resets the description to collapsed and requests a scroll to the selected
        // page.
        return new DramaUiState(newDetail, newPlayingEpisode, false, newSelectedEpisode,true);
    }

    public DramaUiState withSelectedEpisode(int newSelectedEpisode,boolean scrollToEpisode) {
        return new DramaUiState(detail, playingEpisode, descriptionExpanded, newSelectedEpisode,scrollToEpisode);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DramaUiState that = (DramaUiState) o;
        return playingEpisode == that.playingEpisode && descriptionExpanded == that.descriptionExpanded && selectedEpisode == that.selectedEpisode && scrollToEpisode == that.scrollToEpisode && Objects.equals(detail, that.detail);
    }

    @Override
    public int hashCode() {
        return Objects.hash(detail, playingEpisode, descriptionExpanded, selectedEpisode, scrollToEpisode);
    }


}
