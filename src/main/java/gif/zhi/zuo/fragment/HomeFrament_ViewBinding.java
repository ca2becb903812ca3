package gif.zhi.zuo.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import gif.zhi.zuo.R;

public class HomeFrament_ViewBinding implements Unbinder {
  private HomeFrament target;

  private View zhuanhuanView;

  private View tuzhuanView;

  public HomeFrament_ViewBinding(final HomeFrament target, View source) {
    this.target = target;

    View view;
    target.bannerImage = Utils.findRequiredViewAsType(source, R.id.i1, "field 'i1'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.zhuanhuan, "method 'OnClick'");
    zhuanhuanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tuzhuan, "method 'OnClick'");
    tuzhuanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    HomeFrament target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerImage = null;

    zhuanhuanView.setOnClickListener(null);
    zhuanhuanView = null;
    tuzhuanView.setOnClickListener(null);
    tuzhuanView = null;
  }
}
