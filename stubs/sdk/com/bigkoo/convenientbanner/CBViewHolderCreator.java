// Stand-in for ConvenientBanner's CBViewHolderCreator: makes the holder that builds one banner page.
package com.bigkoo.convenientbanner;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
