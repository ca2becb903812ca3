/*
 * Settings screen whose feedback and privacy entries run only after a video ad closes: viewClick
 * stores the view and shows the ad, and fragmentAdClose opens the matching screen.
 */
package gif.zhi.zuo.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import gif.zhi.zuo.R;
import gif.zhi.zuo.activty.FeedbackActivity;
import gif.zhi.zuo.activty.PrivacyActivity;
import gif.zhi.zuo.ad.AdFragment;

public class SettingFragment extends AdFragment {
    @BindView(R.id.ge)
    TextView versionText;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_ui;
    }

    @Override
    protected void init() {
    }

    @OnClick({R.id.feedback, R.id.policy, R.id.layoutPrivacy})
    public void viewClick(View view) {
        clickedView = view;
        showVideoAd();
    }


    private View clickedView;

    @Override
    protected void fragmentAdClose() {
        // versionText serves only as the view to post on, so the dispatch runs on the UI thread;
        // clickedView is then cleared so a later close does nothing.
        versionText.post(new Runnable() {
            @Override
            public void run() {
                if (clickedView != null) {
                    switch (clickedView.getId()) {
                        case R.id.feedback: {
                            startActivity(new Intent(getContext(), FeedbackActivity.class));
                        }
                        break;
                        case R.id.layoutPrivacy: {
                            // layoutPrivacy passes 0 and policy passes 1 to
                            // PrivacyActivity.showRule; swapping the two values swaps which rule
                            // each entry shows.
                            PrivacyActivity.showRule(getContext(), 0);
                        }
                        break;
                        case R.id.policy: {
                            PrivacyActivity.showRule(getContext(), 1);
                        }
                        break;
                        default:
                            break;
                    }
                }
                clickedView = null;
            }
        });
    }

}
