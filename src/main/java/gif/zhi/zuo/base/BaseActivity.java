/*
 * Base for screens. onCreate sets the layout from getContentViewId, binds ButterKnife views, fills
 * mContext and activity, and sets the status bar mode. It calls init last, so subclasses can use
 * bound views there. It also keeps at most one loading dialog, shows short snackbar tips, and
 * calls turnSystemPermissionBack when a result arrives with the XXPermissions request code.
 */
package gif.zhi.zuo.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import butterknife.ButterKnife;

public abstract class BaseActivity extends AppCompatActivity {
    protected Context mContext;
    protected Activity activity;
    private QMUITipDialog loadingDialog;

    protected abstract int getContentViewId();

    protected abstract void init();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        // Binding must come after setContentView, because ButterKnife looks up views in the layout
        // that has just been inflated.
        ButterKnife.bind(this);
        mContext = activity = this;
        // isStatusTextBlack returns true by default, so every screen gets light mode unless a
        // subclass overrides it.
        if (isStatusTextBlack()) {
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        } else {
            QMUIStatusBarHelper.setStatusBarDarkMode(this);
        }
        init();
    }

    /**
     * 状态栏文字是否为黑色
     */
    protected boolean isStatusTextBlack() {
        return true;
    }

    public void showLoading(String msg) {
        // Any dialog already open is dismissed first, so a second call does not leave an earlier
        // dialog showing with nothing referencing it.
        hideLoading();
        loadingDialog = new QMUITipDialog.Builder(this)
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

    /**
     * 从系统权限设置页返回
     */
    protected void turnSystemPermissionBack() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == XXPermissions.REQUEST_CODE) turnSystemPermissionBack();
    }
}
