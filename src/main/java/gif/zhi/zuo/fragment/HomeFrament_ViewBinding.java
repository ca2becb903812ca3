/*
 * Connects HomeFrament to its layout. The constructor looks up the banner image and the seven
 * feature buttons by id, stores each button and routes its clicks to target.OnClick, and unbind
 * undoes all of it. Each lookup uses a required-view helper that throws if the id is absent from
 * source, and keeping every button in a field is what lets unbind detach its listener later.
 */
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

  private View pinjieView;

  private View biansuView;

  private View pintuView;

  private View zhuanshipinView;

  private View zuopinView;

  public HomeFrament_ViewBinding(final HomeFrament target, View source) {
    this.target = target;

    View view;
    // The banner is cast to ImageView, so a view of another type under that id makes the lookup
    // throw.
    target.bannerImage = Utils.findRequiredViewAsType(source, R.id.i1, "field 'bannerImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.zhuanhuan, "method 'OnClick'");
    zhuanhuanView = view;
    // DebouncingOnClickListener ignores clicks that follow too closely on an earlier one, so a
    // quick double tap reaches OnClick once.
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
    view = Utils.findRequiredView(source, R.id.pinjie, "method 'OnClick'");
    pinjieView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.biansu, "method 'OnClick'");
    biansuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.pintu, "method 'OnClick'");
    pintuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.zhuanshipin, "method 'OnClick'");
    zhuanshipinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.zuopin, "method 'OnClick'");
    zuopinView = view;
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
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the field and each listener releases the fragment and its views, so they are not
    // held once the view is gone.
    target.bannerImage = null;

    zhuanhuanView.setOnClickListener(null);
    zhuanhuanView = null;
    tuzhuanView.setOnClickListener(null);
    tuzhuanView = null;
    pinjieView.setOnClickListener(null);
    pinjieView = null;
    biansuView.setOnClickListener(null);
    biansuView = null;
    pintuView.setOnClickListener(null);
    pintuView = null;
    zhuanshipinView.setOnClickListener(null);
    zhuanshipinView = null;
    zuopinView.setOnClickListener(null);
    zuopinView = null;
  }
}
