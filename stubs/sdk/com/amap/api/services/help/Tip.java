// Stand-in for the AMap SDK's Tip: an input-tips entry; only its type is used, by Inputtips.InputtipsListener.
package com.amap.api.services.help;

public class Tip {
}
