/*
 * Shows the guardian real-name form, limits the ID field to digits and X, and submits name and ID
 * through FYGuardianRealNameController. initView binds the views and creates the controller.
 * initData then reads the "msg", "businessStatus" and "type" arguments, which replace the notice
 * text and decide what success and close do. When type is 70, success or close finishes the top
 * activity and re-runs a health check. The check's client_action then leads to a pass callback,
 * the player real-name page, an SDK tip or a failure callback. Errors re-enable the submit button
 * and show the message as a toast.
 */
package com.brivania.antiaddiction.businiss.parentrealname;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivania.antiaddiction.base.BaseFragment;
import com.brivania.antiaddiction.businiss.IFYRealNameListener;
import com.brivania.antiaddiction.listener.HttpServiceListener;
import com.brivania.antiaddiction.manager.FYANCallbackManager;
import com.brivania.antiaddiction.manager.FYANUserManager;
import com.brivania.antiaddiction.manager.FYModelManger;
import com.brivania.antiaddiction.manager.FYRealNameFragmentManager;
import com.brivania.antiaddiction.model.FYANUserInfo;
import com.brivania.antiaddiction.model.FYGuardianRealNameResult;
import com.brivania.antiaddiction.model.FYHealthServerResponse;
import com.brivania.antiaddiction.model.FYLoginCheckResult;
import com.brivania.antiaddiction.model.FYRealNameResult;
import com.brivania.antiaddiction.model.FYSubGuardianRealNameResult;
import com.brivania.antiaddiction.navigater.FYANNavigater;
import com.brivania.antiaddiction.service.HttpService;
import com.brivania.antiaddiction.service.LogService;
import com.brivania.antiaddiction.util.FYANLogoController;
import com.brivania.antiaddiction.util.GsonUtil;
import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYBaseToast;
import com.brivania.core.utils.FYDrawableUtil;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.widget.FYSmallPoPDialog;
import com.google.gson.Gson;
import org.apache.commons.text.StringEscapeUtils;

import java.util.Map;

//监护人实名认证展示和业务处理
public class FYGuardianRealNameFragment extends BaseFragment implements View.OnClickListener {
    private EditText nameCode, cardCode;
    private TextView commitquestion;
    private Button commitbtn;
    private ImageView ivClose, ivNameClear, ivCodeClear;
    /**
     * Default HTML notice; initData replaces it with the "msg" argument whenever arguments exist.
     */
    private String content = "<font size=\"4px\" style=\"line-height:1.5\"><font color=\"#111111\">" +
            "根据《中华人民共和国未成年人保护法》，实名认证不满十四周岁未成年人时，应当征得未成年人的父母或者其他监护人同意。" +
            "后续步骤请交由您的监护人填写和确认。</font></font>";
    private TextView textConent;
    private RelativeLayout titlebg;
    /**
     * Created in initView; its listener reports errors by re-enabling commitbtn, so initView must
     * run before any submit.
     */
    private FYGuardianRealNameController controller;
    private GsonUtil gsonUtil;
    /**
     * Set only in initData and used by resultHealthSuccess to parse the health-check data.
     */
    private Gson gson;
    /**
     * Read from the "type" argument. getInt gives 0 when the key is absent, so the value 70 only
     * comes from the caller.
     */
    private int businessType;
    private int businessStatus;
    private String url;


    @Override
    public void initView(View view) {
        super.initView(view);
        LogService.init().eventId("15006")
                .desc("实名认证业务-展示页面")
                .report();
        //默认关闭按钮
        Drawable close = FYAPP.getInstance().getApplication().getResources().getDrawable(FYResUtils.getDrawableId("fyan_left_back"));
        nameCode = view.findViewById(FYResUtils.getId("namecode"));
        cardCode = view.findViewById(FYResUtils.getId("cardcode"));
        commitquestion = view.findViewById(FYResUtils.getId("commitquestion"));
        commitbtn = view.findViewById(FYResUtils.getId("commitbtn"));
        ivClose = view.findViewById(FYResUtils.getId("iv_close"));
        commitquestion.setTextColor(Color.parseColor("#1D67FA"));
        ivNameClear = view.findViewById(FYResUtils.getId("iv_name_clear"));
        ivCodeClear = view.findViewById(FYResUtils.getId("iv_card_clear"));
        textConent = view.findViewById(FYResUtils.getId("textconent"));
        titlebg = view.findViewById(FYResUtils.getId("titlebg"));
        ivClose.setImageDrawable(close);
        //按钮监听
        ivClose.setOnClickListener(this);
        commitbtn.setOnClickListener(this);
        commitquestion.setOnClickListener(this);
        ivCodeClear.setOnClickListener(this);
        ivNameClear.setOnClickListener(this);
        initController();
        initEdtext();
        FYANLogoController.controlBottomLogoDisplay(view);
        // The two-argument fromHtml with FROM_HTML_MODE_LEGACY is used on API 24 and later; older
        // devices use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textConent.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY));
        } else {
            textConent.setText(Html.fromHtml(content));
        }

    }

    private void initController() {
        controller = new FYGuardianRealNameController(new IFYRealNameListener() {
            @Override
            public void onGuardianRealNameSuccess(FYGuardianRealNameResult realNameResult) {
                //实名认证成功
                LogService.init().eventId("15007")
                        .desc("监护人认证业务-实名认证成功")
                        .report();
                // Type 70 closes the top activity and starts a new health check for the current
                // user. Other types move on through switchPage with businessStatus, 40 and the
                // server's guardian_ack_msg.
                if (businessType == 70) {
                    //关闭当前页面 重新走健康检查流程
                    FYAPP.getInstance().getTopActivity().finish();
                    String unionId = FYANUserManager.getInstance().getUserInfo().getUnionId();
                    checkHealth(unionId);
                } else {
                    FYRealNameFragmentManager.getInstance().switchPage(businessStatus, 40, realNameResult.getGuardian_ack_msg());
                }
            }


            @Override
            public void onGuardianSubmitSuccess(FYSubGuardianRealNameResult submitResult) {

            }


            @Override
            public void onRealNameSuccess(FYRealNameResult realNameResult) {

            }


            @Override
            public void onRealNameError(Map errorResult) {
                // onClick disabled the button before submitting, so it is re-enabled here to allow
                // a new try.
                commitbtn.setEnabled(true);
                FYBaseToast.show(String.valueOf(errorResult.get("message")));
            }

            @Override
            public void onRealNameExtend(Map extendMap) {
                commitbtn.setEnabled(true);
            }

            @Override
            public void onRealNameCancel(String message) {

            }
        });
    }

    // 同步健康数据, 确定业务处理, 上报sdk状态码
    private void checkHealth(String unionId) {
        // Requests health status for this unionId with argument 1. Status 0 goes on to parsing;
        // any other status is logged under event 15004 and ends in the failure callback.
        HttpService.getInstance().getHealthStatus(unionId, 1, new HttpServiceListener() {
            @Override
            public void result(FYHealthServerResponse resultData) {
                if (resultData.getStatus() == 0) {
                    //接口访问成功，处理业务流程
                    resultHealthSuccess(resultData);
                } else {
                    LogService.init().eventId("15004")
                            .level("error")
                            .desc("非强制登录检查业务-服务端返回失败")
                            .addJsonExtra("code", String.valueOf(resultData.getStatus()))
                            .addJsonExtra("message", String.valueOf(resultData.getMessage()))
                            .report();
                    callBackNoPassClientAction();
                }
            }
        });
    }

    // 健康请求成功
    private void resultHealthSuccess(FYHealthServerResponse resultData) {
        try {
            // If "data" is missing, String.valueOf yields "null" and Gson returns null for it. The
            // getClient_action call then throws, so the catch block sends the failure callback.
            String data = String.valueOf(resultData.getDataValue("data"));
            FYLoginCheckResult checkResult = gson.fromJson(data, FYLoginCheckResult.class);
            FYModelManger.getInstance().setLoginCheckResult(checkResult);
            int client_action = checkResult.getClient_action();
            // client_action 1 passes, 2 opens player real-name, and 4 shows the SDK tip. Any other
            // value, such as 3, is reported as a failure with 50.
            switch (client_action) {
                case 1: {
                    LogService.init().eventId("15004")
                            .desc("非强制登录检查业务-通过")
                            .report();
                    callBackSuccessAction();
                    break;
                }
                case 2: {//拉起实名认证
                    LogService.init().eventId("15004")
                            .desc("非强制登录检查业务-拉起玩家实名认证")
                            .report();
                    handleRealNameVerificationAction(checkResult);
                    break;
                }
                case 4: {//防沉迷提醒
                    LogService.init().eventId("15004")
                            .desc("非强制登录检查业务-防沉迷提醒")
                            .report();
                    handleSdkTipAction(checkResult);
                    break;
                }
                default: {
                    callBackNoPassClientAction();
                    break;
                }
            }
        } catch (Exception e) {
            FYLog.d("服务端返回数据JSON解析失败:" + e.toString());
            LogService.init().eventId("15004")
                    .desc("非强制登录检查业务-JSON解析报错")
                    .level("error")
                    .addJsonExtra("message", e.toString())
                    .report();
            callBackNoPassClientAction();
        }
    }

    // 监护人实名认证业务
    private void handleGuRealNameVerificationAction(FYLoginCheckResult resultData) {
        FYANNavigater.doRealName(5, 70, resultData.getClient_action_msg());
    }

    // 拉起玩家实名认证业务
    private void handleRealNameVerificationAction(FYLoginCheckResult resultData) {
        // Opens the real-name page with 50, 20 and the server's client_action_msg.
        FYANNavigater.doRealName(50, 20, resultData.getClient_action_msg());
    }

    // 防沉迷提醒
    private void handleSdkTipAction(FYLoginCheckResult resultData) {
        FYANNavigater.showSDKTip(50, resultData.getClient_action_msg());
    }

    // 业务通过回调
    private void callBackSuccessAction() {
        // The pass and failure callbacks here always use 50, while the exit dialog reports failure
        // with businessStatus.
        FYANCallbackManager.getInstance().checkHealthSuccess(50);
    }

    // 业务失败回调
    private void callBackNoPassClientAction() {
        FYANCallbackManager.getInstance().checkHealthFailure(50);
    }

    private void initEdtext() {
        nameCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the field has text. The submit text stays at
                // half-opacity white (alpha 0x80) until both fields are filled. Only the colour
                // changes; the button stays enabled, and the controller does the real blank check.
                if (s.toString().length() == 0) {
                    ivNameClear.setVisibility(View.GONE);
                } else {
                    ivNameClear.setVisibility(View.VISIBLE);
                }
                if ((s.toString().length() == 0) || (cardCode.length() == 0)) {
                    commitbtn.setTextColor(Color.parseColor("#80FFFFFF"));
                } else {
                    commitbtn.setTextColor(Color.parseColor("#FFFFFF"));

                }
            }
        });
        cardCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 0) {
                    ivCodeClear.setVisibility(View.GONE);
                } else {
                    ivCodeClear.setVisibility(View.VISIBLE);
                }
                if ((s.toString().length() == 0) || (nameCode.length() == 0)) {
                    commitbtn.setTextColor(Color.parseColor("#80FFFFFF"));
                } else {
                    commitbtn.setTextColor(Color.parseColor("#FFFFFF"));

                }
                //只允许输入18个
                if (s.length() > 18) {
                    cardCode.setText(s.subSequence(0, 18));
                    Selection.setSelection(cardCode.getText(), 18);
                }
            }
        });

        cardCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18) {

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // A single character that is not a digit, X or x rejects the whole insertion.
                // Returning "" drops it, so pasting "11010X-1" inserts nothing. Deletions have an
                // empty source, skip the loop and always pass.
                for (int i = start; i < end; i++) {
                    if (!Character.isDigit(source.charAt(i))) {//非数字时只允许X或x
                        if (!((source.charAt(i) == 'X') || (source.charAt(i) == 'x'))) {
                            return "";
                        }
                    }
                }
                return source;
            }
        }});
    }

    @Override
    public void initData() {
        super.initData();
        // IME_FLAG_NO_EXTRACT_UI keeps the keyboard from opening its full-screen editor, for
        // example in landscape.
        nameCode.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        cardCode.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        gsonUtil = new GsonUtil();
        gson = gsonUtil.getGson();
        report5023ResultEventId("0");
        Bundle bundle = getArguments();
        if (bundle != null) {
            content = StringEscapeUtils.unescapeJava(String.valueOf(bundle.getString("msg")));
            businessStatus = bundle.getInt("businessStatus");
            businessType = bundle.getInt("type");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                textConent.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY));
            } else {
                textConent.setText(Html.fromHtml(content));
            }
        }

    }

    private void report5023ResultEventId(String resultCode) {

    }

    private void report5024ResultEventId(String resultCode) {

    }


    @Override
    public void managerPage(Bundle bundle) {
        super.managerPage(bundle);
    }

    @Override
    public int getLayoutId() {
        // The portrait layout is the default; the layout named fyan_land_parents_realname replaces
        // it only when FY_GAME_ORIENTATION is exactly "0".
        int layoutId = FYResUtils.getLayoutId("fyan_portrait_parent_realname");
        String orientation = FYCoreConfigManager.getInstance().FY_GAME_ORIENTATION;
        if("0".equals(orientation)){
            layoutId = FYResUtils.getLayoutId("fyan_land_parents_realname");
        }
        return layoutId;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onClick(View view) {
        // View ids are resolved by resource name at click time, matching how initView found the
        // views.
        if (view.getId() == FYResUtils.getId("iv_close")) {
            // businessStatus 60 is checked first, so it always shows the exit dialog, even when
            // businessType is 70.
            if (60 == businessStatus) {
                //弹出退出确认框
                showExit();
                return;
            }

            //监护人流程点击关闭
            if (businessType == 70) {
                //关闭当前页面 重新走健康检查流程
                FYAPP.getInstance().getTopActivity().finish();
                String unionId = FYANUserManager.getInstance().getUserInfo().getUnionId();
                checkHealth(unionId);
                return;
            }
            showExit();

        } else if (view.getId() == FYResUtils.getId("commitbtn")) { //提交数据
            // Stays disabled until the listener reports an error or extension. On guardian success
            // the page is switched or closed instead of re-enabled.
            commitbtn.setEnabled(false);
            String name = nameCode.getText().toString().trim();
            // The name is trimmed before sending but the ID is not; the ID filter already rejects
            // spaces.
            String num = cardCode.getText().toString();
            FYANUserInfo userInfo = FYANUserManager.getInstance().getUserInfo();
            String unionId = userInfo.getUnionId();
            String openId = userInfo.getOpenId();
            controller.guardianRealName(unionId, openId, name, num);
        } else if (view.getId() == FYResUtils.getId("commitquestion")) {
        } else if (view.getId() == FYResUtils.getId("iv_name_clear")) {
            nameCode.setText("");
        } else if (view.getId() == FYResUtils.getId("iv_card_clear")) {
            cardCode.setText("");
        }
    }

    /**
     * Builds an exit confirmation. "继续认证" has an empty handler, so only "退出" acts: it finishes the
     * top activity and reports health-check failure with businessStatus.
     */
    private void showExit() {
        Drawable sureDrawable = FYDrawableUtil.getDrawable(FYAPP.getInstance().getApplication(),//确定按钮
                1,
                100,
                Color.parseColor("#1D67FA"));
        Drawable cancelDrawable = FYDrawableUtil.getDrawable(FYAPP.getInstance().getApplication(),//取消按钮
                1,
                100,
                Color.parseColor("#ff999999"));
        FYSmallPoPDialog dialog = new FYSmallPoPDialog();
        dialog.setTitleStr("提示");
        dialog.setTitleSize(16);
        dialog.setTitleColor("#ff333333");
        dialog.setContentStr("确定退出账号？根据国家相关规定，未实名账号不可进入游戏。退出后，再次进入需要重新实名认证。");
        dialog.setContentSize(14);
        dialog.setContentLeft(true);
        dialog.setContentColor("#ff333333");

        dialog.setmSuredrawabe(sureDrawable);
        dialog.setmSureStr("继续认证");
        dialog.setmSureSize(15);
        dialog.setmSureColor("#1D67FA");
        dialog.setHideBar(true);

        dialog.setmCancelColor("#ff999999");
        dialog.setmCancelStr("退出");
        dialog.setmCanceldrawabe(cancelDrawable);
        dialog.setmCancelSize(15);
        dialog.setOnContinueCancelClick(new FYSmallPoPDialog.OnContinueCancelClick() {
            @Override
            public void onContinueClicked(String content) {

            }

            @Override
            public void onCancelClicked(String content) {
                FYAPP.getInstance().getTopActivity().finish();
                //回调sdk方中断
                FYANCallbackManager.getInstance().checkHealthFailure(businessStatus);
                report5024ResultEventId("0");
            }
        });
        try {
            // Any exception from showing the dialog is caught and ignored, so the form stays as it
            // was without a dialog.
            dialog.show(getFragmentManager(), "");
        } catch (Exception e) {

        }
    }
}
