/*
 * Fragment for the step that completes a profile after login: the user sets an icon, sex and
 * nickname through the base class's dialogs, and then submits. Submitting needs a non-blank
 * nickname and posts the stored token together with the name and sex codes that the dialogs left
 * in StateData. A reply body of exactly "1" closes the host activity and may first broadcast a
 * refresh. Any other reply or a failed request shows an upload-failure toast.
 */
package com.sybeto.charactercamera.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sybeto.charactercamera.R;
import com.sybeto.charactercamera.bottommenu.LoadDialog;
import com.sybeto.charactercamera.bottommenu.StateData;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class PerInfoFragment extends LoginBaseFragment implements View.OnClickListener {

    TextView title, text_name_mobile, sex_mobile;
    RelativeLayout usersex_mobile_rela, username_mobile_rela;
    Button btn_complete_mobile;

    Dialog dialog;
    View view;
    /**
     * Hides the base class's field of the same name; the base dialogs keep using the base copy set
     * in super.onCreate.
     */
    LayoutInflater dia_inflater;
    LoadDialog loadDialog;

    ImageView userIcon_mobile;

    /**
     * tokenPreference supplies the login token; pagePreference tells which page to refresh after
     * success.
     */
    private SharedPreferences tokenPreference, pagePreference;
    public final String PREFERENCE_NAME = "tokenInfo";


//信息完善储存
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = new Dialog(getActivity(), R.style.updateInfo_dialog);
        // The loading dialog is shown when the post starts and hidden on every reply path.
        loadDialog = new LoadDialog(getActivity());
        getActivity().getLayoutInflater();
        dia_inflater = LayoutInflater.from(getActivity());
        tokenPreference = getActivity().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        pagePreference = getActivity().getSharedPreferences("page", Context.MODE_PRIVATE);
    }
//信息完善显示
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.loginsuccessbymobile, container, false);
        initView();
        return view;
    }

    private void initView() {
        title = (TextView) view.findViewById(R.id.top_titel);
        text_name_mobile = (TextView) view.findViewById(R.id.text_name_mobile);
        sex_mobile = (TextView) view.findViewById(R.id.sex_mobile);
        usersex_mobile_rela = (RelativeLayout) view.findViewById(R.id.usersex_mobile_rela);
        username_mobile_rela = (RelativeLayout) view.findViewById(R.id.username_mobile_rela);
        userIcon_mobile = (ImageView) view.findViewById(R.id.userIcon_mobile);

        btn_complete_mobile = (Button) view.findViewById(R.id.btn_complete_mobile);

        // Connects the base class's icon flow to this avatar view, so a cropped picture shows
        // here.
        iv_photo = userIcon_mobile;
        title.setText(getActivity().getResources().getString(R.string.perinfo_title));
        usersex_mobile_rela.setOnClickListener(this);
        username_mobile_rela.setOnClickListener(this);
        userIcon_mobile.setOnClickListener(this);
        btn_complete_mobile.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the fields set in initView.
        if (v == usersex_mobile_rela) {
            showSexDialog(sex_mobile);
        } else if (v == userIcon_mobile) {
            showSetIconDialog();
        } else if (v == username_mobile_rela) {

            // The current label is both the old value and the view that shows the result, so OK
            // writes back into the same label.
            updateNameDialogShow(text_name_mobile.getText().toString().trim(), text_name_mobile, "UPDATE_NAME");

        } else if (v == btn_complete_mobile) {
            // Only a blank nickname label blocks the submit; sex is sent as whatever code
            // StateData holds.
            if (!TextUtils.isEmpty(text_name_mobile.getText().toString().trim())) {
                PerInfoByAsyncHttpClientPost();
            } else {
                Tos(getActivity().getResources().getString(R.string.perinfo_name));
            }
        }
    }

//完善信息接口传送，结束
    public void PerInfoByAsyncHttpClientPost() {

        final String url = "https://www.app.example/index.php/Api_new/Register/change_info.html";
        // Kept for the answer, which may come after the fragment has left its activity.
        final Activity activity = getActivity();

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();

        // An absent token is sent as an empty string instead of being left out.
        params.put("token", tokenPreference.getString("token", ""));
        params.put("name", StateData.userName_mobile);
        params.put("sex", StateData.userSex_mobile);


        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                loadDialog.initDialog(true);

            }

            @Override
            public void onSuccess(int statusCode, Header[] heasers, byte[] bytes) {
                // Success needs both status 200 and a body; anything else falls through to the
                // failure toast below.
                if (statusCode == 200 && bytes != null) {
                    System.out.println("--完善信息成功-server服务器返回的值：" + new String(bytes));

                    // Only a body of exactly "1" counts as accepted; other text, such as an error
                    // message, ends in the toast.
                    if (new String(bytes).equals("1")) {
                        System.out.println("lsl---...");

                        loadDialog.initDialog(false);


                        // The refresh broadcast goes out only when the saved page id is "3".
                        if (pagePreference.contains("pageid") && pagePreference.getString("pageid", "").equals("3")) {
                            System.out.println("lsl---sendBroadcast...");

                            Intent intent = new Intent("com.character.MEMBER_FRAGMENT_DATA_REFRESH_ACTION");

                            activity.sendBroadcast(intent);

                            System.out.println("lsl---sendBroadcasted...");
                        }

                        // Finishing the captured activity closes this screen, and the return skips
                        // the failure toast.
                        activity.finish();
                        return;
                    }
                }
                loadDialog.initDialog(false);
                Toast.makeText(activity, "上传失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                loadDialog.initDialog(false);
                Toast.makeText(activity, "上传失败", Toast.LENGTH_SHORT).show();

            }
        });


    }


}
