// Stand-in for Umeng share's WBShareCallBackActivity: the Weibo callback screen, with nothing to handle here.
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}
