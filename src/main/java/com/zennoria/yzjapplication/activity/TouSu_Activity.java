/*
 * A feedback screen where the user writes a message, can attach images and submits both to the
 * "feedback/feed" endpoint; it can also offer a support hotline. Images come from the gallery or
 * the camera. Each one is compressed and sent to New_Cropper_Activity, and the path that comes
 * back under "logo_url" is added to imageUrls, which feeds both the grid and the submit. photoPath
 * links takePhoto to the camera result, and request codes 1, 3 and 102 route results through
 * onActivityResult. Submit posts multipart with files when images exist, otherwise a plain form.
 */
package com.zennoria.yzjapplication.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennoria.yzjapplication.R;
import com.zennoria.yzjapplication.adapter.ImageGridAdapter;
import com.zennoria.yzjapplication.base.BaseActivity;
import com.zennoria.yzjapplication.bean.Configure;
import com.zennoria.yzjapplication.bean.UserConfig;
import com.zennoria.yzjapplication.common.ApiConfig;
import com.zennoria.yzjapplication.custom.MyGridview;
import com.zennoria.yzjapplication.tools.DialogUtils;
import com.zennoria.yzjapplication.tools.ImageFileUtils;
import com.zennoria.yzjapplication.tools.SignUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class TouSu_Activity extends BaseActivity {
    /**
     * Image paths returned by the cropper under request code 102. Its size decides which grid cell
     * opens the picker and whether submit uploads files.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    private TouSu_Activity activity;
    private TextView countText;
    private EditText contentEdit;
    private ImageGridAdapter imageAdapter;
    private MyGridview imageGrid;
    private UserConfig userConfig;
    /**
     * Camera output file, created before the camera starts and read back in handlePickResult when
     * the camera result carries no data URI.
     */
    private String photoPath;
    /**
     * Last path returned by the cropper; the same value is also appended to imageUrls.
     */
    private String logoUrl;
    /**
     * Built on the first showCallDialog call and reused by later calls, each time with a freshly
     * inflated layout.
     */
    private Dialog dialog;

    @Override
    protected int getLayoutId() {
        activity = this;
        userConfig = UserConfig.instance();
        return R.layout.tousu_lay;
    }

    @Override
    protected void initData() {

    }


    @Override
    protected void setupListeners() {
    }

    @Override
    protected void initViews() {
        ImageView back = findView(R.id.img_back);
        back.setOnClickListener(this);

        contentEdit = findView(R.id.ed_msg);

        countText = findView(R.id.tx_txt_num);


        TextView postTv = findView(R.id.tx_go_post);
        postTv.setOnClickListener(this);

        //拨打
        RelativeLayout rel_call = findView(R.id.rel_call);
        rel_call.setOnClickListener(this);

        imageGrid = findView(R.id.img_gridview);
        imageAdapter = new ImageGridAdapter(activity);
        imageGrid.setAdapter(imageAdapter);
        // Only the cell at a position equal to the current image count reacts, and only while
        // fewer than four images are attached. For example, with two images only position 2 opens
        // the picker; clicks on positions 0 and 1 do nothing.
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (imageUrls.size() < 4) {
                    if (i == imageUrls.size()) {
                        showPickDialog();
                    }
                }
            }
        });

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                int length = text.length();
                // Remaining = 300 - length, floored at 0. For example, empty text shows 300, 120
                // characters show 180 and 350 show 0. Only the counter is limited, not the text.
                if (length >= 300) {
                    countText.setText(getString(R.string.post_msg_num) + "0" + getString(R.string.post_msg_num_tx));
                } else {
                    countText.setText(getString(R.string.post_msg_num) + (300 - length) + getString(R.string.post_msg_num_tx));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Item 0 of R.array.camer_item opens the gallery and item 1 the camera; any other position is
     * ignored.
     */
    private void showPickDialog() {
        DialogUtils.showItemDialog(activity, "", getResources().getStringArray(R.array.camer_item), null, new DialogUtils.ItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                switch (position) {
                    case 0:
                        pickFromGallery();
                        break;
                    case 1:
                        takePhoto();
                        break;
                }
            }
        });
    }

    /**
     * Request code 3 sends the result to handlePickResult(true). If no app can handle ACTION_PICK,
     * startActivityForResult throws and the toast is shown instead.
     */
    protected void pickFromGallery() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, 3);
        } catch (Exception e) {
            Toast.makeText(activity, "调用相册失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Request code 1 sends the result to handlePickResult(false). Any exception while creating the
     * file or starting the camera ends in the toast.
     */
    protected void takePhoto() {
        try {
            // The camera writes into this file. The path is kept in a field because with
            // EXTRA_OUTPUT the camera may return no data URI, and handlePickResult then falls
            // back to this path.
            photoPath = ImageFileUtils.createImageFile(activity);
            File f = new File(photoPath);
            if (!f.exists()) {
                // A failed createNewFile is only logged; the camera intent is still sent.
                try {
                    f.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
            } else {
                Uri photoURI = FileProvider.getUriForFile(activity, this.getResources().getString(R.string.app_packe_name_phone) + ".fileprovider", f);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            TouSu_Activity.this.startActivityForResult(intent, 1);
        } catch (Exception e) {
            Toast.makeText(activity, "调用相机失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Results other than RESULT_OK, such as a cancelled picker, skip the switch entirely, but
     * super still runs for every result. Code 1 is the camera, 3 the gallery and 102 the cropper.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    handlePickResult(false, data);
                    break;
                case 3:
                    handlePickResult(true, data);
                    break;
                case 102:
                    logoUrl = data.getStringExtra("logo_url");
                    if (!TextUtils.isEmpty(logoUrl)) {
                        imageUrls.add(logoUrl);
                        // A null adapter skips only the redraw; the path is still kept in
                        // imageUrls, so it is sent on submit.
                        if (imageAdapter != null) {
                            imageAdapter.setItems(imageUrls);
                            imageAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Gallery results always carry a URI. Camera results use their URI when present, otherwise the
     * file at photoPath. If photoPath is also empty, nothing happens and no cropper starts.
     */
    private void handlePickResult(boolean isFromGallery, Intent data) {
        String realPath;
        if (isFromGallery) {
            handleImageUri(data);
        } else {
            if (data != null && data.getData() != null) {
                handleImageUri(data);
            } else {
                if (!TextUtils.isEmpty(photoPath)) {
                    realPath = ImageFileUtils.compressImage(photoPath, activity);
                    startActivityForResult(new Intent(activity, New_Cropper_Activity.class).putExtra("img_url", realPath), 102);
                }
            }
        }
    }

    private void handleImageUri(Intent data) {
        Uri uri = data.getData();
        String authority = uri.getAuthority();
        String realPath;
        if (!TextUtils.isEmpty(authority)) {//如果不为空说明是拿的是手机系统相册的图片
            Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            // A null cursor returns with no message and no image added.
            if (cursor == null) {//如果为空说明相册取图片有问题
                return;
            }
            // The URI names a single image, so only the first row is read. No row or no DATA
            // column gives no path.
            int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            realPath = cursor.moveToFirst() && column >= 0 ? cursor.getString(column) : null;
            cursor.close();
            // An empty path, meaning no row or no DATA column, ends here without starting the
            // cropper.
            if (!TextUtils.isEmpty(realPath)) {
                realPath = ImageFileUtils.compressImage(realPath, activity);
                startActivityForResult(new Intent(activity, New_Cropper_Activity.class).putExtra("img_url", realPath), 102);
            }
        } else {
            realPath = uri.getPath();
            if (!TextUtils.isEmpty(realPath)) {
                realPath = ImageFileUtils.compressImage(realPath, activity);
                startActivityForResult(new Intent(activity, New_Cropper_Activity.class).putExtra("img_url", realPath), 102);
            }
        }
    }


    @Override
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.rel_call:
                // The call dialog opens only when a hotline is set; otherwise a toast is shown.
                if (!TextUtils.isEmpty(userConfig.hotline)) {
                    showCallDialog(activity, userConfig.hotline);
                } else {
                    showToast("暂无客服电话");
                }
                break;
            case R.id.tx_go_post:
                // Empty text blocks submission. Whitespace-only text still passes, because
                // TextUtils.isEmpty checks only length.
                String content = contentEdit.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    showToast(getString(R.string.post_txt));
                    return;
                }
                // The loading indicator shown here is dismissed on every path below, including the
                // early return for a missing file in postFeedbackWithImages.
                showLoading(activity, getString(R.string.posting));
                if (imageUrls.size() > 0) {
                    postFeedbackWithImages(content, imageUrls);
                } else {
                    postFeedback(content);
                }
                break;
        }
    }

    /**
     * The signature is built from "feedback,feed," plus Configure.sign_key, the same way as in
     * postFeedback. Files are added as imgs[0], imgs[1] and so on in list order. For example, two
     * paths give imgs[0] and imgs[1]. One missing file aborts the whole post before anything is
     * sent.
     */
    private void postFeedbackWithImages(String content, List<String> filePaths) {
        HashMap<String, String> postParams = new HashMap<>();
        String sign = SignUtils.sign("feedback,feed," + Configure.sign_key);
        postParams.put("sign", sign);
        postParams.put("type", "1");
        postParams.put("content", content);
        postParams.put("user_id", userConfig.uid);
        PostFormBuilder builder = OkHttpUtils.post();
        for (int i = 0; i < filePaths.size(); i++) {
            File file = new File(filePaths.get(i));
            if (!file.exists()) {
                dismissLoading();
                Toast.makeText(activity, "文件不存在，请修改文件路径", Toast.LENGTH_SHORT).show();
                return;
            }
            builder.addFile("imgs[" + i + "]", file.getName(), file);
        }
        builder.url(ApiConfig.baseUrl + "feedback/feed")
                .params(postParams)
                .addHeader("Authorization", "Bearer " + userConfig.token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        dismissLoading();
                        showToast(getString(R.string.net_error));
                    }

                    // dismissLoading runs before parsing, so the indicator clears even when the
                    // response is not JSON. In that case the exception is dropped and no message
                    // is shown.
                    @Override
                    public void onResponse(String response, int i) {
                        try {
                            dismissLoading();
                            JSONObject object = new JSONObject(response);
                            showToast(object.getString("msg"));
                        } catch (Exception e) {

                        }
                    }
                });
    }

    /**
     * The text-only post sends exchange_gold and mobile_globle_model, which the multipart variant
     * does not send. Both use the same endpoint, signature and bearer token.
     */
    private void postFeedback(String content) {
        OkHttpUtils.post()
                .url(ApiConfig.baseUrl + "feedback/feed")
                .addParams("user_id", userConfig.uid)
                .addParams("content", content)
                .addParams("type", "1")
                .addParams("exchange_gold", "true")
                .addParams("mobile_globle_model", "android")
                .addParams("sign", SignUtils.sign("feedback,feed," + Configure.sign_key))
                .addHeader("Authorization", "Bearer " + userConfig.token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        dismissLoading();
                        showToast(getString(R.string.net_error));
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        try {
                            dismissLoading();
                            JSONObject object = new JSONObject(response);
                            showToast(object.getString("msg"));
                        } catch (Exception e) {

                        }
                    }
                });
    }

    public void showCallDialog(Context context, final String phone) {
        View layout = LayoutInflater.from(context).inflate(R.layout.act_dialog, null);
        if (dialog == null) dialog = new AlertDialog.Builder(context, R.style.mdialog).create();
        // show() must come before setContentView on the window. An AlertDialog installs its own
        // content when it is first shown, which would replace a layout set earlier.
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setContentView(layout);

        Button cancel = layout.findViewById(R.id.dialog_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button ok = layout.findViewById(R.id.dialog_ok);
        ok.setText("拨打");
        // The dial button reads userConfig.hotline again rather than the phone argument.
        // ACTION_DIAL only opens the dialer with the number filled in, so no call-permission is
        // needed. Any exception is dropped silently.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                try {
                    if (!TextUtils.isEmpty(userConfig.hotline)) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + userConfig.hotline);
                        intent.setData(data);
                        startActivity(intent);
                    } else {
                        showToast("暂无客服电话");
                    }
                } catch (Exception e) {
                }
            }
        });

        TextView title = layout.findViewById(R.id.dialog_text);
        TextView text = layout.findViewById(R.id.dialog_text_about);

        title.setText(R.string.call_phone);
        // The title comes from a string resource, and the body shows the number passed in.
        text.setText(phone);

    }
}
