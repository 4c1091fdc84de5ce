/*
 * Wraps OldJourneyFragment.onLoadComplete in a Runnable so it can be passed wherever a Runnable is
 * expected.
 */
package com.elberex.travel.fragment;

class OldJourneyLoader implements Runnable {
    final OldJourneyFragment fragment;

    OldJourneyLoader( OldJourneyFragment oldjourneyfragment ) {
        this.fragment = oldjourneyfragment;
    }

    @Override
    public void run() {
        fragment.onLoadComplete() ;
    }
}
