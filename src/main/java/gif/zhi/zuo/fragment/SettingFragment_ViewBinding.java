/*
 * Binds SettingFragment to its layout: it sets versionText from R.id.ge and wires the feedback,
 * policy and layoutPrivacy views to viewClick, keeping each view so unbind can remove its
 * listener. Each lookup throws if its id is missing from source.
 */
package gif.zhi.zuo.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import gif.zhi.zuo.R;

public class SettingFragment_ViewBinding implements Unbinder {
  private SettingFragment target;

  private View feedbackView;

  private View policyView;

  private View layoutPrivacyView;

  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    View view;
    target.versionText = Utils.findRequiredViewAsType(source, R.id.ge, "field 'versionText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.feedback, "method 'viewClick'");
    feedbackView = view;
    // Debounced, so a rapid second tap is ignored rather than calling viewClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.viewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.policy, "method 'viewClick'");
    policyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.viewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutPrivacy, "method 'viewClick'");
    layoutPrivacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.viewClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SettingFragment target = this.target;
    // Calling unbind twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the field and the listeners lets the fragment and its views be released after
    // unbinding.
    target.versionText = null;

    feedbackView.setOnClickListener(null);
    feedbackView = null;
    policyView.setOnClickListener(null);
    policyView = null;
    layoutPrivacyView.setOnClickListener(null);
    layoutPrivacyView = null;
  }
}
