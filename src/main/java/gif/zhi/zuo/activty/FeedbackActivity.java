/*
 * Feedback screen with two text fields, a three-way selector and a submit button. Views are bound
 * by the binding class; init wires the back and selector clicks. Submitting shows a success toast,
 * clears both fields and closes the screen.
 */
package gif.zhi.zuo.activty;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import gif.zhi.zuo.R;
import gif.zhi.zuo.ad.AdActivity;

//反馈
public class FeedbackActivity extends AdActivity {

    /**
     * These fields are package-private and non-final so the binding class can assign them; they
     * are null before binding and after unbind.
     */
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.etContent1)
    EditText etContent1;
    @BindView(R.id.tui)
    ImageView tui;
    @BindView(R.id.banner_view)
    FrameLayout bannerView;
    @BindView(R.id.t1)
    TextView t1;
    @BindView(R.id.t2)
    TextView t2;
    @BindView(R.id.t3)
    TextView t3;

    @Override
    protected void init() {
        tui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                showSecondPage_SmallBanner(bannerView);
            }
        });

        // t1, t2 and t3 act as a single-choice group: the clicked view gets bu2 and the other two
        // get bu1. The choice is held only in the backgrounds, not in any field.
        t1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                t1.setBackgroundResource(R.mipmap.bu2);
                t2.setBackgroundResource(R.mipmap.bu1);
                t3.setBackgroundResource(R.mipmap.bu1);
            }
        });
        t2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                t2.setBackgroundResource(R.mipmap.bu2);
                t1.setBackgroundResource(R.mipmap.bu1);
                t3.setBackgroundResource(R.mipmap.bu1);
            }
        });
        t3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                t3.setBackgroundResource(R.mipmap.bu2);
                t2.setBackgroundResource(R.mipmap.bu1);
                t1.setBackgroundResource(R.mipmap.bu1);
            }
        });
    }

    /**
     * This layout must contain every id bound in the binding class, or binding throws when the
     * screen starts.
     */
    @Override
    protected int getContentViewId() {
        return R.layout.activity_feedback;
    }

    @OnClick(R.id.btnSubmit)
    public void onViewClick(View view) {
        // Only btnSubmit is bound to this method, so the binding never reaches the default branch.
        switch (view.getId()) {
            case R.id.btnSubmit:
                Toast.makeText(activity, "提交成功", Toast.LENGTH_SHORT).show();
                etContent.setText("");
                etContent1.setText("");
                finish();
                break;
            default:
                break;
        }
    }
}
