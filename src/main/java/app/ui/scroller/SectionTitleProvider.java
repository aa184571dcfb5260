package app.ui.scroller;

/**
 * Gives the fast scroller the title of the section a position belongs to.
 */
public interface SectionTitleProvider {
    String getSectionTitle(int position);
}
