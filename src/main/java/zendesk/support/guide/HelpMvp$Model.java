/*
 * Declares article loading across category and section id lists, or for one SectionItem, both
 * filtered by labels.
 */
package zendesk.support.guide;

import java.util.List;

import service.AdManager;

import zendesk.support.SectionItem;

public interface HelpMvp$Model {
    void getArticles(List<Long> categoryIds, List<Long> sectionIds, String[] labels, AdManager callback);

    void getArticlesForSection(SectionItem sectionItem, String[] labels, AdManager callback);
}
