/*
 * Stand-in for MagicIndicator's navigator contract (net.lucode.hackware.magicindicator, not
 * served): what MagicIndicator shows and passes the ViewPager's page events to.
 */
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    /** Called when MagicIndicator starts showing this navigator. */
    void onAttachToMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
