/*
 * A test screen for the SDK facade: six buttons drive init, login, role reporting, payment, logout
 * and exit through LSManager, and one shared listener appends each result to a text view. A click
 * on any button other than init is refused until onInit reports code 0 and sets isInited. A random
 * role id made in onCreate is shared by the role reports and the payment request. Each lifecycle
 * and result callback is passed on to LSManager after super.
 */
package com.fenlerio.sdkall.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlerio.sdkall.LSManager;
import com.fenlerio.sdkall.entity.CallbackInfo;
import com.fenlerio.sdkall.entity.LSPayInfo;
import com.fenlerio.sdkall.entity.RoleInfos;
import com.fenlerio.sdkall.entity.SdkInitInfo;
import com.fenlerio.sdkall.listener.SDKListener;
import com.fenlerio.sdkall.utils.LogUtil;

/**
 * Button ids are plain integers (11 to 16) that onClick dispatches on; a button and its case must
 * change together.
 */
public class MainActivity extends Activity implements OnClickListener {

    private LinearLayout container;

    /**
     * Log of callback outcomes, appended to and never cleared while the activity lives.
     */
    TextView tvResult;

    /**
     * A five-digit id made once per onCreate, so a recreated activity reports a different role.
     */
    private String mRoledId;

    /**
     * Becomes true only when onInit receives code 0; a failed init leaves every other button
     * blocked.
     */
    boolean isInited = false;

    /**
     * Throughout this listener a code of 0 means success and any other value means failure.
     */
    SDKListener mListener = new SDKListener() {
        @Override
        public void onInit(int code) {
            if (code == 0) {
                isInited = true;
                tvResult.append("\n初始化成功");
            } else {
                tvResult.append("\n初始化失败");
            }
        }

        @Override
        public void onLogin(Object loginInfo, int code) {
            if (code == 0) {
                // On success the payload is cast to CallbackInfo, so a payload of any other type
                // throws here.
                CallbackInfo callbackInfo = (CallbackInfo) loginInfo;
                tvResult.append("\n" + callbackInfo.toString());
            } else {
                tvResult.append("\n" + loginInfo.toString());
            }
        }

        @Override
        public void onLogout(int code) {
            // Non-zero logout codes are dropped without any message.
            if (code == 0) {
                tvResult.append("\n注销成功");
            }
        }

        @Override
        public void onPay(int code) {
            if (code == 0) {
                tvResult.append("\n支付流程完成");
            } else {
                tvResult.append("\n支付失败或者退出支付页面");
            }
        }

        @Override
        public void onExit(int code) {
            LogUtil.log("exitcode:" + code);
            // Only code 0 tears down the SDK and closes the screen; any other code keeps the
            // activity open.
            if (code == 0) {
                LSManager.getInstace().sdkDestroy();
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // lp fills the screen for the scroll view and column; lp2 gives each button full width and
        // only the height its text needs.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        LayoutParams lp2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        ScrollView scrollView = new ScrollView(this);
        scrollView.setBackgroundColor(Color.WHITE);
        scrollView.setLayoutParams(lp);
        container = new LinearLayout(this);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(lp);
        scrollView.addView(container);
        //初始化
        Button btn_init = new Button(this);
        btn_init.setLayoutParams(lp2);
        btn_init.setText("初始化");
        btn_init.setId(11);
        btn_init.setOnClickListener(this);
        container.addView(btn_init);
        //登录
        Button btn_login = new Button(this);
        btn_login.setLayoutParams(lp2);
        btn_login.setText("登 录");
        btn_login.setId(12);
        btn_login.setOnClickListener(this);
        container.addView(btn_login);

        Button btn_rolesinfo = new Button(this);
        btn_rolesinfo.setLayoutParams(lp2);
        btn_rolesinfo.setText("角色信息");
        btn_rolesinfo.setId(16);
        btn_rolesinfo.setOnClickListener(this);
        container.addView(btn_rolesinfo);

        Button btn_pay = new Button(this);
        btn_pay.setLayoutParams(lp2);
        btn_pay.setText("pay");
        btn_pay.setId(14);
        btn_pay.setOnClickListener(this);
        container.addView(btn_pay);

        Button btn_logout = new Button(this);
        btn_logout.setLayoutParams(lp2);
        btn_logout.setText("注 销");
        btn_logout.setId(13);
        btn_logout.setOnClickListener(this);
        container.addView(btn_logout);

        Button btn_exit = new Button(this);
        btn_exit.setLayoutParams(lp2);
        btn_exit.setText("退 出");
        btn_exit.setId(15);
        btn_exit.setOnClickListener(this);
        container.addView(btn_exit);

        // Added after the buttons, so results appear below them and scroll with them.
        tvResult = new TextView(this);
        tvResult.setTextColor(Color.BLACK);
        tvResult.setText("");
        container.addView(tvResult);

        setContentView(scrollView);

        mRoledId = getRandomRoldId();
    }

    /**
     * Each digit is floor(random * 6), which always falls in 0 to 5; for example 0.97 * 6 = 5.82
     * floors to 5. Building a string keeps leading zeros, as in "03152".
     */
    private String getRandomRoldId() {
        String roleid = "";
        for (int ii = 0; ii < 5; ii++) {
            int n = (int) Math.floor(Math.random() * (6));
            roleid = roleid + n;
        }
        return roleid;
    }


    @Override
    public void onClick(View v) {
        // Init (id 11) always passes this guard, so it can be pressed again after a success.
        if (v.getId() != 11 && !isInited) {
            Toast.makeText(getApplicationContext(), "请先初始化", Toast.LENGTH_LONG).show();
            return;
        }
        switch (v.getId()) {
            case 11:
                SdkInitInfo sdkInitInfo = new SdkInitInfo();
                sdkInitInfo.setmCtx(this);
                // Turns on the SDK's debug mode for this test screen.
                sdkInitInfo.setDebugModle(true); //调试模式
                LSManager.getInstace().init(sdkInitInfo, mListener);
                break;
            case 12:
                LSManager.getInstace().login();
                break;
            case 13:
                LSManager.getInstace().logout();
                break;
            case 14:

                LSManager.getInstace().pay(getPayInfo());
                break;
            case 15:
                LSManager.getInstace().sdkExit();
                break;

            case 16://角色信息
                // Sends two reports in order for the same role, info type 0 and then type 1.
                LSManager.getInstace().sdkRoleInfo(getRoleInfo());
                LSManager.getInstace().sdkRoleInfo(getRoleInfo2());
                break;

            case 17:
                LSManager.getInstace().sdkSwitchUser();
                break;
        }
    }


    /**
     * One shared instance; getPayInfo overwrites its fields on every pay click instead of making a
     * new object.
     */
    LSPayInfo paymentInfo = new LSPayInfo();

    @Override
    public void onBackPressed() {
        // Destroys the SDK before super, which finishes the activity; onDestroy then calls
        // sdkDestroy as well.
        LSManager.getInstace().sdkDestroy();
        super.onBackPressed();
    }

    /**
     * Role report with info type 0. Both time fields are Unix seconds as strings, so 12345678 ms
     * becomes "12345".
     */
    private RoleInfos getRoleInfo() {
        RoleInfos roleInfos = new RoleInfos();
        roleInfos.setInfoType(0);
        roleInfos.setRoleId(mRoledId);
        roleInfos.setRoleLevel("88");
        roleInfos.setServerId("1002");
        roleInfos.setRoleName("天行者");
        roleInfos.setServerName("紫荆之巅");
        roleInfos.setRoleUpLevelTime(System.currentTimeMillis() / 1000L + "");
        roleInfos.setCreateRoleTime(System.currentTimeMillis() / 1000L + "");
        roleInfos.setVip("0");
        roleInfos.setPartyName("冷血集中营");
        roleInfos.setBalance("0");
        return roleInfos;
    }

    /**
     * Same data as getRoleInfo but with info type 1; only the type and the timestamp taken at call
     * time differ.
     */
    private RoleInfos getRoleInfo2() {
        RoleInfos roleInfos = new RoleInfos();
        roleInfos.setInfoType(1);
        roleInfos.setRoleId(mRoledId);
        roleInfos.setRoleLevel("88");
        roleInfos.setServerId("1002");
        roleInfos.setRoleName("天行者");
        roleInfos.setServerName("紫荆之巅");
        roleInfos.setRoleUpLevelTime(System.currentTimeMillis() / 1000L + "");
        roleInfos.setCreateRoleTime(System.currentTimeMillis() / 1000L + "");
        roleInfos.setVip("0");
        roleInfos.setPartyName("冷血集中营");
        roleInfos.setBalance("0");
        return roleInfos;
    }

    /**
     * Same data again with info type 2.
     */
    private RoleInfos getRoleInfo3() {
        RoleInfos roleInfos = new RoleInfos();
        roleInfos.setInfoType(2);
        roleInfos.setRoleId(mRoledId);
        roleInfos.setRoleLevel("88");
        roleInfos.setServerId("1002");
        roleInfos.setRoleName("天行者");
        roleInfos.setServerName("紫荆之巅");
        roleInfos.setRoleUpLevelTime(System.currentTimeMillis() / 1000L + "");
        roleInfos.setCreateRoleTime(System.currentTimeMillis() / 1000L + "");
        roleInfos.setVip("0");
        roleInfos.setPartyName("冷血集中营");
        roleInfos.setBalance("0");
        return roleInfos;
    }

    private LSPayInfo getPayInfo() {
        paymentInfo.setCallBackStr("透传字段");
        // The order id is the current time in milliseconds, so each click gets a new id unless two
        // fall in the same millisecond.
        paymentInfo.setCpOrderId(String.valueOf(System.currentTimeMillis()));
        paymentInfo.setGameGold("元宝");
        paymentInfo.setProductName("60元宝");
        paymentInfo.setGoodAccunt("1");
        paymentInfo.setNoticeUrl("http://www.baidu.com");
        paymentInfo.setProductId("productId");
        // The product name was already set above, and this later call decides the value that is
        // sent.
        paymentInfo.setProductName("黄金右脚");
        paymentInfo.setRate(10);
        // Uses the same role id as the role reports, so the payment matches the reported role.
        paymentInfo.setRoleId(mRoledId);
        paymentInfo.setRoleName("天行者");
        paymentInfo.setMoney("1");

        return paymentInfo;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle hook passes the event to LSManager after the framework's own handling has
        // run.
        LSManager.getInstace().onResume(MainActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LSManager.getInstace().onPause(MainActivity.this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on so the SDK can handle results from screens it launched.
        LSManager.getInstace().onActivityResult(MainActivity.this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LSManager.getInstace().onNewIntent(MainActivity.this, intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LSManager.getInstace().onStart(MainActivity.this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LSManager.getInstace().onStop(MainActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases SDK resources when the activity goes away, whether by exit, back press or the
        // system.
        LSManager.getInstace().sdkDestroy();
    }
}
