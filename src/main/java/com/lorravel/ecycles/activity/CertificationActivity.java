/*
 * Collects a user's identity details for certification (name, email, type, ID number, a photo,
 * sex, and for students a college and graduation year) and sends them in one request. Taps on the
 * form fields open bottom-aligned dialogs. The college and year lists are fetched from the API on
 * every tap before their dialog is built, and the list adapters report the pick back through
 * onSchoolClick and onYearClick. A photo from the camera or album arrives in onActivityResult and
 * is uploaded at once, and the path the server returns is kept in imgPath for submitCertification.
 * A success response opens a dialog that moves on to TopUpActivity.
 */
package com.lorravel.ecycles.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lorravel.ecycles.R;
import com.lorravel.ecycles.adapter.CertificationAdapter;
import com.lorravel.ecycles.adapter.DialogListAdapter;
import com.lorravel.ecycles.adapter.SchoolAdapter;
import com.lorravel.ecycles.api.ApiService;
import com.lorravel.ecycles.api.ApiServiceImpl;
import com.lorravel.ecycles.base.BaseActivity;
import com.lorravel.ecycles.bean.School;
import com.lorravel.ecycles.bean.Year;
import com.lorravel.ecycles.callback.StringCallback;
import com.lorravel.ecycles.callback.ValueCallback;
import com.lorravel.ecycles.util.CommonUtils;
import com.lorravel.ecycles.util.PrefsUtils;
import com.lorravel.ecycles.view.ProgressHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both adapter listener interfaces so the school and year lists can hand the tapped
 * position straight back to this activity.
 */
public class CertificationActivity extends BaseActivity implements SchoolAdapter.OnItemClickListener, CertificationAdapter.OnItemClickListener {

    private EditText nameEdit;
    private EditText emailEdit;
    private TextView typeText;
    private EditText idCardEdit;
    private ImageView idImage;
    private TextView yearText;
    private TextView sexText;
    private TextView confirmText;
    private ApiService api;
    private AlertDialog typeDialog;
    private TextView cancelText;
    private TextView yearCancelText;
    private TextView studentText;
    private TextView nonStudentText;
    private TextView boyView;
    private TextView girlView;
    private AlertDialog schoolDialog;
    private RecyclerView schoolRecycler;
    /**
     * Replaced by every successful school fetch. onSchoolClick indexes into it, so it must be the
     * same list the open dialog's adapter was built from.
     */
    private List<School.DataBean> schoolList;
    private AlertDialog yearDialog;
    private RecyclerView yearRecycler;
    private AlertDialog imgDialog;
    /**
     * Both request codes are final fields with constant values, which is what lets
     * onActivityResult use them as switch case labels; they must stay distinct.
     */
    private final int imgCaptureRequestCode = 1;  //相机
    private final int albumRequestCode = 0;      //相册
    /**
     * Holds the value from the upload response's "data" field, not the local file path. It is
     * reset to "" when an upload fails, and submitCertification sends whatever it holds at that
     * moment.
     */
    private String imgPath = "";            //图片路径
    private ArrayList<String> imgOptions;   //图片选择器
    private RelativeLayout imgLayout;
    /**
     * Type code sent on submit: "0" for non-student (the default when the type is never chosen)
     * and "1" for student, set by the type dialog.
     */
    private String type = "0";

    private TextView collegeText;
    private LinearLayout collegeLayout;
    /**
     * Empty until a school is picked; the non-student choice clears it again.
     */
    private String collegeId = "";
    /**
     * Graduation year string as shown in the year list; empty until picked or after switching to
     * non-student.
     */
    private String yearValue = "";
    private LinearLayout yearLayout;
    /**
     * Kept as a field because onYearClick reads the picked entry from it by adapter position.
     */
    private List<String> yearList;
    private AlertDialog sexDialog;
    /**
     * Sex code sent on submit: "1" for male, "2" for female, empty if never chosen.
     */
    private String sexValue = "";
    private AlertDialog successDialog;
    private TextView titleText;
    private ImageView backButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_certification;
    }

    @Override
    protected void initData() {
        // Uses titleText, typeText and the other view fields, so initView must have bound them
        // before this runs, or these calls hit null fields.
        api = new ApiServiceImpl();
        titleText.setText("Certification");
        // Each field opens its own picker. College and year go through a network fetch first,
        // while type, sex and photo open their dialogs directly.
        typeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              showTypeDialog();
            }
        });

        imgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               showImagePicker();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submits the current field texts and chosen codes as they stand at the moment of
                // the tap.
                submitCertification();
            }
        });
        collegeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadSchools();
            }
        });
        sexText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSexDialog();
            }
        });
        yearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadYears();
            }
        });
    }



    @Override
    protected void initView() {
        // Binds only views of the activity layout; views inside dialogs are looked up in each
        // dialog's window when that dialog is built.
        nameEdit = findViewById(R.id.name);
        emailEdit = findViewById(R.id.Email);
        typeText = findViewById(R.id.type);
        idCardEdit = findViewById(R.id.id_card);
        idImage = findViewById(R.id.img);
        imgLayout = findViewById(R.id.rl_img);
        confirmText = findViewById(R.id.Confirm);
        collegeText = findViewById(R.id.college);
        collegeLayout = findViewById(R.id.ll_College);
        yearLayout = findViewById(R.id.ll_year);
        yearText = findViewById(R.id.year);
        sexText = findViewById(R.id.sex);
        titleText = findViewById(R.id.tv_title);
        backButton = findViewById(R.id.img_back);
    }

    //年份
    private void loadYears() {
        // The progress indicator is shown before the request and dismissed in both callbacks, so
        // it closes whether the fetch succeeds or fails.
        ProgressHelper.show(this, null, 1, false, false);
        api.getGraduationYear(new ValueCallback<Year>() {
            @Override
            public void onValue(Year value) {
                ProgressHelper.dismiss();
                // The stored list and the list handed to the dialog are the same object, keeping
                // adapter positions and onYearClick in step.
                yearList = value.getData();
                showYearDialog(yearList);
            }

            @Override
            public void onMessage(String errMsg) {
                ProgressHelper.dismiss();
                // On failure no dialog opens; the user sees the error message as a toast.
                CommonUtils.showToast(CertificationActivity.this, errMsg);
            }
        });
    }

    //获取学校数组
    private void loadSchools() {
        ProgressHelper.show(this, null, 1, false, false);

        // Each tap fetches the list again and builds a new dialog. schoolList is replaced, and
        // onSchoolClick indexes into it.
        api.getAllParkinglots(new ValueCallback<School>() {
            @Override
            public void onValue(School value) {
                ProgressHelper.dismiss();
                schoolList = value.getData();

                showSchoolDialog(schoolList);
            }

            @Override
            public void onMessage(String errMsg) {
                // A failed school fetch only closes the progress indicator; no dialog or message
                // is shown.
                ProgressHelper.dismiss();
            }
        });
    }

    //显示图片选择器
    public void showImagePicker() {
        // A new dialog is built on every call. It is shown before its window is styled and given a
        // layout, so the custom layout set on the window takes the place of the default alert
        // content.
        imgDialog = new AlertDialog.Builder(this).create();
        imgDialog.show();
        imgDialog.getWindow().setGravity(Gravity.BOTTOM);
        imgDialog.setCanceledOnTouchOutside(true);
        imgDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        imgDialog.getWindow().setWindowAnimations(R.style.BottomAnimation);
        imgDialog.getWindow().setContentView(R.layout.dialog_base);
        // Full width at the bottom of the screen, with height following the list content.
        imgDialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView close = imgDialog.getWindow().findViewById(R.id.tv_cancle);
        close.setText("Cancel");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgDialog.dismiss();
            }
        });

        ListView list = imgDialog.getWindow().findViewById(R.id.lv_base);
        DialogListAdapter dialogListAdapter = new DialogListAdapter(this);
        // The order of these two options fixes the switch below: position 0 opens the camera and
        // position 1 opens the album.
        imgOptions = new ArrayList<>();
        imgOptions.add("Taking pictures");
        imgOptions.add("Photo album");
        dialogListAdapter.setData(imgOptions);
        list.setAdapter(dialogListAdapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                switch (position) {
                    case 0:
                        // No output file is passed to the camera, so the result comes back either
                        // as a Uri in the result Intent or as a small bitmap in its "data" extra;
                        // onActivityResult tries both.
                        Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");      //相机
                        startActivityForResult(cameraIntent, imgCaptureRequestCode);
                        imgDialog.dismiss();
                        break;
                    case 1:
                        // Picks an image from the external media store; the chosen entry's content
                        // Uri comes back in the result Intent.
                        Intent albumIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI); //相册
                        startActivityForResult(albumIntent, albumRequestCode);
                        imgDialog.dismiss();
                        break;
                }
            }
        });
    }

    //显示年份dialog
    public void showYearDialog(List<String> yearList) {
        // Builds a fresh dialog for each fetch, sized to the screen width as returned by
        // CommonUtils.getScreenWidth.
        yearDialog = new AlertDialog.Builder(this).create();
        yearDialog.show();
        yearDialog.getWindow().setGravity(Gravity.BOTTOM);
        yearDialog.setCanceledOnTouchOutside(true);
        yearDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        yearDialog.getWindow().setWindowAnimations(R.style.BottomAnimation);
        yearDialog.getWindow().setContentView(R.layout.base_dialogs_year);
        yearDialog.getWindow().setLayout(CommonUtils.getScreenWidth(this), LinearLayout.LayoutParams.WRAP_CONTENT);

        yearCancelText = yearDialog.getWindow().findViewById(R.id.tv_cancles);
        yearRecycler = yearDialog.getWindow().findViewById(R.id.recyclerView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        CertificationAdapter certificationAdapter = new CertificationAdapter(this, yearList);
        yearRecycler.setLayoutManager(linearLayoutManager);
        yearRecycler.setAdapter(certificationAdapter);
        certificationAdapter.notifyDataSetChanged();
        // Registering this activity as listener routes a tapped row to onYearClick, which closes
        // this dialog.
        certificationAdapter.setListener(this);

        yearCancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {yearDialog.dismiss();

            }
        });
    }

    //显示学校dialog
    public void showSchoolDialog(List<School.DataBean> schoolList) {
        // Same bottom-dialog setup as the year picker, backed by the school list just fetched.
        schoolDialog = new AlertDialog.Builder(this).create();
        schoolDialog.show();
        schoolDialog.getWindow().setGravity(Gravity.BOTTOM);
        schoolDialog.setCanceledOnTouchOutside(true);
        schoolDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        schoolDialog.getWindow().setWindowAnimations(R.style.BottomAnimation);
        schoolDialog.getWindow().setContentView(R.layout.base_dialogs_xz);
        // cancelText is shared with showTypeDialog; whichever dialog was built last owns the
        // field, and each dialog's own listener is attached right after the lookup.
        cancelText = schoolDialog.getWindow().findViewById(R.id.tv_cancles);
        schoolDialog.getWindow().setLayout(CommonUtils.getScreenWidth(this), LinearLayout.LayoutParams.WRAP_CONTENT);

        schoolRecycler = schoolDialog.getWindow().findViewById(R.id.recyclerView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        SchoolAdapter adapter = new SchoolAdapter(this, schoolList);
        schoolRecycler.setLayoutManager(linearLayoutManager);
        schoolRecycler.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setListener(this);

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                schoolDialog.dismiss();
            }
        });
    }

    //性别dialog
    public void showSexDialog() {
        // Each pick sets both the code kept in sexValue and the label shown in sexText, then
        // closes the dialog.
        sexDialog = new AlertDialog.Builder(this).create();
        sexDialog.show();
        sexDialog.getWindow().setGravity(Gravity.BOTTOM);
        sexDialog.setCanceledOnTouchOutside(true);
        sexDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        sexDialog.getWindow().setWindowAnimations(R.style.BottomAnimation);
        sexDialog.getWindow().setContentView(R.layout.base_dialog_sex);
        sexDialog.getWindow().setLayout(CommonUtils.getScreenWidth(this), LinearLayout.LayoutParams.WRAP_CONTENT);
        boyView = sexDialog.getWindow().findViewById(R.id.boy);
        girlView = sexDialog.getWindow().findViewById(R.id.girl);
        TextView close = sexDialog.getWindow().findViewById(R.id.tv_close);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sexDialog.dismiss();
            }
        });
        boyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sexValue = "1";
                sexText.setText("male");
                sexDialog.dismiss();
            }
        });
        girlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sexValue = "2";
                sexText.setText("female");
                sexDialog.dismiss();
            }
        });

    }

    //显示类型dialog
    public void showTypeDialog() {
        // Switching type changes which fields appear and which ID the hint asks for.
        typeDialog = new AlertDialog.Builder(this).create();
        typeDialog.show();
        typeDialog.getWindow().setGravity(Gravity.BOTTOM);
        typeDialog.setCanceledOnTouchOutside(true);
        typeDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        typeDialog.getWindow().setWindowAnimations(R.style.BottomAnimation);
        typeDialog.getWindow().setContentView(R.layout.base_dialogs);
        typeDialog.getWindow().setLayout(CommonUtils.getScreenWidth(this), LinearLayout.LayoutParams.WRAP_CONTENT);
        cancelText = typeDialog.getWindow().findViewById(R.id.tv_cancles);
        studentText = typeDialog.getWindow().findViewById(R.id.student);
        nonStudentText = typeDialog.getWindow().findViewById(R.id.fStudent);

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeDialog.dismiss();
            }
        });

        // Student choice shows the college and year rows and sets type to "1". Any college or year
        // picked earlier is kept.
        studentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeText.setText(studentText.getText().toString());
                typeDialog.dismiss();
                collegeLayout.setVisibility(View.VISIBLE);
                yearLayout.setVisibility(View.VISIBLE);
                idCardEdit.setHint("Please upload student ID");
                type = "1";
            }
        });

        // Non-student choice clears the college and year values and their texts before hiding the
        // rows, so an earlier student pick is not submitted with type "0".
        nonStudentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeText.setText(nonStudentText.getText().toString());
                typeDialog.dismiss();
                yearValue = "";
                yearText.setText("");
                type = "0";
                collegeId = "";
                collegeText.setText("");
                idCardEdit.setHint("Please upload IC/Passport");
                collegeLayout.setVisibility(View.GONE);
                yearLayout.setVisibility(View.GONE);
            }
        });

    }

    // ActivityResult时回调
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the presence of result data decides whether anything happens; a null Intent, as
        // when the picker returns nothing, leaves the form unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (requestCode) {
                case albumRequestCode:        //相册
                    // Content Uri of the album entry the user picked.
                    Uri selectedImage = data.getData();
                    if (selectedImage != null) {
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        // Reads the file path from the album entry's DATA column and uploads that
                        // file. The preview is loaded from the same path. An entry without a path
                        // is skipped, and the cursor is closed either way.
                        Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                        try {
                            cursor.moveToFirst();
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            String picturePath = cursor.getString(columnIndex);
                            if (picturePath != null) {
                                Log.i("====", picturePath);
                                BitmapFactory.decodeFile(picturePath);

                                uploadImage(picturePath);
                                // The preview is loaded from the local file while the upload runs
                                // independently of it.
                                Glide.with(this).load(picturePath).into(idImage);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            cursor.close();
                        }
                    }
                    break;
                case imgCaptureRequestCode:        //相机
                    // Tries the Uri path first and falls back to the bitmap in the "data" extra.
                    // With neither, a failure toast is shown and the method returns before any
                    // file is written.
                    Bitmap bitmap = null;
                    Uri fileUri = data.getData();
                    if (fileUri != null) {
                        bitmap = BitmapFactory.decodeFile(fileUri.getPath()); // 文件路径
                    }
                    if (bitmap == null) {
                        Bundle bundleExtra = data.getExtras();
                        if (bundleExtra == null) {
                            Toast.makeText(this, "拍照失败", Toast.LENGTH_LONG).show();
                            return;
                        }
                        bitmap = (Bitmap) bundleExtra.get("data");
                    }
                    FileOutputStream fos = null;
                    try {
                        // The photo is saved as PNG in a fixed folder under external storage.
                        // mkdir creates only that last folder level.
                        String saveDir = Environment.getExternalStorageDirectory() + "/meitian_photos";
                        File dir = new File(saveDir);
                        if (!dir.exists()) {
                            dir.mkdir();
                        }
                        // Name is "MT" plus a 17-digit timestamp running from year to
                        // milliseconds, then ".png", so two photos saved in the same millisecond
                        // would get the same name.
                        String fileName = "MT" + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + ".png";
                        File file = new File(saveDir, fileName);
                        fos = new FileOutputStream(file);
                        // PNG is lossless, so the quality value of 100 has no effect on the
                        // output.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        String path  = file.getPath();
                        File savedFile = new File(path);
                        String size;
                        double kilobytes = ((double) savedFile.length() / 1024);
                        size = String.format(Locale.US, "%.1f", kilobytes);
                        double   fl   =   Double.parseDouble(size);
                        if(fl<=2048){
                        }else{
                        }

                        // The preview is decoded back from the saved file, so it shows exactly
                        // what gets uploaded.
                        Bitmap preview = BitmapFactory.decodeFile(path);
                        idImage.setImageBitmap(preview);
                        // Uploads the saved local file; on success the server path replaces
                        // imgPath.
                        uploadImage(path);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, "拍照失败", Toast.LENGTH_LONG).show();
                    } finally {
                        // The stream is closed in finally even if compressing or uploading throws;
                        // an error while closing is only logged.
                        try {
                            if (fos != null) {
                                fos.close();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }

    //学校的ItemClick监听
    @Override
    public void onSchoolClick(int position) {
        // The position is used against schoolList. The id is turned into a string by appending "",
        // so numeric id 12 becomes "12".
        collegeText.setText(schoolList.get(position).getName());
        collegeId = schoolList.get(position).getId()+"";
        schoolDialog.dismiss();
    }


    //上传数据
    private void submitCertification() {

        // The user id comes from the stored login data. The photo is sent as the server path from
        // the last upload, not as a local file.
        api.updateIdentityMessage(nameEdit.getText().toString(), idCardEdit.getText().toString(), imgPath, emailEdit.getText().toString()
                , imgPath, type, collegeId, PrefsUtils.getLoginData(this).getId()+"", sexValue, yearValue, new StringCallback() {
                    @Override
                    public void onSuccess(String value) {
                        JSONObject jsonObject=null;
                        try {
                            jsonObject = new JSONObject(value);
                            String message = jsonObject.getString("message");
                            String code = jsonObject.getString("code");
                            CommonUtils.showToast(CertificationActivity.this, message);
                            // A code of "10000" counts as success and opens the success dialog.
                            // Any other code shows the server message.
                            if(code.equals("10000")){
                                showSuccessDialog();
                            }else{
                                CommonUtils.showToast(CertificationActivity.this, message);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String message) {
                        CommonUtils.showToast(CertificationActivity.this, message);
                    }
                });
    }

    //成功提示dialog
    public void showSuccessDialog() {
        // Touching outside does not close this dialog. Its only button opens TopUpActivity and
        // finishes this screen.
        successDialog = new AlertDialog.Builder(this).create();
        successDialog.show();
        successDialog.setCanceledOnTouchOutside(false);
        // Takes 90 percent of the screen width, cast down to whole pixels: a 1080-pixel width
        // gives 972.
        successDialog.getWindow().setLayout((int) (CommonUtils.getScreenWidth(this) * 0.9), LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView cancel, content;
        successDialog.getWindow().setGravity(Gravity.CENTER);
        successDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        successDialog.getWindow().setContentView(R.layout.dialog_content_items);
        content = successDialog.getWindow().findViewById(R.id.content);
        cancel = successDialog.getWindow().findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CertificationActivity.this, TopUpActivity.class);
                CertificationActivity.this.startActivity(intent);
                finish();
                successDialog.dismiss();
            }
        });
    }

    //图片上传图片
    private void uploadImage(String filePath) {    //上传临保存路径
        // The upload result decides imgPath. Code "10000" stores the response's "data" value,
        // while any other code or an error clears it to "" and shows the message.
        api.uploadHeadImage(filePath, new StringCallback() {
            @Override
            public void onSuccess(String value) {
                ProgressHelper.dismiss();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(value);
                    String code = jsonObject.getString("code");

                    if(code.equals("10000")){
                          imgPath = jsonObject.getString("data");
                       Log.e("imgpath",imgPath);
                    }else{
                        ProgressHelper.dismiss();
                        imgPath = "";
                        CommonUtils.showToast(CertificationActivity.this, jsonObject.getString("message"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    ProgressHelper.dismiss();
                }
            }

            @Override
            public void onError(String message) {
                message.toString();
                ProgressHelper.dismiss();
                imgPath = "";
                CommonUtils.showToast(CertificationActivity.this, message);
            }
        });
    }


    //年份的ItemClick监听
    @Override
    public void onYearClick(int position) {
        // The same string serves as the visible text and the submitted value.
        yearText.setText(yearList.get(position));
        yearValue = yearList.get(position);
        yearDialog.dismiss();
    }
}
