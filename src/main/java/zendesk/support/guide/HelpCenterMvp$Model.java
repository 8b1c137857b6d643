/*
 * Declares settings loading and a search filtered by category ids, section ids, query text and
 * labels.
 */
package zendesk.support.guide;

import java.util.List;

import service.AdManager;

public interface HelpCenterMvp$Model {
    void getSettings(AdManager callback);

    void search(List<Long> categoryIds, List<Long> sectionIds, String query, String[] labels, AdManager callback);
}
