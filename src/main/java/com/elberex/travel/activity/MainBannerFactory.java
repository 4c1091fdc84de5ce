/*
 * Supplies ConvenientBanner with holders for its pages.
 */
package com.elberex.travel.activity;

class MainBannerFactory implements com.bigkoo.convenientbanner.CBViewHolderCreator {

    final MainActivity activity;
    MainBannerFactory(MainActivity activity) {
        this.activity = activity;
    }

    // creates the holder for a banner page
    @Override
    public Object createHolder() {
        // The holder is an inner class, so it is created through the activity instance.
        return activity.new BannerImageHolder();
    }

}
