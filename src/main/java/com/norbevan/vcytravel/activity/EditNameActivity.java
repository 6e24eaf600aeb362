/*
 * Lets the user change their nickname, sends it to the server, then returns it to the caller.
 * initView opens the keyboard shortly after layout, and initData fills the box from the "nickName"
 * extra. onClick checks the text for emptiness and disallowed characters before save posts an
 * update request. save and its callback share isShowLoading, so the loading indicator appears only
 * when the request takes longer than a second.
 */
package com.norbevan.vcytravel.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsanex.dependencieslib.net.callback.JsonCallback;
import com.garsanex.dependencieslib.utils.LoadingUtils;
import com.garsanex.utils.ToastUtils;
import com.norbevan.vcytravel.R;
import com.norbevan.vcytravel.base.BaseActivity;
import com.norbevan.vcytravel.net.api.ServerApi;
import com.norbevan.vcytravel.net.request.EditNameRequest;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 修改名字
 */

public class EditNameActivity extends BaseActivity {


    @BindView(R.id.et_nickname)
    EditText etNickname;

    private String nickName="";

    private boolean isShowLoading = true;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_edit_name);
        ButterKnife.bind(this);
        initToolBar(getString(R.string.str_edit_nickname));
        setToolbarBackground(getResources().getColor(R.color.white));
        setToolbarRightTv(getString(R.string.str_save));

        // The keyboard is requested 200 ms later from the timer's thread; the task cancels its own
        // timer so that thread does not stay alive.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) etNickname.getContext().
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etNickname, 0);
                timer.cancel();

            }

        }, 200);
    }


    /**
     * Returns true when any char lies outside the ranges that isNonEmojiCharacter accepts. Emoji are
     * stored as surrogate pairs (0xD800 to 0xDFFF), which fall outside those ranges, so they are
     * rejected. Control chars other than tab, LF and CR are rejected too.
     */
    private boolean containsEmoji(String source) {
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isNonEmojiCharacter(codePoint)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts tab, LF, CR, NUL and every char from 0x20 to 0xFFFD except the surrogate block. For
     * example, 'A' (0x41) passes, while either half of an emoji's surrogate pair fails.
     */
    private boolean isNonEmojiCharacter(char codePoint) {
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||
                (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }


    @Override
    protected void initData() {
        nickName = getIntent().getExtras().getString("nickName", "");
        etNickname.setText(nickName);
        // Puts the cursor at the trimmed length. That is the end of the text when the name has no
        // surrounding spaces; for "Tom" it is position 3.
        etNickname.setSelection(nickName.trim().length());
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.tv_right) {
            // Checks run in order on the trimmed text: empty first, then disallowed characters,
            // and only text passing both is saved.
            if (TextUtils.isEmpty(etNickname.getText().toString().trim())) {
                ToastUtils.showToast(this, getString(R.string.str_name_check));
            } else if (containsEmoji(etNickname.getText().toString().trim())) {
                ToastUtils.showToast(this, "昵称不能包含特殊字符");
            } else {
                save();
            }


        }
    }

    private void save() {

        // Start time that both callbacks compare against to decide how to dismiss the loading
        // indicator.
        long time = System.currentTimeMillis();
        isShowLoading = true;


        // The indicator is shown after a 1000 ms delay, and only if no response has cleared
        // isShowLoading by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowLoading) {
                    LoadingUtils.getInstance().showLoading(EditNameActivity.this);

                }
            }
        }, 1000);

        final EditNameRequest editNameRequest = new EditNameRequest(ServerApi.USER_ID, ServerApi.TOKEN, etNickname.getText().toString().trim());

        mNetManager.getData(ServerApi.Api.UPDATE_USER_INFO, editNameRequest, new JsonCallback<Object>(Object.class) {

            @Override
            public void onSuccess(Object o, Call call, Response response) {
                long time2 = System.currentTimeMillis();
                // A reply within a second clears the flag so the delayed indicator never appears.
                // For example, a reply at 400 ms means the run at 1000 ms shows nothing, while a
                // reply at 1500 ms stops the indicator that was shown at 1000 ms.
                if ((time2 - time) < 1000) {
                    isShowLoading = false;
                } else {
                    LoadingUtils.getInstance().stopLoading(EditNameActivity.this);
                }
                Intent intent = new Intent();
                intent.putExtra("nickName",etNickname.getText().toString().trim());
                setResult(RESULT_OK,intent);
                // The trimmed nickname is returned under "nickName" and the screen closes.
                finish();
            }

            @Override
            public void onErrors(String errCode, String message) {
                long time2 = System.currentTimeMillis();
                if ((time2 - time) < 1000) {
                    isShowLoading = false;
                } else {
                    LoadingUtils.getInstance().stopLoading(EditNameActivity.this);
                }
            }


            @Override
            public void onMessage(String code,String message) {
                super.onMessage(code,message);
                // Any message reported by the server is also shown as a toast.
                ToastUtils.showToast(EditNameActivity.this, message);
            }

        });
    }


}
