/*
 * Lets a user edit profile fields (icon, sex, nickname and other text fields, birth date) through
 * dialogs, and sends each change through UpdateUserInfoUtils. Subclasses call the show methods
 * from their own click handlers. The icon flow is a chain of activity results: gallery or camera,
 * then the system crop screen, then saving the cropped bitmap under DCIM and showing it in
 * iv_photo. The sex code and nickname are also written into StateData, where other code such as
 * PerInfoFragment reads them. onCreate must run before any show method, because it builds the
 * reused dialogs, the inflater and the update helper.
 */
package com.sybeto.charactercamera.login;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sybeto.charactercamera.R;
import com.sybeto.charactercamera.bottommenu.StateData;
import com.sybeto.charactercamera.utils.UpdateUserInfoUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class LoginBaseFragment extends Fragment {
    LinearLayout line_men, line_women;
    public TextView LBF_userGenderValue;
    public String sex;
    public LinearLayout line_setIconByCamera, line_setIconByAlbum, line_setIconCancel;

    /**
     * Each dialog is built once in onCreate and reused; every show call gives it a freshly
     * inflated content view with fresh listeners.
     */
    public Dialog userIconDialog, chooseSexDialog, updateNameDialog;
    /**
     * These three codes tell onActivityResult which step of the icon chain (gallery, camera, crop)
     * has just returned.
     */
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int RESULT_REQUEST_CODE = 2;
    /**
     * The camera writes to this DCIM file, and onActivityResult rebuilds the same path to read it
     * back, so both sides must keep this one name.
     */
    private static final String IMAGE_FILE_NAME = "image.jpg";

    /**
     * Subclasses must point this at their avatar view before a crop result arrives, since
     * getImageToView draws into it.
     */
    public ImageView iv_photo;
    Button update_ok, update_cancel;
    public LayoutInflater dia_inflater;
    EditText edit_userName;
    TextView updateInfo_dialog_title;

    /**
     * Holds the host activity captured in onCreate; toasts, resources and the date picker use it.
     */
    private Context context;

    UpdateUserInfoUtils updateUserInfoUtils;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // All three dialogs share the same style and exist only after this runs.
        userIconDialog = new Dialog(getActivity(), R.style.updateInfo_dialog);
        chooseSexDialog = new Dialog(getActivity(), R.style.updateInfo_dialog);
        updateNameDialog = new Dialog(getActivity(), R.style.updateInfo_dialog);

        updateUserInfoUtils = new UpdateUserInfoUtils(context);

        getActivity().getLayoutInflater();
        dia_inflater = LayoutInflater.from(getActivity());

    }


//更换头像的弹出
    public void showSetIconDialog() {

        View view = dia_inflater.inflate(R.layout.choose_usericon, null);
        userIconDialog.setContentView(view);

        line_setIconByAlbum = (LinearLayout) view.findViewById(R.id.line_chooseByAlbum);
        line_setIconByCamera = (LinearLayout) view.findViewById(R.id.line_chooseByCamera);
        line_setIconCancel = (LinearLayout) view.findViewById(R.id.line_chooseIcon_cancel);

        userIconDialog.show();

        line_setIconByAlbum.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intentFromGallery = new Intent();

                intentFromGallery.setType("image/*"); // 设置文件类型

                intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);

                // The gallery app returns the picked image's Uri in the result Intent, which the
                // IMAGE_REQUEST_CODE case hands to the cropper.
                startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
                userIconDialog.dismiss();
            }
        });

        line_setIconByCamera.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // 判断存储卡是否可以用，可用进行存储
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {

                    File path = Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);


                    File file = new File(path, IMAGE_FILE_NAME);
                    System.out.println("用户图像：" + file.getAbsolutePath());
                    // Only when storage is mounted does the camera get an output file; without
                    // EXTRA_OUTPUT the intent still starts but no DCIM file is named.
                    intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(file));
                }
                startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);

                userIconDialog.dismiss();
            }
        });

        line_setIconCancel.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View arg0) {
                userIconDialog.dismiss();
            }
        });

    }

//图片的赋值，拍照，相册赋值
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, capture or crop ends the chain here; any other result code goes on to
        // the switch.
        if (resultCode != Activity.RESULT_CANCELED) {

            switch (requestCode) {

                case IMAGE_REQUEST_CODE:
                    startPhotoZoom(data.getData());
                    break;

                case CAMERA_REQUEST_CODE:


                    // Storage is checked again because the camera case reads its photo back from
                    // the DCIM file named at capture time.
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        File path = Environment
                                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                        File tempFile = new File(path, IMAGE_FILE_NAME);

                        System.out.println("tempFile" + tempFile.getPath());
                        startPhotoZoom(Uri.fromFile(tempFile));

                    } else {
                        Toast.makeText(context, "未找到存储卡，无法存储照片！",
                                Toast.LENGTH_SHORT).show();
                    }

                    break;

                case RESULT_REQUEST_CODE:
                    // The crop result carries the bitmap in its extras, so a missing Intent means
                    // there is nothing to show.
                    if (data != null) {

                        getImageToView(data);

                    }
                    break;
            }
        }

        // The superclass call runs for every result, including cancelled ones.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 裁剪图片方法实现
     *
     * @param uri
     */
    public void startPhotoZoom(Uri uri) {

        // Uses the system crop action, and each crop result comes back under RESULT_REQUEST_CODE.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");

        // 设置裁剪
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 340);
        intent.putExtra("outputY", 340);
        // return-data asks the cropper to put the bitmap in the result extras under "data", which
        // getImageToView reads.
        intent.putExtra("return-data", true);

        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }

//修改头像赋值
    private void getImageToView(Intent data) {
        Bundle extras = data.getExtras();
        // With no extras there is no bitmap, so the view and the stored icon stay unchanged.
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");

            // Saving first means StateData.userIconPath already names the new file when the ICON
            // update is sent with an empty value.
            saveMyBitmap(photo, "userIcon.jpg");
            Drawable drawable = new BitmapDrawable(getResources(), photo);
            iv_photo.setImageDrawable(drawable);
            updateUserInfoUtils.updateUserInfo("ICON", "");
        }
    }

//性别选择的弹出
    public void showSexDialog(TextView textView) {
        View sex_view = dia_inflater.inflate(R.layout.choose_sex, null);
        chooseSexDialog.setContentView(sex_view);

        line_men = (LinearLayout) sex_view.findViewById(R.id.line_men_mobile);
        line_women = (LinearLayout) sex_view.findViewById(R.id.line_women_mobile);


        chooseSexDialog.show();

        // If the label already reads 男, the male code "1" is set beforehand, so closing the dialog
        // without a choice still leaves that code.
        if (textView.getText().toString().trim().equals("男")) {
            StateData.userSex_mobile = "1";
        }
        line_men.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                textView.setText(context.getResources().getString(
                        R.string.choose_sex_men));

                // Sex codes are "1" for men and "2" for women; the same code goes to StateData and
                // to the update call.
                StateData.userSex_mobile = "1";

                updateUserInfoUtils.updateUserInfo("SEX", StateData.userSex_mobile);

                chooseSexDialog.dismiss();

            }

        });
        line_women.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                textView.setText(context.getResources().getString(
                        R.string.choose_sex_women));

                StateData.userSex_mobile = "2";

                updateUserInfoUtils.updateUserInfo("SEX", StateData.userSex_mobile);

                chooseSexDialog.dismiss();
            }

        });

    }


//下面全部的昵称弹出
    public void updateNameDialogShow(String oldName, final TextView showResult, final String flag) {
        View info_view = dia_inflater.inflate(R.layout.update_info_dialog, null);
        updateNameDialog.setContentView(info_view);
        // Touches outside the dialog do not close it, so only the OK and Cancel buttons close it.
        updateNameDialog.setCanceledOnTouchOutside(false);//设置监听或不监听窗口显示以外的区域

        updateNameDialog.show();

        edit_userName = (EditText) info_view.findViewById(R.id.custom_edit_text);
        edit_userName.setText(oldName);
        // Puts the cursor after the old text; for "Tom" the selection index is 3.
        edit_userName.setSelection(oldName.length());
        edit_userName.setFocusable(true);
        // StateData.userName_mobile starts as the old name, so a later post sends the old name
        // unless OK stores a new one.
        StateData.userName_mobile = oldName;

        update_ok = (Button) info_view.findViewById(R.id.update_ok);
        update_cancel = (Button) info_view.findViewById(R.id.update_cancel);

        updateInfo_dialog_title = (TextView) info_view.findViewById(R.id.updateInfo_dialog_title);
        // Flag picks title and hint; an unknown flag keeps the layout's own title and sends
        // nothing on OK.
        if (flag.equals("UPDATE_NAME")) {
            updateInfo_dialog_title.setText(getActivity().getResources().getString(R.string.perinfo_changeName_title));
            edit_userName.setHint(getActivity().getResources().getString(R.string.perinfo_name));
        } else if (flag.equals("UPDATE_ADDR")) {
            updateInfo_dialog_title.setText(getActivity().getResources().getString(R.string.perinfo_changeAddr_title));
            edit_userName.setHint(getActivity().getResources().getString(R.string.perinfo_addr));
        } else if (flag.equals("UPDATE_REAL_NAME")) {
            updateInfo_dialog_title.setText("真实姓名");
        } else if (flag.equals("UPDATE_PHONE")) {
            updateInfo_dialog_title.setText("手机");
        } else if (flag.equals("UPDATE_REAL_ADDR")) {
            updateInfo_dialog_title.setText("收货地址");
        }


        update_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each flag maps to one update key: UPDATE_NAME to "NIKE", UPDATE_ADDR to "ADDR",
                // then "REALNAME", "PHONE" and "REALADDR"; only the nickname rejects a blank
                // trimmed entry.
                if (flag.equals("UPDATE_NAME")) {
                    if (TextUtils.isEmpty(edit_userName.getText().toString().trim())) {
                        Tos(getActivity().getResources().getString(R.string.perinfo_name));
                    } else {
                        showResult.setText(edit_userName.getText().toString().trim());
                        StateData.userName_mobile = edit_userName.getText().toString().trim();
                        updateUserInfoUtils.updateUserInfo("NIKE", edit_userName.getText().toString().trim());
                        updateNameDialog.dismiss();
                    }
                } else if (flag.equals("UPDATE_ADDR")) {
                    showResult.setText(edit_userName.getText().toString().trim());
                    StateData.userName_mobile = edit_userName.getText().toString().trim();
                    updateUserInfoUtils.updateUserInfo("ADDR", edit_userName.getText().toString().trim());
                    updateNameDialog.dismiss();
                } else if (flag.equals("UPDATE_REAL_NAME")) {
                    showResult.setText(edit_userName.getText().toString().trim());
                    updateUserInfoUtils.updateUserInfo("REALNAME", edit_userName.getText().toString().trim());
                } else if (flag.equals("UPDATE_PHONE")) {
                    showResult.setText(edit_userName.getText().toString().trim());
                    updateUserInfoUtils.updateUserInfo("PHONE", edit_userName.getText().toString().trim());
                } else if (flag.equals("UPDATE_REAL_ADDR")) {
                    showResult.setText(edit_userName.getText().toString().trim());
                    updateUserInfoUtils.updateUserInfo("REALADDR", edit_userName.getText().toString().trim());
                }
                // Runs after every branch, so the dialog closes whatever the flag, including after
                // the blank-nickname toast.
                updateNameDialog.dismiss();
            }
        });
//取消修改昵称时把修改前的name（oldName）还原到showResult，其他弹出直接dismiss即可
        update_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (flag.equals("UPDATE_NAME")) {
                    showResult.setText(oldName);
                    updateNameDialog.dismiss();
                } else {
                    updateNameDialog.dismiss();
                }
            }

        });

    }


//吐司的显示
    public void Tos(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
//出生日期的显示公共部分

    public void showBirth(final TextView userBirthValue) {

        // The picker opens on today's date from the device calendar.
        Calendar calendar = Calendar.getInstance();

        DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {

            String birth;

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {

                // DatePicker months run from 0, so monthOfYear 2 with day 5 gives "<year>-3-5",
                // with no zero padding.
                birth = year + "-" + (monthOfYear + 1) + "-"
                        + dayOfMonth;

                userBirthValue.setText(birth);

                updateUserInfoUtils.updateUserInfo("BIRTH", birth);

            }

        };

        Dialog dialog = new DatePickerDialog(context, dateListener,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }
//头像保存

    public void saveMyBitmap(Bitmap mBitmap, String bitName) {

        // Writes into the public DCIM folder, replacing any earlier file with the same name.
        File path = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

        File f = new File(path, bitName);

        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // When the file cannot be opened, the method returns before StateData.userIconPath is
            // updated.
            return;
        }

        // JPEG at quality 100 keeps the cropped icon at the highest quality the encoder offers.
        mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);

        System.out.println("userIconPath:" + path + "/" + bitName);

        StateData.userIconPath = path + "/" + bitName;

        // Flush and close each have their own catch, so a flush failure still lets close run.
        try {
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Looks up a string resource by id through the activity captured in onCreate.
     */
    public String find(int id) {
        return context.getResources().getString(id);
    }

}
