/*
 * Lets the user choose a music label, optionally a script under it, and up to 18 photos, then
 * renders the photos into a slideshow MP4 and opens the background-music screen with the result.
 * init wires three lists (photos, labels, scripts) and fetches the labels; that response loads the
 * scripts for the first label, a label tap reloads them, and a script tap confirms one through a
 * dialog. The next button scales each photo to a temp file on an executor thread, builds a
 * PhotoMovie and records it with GLMovieRecorder. On success a message to MyHandler brings control
 * back to the main thread, and enterRecordActivity passes paths, ids and the title on in a Bundle.
 * A second chain (imageToClip, concatMp4, dealWater, addWaterToMp4) encodes clips with ffmpeg,
 * joins them, overlays a watermark drawn from rl_water and also ends by posting ENTER_ACTIVITY.
 */
package com.ralvomex.xiuyin.recording;

import Jni.FFmpegCmd;

import VideoHandle.CmdList;
import VideoHandle.OnEditorListener;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.hw.photomovie.PhotoMovie;
import com.hw.photomovie.PhotoMovieFactory;
import com.hw.photomovie.model.PhotoData;
import com.hw.photomovie.model.PhotoSource;
import com.hw.photomovie.model.SimplePhotoData;
import com.hw.photomovie.render.GLSurfaceMovieRenderer;
import com.lansosdk.videoeditor.VideoEditor;
import com.lansosdk.videoeditor.onVideoEditorEncodeChangedListener;
import com.lansosdk.videoeditor.onVideoEditorProgressListener;
import com.lzx.musiclibrary.manager.MusicManager;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.ralvomex.xiuyin.BaseActivity;
import com.ralvomex.xiuyin.R;
import com.ralvomex.xiuyin.XiuYinApplication;
import com.ralvomex.xiuyin.api.HomeAPI;
import com.ralvomex.xiuyin.recording.adapter.ChooseImageAdapter;
import com.ralvomex.xiuyin.recording.adapter.JuBenAdapter;
import com.ralvomex.xiuyin.recording.adapter.MusicTypeAdapter;
import com.ralvomex.xiuyin.recording.bean.ChooseImageBean;
import com.ralvomex.xiuyin.recording.bean.JuBenBean;
import com.ralvomex.xiuyin.recording.bean.LabelBean;
import com.ralvomex.xiuyin.util.ImageUtil;
import com.ralvomex.xiuyin.util.MyUtils;
import com.ralvomex.xiuyin.util.RetrofitManager;
import com.ralvomex.xiuyin.util.SDToast;
import com.ralvomex.xiuyin.util.SPUtils;
import com.ralvomex.xiuyin.util.TimeUtils;
import com.ralvomex.xiuyin.view.ConfirmDialog;
import com.ralvomex.xiuyin.view.SpacesItemDecoration;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import record.GLMovieRecorder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Describe: 准备录制
 */

public class PrepareRecordingActivity extends BaseActivity {
    @Bind(R.id.recycler_view_ju_ben)
    RecyclerView recycler_view_ju_ben;
    @Bind(R.id.et_title)
    EditText et_title;
    @Bind(R.id.tv_describe)
    TextView tv_describe;
    @Bind(R.id.iv_next)
    ImageView iv_next;
    @Bind(R.id.tv_create_ju_ben)
    TextView tv_create_ju_ben;
    @Bind(R.id.recycler_view_type)
    RecyclerView recycler_view_type;
    @Bind(R.id.recycler_view_image)
    RecyclerView recycler_view_image;
    @Bind(R.id.rl_water)
    RelativeLayout rl_water;
    @Bind(R.id.iv_head)
    ImageView iv_head;
    @Bind(R.id.tv_user_id)
    TextView tv_user_id;

    /**
     * MyHandler compares msg.what against ENTER_ACTIVITY, ERROR and DEAL_WATER. onActivityResult
     * matches TO_DEAL_MUSIC and CREATE_JUBEN. The image picker uses the literal 1234, so these
     * codes must stay distinct from it.
     */
    private static int ENTER_ACTIVITY = 888;
    private static int TO_DEAL_MUSIC = 889;
    private static int ERROR = 123;
    private static int DEAL_WATER = 666;
    private static int CREATE_JUBEN = 566;
    private MyHandler myHandler;
    /**
     * Created in init and again on return from the music screen. Shut down and set to null in
     * enterRecordActivity and onDestroy.
     */
    private ScheduledExecutorService scheduledExecutor;//定时器线程池

    private GLSurfaceMovieRenderer mMovieRenderer;//解析并编码图片
    private PhotoMovie mPhotoMovie;//包含过渡变换效果的 movie
    /**
     * Transition style that onPhotoPick hands to PhotoMovieFactory for every run.
     */
    private PhotoMovieFactory.PhotoMovieType mMovieType = PhotoMovieFactory.PhotoMovieType.SCALE_TRANS;
    /**
     * The 540x960 size is also hard-coded in the ffmpeg commands in imageToClip() and in dealWater(), so
     * all of them must change together. These values and iFrameInterval go to
     * GLMovieRecorder.configOutput.
     */
    private int videoWidth  = 540;
    private int videoHeight = 960;
    /**
     * 2000000 bits per second, i.e. 2 Mbps.
     */
    private int bitRate     = 2000000;//码率
    private int frameRate   = 25;//帧率
    private int iFrameInterval = 1;
    private String user_id;
    /**
     * getMD5 result of the head image address and user_id, set once in init. It is part of
     * waterFilePath, so the cached watermark file name depends on both the avatar and the user.
     */
    private String headImageMd5;
    /**剧本*/
    private List<JuBenBean.ListBean> mJuBenList = new ArrayList<>();
    private JuBenAdapter mJuBenAdapter;
    /**
     * Id of the confirmed script. It is set to an empty string when the script is deselected and
     * is passed on as "script_id" in enterRecordActivity.
     */
    private String script_id;
    /**
     * First set from the first label in getLabel, then on each label tap. queryJuBen sends it as
     * the query key.
     */
    private String label_id;
    /**
     * Position of the confirmed script in mJuBenList, or -1 for none. It only has meaning together
     * with currentSelectJuBenLable, the label_id that was active when it was confirmed, because
     * mJuBenList is refilled per label.
     */
    private int currentSelectJuBenPosition = -1;
    private String currentSelectJuBenLable;

    /**音乐选中*/
    private LinearLayoutManager mJuBenLayoutManager = new LinearLayoutManager(this) {
        // Returning false stops this RecyclerView from scrolling vertically by itself.
        @Override
        public boolean canScrollVertically() {
            return false;
        }
    };
    /**
     * Index in mLabelList of the highlighted label. It starts at 0 to match the first label that
     * getLabel selects, and enterRecordActivity reads the label name through it.
     */
    private int currentSelectLabel = 0;
    private List<LabelBean.LabelListBean> mLabelList = new ArrayList<>();
    private MusicTypeAdapter mMusicTypeAdapter;
    private LinearLayoutManager mTypeLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);


    /**选择图片*/
    private int currentChooseImagePosition = 0;
    /**
     * Photo cells for the grid. The entry seeded in init is the trailing add cell, so size() - 1
     * is the photo count. For example, [a, b, add] holds two photos.
     */
    private List<ChooseImageBean> mChooseImageData = new ArrayList<>();
    private ChooseImageAdapter mChooseImageAdapter;
    /**
     * Paths of the scaled copies written by getImageList, in grid order. The list is cleared on
     * each run, fed to the movie builder and sent as JSON to the next screen.
     */
    private List<String> pathList = new ArrayList<>();
    /**
     * Output clip names for imageToClip and concatMp4, read at the same index as pathList.
     */
    private List<String> namesList = new ArrayList<>();
    private GridLayoutManager mLayoutManager = new GridLayoutManager(this,3){
        // Three columns, matching the span count passed to SpacesItemDecoration in init. Vertical
        // scrolling is turned off as for the script list.
        @Override
        public boolean canScrollVertically() {
            return false;
        }
    };
    /**
     * Set from the storage-permission result. While it is false, the next button asks for
     * permission again instead of starting.
     */
    private boolean hasPermission = false;
    /**
     * Both this name and videoWaterPath are built in saveVideo from the same minute-resolution
     * timestamp, so runs within the same minute get the same names.
     */
    private String videoPath;
    private String videoWaterPath;
    /**
     * Watermark PNG inside the per-user cache folder. dealWater draws it only when the file is
     * absent, so later runs reuse the existing image.
     */
    private String waterFilePath;
    /**
     * Runs getImageList off the main thread, because that method decodes, scales and writes every
     * chosen photo.
     */
    private ExecutorService executorService = Executors.newCachedThreadPool();
    /**
     * True while a picker opened from an existing photo cell is pending. onActivityResult then
     * replaces that cell with the first returned image instead of adding images.
     */
    private boolean isChangeImage = false;
    /**
     * Unscaled path of the first chosen photo, passed to the next screen as "background".
     */
    private String backgroundImage;

    /**
     * List file for ffmpeg's concat demuxer. writeMp4Info recreates it and opens outStream on it,
     * and concatMp4 writes one entry per clip and closes the stream, so writeMp4Info has to run
     * first.
     */
    private String mp4FileText = Environment.getExternalStorageDirectory() + "/xiuyin/temp/mp4input.txt";
    private FileOutputStream outStream = null;
    private VideoEditor mEditor;
    /**
     * Index into pathList and namesList of the clip imageToClip() is encoding. It must be 0 before the
     * first imageToClip() call.
     */
    private int index = 0;


    @Override
    protected int getContentLayOut() {
        return R.layout.activity_prepare_recording;
    }

    /**
     * Steps run in this order: user_id and headImageMd5 are read before anything builds file
     * paths, myHandler exists before a recording can post to it, and every adapter is attached
     * before getLabel is called, because getLabel's response calls notifyDataSetChanged on them.
     */
    @Override
    protected void init() {
        String headImage = (String)SPUtils.get(this, "head_img", "");
        user_id = (String) SPUtils.get(this, "user_id", "");
        headImageMd5 = MyUtils.getMD5(headImage, user_id);
        initVideoEdit();
        scheduledExecutor = Executors.newScheduledThreadPool(2);
        myHandler = new MyHandler(new WeakReference<>(this));
        tv_user_id.setText(user_id);
        //显示头像
        Glide.with(this)
                .load(headImage)
                .dontAnimate()
                .placeholder(R.drawable.null_pic_three)
                .error(R.drawable.null_pic_three)
                .into(iv_head);

        /**选择图片*/
        mChooseImageData.add(null);
        // The null added just above is the add cell. The adapter is built over this same list, so
        // later changes show after a notify call.
        mChooseImageAdapter = new ChooseImageAdapter(R.layout.item_choose_image, mChooseImageData);
        recycler_view_image.setAdapter(mChooseImageAdapter);
        recycler_view_image.setLayoutManager(mLayoutManager);
        // Three columns with 10dp spacing converted to pixels for this screen. The column count
        // must match the GridLayoutManager.
        recycler_view_image.addItemDecoration(new SpacesItemDecoration(3, MyUtils.dip2px(this, 10), true));
        mChooseImageAdapter.setOnItemChildClickListener(new ChooseImageChildClickListener());
        /**选择图片*/

        /**音乐类型*/
        mMusicTypeAdapter = new MusicTypeAdapter(R.layout.item_music_type,mLabelList);
        recycler_view_type.setLayoutManager(mTypeLayoutManager);
        recycler_view_type.setAdapter(mMusicTypeAdapter);
        // The int tells MyItemClickListener which list the tap came from: 1 means labels, and any
        // other value means scripts.
        mMusicTypeAdapter.setOnItemClickListener(new MyItemClickListener(1));
        /**音乐类型*/


        /**剧本*/
        mJuBenAdapter = new JuBenAdapter(R.layout.item_ju_ben,mJuBenList);
        recycler_view_ju_ben.setLayoutManager(mJuBenLayoutManager);
        recycler_view_ju_ben.setAdapter(mJuBenAdapter);
        mJuBenAdapter.setOnItemClickListener(new MyItemClickListener(2));
        // A tap on a child view of a script item clears the confirmation. It unmarks that item,
        // resets the position to -1, and blanks script_id, the title and the remembered label.
        mJuBenAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                mJuBenList.get(position).setSelect(false);
                currentSelectJuBenPosition = -1;
                script_id = "";
                et_title.setText("");
                mJuBenAdapter.notifyItemChanged(position);
                currentSelectJuBenLable = "";
            }
        });
        /**剧本*/
        initListener();
        getLabel();//获取标签列表
        // Asked for at once, so that createDefaultImage can create the temp and cache folders
        // before the user reaches the next button.
        initPermissions();
        //把播放背景音乐停止
        MusicManager.get().pauseMusic();
    }

    /**
     * Replaces mJuBenList with the scripts returned for label_id. The earlier pick is marked again
     * only if it was made under the same label and its position still exists. Example: a pick at
     * position 4 under label A, then a switch to B and back to A with five or more scripts, marks
     * item 4 again. A failed request leaves the old list unchanged, and a non-"0000" code does
     * too, apart from a toast.
     */
    private void queryJuBen(){
        //根据标签id 获取 剧本列表
        RetrofitManager.getInstance().createReq(HomeAPI.class)
                .queryScriptListByLabel(label_id, 0, 30)
                .enqueue(new Callback<JuBenBean>() {
                    @Override
                    public void onResponse(Call<JuBenBean> call, Response<JuBenBean> response) {
                        if (response.body() != null){
                            if ("0000".equals(response.body().getReturnCode())){
                                List<JuBenBean.ListBean> list = response.body().getList();
                                mJuBenList.clear();
                                mJuBenList.addAll(list);
                                // currentSelectJuBenLable is compared only once a position is set.
                                // The && short-circuit therefore skips equals while the label is
                                // still null, before showJuBenDialog first assigns it.
                                if (currentSelectJuBenPosition != -1 && currentSelectJuBenLable.equals(label_id) && mJuBenList.size() >= currentSelectJuBenPosition + 1){
                                    mJuBenList.get(currentSelectJuBenPosition).setSelect(true);
                                }
                                mJuBenAdapter.notifyDataSetChanged();
                            } else {
                                SDToast.showShort(response.body().getReturnMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JuBenBean> call, Throwable t) {

                    }
                });
    }

    private void initListener() {
        et_title.setOnClickListener(this);
        iv_next.setOnClickListener(this);
        tv_create_ju_ben.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            // Focus is enabled on tap so that the soft keyboard, opened through the inherited
            // inputManager, appears for this field.
            case R.id.et_title:
                et_title.setFocusableInTouchMode(true);
                et_title.setFocusable(true);
                et_title.requestFocus();
                inputManager.showSoftInput(et_title, 0);
                break;
            // Three guards run in order: permission (requested again instead of continuing),
            // labels loaded (enterRecordActivity reads mLabelList), and at least one photo besides
            // the add cell. Only when all three pass does work leave the main thread.
            case R.id.iv_next:
                if (!hasPermission){
                    initPermissions();
                    return;
                }
                if (mLabelList.size() == 0){
                    showTimingDialog("请稍候...");
                    return;
                }
                if (mChooseImageData.size() == 1){
                    showTimingDialog("请选择图片");
                    return;
                }
                // The dialog stays up through scaling and recording. onRecordProgress updates its
                // text, and enterRecordActivity closes it.
                showLoadingDialog("合成中");
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        getImageList();
                    }
                });
                break;
            case R.id.tv_create_ju_ben:
                // A RESULT_OK return under CREATE_JUBEN reloads the script list in
                // onActivityResult.
                toActivityForResult(CreateJuBenActivity.class,null, CREATE_JUBEN);
                break;
            default:
                break;
        }
    }

    /**
     * Loads the labels, prefixes each name with "#", selects the first label, shows its
     * description and then loads its scripts, so queryJuBen runs with label_id already set. An
     * empty response leaves label_id unset, and the next button keeps showing the wait dialog.
     */
    private void getLabel(){
        RetrofitManager.getInstance().createReq(HomeAPI.class)
                .queryAllLabel("2", 0, 20)
                .enqueue(new Callback<LabelBean>() {
                    @Override
                    public void onResponse(Call<LabelBean> call, Response<LabelBean> response) {
                        if (response.body() != null){
                            if ("0000".equals(response.body().getReturnCode())){
                                List<LabelBean.LabelListBean> labelList = response.body().getLabelList();
                                mLabelList.clear();
                                mLabelList.addAll(labelList);
                                if (mLabelList.size() != 0){
                                    mLabelList.get(0).setSelect(true);
                                    label_id = mLabelList.get(0).getLabel_id();
                                    tv_describe.setText("（" + mLabelList.get(0).getDescription() + ")");
                                }
                                setSymbol();
                                mMusicTypeAdapter.notifyDataSetChanged();
                                queryJuBen();
                            } else {
                                SDToast.showShort(response.body().getReturnMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<LabelBean> call, Throwable t) {

                    }
                });
    }

    /**
     * Changes the names in place, so it must run once per fetched list. The prefixed name is what
     * enterRecordActivity sends as label_name.
     */
    private void setSymbol(){
        for (int i = 0; i < mLabelList.size(); i++) {
            String label_name = mLabelList.get(i).getLabel_name();
            mLabelList.get(i).setLabel_name("#" + label_name);
        }
    }

    /**
     * Runs on the executor thread. It keeps the first photo's original path as the background.
     * Then, for each photo except the trailing add cell, it scales the image and saves it in the
     * temp folder, named from getMD5(path, user_id) plus the text after the last dot. For example,
     * "/x/a.jpg" keeps the extension "jpg".
     */
    private void getImageList(){
        backgroundImage = mChooseImageData.get(0).getPath();
        pathList.clear();
        for (int i = 0; i < mChooseImageData.size() - 1; i++) {
            String image = mChooseImageData.get(i).getPath();
            int imageTypeIndex = image.lastIndexOf(".");
            String md5 = MyUtils.getMD5(image, user_id);
            //缩放图片
            Bitmap bitmap = ImageUtil.scaleImage(image);
            String imagePath = MyUtils.getTemp_path() + md5 + "." + image.substring(imageTypeIndex + 1, image.length());
            ImageUtil.saveImage(bitmap, imagePath);
            pathList.add(imagePath);
        }
        // The cast holds because pathList is created as an ArrayList.
        onPhotoPick((ArrayList<String>) pathList);
    }

    /**
     * Wraps each scaled path as a SimplePhotoData, builds one PhotoMovie with mMovieType and
     * starts recording, still on the calling executor thread.
     */
    public void onPhotoPick (ArrayList<String> photos){
        List<PhotoData> photoDataList = new ArrayList<>(photos.size());
        for (String path:photos){
            PhotoData photoData = new SimplePhotoData(this, path, 2);
            photoDataList.add(photoData);
        }
        PhotoSource photoSource = new PhotoSource(photoDataList);
        mPhotoMovie = PhotoMovieFactory.generatePhotoMovie(photoSource,mMovieType);
        saveVideo();
    }

    /**保存视频*/
    public void saveVideo() {
        // The current time formatted as yyyyMMdd_HHmm is shared by both names, so the plain and
        // watermarked outputs of one run carry the same suffix.
        String filePathTimeStr = TimeUtils.millis2String(System.currentTimeMillis(), new SimpleDateFormat("yyyyMMdd_HHmm", Locale.CHINA));
        videoPath = MyUtils.getTemp_path() + "video" + filePathTimeStr + ".mp4";
        videoWaterPath = MyUtils.getTemp_path() + "water" + filePathTimeStr + ".mp4";

        // A new recorder and renderer are made for each run. The renderer plays the movie built in
        // onPhotoPick, and the recorder encodes its frames to videoPath at the configured size,
        // bit rate and frame rate.
        GLMovieRecorder movieRecorder = new GLMovieRecorder();
        final File file = new File(videoPath);
        movieRecorder.configOutput(videoWidth, videoHeight, bitRate, frameRate, iFrameInterval, file.getAbsolutePath());
        GLSurfaceMovieRenderer newMovieRenderer = new GLSurfaceMovieRenderer();
        newMovieRenderer.setPhotoMovie(mPhotoMovie);

        movieRecorder.setDataSource(newMovieRenderer);
        movieRecorder.startRecord(new GLMovieRecorder.OnRecordListener() {

            @Override
            public void onRecordProgress(int recordedDuration, int totalDuration) {
                // recordedDuration * 100 is computed in int before the cast; for example, 1500 of
                // 6000 gives 25%. With a totalDuration of 0, the division gives Infinity, shown as
                // 100%, or NaN for 0/0, which the int cast turns into 0%.
                double percent = (double)(recordedDuration * 100)/ totalDuration;
                if (percent >= 100){
                    setDialogMessage("合成中 100%");
                } else {
                    setDialogMessage("合成中 " + (int)percent + "%");
                }
            }

            @Override
            public void onRecordFinish(boolean success) {
                // The message moves the next step onto the handler's thread, where
                // enterRecordActivity reads et_title and starts the next screen.
                if(success){
                    myHandler.sendEmptyMessage(ENTER_ACTIVITY);
                }else{
                    Toast.makeText(PrepareRecordingActivity.this, "record error!", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Shows the message in a one-button confirm dialog whose callbacks do nothing. It is reached
     * through MyHandler's ERROR message, which carries the text in msg.obj.
     */
    private void showError(String message){
        MyUtils.showConfirmDialog(this, "温馨提示", message, "我知道了", "",
                null, false, new ConfirmDialog.OnSureListener() {
                    @Override
                    public void onSure(DialogInterface dialog) {
                    }
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                });
    }
    /**
     * Creates mEditor and attaches two listeners: progress reports are ignored, and a switch to
     * the software encoder is announced with a toast.
     */
    private void initVideoEdit(){
        mEditor = new VideoEditor();
        mEditor.setOnProgessListener(new onVideoEditorProgressListener() {
            @Override
            public void onProgress(VideoEditor v, int percent) {
            }
        });

        //如果您无法使用硬编码，则可以设置此监听，并实现当切换为软编码时的回调,
        mEditor.setOnEncodeChangedListener(new onVideoEditorEncodeChangedListener() {
            @Override
            public void onChanged(VideoEditor v, boolean isSoftencoder) {
                Toast.makeText(getApplicationContext(), "切换为软编码...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Three results are handled: images from the picker (request 1234), a RESULT_OK return from
     * the music screen, and one from script creation. Picker results either replace the tapped
     * cell with the first image or insert every image before the add cell. Example: [a, b, add]
     * with two new images becomes [a, b, c, d, add].
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 1234) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null && images.size() != 0){
                    // Replace mode takes only images.get(0) and clears the flag, so the next pick
                    // adds again unless a photo cell is tapped.
                    if (isChangeImage && currentChooseImagePosition != -1) {
                        ImageItem imageItem = images.get(0);
                        isChangeImage = false;
                        ChooseImageBean chooseImageBean = mChooseImageData.get(currentChooseImagePosition);
                        chooseImageBean.setPath(imageItem.path);
                        mChooseImageAdapter.notifyItemChanged(currentChooseImagePosition);
                    } else {
                        for (ImageItem imageItem : images) {
                            ChooseImageBean chooseImageBean = new ChooseImageBean();
                            chooseImageBean.setPath(imageItem.path);
                            if(currentChooseImagePosition == -1){
                                mChooseImageData.add(chooseImageBean);
                            }else{
                                // Inserting at size() - 1 keeps the add cell last, so
                                // getImageList's size() - 1 bound still excludes it.
                                mChooseImageData.add(mChooseImageData.size() - 1,chooseImageBean);
                            }
                        }
                        if(currentChooseImagePosition == -1){
                            ChooseImageBean chooseImageBean = new ChooseImageBean();
                            chooseImageBean.setPath("2130837913");
                            mChooseImageData.add(chooseImageBean);
                        }
                        mChooseImageAdapter.notifyDataSetChanged();
                    }
                }
            }
        } else if (requestCode == TO_DEAL_MUSIC && resultCode == RESULT_OK){
            // Recreates the executor that enterRecordActivity shut down and rebuilds waterFilePath
            // the same way createDefaultImage does.
            scheduledExecutor = Executors.newScheduledThreadPool(2);
            waterFilePath = getCacheDir() + "/XiuYin/" + user_id + "/" + headImageMd5 + "water.png";
        } else if (requestCode == CREATE_JUBEN && resultCode == RESULT_OK){
            queryJuBen();
        }
    }
    /**
     * Creates the temp folder and the per-user cache folder that waterFilePath points into, then
     * sets waterFilePath. In this class it is called only after storage permission is granted.
     */
    private void createDefaultImage(){
        File tempFile = new File(MyUtils.getTemp_path());
        if(!tempFile.exists()){
            tempFile.mkdirs();
        }

        File userDir = new File(getCacheDir()+"/XiuYin/" + user_id + "/");
        if(!userDir.exists()){
            userDir.mkdirs();
        }
        waterFilePath = getCacheDir() + "/XiuYin/" + user_id + "/" + headImageMd5 + "water.png";
    }

    /*进入录制页面*/
    private void enterRecordActivity(){
        // Runs on the handler's thread. It stops the executor and closes the loading dialog. It
        // then gives DealBgMusicActivity the video paths, the unscaled first photo, the scaled
        // paths as JSON, the label and script ids, the trimmed title and the selected label's
        // "#"-prefixed name. Afterwards it registers this activity through
        // XiuYinApplication.addRecordActivity.
        if (scheduledExecutor != null) {
            scheduledExecutor.shutdownNow();
            scheduledExecutor = null;
        }
        cancelLoadingProgress();
        String json = new Gson().toJson(pathList);
        Bundle bundle = new Bundle();
        bundle.putString("videoPath",videoPath);
        bundle.putString("background",backgroundImage);
        bundle.putString("image_json",json);
        bundle.putString("label_id", label_id);
        bundle.putString("script_id", script_id);
        bundle.putString("title", et_title.getText().toString().trim());
        // mLabelList is non-empty here, because the next button does not start while it is empty.
        bundle.putString("label_name", mLabelList.get(currentSelectLabel).getLabel_name());
        bundle.putString("videoWaterPath",videoWaterPath);
        toActivityForResult(DealBgMusicActivity.class,bundle, TO_DEAL_MUSIC);
        XiuYinApplication.addRecordActivity(this);
    }

    /**
     * Makes sure the temp folder exists, replaces mp4FileText with an empty file and opens
     * outStream on it. Creation or open errors are only printed, and outStream then stays as it
     * was.
     */
    private void writeMp4Info() {
        File file = new File(MyUtils.getTemp_path());
        if (!file.exists()) {
            file.mkdirs();
        }
        try {
            File mp4InfoFile = new File(mp4FileText);
            if (mp4InfoFile.exists()) {
                mp4InfoFile.delete();
            }
            mp4InfoFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            outStream = new FileOutputStream(mp4FileText);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Encodes pathList[index] into a 2-second 540x960 clip named after namesList[index]. The
     * zoompan filter holds zoom at 1.1 while x moves by one pixel per frame, with a 25 fps input
     * rate. On success it advances index and calls itself for the next path, so the clips are made
     * one after another; after the last one it calls concatMp4. Example: three paths produce clips
     * 0, 1 and 2, then index 3 triggers the join. A failure only logs, and the chain stops there.
     */
    private void imageToClip(String path){
        CmdList cmd = new CmdList();
        cmd.append("ffmpeg")
                .append("-threads").append("10")
                .append("-y")
                .append("-r").append("25")
                .append("-i").append(path)
                .append("-vf").append("zoompan=z=1.1:x='x+1':s='540*960'")
                .append("-t").append("2")
                .append("-s").append("540x960")
                .append(MyUtils.getTemp_path() + namesList.get(index) + ".mp4");

        String[] command = cmd.toArray(new String[cmd.size()]);

        FFmpegCmd.exec(command, 0, new OnEditorListener() {
            @Override
            public void onSuccess() {
                index++;
                if (index < pathList.size()){
                    imageToClip(pathList.get(index));
                } else {
                    concatMp4();
                }
            }

            @Override
            public void onFailure() {
                Log.e("??????", "onFailure");
            }

            @Override
            public void onProgress(float v) {

            }
        });
    }

    /**
     * Writes one "file" entry per clip into the list through outStream and closes the stream. It
     * then runs ffmpeg's concat demuxer into MyResult.mp4. -safe 0 lets the list hold absolute
     * paths, and -c copy joins without re-encoding, relying on all clips coming from the same
     * imageToClip command.
     */
    private void concatMp4(){
        Log.e("??????", "concatMp4");
        //拼接
        for (int i = 0; i < pathList.size(); i++){
            try {
                String s = "file '" + MyUtils.getTemp_path() + namesList.get(i) + ".mp4\n";
                outStream.write(s.getBytes());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            if(outStream != null){
                outStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        CmdList cmd = new CmdList();

        cmd.append("ffmpeg")
                .append("-threads").append("10")
                .append("-y")
                .append("-f").append("concat")
                .append("-safe").append("0")
                .append("-i").append(mp4FileText)
                .append("-c").append("copy")
                .append(MyUtils.getTemp_path() + "MyResult.mp4");

        String[] command = cmd.toArray(new String[cmd.size()]);

        FFmpegCmd.exec(command, 0, new OnEditorListener() {
            @Override
            public void onSuccess() {
                dealWater();
            }

            @Override
            public void onFailure() {
                Log.e("??????", "onFailure");
            }

            @Override
            public void onProgress(float v) {

            }
        });
    }

    /**
     * Reuses the watermark PNG when it exists. Otherwise it draws rl_water into a bitmap at its
     * on-screen size, scales that to 540x960, writes it as PNG and then calls addWaterToMp4.
     * Example: a 1080x1920 view is scaled by 0.5 on both axes. If rl_water has not been laid out,
     * its size is 0 and Bitmap.createBitmap throws.
     */
    private void dealWater(){
        File waterFile = new File(waterFilePath);
        setDialogMessage("处理水印...");
        if (!waterFile.exists()){
            float width = 540;
            float height = 960;
            Bitmap waterBitmap = Bitmap.createBitmap(rl_water.getWidth(), rl_water.getHeight(), Bitmap.Config.ARGB_8888);
            rl_water.draw(new Canvas(waterBitmap));
            //缩放
            Matrix matrix = new Matrix();
            matrix.postScale(width / waterBitmap.getWidth(), height / waterBitmap.getHeight());
            waterBitmap = Bitmap.createBitmap(waterBitmap, 0, 0, waterBitmap.getWidth(), waterBitmap.getHeight(), matrix, true);
            try {
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(waterFile));
                waterBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                bos.flush();
                bos.close();
                addWaterToMp4();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The scaled bitmap is recycled whether or not the write succeeded, because only the
            // PNG file is needed afterwards.
            if (waterBitmap != null && !waterBitmap.isRecycled()) {
                waterBitmap.recycle();
            }
        } else {
            addWaterToMp4();
        }
    }

    /**
     * Overlays the watermark PNG with its top-left corner at 0:0 on videoPath and writes
     * videoWaterPath, replacing any earlier file because of -y. Since the PNG is 540x960, it spans
     * the full frame. On success it posts ENTER_ACTIVITY.
     */
    private void addWaterToMp4(){
        CmdList cmd = new CmdList();
        //加水印
        cmd.append("ffmpeg")
                .append("-i").append(videoPath)
                .append("-i").append(waterFilePath)
                .append("-filter_complex").append("overlay=0:0")
                .append("-y")
                .append(videoWaterPath);

        String[] command = cmd.toArray(new String[cmd.size()]);

        FFmpegCmd.exec(command, 0, new OnEditorListener() {

            @Override
            public void onSuccess() {
                Log.e("??????", "onSuccess");
                myHandler.sendEmptyMessage(ENTER_ACTIVITY);
            }

            @Override
            public void onFailure() {
                Log.e("??????", "onFailure");
            }

            @Override
            public void onProgress(float v) {

            }
        });
    }

    /**显示剧本对话框*/
    private void showJuBenDialog(final int position){
        // Shows the script's title and content. On confirm it marks the tapped item, then records
        // the position, label_id and script id and copies the title into et_title. listBean is
        // captured when the dialog is built, so script_id comes from the item tapped at that time.
        final JuBenBean.ListBean listBean = mJuBenList.get(position);
        String script_title = listBean.getScript_title();
        String script_content = listBean.getScript_content();
        ChooseJuBenDialog juBenDialog = new ChooseJuBenDialog(this,script_title,script_content);
        juBenDialog.setOnClickWhatListener(new ChooseJuBenDialog.OnSureListener() {
            @Override
            public void onSure(DialogInterface dialog) {
                // An empty label means no script is confirmed, or the confirmation was cleared by
                // the child click, so there is no old mark to remove.
                if (TextUtils.isEmpty(currentSelectJuBenLable)){
                    mJuBenList.get(position).setSelect(true);
                    mJuBenAdapter.notifyItemChanged(position);
                } else {
                    // Under the same label, the old item is unmarked only when it differs from the
                    // tapped one. Confirming the same item again changes no marks.
                    if (currentSelectJuBenLable.equals(label_id)){
                        if (currentSelectJuBenPosition != -1){
                            if (position != currentSelectJuBenPosition){
                                mJuBenList.get(currentSelectJuBenPosition).setSelect(false);
                                mJuBenList.get(position).setSelect(true);
                                mJuBenAdapter.notifyItemChanged(position);
                                mJuBenAdapter.notifyItemChanged(currentSelectJuBenPosition);
                            }
                        }
                    } else {
                        // The old pick belongs to another label's list, which queryJuBen has
                        // already replaced, so only the new item needs marking.
                        mJuBenList.get(position).setSelect(true);
                        mJuBenAdapter.notifyItemChanged(position);
                    }
                }
                currentSelectJuBenPosition = position;
                currentSelectJuBenLable = label_id;
                script_id = listBean.getScript_id();
                et_title.setText(mJuBenList.get(position).getScript_title());
                if (dialog != null){
                    dialog.dismiss();
                }
            }

            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });

        juBenDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Drops the handler reference and stops the executor. The handler itself holds this
        // activity only through a weak reference.
        super.onDestroy();
        myHandler = null;
        if (scheduledExecutor != null) {
            scheduledExecutor.shutdownNow();
            scheduledExecutor = null;
        }
    }

    /**
     * Asks for external-storage write access. A grant sets hasPermission and prepares the folders
     * and watermark path. A denial clears the flag, so the next button asks again.
     */
    private void initPermissions(){
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean){
                            hasPermission = true;
                            createDefaultImage();
                        } else {
                            hasPermission = false;
                        }
                    }
                });
    }

    /**
     * Static with a weak reference, so queued messages do not hold the activity. It routes
     * ENTER_ACTIVITY, ERROR (text in msg.obj) and DEAL_WATER to the matching method on the looper
     * of the thread that built it, which is init's thread.
     */
    static class MyHandler extends Handler {

        private WeakReference<PrepareRecordingActivity> mWeakReference;

        private MyHandler(WeakReference<PrepareRecordingActivity> weakReference) {
            mWeakReference = weakReference;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == ENTER_ACTIVITY){
                mWeakReference.get().enterRecordActivity();
            } else if (msg.what == ERROR){
                mWeakReference.get().showError((String)msg.obj);
            } else if (msg.what == DEAL_WATER){
                mWeakReference.get().dealWater();
            }
        }
    }

    /*点击事件*/
    private class MyItemClickListener implements BaseQuickAdapter.OnItemClickListener {
        /**
         * 1 selects the label-list behaviour; any other value is handled as a script-list tap.
         */
        private int what;

        public MyItemClickListener(int what) {
            this.what = what;
        }

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Tapping a different label moves the highlight and the description, while tapping the
            // current one only reloads its scripts. label_id is updated first, because queryJuBen
            // reads it.
            if (what == 1){
                if (currentSelectLabel != position){
                    mLabelList.get(currentSelectLabel).setSelect(false);
                    mLabelList.get(position).setSelect(true);
                    mMusicTypeAdapter.notifyDataSetChanged();
                    tv_describe.setText("（" + mLabelList.get(position).getDescription() + "）");
                }
                currentSelectLabel = position;
                label_id = mLabelList.get(currentSelectLabel).getLabel_id();
                queryJuBen();
            } else {
                showJuBenDialog(position);
            }
        }
    }

    /*点击事件*/
    private class ChooseImageChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {

        /**
         * Handles the pick and delete buttons of photo cells. The picker limit, the last argument
         * of initPhotoConfigSetting, is 19 minus the list size, i.e. the room left for 18 photos
         * plus the add cell. Example: 5 photos plus the add cell make a size of 6, which gives a
         * limit of 13.
         */
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            Intent intent;
            switch (view.getId()) {
                case R.id.iv_choose_pic:
                    currentChooseImagePosition = position;
                    // A replace pick that was cancelled must not turn the next add into a replace.
                    isChangeImage = false;
                    MyUtils.initPhotoConfigSetting(true, true, false, true, CropImageView.Style.CIRCLE, true, 0, 0, 0, 0, 19 - mChooseImageData.size());
                    // A size of 19 means 18 photos are held, so a tap on the add cell is refused.
                    // Taps on photo cells are still allowed as replacements.
                    if (mChooseImageData.size() == 19 && position == mChooseImageData.size() - 1 ){
                        showTimingDialog("最多选择18张图片");
                        return;
                    }
                    // Any cell other than the last is a photo, so the picker is limited to one
                    // image and onActivityResult replaces that cell with it.
                    if (position != mChooseImageData.size() - 1){
                        isChangeImage = true;
                        MyUtils.initPhotoConfigSetting(true, true, false, true, CropImageView.Style.CIRCLE, true, 0, 0, 0, 0, 1);
                    }
                    intent = new Intent(PrepareRecordingActivity.this, ImageGridActivity.class);
                    startActivityForResult(intent, 1234);
                    break;
                case R.id.iv_delete:
                    // After removal the limit is recomputed from the new size, so the next pick
                    // allows one more image.
                    mChooseImageData.remove(position);
                    mChooseImageAdapter.notifyDataSetChanged();
                    MyUtils.initPhotoConfigSetting(true, true, false, true, CropImageView.Style.CIRCLE, true, 0, 0, 0, 0, 19 - mChooseImageData.size());
                    break;
            }
        }
    }
}
