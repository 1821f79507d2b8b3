/*
 * Lets the user pick images, makes five numbered JPG frames from each picked JPG or PNG in a
 * testimage folder on external storage, and runs an ffmpeg command that encodes the frames at one
 * per second with an MP3 as soundtrack. init requests audio and storage permissions, and
 * createDirs runs once both are granted. Picked images go through onActivityResult, which converts
 * PNGs, and then copyImages, which copies JPGs; both advance currentImageIndex so frame names
 * follow on. The start button runs the encoding, whose result is only logged, and tapping the
 * record image toggles a ripple animation.
 */
package com.ralvomex.xiuyin.recording;

import Jni.FFmpegCmd;

import VideoHandle.CmdList;
import VideoHandle.OnEditorListener;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.ralvomex.xiuyin.BaseActivity;
import com.ralvomex.xiuyin.R;
import com.ralvomex.xiuyin.util.MyUtils;
import com.ralvomex.xiuyin.view.RippleBackground;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ChooseBgmActivity extends BaseActivity {

    /**
     * Written by image2MP4 and read as the first input of mixMp4AndMp3, whose output goes to
     * resultFile.
     */
    String videoPath_muxer = Environment.getExternalStorageDirectory() + "/" + "xiuyin" + "/" + "mp4result.mp4";
    String resultFile = Environment.getExternalStorageDirectory() + "/" + "testimage" + "/" + "lastresult.mp4";
    /**
     * The soundtrack used by both ffmpeg commands.
     */
    String audioFilePath = Environment.getExternalStorageDirectory() + "/baidu/" + "test.mp3";
    /**
     * Folder that holds frames named image0.jpg, image1.jpg and so on, read by ffmpeg through the
     * image%d.jpg pattern.
     */
    String imageFilePath = Environment.getExternalStorageDirectory() + "/" + "testimage" + "/";
    String mp4FilePath = Environment.getExternalStorageDirectory() + "/" + "xiuyin" + "/";
    /**
     * Created empty by createDirs and filled by writeImageInfo.
     */
    String imageFileText = Environment.getExternalStorageDirectory() + "/" + "xiuyin" + "/" + "input.txt";

    /**
     * Paths from the latest pick only, read by copyImages.
     */
    List<String> pathList = new ArrayList<>();
    /**
     * Number of the next frame to write; it is not reset between picks in the same activity, so
     * numbering goes on from the previous pick.
     */
    private int currentImageIndex = 0;

    @Bind(R.id.ripple_view)
    RippleBackground ripple_view;
    @Bind(R.id.iv_recording)
    ImageView iv_recording;
    @Bind(R.id.test)
    Button test;
    @Bind(R.id.start)
    Button start;

    /**
     * Screen size in pixels, filled in by init.
     */
    private int mWidth, mHeight;

    @Override
    protected int getContentLayOut() {
        return R.layout.activity_choose_bgm;
    }

    @Override
    protected void init() {
        initPermissions();
        //开始PHOTO的参数配置
        MyUtils.initPhotoConfigSetting(true, true, false, true, CropImageView.Style.CIRCLE, true, 0, 0, 0, 0, 9);

        //获取屏幕宽高
        WindowManager wm = this.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        mWidth = outMetrics.widthPixels;
        mHeight = outMetrics.heightPixels;

        test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ChooseBgmActivity.this, ImageGridActivity.class);
                startActivityForResult(intent, 1234);
            }
        });

        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                image2MP4();
            }
        });

        // The activity is the listener here, so the tap arrives in onClick below.
        iv_recording.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_recording:
                if (!ripple_view.isRippleAnimationRunning()) {
                    ripple_view.startRippleAnimation();
                } else {
                    ripple_view.stopRippleAnimation();
                }
                break;
        }
    }


    private void image2MP4() {
        CmdList cmd = new CmdList();
        // -y overwrites an existing output and -r 1 reads one frame per second, so two picked
        // images give ten frames and a ten-second video.
        cmd.append("ffmpeg").append("-threads").append("3").append("-y").append("-r").append("1").append("-i").append(imageFilePath + "image" + "%d" + ".jpg").append("-i").append(audioFilePath).append("-absf").append("aac_adtstoasc").append(videoPath_muxer);
        //不设置-y则默认不同意覆盖
        //转字符串数组
        String[] cmds = cmd.toArray(new String[cmd.size()]);
        FFmpegCmd.exec(cmds, 0L, new OnEditorListener() {
            @Override
            public void onSuccess() {
                Log.e("?????", "onSuccess");
            }

            @Override
            public void onFailure() {
                Log.e("?????", "onFailure");
            }

            @Override
            public void onProgress(float progress) {
                Log.e("?????", "onProgress");
            }
        });
    }

    private void mixMp4AndMp3() {
        CmdList cmd = new CmdList();
        // Copies the first input's video stream unchanged and merges the audio of both inputs with
        // amerge into one two-channel track.
        cmd.append("ffmpeg").append("-i").append(videoPath_muxer).append("-i").append(audioFilePath).append("-c:v").append("copy").append("-map").append("0:v:0").append("-filter_complex").append("[0:a][1" +
                ":a]amerge=inputs=2[aout]").append("-map").append("[aout]").append("-ac").append("2").append(resultFile);
        String[] cmds = cmd.toArray(new String[cmd.size()]);
        FFmpegCmd.exec(cmds, 0L, new OnEditorListener() {
            @Override
            public void onSuccess() {
                Log.e("?????", "onSuccess");
            }

            @Override
            public void onFailure() {
                Log.e("?????", "onFailure");
            }

            @Override
            public void onProgress(float progress) {
                Log.e("?????", "onProgress");
            }
        });
    }

    private void initPermissions() {
        RxPermissions rxPermission = new RxPermissions(ChooseBgmActivity.this);
        // accept gets true only when both permissions are granted; otherwise no folders or list
        // file are made.
        rxPermission.request(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    createDirs();
                }
            }
        });

    }

    private void writeImageInfo() {
        // Written in the form of an ffmpeg concat list: one file entry followed by a five-second
        // duration.
        String imageInfo = "file '" + Environment.getExternalStorageDirectory() + "/" + "testimage" + "/" + "image0001" + ".jpg'\n" +
                "duration 5\n";
        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(imageFileText);
            outStream.write(imageInfo.getBytes());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                outStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 创建文件目录
     */
    private void createDirs() {
        // The frame folder is made if missing and emptied if present, while the mp4 folder is only
        // made when missing.
        File imageFile = new File(imageFilePath);
        if (!imageFile.exists()) {
            imageFile.mkdirs();
        } else {
            // Frames left by an earlier session would join this one's, as numbering starts at 0 again.
            deleteFile(imageFile);
        }
        File mp4File = new File(mp4FilePath);
        if (!mp4File.exists()) {
            mp4File.mkdirs();
        }
        try {
            File imageInfoFile = new File(imageFileText);
            if (imageInfoFile.exists()) {
                imageInfoFile.delete();
            }
            // The list file is rebuilt empty on each call.
            imageInfoFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a picker result with items is handled; a null intent or another request code shows
        // a toast.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 1234) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images == null || images.size() == 0)
                    return;
                // PNGs are converted during this loop and JPGs are copied afterwards, so PNG
                // frames get lower numbers. Picking a.jpg then b.png gives b as image0–4 and a as
                // image5–9.
                // pathList holds this pick only, so JPGs from earlier picks are not copied again.
                pathList.clear();
                for (int i = 0; i < images.size(); i++) {
                    String path = images.get(i).path;
                    pathList.add(path);
                    // A PNG that cannot be decoded gives no frames, and no gap in the numbering.
                    if (path.endsWith(".png") && BitmapFactory.decodeFile(path) != null) {
                        // Five frames per image, so at one frame per second each picked image
                        // stays on screen for five seconds.
                        for (int j = 0; j < 5; j++) {
                            png2Jpg(path, imageFilePath + "image" + currentImageIndex + ".jpg");
                            currentImageIndex++;
                        }
                    }
                }
                copyImages();
            } else {
                Toast.makeText(ChooseBgmActivity.this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 将jpg文件各拷贝五份
     */
    private void copyImages() {
        // Only paths ending in lowercase ".jpg" are copied; other endings such as ".jpeg" give no
        // frames.
        for (int i = 0; i < pathList.size(); i++) {
            String image = pathList.get(i);
            if (image.endsWith(".jpg")) {
                for (int j = 0; j < 5; j++) {
                    try {
                        // copyFile prints its own errors instead of throwing, so the index
                        // advances even when a copy fails.
                        copyFile(image, imageFilePath + "image" + currentImageIndex + ".jpg");
                        currentImageIndex++;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 将png转成JPG
     *
     * @param pngFilePath
     * @param jpgFilePath
     */
    private void png2Jpg(String pngFilePath, String jpgFilePath) {
        Log.e("?????", "png2Jpg");
        // The PNG is decoded again on each of the five calls and written as JPEG at quality 80.
        Bitmap bitmap = BitmapFactory.decodeFile(pngFilePath);
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(jpgFilePath))) {
            // The flush happens only when compress reports success; try-with-resources closes the
            // stream either way.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos))
                bos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 复制单个文件
     *
     * @param oldPath String  原文件路径
     * @param newPath String  复制后路径
     */
    public void copyFile(String oldPath, String newPath) throws IOException {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(oldPath);//读入原文件
            // The whole file is read into one buffer sized by available() and then written out in
            // a single call.
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            fos = new FileOutputStream(newPath);
            fos.write(buffer);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 删除文件夹
     *
     * @param file
     */
    private void deleteFile(File file) {
        // Deletes regular files through the whole tree but leaves every directory, the root
        // included, so the frame folder still exists after createDirs empties it.
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                deleteFile(files[i]);
            }
        } else {
            if (file.exists()) {
                file.delete();
            }
        }
    }

}
