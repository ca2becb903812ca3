/*
 * Home screen that gates each feature button behind a video ad. A click stores the view and shows
 * the ad, and fragmentAdClose then opens a picker or a screen for that view. Picker requests carry
 * a request code from 0 to 3, and the callback registered in init routes each result by that code.
 * For code 1 the chosen pictures are encoded into a GIF on a worker thread; compressGif then
 * resizes it, saves a ProductVideoInfo record and opens ProductActivity.
 */
package gif.zhi.zuo.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;

import butterknife.BindView;
import butterknife.OnClick;

import com.wdl.gifmaker.GifTransform;
import com.wdl.gifmaker.OnTransformProgressListener;

import gif.zhi.zuo.App;
import gif.zhi.zuo.R;
import gif.zhi.zuo.activty.JoinerActivity;
import gif.zhi.zuo.activty.PickerVideoActivity;
import gif.zhi.zuo.activty.ProductActivity;
import gif.zhi.zuo.activty.SplicingTemplateActivity;
import gif.zhi.zuo.activty.ToGifActivity;
import gif.zhi.zuo.activty.ToVideoActivity;
import gif.zhi.zuo.ad.AdFragment;
import gif.zhi.zuo.entity.MediaModel;
import gif.zhi.zuo.entity.PickerMediaParameter;
import gif.zhi.zuo.entity.PickerMediaResutl;
import gif.zhi.zuo.entity.ProductVideoInfo;
import gif.zhi.zuo.util.FileUtils;
import gif.zhi.zuo.util.GifUtil;
import gif.zhi.zuo.util.IResizeGifCallback;
import gif.zhi.zuo.util.KtUtil;
import gif.zhi.zuo.view.PickerMediaContract;

import java.io.File;
import java.util.ArrayList;

public class HomeFrament extends AdFragment {

    /**
     * Replaced on each picture-to-GIF run and read from the worker thread started in
     * createGifByPics.
     */
    private GifTransform transform;
    @BindView(R.id.i1)
    ImageView bannerImage;

    /**
     * Launches the media picker; results arrive in the callback registered in init.
     */
    private ActivityResultLauncher<PickerMediaParameter> pickerMedia;

    @OnClick({R.id.tuzhuan, R.id.zhuanhuan, R.id.pinjie, R.id.biansu, R.id.pintu, R.id.zhuanshipin, R.id.zuopin})
    public void OnClick(View view) {
        clickedView = view;
        showVideoAd();
    }

    /**
     * Shared by the click handler and fragmentAdClose; it is cleared after each dispatch, so a
     * later ad close with no click does nothing.
     */
    private View clickedView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_ui;
    }

    @Override
    protected void init() {
        // registerForActivityResult must be called before the fragment is started, so init has to
        // run early; a result whose isPicker is false, or one with an unknown code, is ignored.
        pickerMedia = registerForActivityResult(new PickerMediaContract(), result -> {
            if (result.isPicker()) {
                switch (result.getRequestCode()) {
                    case 0: {
                        // Only the first selected path is passed on: the loop rewrites videoPath
                        // with selected.get(0) on each pass, and an empty result leaves it as an
                        // empty string.
                        String videoPath = new String();
                        ArrayList<String> selected = new ArrayList<>();
                        for (MediaModel model : result.getResultData()) {
                            selected.add(model.getPath());
                            videoPath = selected.get(0);
                        }
                        ToGifActivity.Companion.show(requireActivity(),videoPath,"视频转GIF");
                    }
                    break;
                    case 1:
                        createGifByPics(paths(result));
                        break;
                    case 2:
                        JoinerActivity.Companion.show(requireActivity(), paths(result), "视频拼接");
                        break;
                    case 3:
                        ToVideoActivity.Companion.show(requireActivity(), paths(result));
                        break;
                }
            }
        });
    }


    @Override
    protected void fragmentAdClose() {
        // Posting to the banner's queue runs the dispatch on the UI thread after the current work
        // finishes.
        bannerImage.post(new Runnable() {
            @Override
            public void run() {
                if (clickedView != null) {
                    switch (clickedView.getId()) {
                        // Request codes set here must match the cases in init's callback: 1 is
                        // pictures to GIF, 0 is video to GIF, 2 joins exactly two videos and 3 is
                        // pictures to video.
                        case R.id.tuzhuan: {
                            pickerMedia.launch(new PickerMediaParameter()
                                    .picture().max(20).requestCode(1));
                        }
                        break;
                        case R.id.zhuanhuan: {
                            pickerMedia.launch(new PickerMediaParameter()
                                    .video().max(20).requestCode(0));
                        }
                        break;
                        case R.id.pinjie: {
                            pickerMedia.launch(new PickerMediaParameter()
                                    .video().min(2).max(2).requestCode(2));
                        }
                        break;
                        case R.id.biansu: {
                            PickerVideoActivity.Companion.start(requireContext(), 5, "视频变速");
                        }
                        break;
                        case R.id.pintu: {
                            startActivity(new Intent(requireContext(), SplicingTemplateActivity.class));
                        }
                        break;
                        case R.id.zhuanshipin: {
                            pickerMedia.launch(new PickerMediaParameter()
                                    .picture().max(20).requestCode(3));
                        }
                        break;
                        case R.id.zuopin: {
                            startActivity(new Intent(requireContext(), ProductActivity.class));
                        }
                        break;
                    }
                }
                clickedView = null;
            }
        });
    }

    /**
     * Collects the paths of the picked media in pick order; an empty result gives an empty list.
     */
    private static ArrayList<String> paths(PickerMediaResutl result) {
        ArrayList<String> selected = new ArrayList<>();
        for (MediaModel model : result.getResultData()) {
            selected.add(model.getPath());
        }
        return selected;
    }

    private void createGifByPics(ArrayList<String> pathList) {
        showLoading("正在转换");
        // The GIF is written under the app's image directory, named by a millisecond time stamp.
        String destPath = App.getContext().getImgPath() + "/" + System.currentTimeMillis() + ".gif";
        transform = new GifTransform(destPath);
        // Quality 80 and a scale of 2 on each axis are passed to GifTransform as they are; the
        // progress listener is empty, so only the loading text shows while encoding runs.
        transform.setQuality(80);
        transform.setScaleX(2);
        transform.setScaleY(2);
        transform.setOnTransformProgressListener(new OnTransformProgressListener() {
            @Override
            public void onProgress(int index, int total) {

            }
        });

        // Encoding blocks, so it runs on a new thread, and the outcome is handed back to the UI
        // thread, where views and toasts may be touched.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean isSuccess = transform.transformFromPath(pathList);
                // The user may have left this page meanwhile; then the result is not shown.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) return;
                        hideLoading();
                        if (isSuccess) {
                            compressGif(destPath);
                        } else
                            Toast.makeText(requireContext(), "gif创建失败，请重试！", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }


    /**
     * Resizes the GIF at srcPath into a second time-stamped file; on success it saves a record
     * using the destPath computed here, with the date, duration, title and file size, and then
     * opens the product list.
     */
    private void compressGif(String srcPath) {
        String title = System.currentTimeMillis() + ".gif";
        String destPath = App.getContext().getImgPath() + "/" + title;
        showLoading("正在压缩，请稍后...");
        try {
            GifUtil.resizeGifWithMultiThreadsAsync(srcPath, destPath, new IResizeGifCallback() {
                @Override
                public void onSuccess(String outputPath) {
                    // Each callback checks isAdded first, because requireContext throws once the
                    // fragment is detached.
                    if (!isAdded()) return;
                    hideLoading();
                    Toast.makeText(requireContext(), "gif创建成功", Toast.LENGTH_SHORT).show();

                    ProductVideoInfo info = new ProductVideoInfo();
                    info.setPath(destPath);
                    info.setDateStr(KtUtil.Companion.getCurrDateStr());
                    info.setDuration(KtUtil.Companion.getDuration(destPath));
                    info.setTitle(title);
                    info.setSize(FileUtils.getFileSize(new File(destPath)));
                    info.save();

                    Intent intent = new Intent(requireContext(), ProductActivity.class);
                    startActivity(intent);
                }

                @Override
                public void onFailed(String msg) {
                    if (!isAdded()) return;
                    hideLoading();
                    Toast.makeText(requireContext(), "压缩失败，请重试", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            // Reached when the resize call itself throws, rather than reporting through onFailed.
            hideLoading();
            Toast.makeText(requireContext(), "压缩失败，请重试", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

}
