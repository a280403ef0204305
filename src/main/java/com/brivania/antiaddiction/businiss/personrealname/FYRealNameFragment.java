/*
 * Shows the personal real-name form and drives FYRealNameController. On submit it disables the
 * button, reads the name, the ID number and the current user's unionId and openId, and calls
 * realName; every listener callback that handles a result re-enables the button. A successful
 * result acts on client_action: 1 ends the flow, 3 switches to a guardian page, and 4 ends the
 * flow and shows an SDK tip. The close button asks for confirmation first, then reports failure
 * (or an offline callback when businessStatus is 60) and closes the top activity. businessStatus
 * comes from the arguments bundle and is passed to every callback manager call.
 */
package com.brivania.antiaddiction.businiss.personrealname;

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
import com.brivania.antiaddiction.manager.FYANCallbackManager;
import com.brivania.antiaddiction.manager.FYANUserManager;
import com.brivania.antiaddiction.manager.FYModelManger;
import com.brivania.antiaddiction.manager.FYRealNameFragmentManager;
import com.brivania.antiaddiction.model.FYANUserInfo;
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

public class FYRealNameFragment extends BaseFragment implements View.OnClickListener {

    private EditText nameCode;
    private EditText cardCode;
    private TextView commitquestion;
    private ImageView ivClose, ivNameClear, ivCodeClear;
    private Button commitbtn;
    private FYRealNameController controller;
    private TextView textConent;
    /**
     * Default notice shown as HTML; it is replaced by a non-empty "msg" argument.
     */
    private String content = "<font size=\"4px\" style=\"line-height:1.5\" ><font color=\"#111111\">根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》《关于进一步严格管理切实防止未成年人沉迷网络游戏的通知》，" + "所有网络游戏用户提交的实名注册信息，必须通过国家新闻出版署网络游戏防沉迷实名认证系统验证。请使用真实有效身份信息进行实名认证，我们承诺将严格保管好您的个人信息。</font></font>";
    private RelativeLayout titlebg;

    /**
     * Read from the "businessStatus" argument. Bundle.getInt gives 0 if the key is missing, and
     * the field stays 0 if there are no arguments. It selects the callback path in showExit and is
     * forwarded to every callback and page switch.
     */
    private int businessStatus;

    private String url;

    @Override
    public int getLayoutId() {
        // An orientation value of "0" selects the landscape layout; any other value, including
        // null, keeps the portrait one.
        int layoutId = FYResUtils.getLayoutId("fyan_portrait_realname");
        if ("0".equals(FYCoreConfigManager.getInstance().FY_GAME_ORIENTATION))
            layoutId = FYResUtils.getLayoutId("fyan_land_realname");
        return layoutId;
    }

    @Override
    public void initData() {
        // Uses nameCode, cardCode and textConent, which are assigned in initView, so it must run
        // after initView.
        super.initData();
        report5008EventId();
        // IME_FLAG_NO_EXTRACT_UI stops the keyboard from opening a fullscreen extract editor (as
        // it can in landscape), so the form stays visible while typing.
        nameCode.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        cardCode.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        Bundle bundle = getArguments();
        if (bundle != null) {
            String msg = bundle.getString("msg");
            msg = StringEscapeUtils.unescapeJava(msg);
            if (!FYStringUtils.isEmpty(msg)) {
                content = msg;
            }
            businessStatus = bundle.getInt("businessStatus");
        }

        // The two-argument Html.fromHtml exists only from API 24 (N); older devices use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textConent.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY));
        } else {
            textConent.setText(Html.fromHtml(content));
        }
    }

    @Override
    public void initView(View contentView) {
        super.initView(contentView);
        Drawable drawableBack = FYAPP.getInstance().getApplication().getResources().getDrawable(FYResUtils.getDrawableId("fyan_left_back"));

        nameCode = contentView.findViewById(FYResUtils.getId("namecode"));
        cardCode = contentView.findViewById(FYResUtils.getId("cardcode"));
        commitquestion = contentView.findViewById(FYResUtils.getId("commitquestion"));
        commitbtn = contentView.findViewById(FYResUtils.getId("commitbtn"));
        ivClose = contentView.findViewById(FYResUtils.getId("iv_close"));
        commitquestion.setTextColor(Color.parseColor("#1D67FA"));
        ivNameClear = contentView.findViewById(FYResUtils.getId("iv_name_clear"));
        ivCodeClear = contentView.findViewById(FYResUtils.getId("iv_card_clear"));
        textConent = contentView.findViewById(FYResUtils.getId("textconent"));
        titlebg = contentView.findViewById(FYResUtils.getId("titlebg"));

        ivClose.setImageDrawable(drawableBack);

        ivClose.setOnClickListener(this);
        commitbtn.setOnClickListener(this);
        commitquestion.setOnClickListener(this);
        ivCodeClear.setOnClickListener(this);
        ivNameClear.setOnClickListener(this);


        // Both helpers dereference the views found above, so they must follow the findViewById
        // calls.
        initEdtext();
        initController();
        //控制LOGO显示
        FYANLogoController.controlBottomLogoDisplay(contentView);
    }

    @Override
    public void managerPage(Bundle bundle) {
        super.managerPage(bundle);
    }

    @Override
    public void onClick(View v) {
        // Ids are looked up by resource name on each click because the layout ids are not
        // compile-time constants here.
        int id = v.getId();
        if (id == FYResUtils.getId("iv_close")) {
            showExit();
        } else if (id == FYResUtils.getId("commitbtn")) {//提交
            // Disabled until a listener callback re-enables it, which blocks duplicate
            // submissions. Blank-input errors come back through onRealNameError, which also
            // re-enables it.
            commitbtn.setEnabled(false);
            // Newlines are removed and the name is trimmed. The ID number is sent as typed,
            // because the input filter already limits its characters.
            String name = nameCode.getText().toString().replaceAll("\n", "").trim();
            String idCard = cardCode.getText().toString();
            // There is no null check, so a user info must already be set in FYANUserManager before
            // submitting.
            FYANUserInfo fyanUserInfo = FYANUserManager.getInstance().getUserInfo();
            String unionId = fyanUserInfo.getUnionId();
            String openId = fyanUserInfo.getOpenId();
            controller.realName(unionId, openId, name, idCard);
        } else if (id == FYResUtils.getId("iv_name_clear")) {
            nameCode.setText("");
        } else if (id == FYResUtils.getId("iv_card_clear")) {
            cardCode.setText("");
        } else if (id == FYResUtils.getId("commitquestion")) {
            // Opens the problem_url from the init config in a browser.
            FYANNavigater.openBrowser(FYModelManger.getInstance().getInitConfig().getProblem_url());
            report5010EventId();
        }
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
                if (s.toString().length() != 0) {
                    ivNameClear.setVisibility(View.VISIBLE);
                } else {
                    ivNameClear.setVisibility(View.GONE);
                }
                // The button text is dimmed (alpha 0x80, about 50%) unless both fields are
                // non-empty. Only the colour changes; the button stays clickable.
                if (s.toString().length() == 0 || cardCode.length() == 0) {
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
                if (s.toString().length() != 0) {
                    ivCodeClear.setVisibility(View.VISIBLE);
                } else {
                    ivCodeClear.setVisibility(View.GONE);
                }
                if (s.toString().length() == 0 || nameCode.length() == 0) {
                    commitbtn.setTextColor(Color.parseColor("#80FFFFFF"));
                } else {
                    commitbtn.setTextColor(Color.parseColor("#FFFFFF"));
                }
                // Cuts any text longer than 18 back to 18 and puts the cursor at the end. The
                // setText call fires this watcher again with length 18, so it does not loop.
                if (s.length() > 18) {
                    cardCode.setText(s.subSequence(0, 18));
                    Selection.setSelection(cardCode.getText(), 18);
                }
            }
        });
        // setFilters replaces any existing filters. Because filter is overridden without calling
        // super, the 18 given to LengthFilter is not applied here; the watcher's truncation
        // enforces the limit instead.
        cardCode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Each inserted chunk is accepted or rejected whole: one character that is not a
                // digit, 'X' or 'x' makes it return "", which drops the whole insertion. For
                // example, pasting "1234-5" inserts nothing. Returning source keeps the input
                // unchanged.
                for (int i = start; i < end; i++) {
                    if (!Character.isDigit(source.charAt(i)) && source.charAt(i) != 'X' && source.charAt(i) != 'x') {
                        return "";
                    }
                }
                return source;
            }
        }});
    }

    private void initController() {
        // Only the personal real-name callbacks are used; the guardian and cancel callbacks do
        // nothing on this page.
        controller = new FYRealNameController(new IFYRealNameListener() {

            @Override
            public void onGuardianRealNameSuccess(FYGuardianRealNameResult result) {

            }

            @Override
            public void onGuardianSubmitSuccess(FYSubGuardianRealNameResult result) {

            }

            @Override
            public void onRealNameSuccess(FYRealNameResult result) {
                // Re-enabled first, so a client_action other than 1, 3 or 4 still leaves the form
                // usable.
                commitbtn.setEnabled(true);
                // Action 1 ends verification. The toast appears only when check_success is true,
                // but the success callback and the finish happen either way.
                if (result.getClient_action() == 1) {
                    if (result.isCheck_success()) {
                        FYBaseToast.show("实名认证成功");
                    }
                    LogService.init().eventId("15006").desc("实名认证业务-实名认证完成").report();
                    FYANCallbackManager.getInstance().checkHealthSuccess(businessStatus);
                    //关闭当前Activity
                    FYAPP.getInstance().getTopActivity().finish();
                } else if (result.getClient_action() == 3) {  //跳转监护人认证界面
                    LogService.init().eventId("15006").desc("实名认证业务-跳转监护人强制认证").report();
                    FYRealNameFragmentManager.getInstance().switchPage(businessStatus, 30, result.getClient_action_msg());
                } else if (result.getClient_action() == 4) {
                    if (result.isCheck_success()) {
                        FYBaseToast.show("实名认证成功");
                    }
                    //关闭当前Activity
                    FYAPP.getInstance().getTopActivity().finish();
                    LogService.init().eventId("15006").desc("实名认证业务-显示防沉迷弹窗").report();
                    FYANNavigater.showSDKTip(businessStatus, result.getClient_action_msg());
                }
            }

            @Override
            public void onRealNameError(Map errorMap) {
                commitbtn.setEnabled(true);
                // String.valueOf turns a missing or null "message" into the text "null", which is
                // shown as is.
                FYBaseToast.show(String.valueOf(errorMap.get("message")));
            }

            @Override
            public void onRealNameCancel(String message) {

            }

            @Override
            public void onRealNameExtend(Map extendMap) {
                // Only re-enables the submit button; the extend map is not read.
                commitbtn.setEnabled(true);
            }
        });
    }

    private void showExit() {
        // Rounded backgrounds for the two dialog buttons: blue for continuing, grey for quitting.
        Drawable leftDrawable = FYDrawableUtil.getDrawable(FYAPP.getInstance().getApplication(), 1, 100, Color.parseColor("#1D67FA"));
        Drawable rightDrawable = FYDrawableUtil.getDrawable(FYAPP.getInstance().getApplication(), 1, 100, Color.parseColor("#ff999999"));
        FYSmallPoPDialog dialog = new FYSmallPoPDialog();
        dialog.setTitleStr("提示");
        dialog.setTitleSize(16);
        dialog.setTitleColor("#ff333333");
        dialog.setContentStr("确定退出账号？根据国家相关规定，未实名账号不可进入游戏。退出后，再次进入需要重新实名认证。");
        dialog.setContentSize(14);
        dialog.setContentColor("#ff333333");
        // The "sure" button means continue verification and does nothing, so the form stays open.
        dialog.setmSuredrawabe(leftDrawable);
        dialog.setmSureStr("继续认证");
        dialog.setmSureColor("#1D67FA");
        dialog.setContentLeft(true);
        dialog.setmCancelColor("#ff999999");
        dialog.setmCancelStr("退出");
        dialog.setmCanceldrawabe(rightDrawable);
        dialog.setHideBar(true);
        dialog.setOnContinueCancelClick(new FYSmallPoPDialog.OnContinueCancelClick() {
            @Override
            public void onContinueClicked(String clazzName) {
                //什么都不做
            }

            @Override
            public void onCancelClicked(String clazzName) {
                // businessStatus 60 reports an offline callback; every other value reports a
                // health-check failure with that status.
                if (60 == businessStatus) {
                    FYANCallbackManager.getInstance().offlineCallback();
                } else {
                    FYANCallbackManager.getInstance().checkHealthFailure(businessStatus);
                }
                report5009ResultEventId("0");
                //关闭当前Activity
                FYAPP.getInstance().getTopActivity().finish();
            }
        });
        // Any exception from show is ignored, so the exit dialog just does not appear and the page
        // stays open.
        try {
            dialog.show(getFragmentManager(), "");
        } catch (Exception e) {
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 实名认证
     */
    private void report5008EventId() {
    }

    /**
     * 实名认证
     */
    private void report5009ResultEventId(String isSuccess) {
    }

    /**
     * 联系客服
     */
    private void report5010EventId() {
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Logs that the page was shown once its view exists.
        LogService.init().eventId("15006").desc("实名认证业务-展示页面").report();
    }
}
