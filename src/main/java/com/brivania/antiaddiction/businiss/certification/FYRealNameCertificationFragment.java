/*
 * Shows a guardian a consent page for a ward's real-name check, lets the guardian agree or refuse,
 * and reports the outcome through FYANCallbackManager. getLayoutId picks a portrait or landscape
 * layout from the core orientation config. initView binds the widgets, renders the default HTML
 * notice and sends all seven clickable views to onClick; initData reads the privacy URL, the
 * business status argument and any server notice that replaces the default. Agreeing sends the
 * stored unionId, player token and guardian token to the controller, whose listener closes the top
 * activity and signals success or shows a tip, depending on client_action. Refusing or closing
 * goes through a confirmation dialog that signals failure (or offline for status 60) before
 * finishing the activity.
 */
package com.brivania.antiaddiction.businiss.certification;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivania.antiaddiction.base.BaseFragment;
import com.brivania.antiaddiction.businiss.IFYRealNameListener;
import com.brivania.antiaddiction.manager.FYANCallbackManager;
import com.brivania.antiaddiction.manager.FYANUserManager;
import com.brivania.antiaddiction.manager.FYModelManger;
import com.brivania.antiaddiction.model.FYGuardianRealNameResult;
import com.brivania.antiaddiction.model.FYRealNameResult;
import com.brivania.antiaddiction.model.FYSubGuardianRealNameResult;
import com.brivania.antiaddiction.navigater.FYANNavigater;
import com.brivania.antiaddiction.service.LogService;
import com.brivania.antiaddiction.util.FYANLogoController;
import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYBaseToast;
import com.brivania.core.utils.FYDrawableUtil;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.widget.FYSmallPoPDialog;
import org.apache.commons.text.StringEscapeUtils;

import java.util.Map;

public class FYRealNameCertificationFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Default guardian notice as legacy HTML. initData overwrites it when the model holds a
     * guardian acknowledgement message, so the field is not constant.
     */
    private String content =
            "<font size=4px><font color=\"#333333\">" +
                    "监护人：" + "<br><br>" +
                    "    &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" +
                    "你好！您的被监护人申请账号实名认证，我们已为其开启隐私保护功能，若您选择同意认证，该账号可完成实名认证。" +
                    "若您选择拒绝，我们将删除已提交的被监护人全部信息并拒绝认证。" + "</font>" + "</font>";

    private ImageView ivClose;
    /**
     * Serves as the consent flag through its visibility, not a checked state: VISIBLE means the
     * guardian has ticked the rules, GONE means not, and onClick toggles it.
     */
    private Button checkbox;
    private TextView textconent;
    private Button mCancel;
    private Button mSure;
    private RelativeLayout fycheckboxrelayout;
    private LinearLayout fychecklayout;
    /**
     * Taken from the "businessStatus" argument and passed to the success, failure and tip calls;
     * the value 60 selects the offline callback when the guardian exits. It stays 0 when no
     * arguments bundle is given.
     */
    private int businessStatus;
    /**
     * Children privacy URL from the init config, opened in a browser when webclause is clicked.
     */
    private String url;
    private TextView webclause;
    private FYRealNameCertificationController controller;

    public FYRealNameCertificationFragment() {

    }

    @Override
    public int getLayoutId() {
        // Portrait is the default; only an orientation value of exactly "0" switches to landscape,
        // so null or any other value keeps portrait.
        int id = FYResUtils.getLayoutId("fyan_portrait_parents_certification");
        String fyGameOrientation = FYCoreConfigManager.getInstance().FY_GAME_ORIENTATION;
        if ("0".equals(fyGameOrientation)) {
            //横屏
            id = FYResUtils.getLayoutId("fyan_land_parents_certification");
        }
        return id;
    }

    @Override
    public void initData() {
        super.initData();
        // Read before the arguments check, so the URL is set whether or not a bundle was supplied.
        url = FYModelManger.getInstance().getInitConfig().getChildren_privacy_url();
        report5025ResultEventId();
        Bundle arguments = getArguments();
        if (null != arguments) {
            // getInt returns 0 when the key is missing, so businessStatus is also 0 in that case.
            businessStatus = arguments.getInt("businessStatus");
        }

        FYGuardianRealNameResult guardianRealNameResult = FYModelManger.getInstance().getGuardianRealNameResult();
        if (null != guardianRealNameResult) {
            String parent_info_content = guardianRealNameResult.getGuardian_ack_msg();
            // unescapeJava turns Java escape sequences in the server text, such as
            // backslash-quote, back into literal characters before the text is parsed as HTML.
            String unescapeJava = StringEscapeUtils.unescapeJava(parent_info_content);
            // content is replaced even when the unescaped result is empty, but the TextView is
            // only updated for non-empty text, so it keeps what it already showed.
            content = unescapeJava;
            if (!FYStringUtils.isEmpty(unescapeJava)) {
                // The FROM_HTML_MODE_LEGACY overload exists from API 24 (N); older devices use the
                // single-argument form, which parses in the same legacy way.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    textconent.setText(Html.fromHtml(unescapeJava, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    textconent.setText(Html.fromHtml(unescapeJava));
                }
            }
        }

    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        // All guardian-confirm events in this class share event id 15008 and are told apart only
        // by their description.
        LogService.init().eventId("15008").desc("监护人确认业务-展示页面").report();
        //返回图片
        Drawable drawable = FYAPP.getInstance().getApplication().getResources().getDrawable(FYResUtils.getDrawableId("fyan_left_back"));
        //返回按钮
        ivClose = rootView.findViewById(FYResUtils.getId("iv_close"));
        //监护人确认内容
        textconent = rootView.findViewById(FYResUtils.getId("textconent"));
        // Renders whatever content holds at this point: the default notice, unless initData has
        // already replaced it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textconent.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY));
        } else {
            textconent.setText(Html.fromHtml(content));
        }
        checkbox = rootView.findViewById(FYResUtils.getId("fycheckbox"));
        //勾选区域布局
        fychecklayout = rootView.findViewById(FYResUtils.getId("fychecklayout"));
        //复选框布局
        fycheckboxrelayout = rootView.findViewById(FYResUtils.getId("fycheckboxrelayout"));
        //取消按钮
        mCancel = rootView.findViewById(FYResUtils.getId("mcancel"));
        //继续认证按钮
        mSure = rootView.findViewById(FYResUtils.getId("msure"));
        //儿童条款
        webclause = rootView.findViewById(FYResUtils.getId("webclause"));
        //设置返回按钮样式
        ivClose.setImageDrawable(drawable);

        // The check row, its box layout and the checkbox itself share one handler, so tapping any
        // of them toggles consent.
        ivClose.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mSure.setOnClickListener(this);
        fycheckboxrelayout.setOnClickListener(this);
        checkbox.setOnClickListener(this);
        fychecklayout.setOnClickListener(this);
        webclause.setOnClickListener(this);


        //初始化控制器
        initController();
        // Runs last, after the views are bound and the listeners set, and hands the root view to
        // FYANLogoController for the bottom logo.
        FYANLogoController.controlBottomLogoDisplay(rootView);
    }

    private void initController() {
        // Only the error and guardian-submit callbacks act; the other callbacks are empty for this
        // page. Both acting callbacks set mSure enabled.
        controller = new FYRealNameCertificationController(new IFYRealNameListener() {
            @Override
            public void onRealNameSuccess(FYRealNameResult fyRealNameResult) {

            }

            @Override
            public void onRealNameExtend(Map map) {
            }


            @Override
            public void onRealNameCancel(String s) {

            }


            @Override
            public void onRealNameError(Map map) {
                mSure.setEnabled(true);
                // Shows the "message" entry of the error map; String.valueOf turns a missing entry
                // into the text "null" instead of throwing.
                FYBaseToast.show(String.valueOf(map.get("message")));
            }

            @Override
            public void onGuardianRealNameSuccess(FYGuardianRealNameResult fyGuardianRealNameResult) {
            }

            @Override
            public void onGuardianSubmitSuccess(FYSubGuardianRealNameResult fySubGuardianRealNameResult) {
                mSure.setEnabled(true);
                FYBaseToast.show("实名认证成功");
                // client_action 1 reports health success and closes the top activity. Value 4
                // closes it and then shows an SDK tip with client_action_msg. Any other value only
                // shows the toast and leaves the page open.
                if (fySubGuardianRealNameResult.getClient_action() == 1) {
                    LogService.init().eventId("15008").desc("监护人确认业务-提交认证成功-无需防沉迷").report();
                    FYANCallbackManager.getInstance().checkHealthSuccess(businessStatus);
                    FYAPP.getInstance().getTopActivity().finish();
                } else if (fySubGuardianRealNameResult.getClient_action() == 4) {
                    LogService.init().eventId("15008").desc("监护人确认业务-提交认证成功-显示防沉迷提示").report();
                    FYBaseToast.show("实名认证成功");
                    FYAPP.getInstance().getTopActivity().finish();
                    FYANNavigater.showSDKTip(businessStatus, fySubGuardianRealNameResult.getClient_action_msg());
                }

            }
        });
    }

    @Override
    public void managerPage(Bundle data) {
        super.managerPage(data);
    }

    /**
     * Confirms leaving from the close icon. The continue handler is empty. The exit handler
     * reports offline when businessStatus is 60 and failure otherwise, then records result "0" and
     * closes the top activity.
     */
    private void exitDialog() {
        // Button backgrounds match refuseDialog: blue (#1D67FA) for the continue button and grey
        // for exit.
        Drawable sureDrawable = FYDrawableUtil.getDrawable(FYAPP.getInstance().getApplication(), 1, 100, Color.parseColor("#1D67FA"));
        Drawable cancelDrawable = FYDrawableUtil.getDrawable(FYAPP.getInstance().getApplication(), 1, 100, Color.parseColor("#ff999999"));
        FYSmallPoPDialog fySmallPoPDialog = new FYSmallPoPDialog();
        fySmallPoPDialog.setTitleStr("提示");
        fySmallPoPDialog.setTitleSize(16);
        fySmallPoPDialog.setTitleColor("#ff333333");
        fySmallPoPDialog.setContentStr("确定退出账号？根据国家相关规定，未实名账号不可进入游戏。退出后，再次进入需要重新实名认证。");
        fySmallPoPDialog.setContentSize(14);
        fySmallPoPDialog.setHideBar(true);
        fySmallPoPDialog.setContentLeft(true);
        fySmallPoPDialog.setContentColor("#ff333333");
        fySmallPoPDialog.setmSuredrawabe(sureDrawable);
        fySmallPoPDialog.setmSureStr("继续认证");
        fySmallPoPDialog.setmSureSize(14);
        fySmallPoPDialog.setmSureColor("#1D67FA");
        fySmallPoPDialog.setmCancelColor("#ff999999");
        fySmallPoPDialog.setmCancelStr("退出");
        fySmallPoPDialog.setmCanceldrawabe(cancelDrawable);
        fySmallPoPDialog.setmCancelSize(14);
        fySmallPoPDialog.setOnContinueCancelClick(new FYSmallPoPDialog.OnContinueCancelClick() {
            @Override
            public void onContinueClicked(String content) {
            }

            @Override
            public void onCancelClicked(String content) {
                if (60 == businessStatus) {
                    FYANCallbackManager.getInstance().offlineCallback();
                } else {
                    FYANCallbackManager.getInstance().checkHealthFailure(businessStatus);
                }
                report5026ResultEventId("0");
                FYAPP.getInstance().getTopActivity().finish();
            }
        });
        // Any exception from show() is swallowed, so no dialog appears and the page stays as it
        // was.
        try {
            fySmallPoPDialog.show(getFragmentManager(), "");
        } catch (Exception exception) {
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch looks up its id by resource name at click time through FYResUtils instead of
        // comparing against compiled constants.
        int id = v.getId();
        if (id == FYResUtils.getId("iv_close")) {
            exitDialog();
        } else if (id == FYResUtils.getId("commitbtn")) {

        } else if (id == FYResUtils.getId("webclause")) {
            FYANNavigater.openBrowser(url);

        } else if (id == FYResUtils.getId("mcancel")) {
            refuseDialog();
        } else if (id == FYResUtils.getId("msure")) {
            // Consent gate: a hidden checkbox means the rules are not accepted, so a toast is
            // shown and nothing is submitted.
            if (checkbox.getVisibility() == View.GONE) {
                FYBaseToast.show("请先阅读并同意儿童信息保护规则");
                return;
            }
            report5026ResultEventId("1");
            // The tokens come from models filled earlier in the flow; this branch requires the
            // guardian result, the real-name result and the user info to all be present.
            FYGuardianRealNameResult result = FYModelManger.getInstance().getGuardianRealNameResult();
            FYRealNameResult realNameResult = FYModelManger.getInstance().getRealNameResult();
            String unionId = FYANUserManager.getInstance().getUserInfo().getUnionId();
            String player_token = realNameResult.getPlayer_token();
            String guardianToken = result.getGuardian_token();
            // The outcome arrives later through the listener built in initController, not as a
            // return value.
            controller.submitGuardianPlayer(unionId, player_token, guardianToken);
        } else if (id == FYResUtils.getId("fycheckbox") ||
                id == FYResUtils.getId("fychecklayout") ||
                id == FYResUtils.getId("fycheckboxrelayout")) {
            // Flips visibility only; this is the single state that the consent gate reads.
            if (checkbox.getVisibility() == View.GONE) {
                checkbox.setVisibility(View.VISIBLE);
            } else {
                checkbox.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Refusal confirmation. The sure button carries "refuse": it logs, closes the top activity,
     * reports failure with businessStatus and records result "2". The cancel button only logs.
     */
    private void refuseDialog() {
        Drawable sureDrawable = FYDrawableUtil.getDrawable(FYAPP.getInstance().getApplication(), 1, 100, Color.parseColor("#1D67FA"));
        Drawable cancelDrawable = FYDrawableUtil.getDrawable(FYAPP.getInstance().getApplication(), 1, 100, Color.parseColor("#ff999999"));
        FYSmallPoPDialog fySmallPoPDialog = new FYSmallPoPDialog();
        fySmallPoPDialog.setTitleStr("提示");
        fySmallPoPDialog.setTitleSize(16);
        fySmallPoPDialog.setTitleColor("#ff333333");
        fySmallPoPDialog.setContentStr("确定拒绝认证？我们将删除已提交的被监护人全部实名信息。");
        fySmallPoPDialog.setContentSize(14);
        fySmallPoPDialog.setContentColor("#ff333333");
        fySmallPoPDialog.setContentLeft(true);
        fySmallPoPDialog.setmSuredrawabe(sureDrawable);
        fySmallPoPDialog.setmSureStr("拒绝认证");
        fySmallPoPDialog.setmSureSize(15);
        fySmallPoPDialog.setHideBar(true);
        fySmallPoPDialog.setmSureColor("#1D67FA");
        fySmallPoPDialog.setmCancelColor("#ff999999");
        fySmallPoPDialog.setmCancelStr("取消");
        fySmallPoPDialog.setmCanceldrawabe(cancelDrawable);
        fySmallPoPDialog.setmCancelSize(15);
        fySmallPoPDialog.setOnContinueCancelClick(new FYSmallPoPDialog.OnContinueCancelClick() {
            @Override
            public void onContinueClicked(String content) {
                //结束activity
                LogService.init().eventId("15008").desc("监护人确认业务-点击拒绝认证").report();
                // The activity is finished before the failure callback, so the callback runs after
                // the page has been asked to close.
                FYAPP.getInstance().getTopActivity().finish();
                FYANCallbackManager.getInstance().checkHealthFailure(businessStatus);
                report5026ResultEventId("2");
            }

            @Override
            public void onCancelClicked(String content) {
                LogService.init().eventId("15008").desc("监护人确认业务-点击取消").report();
            }
        });
        try {
            fySmallPoPDialog.show(getFragmentManager(), "");
        } catch (Exception exception) {
        }
    }


    /**
     * Reporting hooks: 5025 is called from initData, and 5026 receives "1" on confirm, "0" on exit
     * and "2" on refuse.
     */
    private void report5025ResultEventId() {
    }

    private void report5026ResultEventId(String result) {
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This override and onViewCreated below only delegate to BaseFragment.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

}
