/*
 * Launch screen that goes full-screen and immersive, then shows the protocol dialog through a
 * Handler message. Accepting posts INIT_SDK, which finishes this activity and starts AppActivity;
 * rejecting exits the process. The permission step, when sent, also leads to INIT_SDK on denial,
 * and on a full grant.
 */
package com.cocos.game.sdk.leyou;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.cocos.game.AppActivity;
import com.vellalia.per.LeyoPermissions;
import com.vellalia.per.OnPermission;
import com.vellalia.sdk.LeyoInfoVerify;
import com.vellalia.sdk.callback.LeyoProtocolCallback;
import com.vellalia.sdk.protocol.ProtocolParam;
import com.mryxka.leyo.R;

import java.util.List;

public class SplashActivity extends Activity {
    private String TAG = "system.out";

    /**
     * Handler message codes; only SHOW_PP, REQ_PERMISSION and INIT_SDK have a case in
     * handleMessage.
     */
    private final int SHOW_PP = 0;
    private final int REAL_NAME = 1;

    private final int REQ_PERMISSION = 2;
    private final int INIT_SDK = 3;

    private Activity mActivity;
    private boolean isShowPP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before setContentView, otherwise Android throws
        // when content already exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Display-cutout mode exists from API 28; short-edges lets the splash draw into the notch
        // area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        hideBottomUIMenu();
        mActivity = this;
        // Posted as a message rather than called directly, so the dialog opens after onCreate
        // returns and the activity has finished starting.
        mHandler.sendEmptyMessage(SHOW_PP);
    }

    /**
     * Built during construction on the main thread, so every message is handled on the UI thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_PP:
                    showPP();
                    break;
                case REQ_PERMISSION:
                    requestPermission();
                    break;
                case INIT_SDK:
                    initSDK();
                    break;
            }
        }
    };

    private void showPP() {
        ProtocolParam param = new ProtocolParam.Builder()
                .build();
        LeyoInfoVerify.getInstance().showProtocolView(mActivity, param, new LeyoProtocolCallback() {
            @Override
            public void onAccept() {
                //在确认政策后调用SDK初始化
                mHandler.sendEmptyMessage(INIT_SDK);
            }

            @Override
            public void onReject() {
                //拒绝政策直接退出游戏
                mActivity.finish();
                // Ends the process after finish is requested, so the game never starts without
                // acceptance.
                System.exit(0);
            }
        });
    }

    private void requestPermission() {
        LeyoPermissions.with(mActivity)
                // 申请读取手机权限/读写SD卡权限
                .permission(Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(new OnPermission() {
                    //只有全部权限都已授予时才继续
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        // A partial grant (isAll false) sends nothing from this callback.
                        if (isAll)
                            mHandler.sendEmptyMessage(INIT_SDK);

                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {

                        // This callback still sends INIT_SDK, so denying the permissions does not
                        // stop the game from starting.
                        mHandler.sendEmptyMessage(INIT_SDK);
                    }
                });
    }

    private void initSDK() {
        // Finishing before startActivity takes the splash off the back stack, so Back from
        // AppActivity does not return here.
        finish();
        startActivity(new Intent(mActivity, AppActivity.class));
    }

    protected void hideBottomUIMenu() {
        //隐藏虚拟按键
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // SYSTEM_UI_FLAG_IMMERSIVE needs API 19, hence the check. The LAYOUT_* flags size the
            // layout as if the status and navigation bars were hidden.
            int uiOptions =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE;
            getWindow().getDecorView().setSystemUiVisibility(uiOptions);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }
}
