/*
 * Main screen with two tabs, home at index 0 shown first. Each tab click marks only that tab as
 * selected and replaces the container with its fragment.
 */
package gif.zhi.zuo;

import android.view.View;

import androidx.fragment.app.Fragment;

import gif.zhi.zuo.base.BaseActivity;
import gif.zhi.zuo.fragment.HomeFrament;
import gif.zhi.zuo.fragment.SettingFragment;

public class MainActivity extends BaseActivity {
    /**
     * Each fragment is made once and reused, so going back to a tab puts the same object back into
     * the container rather than a new one.
     */
    private final Fragment[] fragments = {new HomeFrament(), new SettingFragment()};
    private View[] tabs;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void init() {
        tabs = new View[]{findViewById(R.id.tab_home), findViewById(R.id.tab_setting)};
        tabs[0].setOnClickListener(v -> showTab(0));
        tabs[1].setOnClickListener(v -> showTab(1));
        showTab(0);
    }

    private void showTab(int index) {
        for (int i = 0; i < tabs.length; i++) tabs[i].setSelected(i == index);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, fragments[index]).commit();
    }
}
