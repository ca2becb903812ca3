// Stand-in: no ad service is behind this class. A video ad "closes" at once
// (adCloseCallBack) and the small banner shows nothing.
package gif.zhi.zuo.ad;

import android.widget.FrameLayout;

import gif.zhi.zuo.base.BaseActivity;

public abstract class AdActivity extends BaseActivity {

    /**
     * Calls adCloseCallBack at once, so subclasses continue straight to their next step.
     */
    protected void showVideoAd() {
        adCloseCallBack();
    }

    /**
     * 视频广告关闭
     */
    protected void adCloseCallBack() {
    }

    /**
     * bannerView is left unchanged.
     */
    protected void showSecondPage_SmallBanner(FrameLayout bannerView) {
    }
}
