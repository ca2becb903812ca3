// Stand-in: no ad service is behind this class. A video ad "closes" at once
// (fragmentAdClose).
package gif.zhi.zuo.ad;

import gif.zhi.zuo.base.BaseFragment;

public abstract class AdFragment extends BaseFragment {

    /**
     * Calls fragmentAdClose at once; subclasses put their next step there.
     */
    protected void showVideoAd() {
        fragmentAdClose();
    }

    /**
     * 视频广告关闭
     */
    protected void fragmentAdClose() {
    }
}
