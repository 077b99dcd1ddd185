/*
 * Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served): a tab strip that
 * follows a ViewPager. Only the members the app calls; the strip lays its title views out in a row.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** The mark under the selected title; the app's strips use none. */
public interface IPagerIndicator {
    void onPageSelected(int position);
}
