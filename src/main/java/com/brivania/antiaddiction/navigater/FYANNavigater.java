/*
 * Opens anti-addiction UI from static entry points: the real-name activity, a web view and tip
 * dialogs. doRealName and showSDKTip first stop FYANOnlineCheckManager and then schedule their UI
 * on the timer from XCountDownUtil.getCountDownTimer, so it appears 400 or 500 ms later on
 * whichever activity is on top. Confirming a tip dialog logs event 15009 and then calls
 * FYANCallbackManager: checkHealthFailure(50) after a login check, or offlineCallback after an
 * online check. openBrowser starts its activity immediately, with no delay.
 */
package com.brivania.antiaddiction.navigater;

import android.content.Intent;

import com.brivania.antiaddiction.businiss.FYRealNameActivity;
import com.brivania.antiaddiction.manager.FYANCallbackManager;
import com.brivania.antiaddiction.manager.FYANOnlineCheckManager;
import com.brivania.antiaddiction.manager.FYModelManger;
import com.brivania.antiaddiction.service.LogService;
import com.brivania.antiaddiction.util.XCountDownUtil;
import com.brivania.antiaddiction.webview.FYWebViewActivity;
import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.widget.FYBigPopDialog;

/**
 * 防沉迷导航中心
 */

public class FYANNavigater {

    /**
     * 打开实名认证界面
     *
     * @param type           实名认证类型
     * @param msg            需要展示的字符串
     * @param businessStatus 所处业务场景
     */
    public static void doRealName(final int businessStatus, final int type, final String msg) {
        //停止在线检查
        FYANOnlineCheckManager.getInstance().stop();


        //通过延时器，400毫秒后，打开实名认证界面
        XCountDownUtil.getCountDownTimer().setFinishDelegate(new XCountDownUtil.FinishDelegate() {
            @Override
            public void onFinish() {
                // The parameters are final so this anonymous delegate can capture them. msg (after
                // clearNull), type and businessStatus travel as extras under these exact keys,
                // which the receiving activity has to read by the same names.
                Intent openRealNameActivity = new Intent(FYAPP.getInstance().getApplication(), FYRealNameActivity.class);
                openRealNameActivity.putExtra("msg", FYStringUtils.clearNull(msg));
                openRealNameActivity.putExtra("type", type);
                openRealNameActivity.putExtra("businessStatus", businessStatus);
                // The top activity is looked up when the timer fires, not when doRealName was
                // called, so the screen starts from whatever is in front 400 ms later.
                FYAPP.getInstance().getTopActivity().startActivity(openRealNameActivity);
            }
        }).setMillisInFuture(400).start();

    }

    /**
     * 打开webview
     *
     * @param url
     */
    public static void openBrowser(String url) {

        // A url that FYStringUtils.isEmpty flags is only logged. No web view opens and the caller
        // receives no error.
        if (FYStringUtils.isEmpty(url)) {
            FYLog.d("打开网页地址为空");
            return;
        }

        Intent loadUrlIntent = new Intent(FYAPP.getInstance().getApplication(), FYWebViewActivity.class);
        loadUrlIntent.putExtra("url", url);
        FYAPP.getInstance().getTopActivity().startActivity(loadUrlIntent);
    }

    /**
     * 展示登录检查弹窗
     *
     * @param msg
     */
    private static void showLoginCheckTipDialog(final String msg) {
        XCountDownUtil.getCountDownTimer().setFinishDelegate(new XCountDownUtil.FinishDelegate() {
            @Override
            public void onFinish() {
                // The title is read when the timer fires, so a config set during the 500 ms delay
                // is the one used.
                String title = FYModelManger.getInstance().getInitConfig().getAddiction_tip_title();
                if (FYStringUtils.isEmpty(title)) {
                    title = "防沉迷提示";
                }
                FYBigPopDialog dialog = new FYBigPopDialog();
                dialog.setTitleStr(title);
                dialog.setTitleSize(16);
                dialog.setTitleColor("#333333");
                dialog.setContentStr(msg);
                dialog.setContentLeft(true);
                dialog.setIsmCancelHide(true);
                dialog.setContentColor("#333333");
                dialog.setContentSize(14);
                dialog.setmSureStr("确定");
                dialog.setType("FY_ADAPTIVE_DIALOG");
                dialog.setOnContinueCancelClick(new FYBigPopDialog.OnContinueCancelClick() {
                    @Override
                    public void onContinueClicked(String resutl) {
                        // The 50 passed here matches the result code that showSDKTip routes to
                        // this dialog. The cancel handler below does nothing.
                        LogService.init().eventId("15009").desc("防沉迷弹窗业务-点击确定(登录检查)").report();
                        FYANCallbackManager.getInstance().checkHealthFailure(50);
                    }

                    @Override
                    public void onCancelClicked(String resutl) {

                    }

                });
                // Uses the top activity's platform FragmentManager with an empty tag, looked up
                // only at fire time.
                dialog.show(FYAPP.getInstance().getTopActivity().getFragmentManager(), "");
            }
        }).setMillisInFuture(500).start();
    }

    /**
     * 展示在线检查弹窗
     *
     * @param msg
     */
    private static void showOfflineCheckTipDialog(final String msg) {
        XCountDownUtil.getCountDownTimer().setFinishDelegate(new XCountDownUtil.FinishDelegate() {
            @Override
            public void onFinish() {
                String title = FYModelManger.getInstance().getInitConfig().getAddiction_tip_title();
                if (FYStringUtils.isEmpty(title)) {
                    title = "防沉迷提示";
                }
                FYBigPopDialog dialog = new FYBigPopDialog();
                dialog.setTitleStr(title);
                dialog.setTitleSize(16);
                dialog.setTitleColor("#333333");
                dialog.setContentStr(msg);
                dialog.setContentLeft(true);
                dialog.setIsmCancelHide(true);
                dialog.setContentColor("#333333");
                dialog.setContentSize(14);
                dialog.setmSureStr("确定");
                dialog.setType("FY_ADAPTIVE_DIALOG");
                dialog.setOnContinueCancelClick(new FYBigPopDialog.OnContinueCancelClick() {
                    @Override
                    public void onContinueClicked(String resutl) {
                        LogService.init().eventId("15009").desc("防沉迷弹窗业务-点击确定在(线检查)").report();
                        // This target and the log text are the only differences from
                        // showLoginCheckTipDialog, so any change to the dialog's styling must be
                        // made in both methods.
                        FYANCallbackManager.getInstance().offlineCallback();
                    }

                    @Override
                    public void onCancelClicked(String resutl) {

                    }

                });
                dialog.show(FYAPP.getInstance().getTopActivity().getFragmentManager(), "");
            }
        }).setMillisInFuture(500).start();
    }

    /**
     * 展示sdk内部弹窗
     *
     * @param result
     * @param msg
     */
    public static void showSDKTip(int result, String msg) {
        // The display event is logged before the code is checked, so it is reported even for codes
        // that show nothing.
        LogService.init().eventId("15009").desc("防沉迷弹窗业务-展示弹窗").report();

        //停止在线检查
        FYANOnlineCheckManager.getInstance().stop();
        // Example: showSDKTip(60, msg) stops online checking, and 500 ms later the online-check
        // dialog appears, whose confirm button calls offlineCallback. Any other code, such as 70,
        // only stops checking and shows nothing.
        if (result == 50) { //登录检查结果
            showLoginCheckTipDialog(msg);

        } else if (result == 60) {//在线检查结果
            showOfflineCheckTipDialog(msg);
        }

    }

}
