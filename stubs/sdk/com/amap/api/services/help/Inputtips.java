// Stand-in for the AMap SDK's Inputtips: only the listener type the app implements (it never asks for tips).
package com.amap.api.services.help;

import java.util.List;

public class Inputtips {
    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tipList, int rCode);
    }
}
