/*
 * Handler that keeps a reference to its LocationService; handleMessage passes each message to the
 * base Handler first and then dispatches on msg.what.
 */
package com.elberex.travel.service;

import android.os.Handler;
import android.os.Message;

class LocationHandler extends Handler
{
        final LocationService service;

        LocationHandler(LocationService service)
        {
                this.service = service;
        }

        @Override
        public void handleMessage(Message msg)
        {
                super.handleMessage(msg);
                switch (msg.what)
                {
                        case 1:
                                break;
                }
        }
}
