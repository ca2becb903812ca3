/*
 * Shows one of two fixed text pages. The int extra "type" picks both the top bar title and the
 * body string resource, and the back button closes the page.
 */
package gif.zhi.zuo.activty;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import gif.zhi.zuo.R;
import gif.zhi.zuo.base.BaseActivity;

/**
 * 隐私政策（type 0）/ 用户协议（type 1）
 */
public class PrivacyActivity extends BaseActivity {

    public static void showRule(Context context, int type) {
        context.startActivity(new Intent(context, PrivacyActivity.class).putExtra("type", type));
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_privacy;
    }

    @Override
    protected void init() {
        // A missing extra reads as 0, so the privacy policy is the default. Any value other than
        // 0, such as 1 or 2, shows the user agreement.
        boolean policy = getIntent().getIntExtra("type", 0) == 0;
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        topBar.setTitle(policy ? "隐私政策" : "用户协议");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        TextView content = findViewById(R.id.tv_content);
        content.setText(policy ? R.string.privacy_policy : R.string.user_agreement);
    }
}
