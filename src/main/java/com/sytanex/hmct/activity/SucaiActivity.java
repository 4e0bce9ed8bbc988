/*
 * Loads a set of material images from the server and stacks one inflated row per image in a
 * vertical layout, where a long press saves that image to external storage. updateDate fetches the
 * sources and builds the rows on the UI thread. Each row stores its URL in its view tag, which the
 * long-click handler reads back. Confirming the dialog calls downPic, which fetches the full
 * decoded bitmap through Fresco. That bitmap goes to saveBitmap, which writes a JPEG and registers
 * it with the media scanner.
 */
package com.sytanex.hmct.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.sytanex.hmct.R;
import com.sytanex.hmct.dto.DSource;
import com.sytanex.hmct.dto.DSources;
import com.sytanex.hmct.util.ImageTool;
import com.sytanex.hmct.util.JsonAction;
import com.sytanex.hmct.util.JsonCallBack;
import com.sytanex.hmct.util.Net;
import com.sytanex.hmct.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SucaiActivity extends BaseActivity {

    private LinearLayout image_layout;

    private ArrayList<DSource> dSources;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sucai);
        image_layout = (LinearLayout) findViewById(R.id.image_layout);

        updateDate();
    }

    private void updateDate() {
        Net.get(false, JsonAction.ACTION_GET_SOURCES, this, new JsonCallBack() {

            @SuppressWarnings("deprecation")
            @Override
            public void onSuccess(final Object responseObject) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        DisplayMetrics dm = getResources().getDisplayMetrics();
                        final int screenWidth = dm.widthPixels;// 手机屏幕的宽度
                        DSources sources = (DSources) responseObject;
                        dSources = sources.getList();
                        // updateDate runs once from onCreate, and rows are appended to
                        // image_layout without clearing it first.
                        for (DSource dSource : dSources) {
                            View view = getLayoutInflater().inflate(R.layout.sucai_image_item, null);
                            SimpleDraweeView image = (SimpleDraweeView) view.findViewById(R.id.image);
                            // ImageTool receives the URL and the screen width; loading the row's
                            // image is left to it.
                            ImageTool.setControllerListener(image, dSource.getUrl(), screenWidth);
                            view.setOnLongClickListener(new View.OnLongClickListener() {

                                @Override
                                public boolean onLongClick(View v) {
                                    // The URL comes from the tag set below on this same view; that
                                    // tag is set before the row is added to the layout, so it is
                                    // in place before any press.
                                    final String url = (String) v.getTag();
                                    new AlertDialog.Builder(SucaiActivity.this).setMessage("保存文件?")
                                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    downPic(url);
                                                }
                                            }).setNegativeButton("取消", null).show();
                                    // Returning true consumes the long press so no ordinary click
                                    // is delivered after it.
                                    return true;
                                }
                            });
                            view.setTag(dSource.getUrl());
                            image_layout.addView(view);
                        }
                    }
                });
            }
        }, DSources.class, null, null);
    }

    private void downPic(String url) {
        Uri uri = Uri.parse(url);
        ImageDecodeOptions options = ImageDecodeOptions.newBuilder().build();
        // FULL_FETCH allows the pipeline to go to the network when the image is not already
        // cached; auto-rotation and progressive rendering are enabled on the request.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).setImageDecodeOptions(options)
                .setAutoRotateEnabled(true).setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                .setProgressiveRenderingEnabled(true).build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();

        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, this);
        // The subscriber runs on the UI thread executor, so saveBitmap, including the file write,
        // runs on the main thread.
        dataSource.subscribe(
                new BaseBitmapDataSubscriber() {

                    @Override
                    protected void onNewResultImpl(Bitmap bitmap) {
                        saveBitmap(bitmap);
                    }

                    @Override
                    protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    }
                }, UiThreadImmediateExecutorService.getInstance());
    }

    private void saveBitmap(Bitmap bitmap) {
        // Images go to an "image" folder at the root of external storage, created together with
        // any missing parents on the first save.
        File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/image");
        if (!PHOTO_DIR.exists()) {
            PHOTO_DIR.mkdirs();
        }
        SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        // Names use the time to the second, e.g. a save at 14:05:09 gives a name ending in
        // 140509.jpg; two saves in the same second share a name, and the older file is deleted
        // first.
        File avaterFile = new File(PHOTO_DIR, mDateFormat.format(new Date()) + ".jpg");
        if (avaterFile.exists()) {
            avaterFile.delete();
        }
        FileOutputStream fos = null;
        try {
            avaterFile.createNewFile();
            fos = new FileOutputStream(avaterFile);
            // Quality 100 is the highest JPEG setting; the stream is flushed and closed before the
            // success toast, so the file is complete when reported.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            ToastUtil.showMessage("保存成功,文件路径:" + avaterFile.getAbsolutePath());
            // Scanning the new path adds it to the media store so gallery apps can see the image.
            MediaScannerConnection.scanFile(this, new String[] { avaterFile.getAbsolutePath() }, null, null);
        }
        catch (IOException e) {
            e.printStackTrace();
            ToastUtil.showMessage("保存失败");
            // On failure the stream is closed only if it was opened, and an error from that close
            // is ignored.
            if (fos != null) {
                try {
                    fos.close();
                }
                catch (IOException e2) {
                }
            }
        }
    }
}
