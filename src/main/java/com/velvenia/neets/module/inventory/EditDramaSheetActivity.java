/*
 * Lets the user edit a drama sheet's title, description and cover image, then save them through
 * the presenter. initComponent reads the sheet's current values from the launching Intent, and
 * initView puts them on screen. A cover change goes through several steps: a dialog offers camera
 * or album, then the chosen picture is cropped into the file at imagePath, shown, and uploaded.
 * The uploaded image's URL is kept in imageUrl, so saving sends the new cover only if the upload
 * has already returned. Saving sends title, remark and imageUrl as JSON; on success it posts an
 * event, returns the title to the caller and closes.
 */
package com.velvenia.neets.module.inventory;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvenia.neets.R;
import com.velvenia.neets.model.event.EditDramaSheetEvent;
import com.velvenia.neets.module.inventory.contract.EditInventoryContract;
import com.velvenia.neets.module.inventory.model.EditInventoryModel;
import com.velvenia.neets.module.inventory.model.UploadInventoryImageBean;
import com.velvenia.neets.module.inventory.presenter.EditInventoryPresenter;
import com.velvenia.neets.module.login.model.Result;
import com.velvenia.neets.module.mvp.base.BaseMvpActivity;
import com.velvenia.neets.util.CacheManagerUtil;
import com.velvenia.neets.util.FileUtils;
import com.velvenia.neets.util.GlideCacheUtil;
import com.velvenia.neets.util.GsonUtil;
import com.velvenia.neets.util.PermissionCheckUtil;
import com.velvenia.neets.util.PermissionRequestUtil;
import com.velvenia.neets.util.StringUtil;
import com.velvenia.neets.widget.CustomView.CustomToastView;
import com.velvenia.neets.widget.dialog.CameraPermissionDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class EditDramaSheetActivity extends BaseMvpActivity<EditInventoryPresenter, EditInventoryModel> implements EditInventoryContract.View {
    @BindView(R.id.public_heder_left)
    LinearLayout publicHederLeft;
    @BindView(R.id.public_header_title)
    TextView publicHeaderTitle;
    @BindView(R.id.public_header_right)
    Button publicHeaderRight;
    private String sheetId;
    private String dramaTitle;
    private String remark;
    private String imageUrl;
    private String imagePath;
    /**
     * Built once, when the activity is created, from the external storage root plus "/camera/".
     * Both camera shots and crop results are written under this directory.
     */
    private String cameraDir = Environment.getExternalStorageDirectory() + "/camera/";
    @BindView(R.id.editText_drama_name)
    EditText editTextDramaName;
    @BindView(R.id.drama_sheet_image)
    ImageView dramaSheetImage;
    @BindView(R.id.editText_describe)
    EditText editTextDescribe;
    @BindView(R.id.edit_linearlayout)
    LinearLayout editLinearlayout;
    private Dialog dialog;

    @Override
    protected int getContentView() {
        return R.layout.activity_edit_drama_sheet;
    }

    @Override
    public void initPresenter() {
        mPresenter.setVM(this, mModel);
    }

    @Override
    protected void initInject() {
        getActivityComponent().inject(this);
    }

    @Override
    protected void initComponent() {
        // All four extras are read without defaults, so a missing extra leaves its field null. A
        // null imageUrl is later sent as-is when saving.
        sheetId = getIntent().getStringExtra("ID");
        dramaTitle = getIntent().getStringExtra("Title");
        remark = getIntent().getStringExtra("Remark");
        imageUrl = getIntent().getStringExtra("ImageUrl");

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        publicHeaderTitle.setText("编辑清单");
        GlideCacheUtil.getInstance().loadDramaView(this, imageUrl, dramaSheetImage);
        editTextDramaName.setText(dramaTitle);
        editTextDescribe.setText(remark);
        // Moves the cursor to the end of an existing remark. The check skips this for a null or
        // empty remark.
        if (StringUtil.isNotEmpty(remark)) {
            editTextDescribe.setSelection(remark.length());
        }
        editTextDescribe.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires only when the text length equals exactly 423. The toast shows once as the
                // limit is reached and not again while the text stays longer or shorter.
                if (s.length() == 423) {
                    CustomToastView.showToast(mContext, "最多423个字符哦");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick({R.id.public_heder_left, R.id.drama_sheet_image, R.id.edit_linearlayout, R.id.public_header_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.public_heder_left:
                finish();
                break;
            case R.id.drama_sheet_image:
                showPhotoDialog();
                break;
            // Tapping the surrounding layout makes the description field focusable, gives it focus
            // and toggles the soft keyboard, so the whole area acts as a tap target for the field.
            case R.id.edit_linearlayout:
                editTextDescribe.setFocusable(true);
                editTextDescribe.setFocusableInTouchMode(true);
                editTextDescribe.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.public_header_right:
                // The title is the only required field. An empty remark is still sent as an empty
                // string.
                if (StringUtil.isNotEmpty(editTextDramaName.getText().toString())) {
                    Map<String, String> mMap = new HashMap<>();
                    mMap.put("title", editTextDramaName.getText().toString());
                    mMap.put("remark", editTextDescribe.getText().toString());
                    mMap.put("imageUrl", imageUrl);
                    // The body is a JSON object with the keys title, remark and imageUrl. imageUrl
                    // is the value from the launching Intent unless returnUploadResult has
                    // replaced it.
                    mPresenter.editInventory(sheetId, GsonUtil.getInstance().toJson(mMap));
                } else {
                    CustomToastView.showToast(mContext, "标题不能为空");
                }
                break;
        }
    }

    /**
     * 打开相机
     */
    public void openCamera(int requestCode) {
        // The directory is created only if external storage is mounted. The capture Intent below
        // is built either way.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            //创建目录
            File dir = new File(cameraDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        if (cameraDir != null && !"".equals(cameraDir)) {
            //文件的名称是用系统当前日期加Jpg
            String mFileName = new SimpleDateFormat("yyyyMMddHHmmss")
                    .format(new Date()) + ".jpg";
            //进行文件的保存
            Uri imageUri = getFileUri(new File(cameraDir, mFileName));
            // Recorded so that onActivityResult, invokeSystemCrop and getBitmap can all find the
            // shot later. The crop overwrites this same file.
            imagePath = cameraDir + mFileName;
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, requestCode);

        } else {
            System.out.println("无法保存照片，请检查SD卡是否挂载");
        }
    }

    private void showPhotoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_layout, null);
        Button btnPhoto = (Button) view.findViewById(R.id.btn_getphoto);
        Button btnAlbum = (Button) view.findViewById(R.id.btn_from_sd);
        // Without camera permission the request is made first, and openCamera(0) runs as the
        // callback after permission is granted. When the cache flag is set, an explanation dialog
        // appears before the request. The chooser dialog is dismissed right away in every branch.
        btnPhoto.setOnClickListener(view2 -> {
            if (!PermissionCheckUtil.checkCameraPermission(this)) {
                if (CacheManagerUtil.getinstance().isPermissionDialog()) {
                    CameraPermissionDialog cameraPermissionDialog = new CameraPermissionDialog(mContext);
                    cameraPermissionDialog.show();
                    cameraPermissionDialog.setConfirmClickListener(() -> new PermissionRequestUtil().requestCameraPermission(this, () -> openCamera(0)));
                } else {
                    new PermissionRequestUtil().requestCameraPermission(this, () -> openCamera(0));
                }
            } else {
                openCamera(0);
            }
            dialog.dismiss();
        });

        // The album path always goes through the storage permission request. getImageFromAlbum(1)
        // runs as its callback.
        btnAlbum.setOnClickListener(view2 -> {
            new PermissionRequestUtil().requestStoragePermission(this, () -> getImageFromAlbum(1));
            dialog.dismiss();
        });
        builder.setView(view);
        builder.setTitle("选择照片");
        builder.setNegativeButton(android.R.string.cancel,
                (dialog1, which) -> dialog1.dismiss());
        // Stored in the field because the button lambdas above call dialog.dismiss(). They run
        // only after a click, by which time this assignment has happened.
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 从相册中选择图片
     */
    protected void getImageFromAlbum(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");//相片类型
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (data != null) {
                Uri uri = data.getData();
                String path;
                try {
                    // Turns the picked content Uri into a file path so it can be wrapped again by
                    // getFileUri. A failure anywhere in this block shows a toast instead of
                    // cropping.
                    path = FileUtils.getRealFilePath(EditDramaSheetActivity.this, uri);
                    String mFileName = sheetId + ".jpg";
                    // The crop output for an album pick goes to a file named after the sheet id in
                    // cameraDir. The album original is left untouched.
                    imagePath = cameraDir + mFileName;
                    Uri imageUri = getFileUri(new File(path));
                    Intent intent = invokeSystemCrop(imageUri);
                    startActivityForResult(intent, 10);
                } catch (Exception e) {
                    e.printStackTrace();
                    CustomToastView.showToast(mContext, "图片获取失败");
                }
            }
        } else if (requestCode == 0 && resultCode == RESULT_OK) {
            // Request code 0 is the camera shot. Its file is at imagePath, set in openCamera, and
            // it is cropped in place; a cancelled shot leaves nothing to crop.
            if (StringUtil.isNotEmpty(imagePath)) {
                Intent intent = invokeSystemCrop(getFileUri(new File(imagePath)));
                startActivityForResult(intent, 10);

            }
        } else if (requestCode == 10 && resultCode == RESULT_OK) {
            // Request code 10 is the crop. Its output was written to imagePath through
            // EXTRA_OUTPUT because return-data is false, so the bitmap is read back from that
            // file, shown, and then uploaded.
            Bitmap bitmap = getBitmap(imagePath);
            dramaSheetImage.setImageBitmap(bitmap);
            mPresenter.uploadInventoryImage(sheetId, "colitem", imagePath);
        }
    }

    /**
     * @param path 图片路径
     * @return Bitmap
     */
    public static Bitmap getBitmap(String path) {
        Bitmap bitmap = null;
        File file = null;
        InputStream is = null;
        try {
            file = new File(path);
            if (!file.exists()) {
                boolean created = false;
                try {
                    created = file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                System.out.println("---创建文件结果----" + created);
            }
            is = new FileInputStream(file);
            bitmap = BitmapFactory.decodeStream(is);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    private Uri getFileUri(File file) {
        Uri uri;
        if (file == null) {
            throw new NullPointerException();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    /**
     * 调用系统裁剪
     */
    public Intent invokeSystemCrop(Uri data) {
        // Asks the system crop activity for a square 1:1 crop scaled to 300x300 pixels, with face
        // detection off. The read and write grant flags let the crop app open the source Uri.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(data, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // With return-data false, the cropped image is not sent back in the result Intent. It is
        // saved as JPEG to the imagePath file given in EXTRA_OUTPUT below.
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);
        // imagePath must already be set by openCamera or the album branch; otherwise new
        // File(null) throws. The parent directory is created here in case cameraDir did not exist
        // yet.
        File file = new File(imagePath);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        return intent;
    }

    @Override
    public void returnFail(String msg) {
        CustomToastView.showToast(mContext, msg);
    }

    @Override
    public void returnEditResult(Result result) {
        // Posts the event before finishing so that other screens subscribed to it can refresh. The
        // caller also gets result code 1 with the new title under "title".
        EventBus.getDefault().post(new EditDramaSheetEvent(true));
        Intent intent = new Intent();
        intent.putExtra("title", editTextDramaName.getText().toString());
        setResult(1, intent);
        finish();
    }

    @Override
    public void returnUploadResult(List<UploadInventoryImageBean> uploadInventoryImageBeans) {
        // Only the first uploaded image's URL is kept. A null or empty list leaves imageUrl
        // unchanged, so a later save sends the old cover.
        if (uploadInventoryImageBeans != null && uploadInventoryImageBeans.size() > 0) {
            imageUrl = uploadInventoryImageBeans.get(0).getImageUrl();
        }
    }
}
