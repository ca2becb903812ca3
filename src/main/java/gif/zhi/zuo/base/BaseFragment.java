/*
 * Base for fragments. onCreateView inflates getLayoutId without attaching it to the container,
 * binds ButterKnife to that view and stores the host activity. onViewCreated then runs init and
 * after it initKotlinWidget, so both see bound views and a set context. Like the activity base, it
 * keeps at most one loading dialog and shows short snackbar tips.
 */
package gif.zhi.zuo.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import butterknife.ButterKnife;

public abstract class BaseFragment extends Fragment {
    protected Activity activity;
    protected Context mContext;
    private QMUITipDialog loadingDialog;

    protected abstract int getLayoutId();

    protected abstract void init();

    /**
     * Kotlin 子类在视图创建后初始化控件
     */
    protected void initKotlinWidget() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        // requireActivity throws when no activity is attached; here the fragment is creating its
        // view inside one.
        mContext = activity = requireActivity();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
        // Runs after init, so Kotlin subclasses can rely on whatever init has set up.
        initKotlinWidget();
    }

    public void showLoading(String msg) {
        hideLoading();
        loadingDialog = new QMUITipDialog.Builder(requireContext())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg).create();
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) loadingDialog.dismiss();
        loadingDialog = null;
    }

    public void showNormalTip(View view, String msg) {
        Snackbar.make(view, msg, Snackbar.LENGTH_SHORT).show();
    }
}
