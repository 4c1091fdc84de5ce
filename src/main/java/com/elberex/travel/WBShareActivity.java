/*
 * Extends Umeng's Weibo share callback activity and adds no code of its own.
 */
package com.elberex.travel;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
