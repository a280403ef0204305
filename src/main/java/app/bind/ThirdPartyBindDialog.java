/*
 * Shows a full-screen page of third-party account rows, labels each row as bound or unbound from
 * flags held in SdkConfig, and opens a confirmation popup when a row is tapped. onCreateView
 * inflates one of two layouts, initViews finds the rows and labels and picks which rows are
 * visible, and buildPopups creates twelve PopupWindows up front, one bind and one unbind popup per
 * platform. onClick reads the row's SdkConfig flag at tap time and shows the unbind popup when it
 * is "1", otherwise the bind popup. Confirming sends a BindApi request with the session token, and
 * its response handler rewrites the same flag and label. Bind responses always reach the callback
 * in BindCallbackHolder and an EventReporter event, while unbind responses mostly end in a toast.
 */
package app.bind;

import app.sdk.data.ConfigHolder;
import app.sdk.data.SdkConfig;
import app.sdk.data.SessionState;
import app.sdk.data.StatusResult;

import analytics.BindApi;
import analytics.EventReporter;

import listener.BindCallbackHolder;

import privacy.account.Navigator;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.networkservice.FYNetErrorResponse;
import com.brivania.core.utils.FYBaseToast;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.volley.FYVolley;

import java.util.Map;

import org.json.JSONObject;

/**
 * The fragment is the click listener for its own back controls and all six platform rows, so every
 * one of those taps arrives in the onClick at the end of the class. Each row is tied to one
 * SdkConfig flag, one status label and a pair of popups, and the flag decides which popup of the
 * pair opens.
 */
public class ThirdPartyBindDialog extends DialogFragment implements View.OnClickListener {

    /**
     * These view fields are filled by initViews from the inflated layout and stay null until
     * onCreateView has run. Response handlers write to the labels later, when a request returns,
     * after the popup that sent it has already been dismissed.
     */
    private ImageView backIcon;
    private RelativeLayout backLayout;
    private RelativeLayout phoneBindRow;
    private RelativeLayout qqBindRow;
    private RelativeLayout wechatBindRow;
    private RelativeLayout gpBindRow;
    private RelativeLayout fbBindRow;
    private RelativeLayout taptapBindRow;
    /**
     * Each label is written in two places: initViews sets it once from the SdkConfig flag, and the
     * matching bind or unbind response handler rewrites it when a request returns.
     */
    private TextView phoneStatusText;
    private TextView qqStatusText;
    private TextView wechatStatusText;
    private TextView gpStatusText;
    private TextView fbStatusText;
    private TextView taptapStatusText;

    // Bind popups
    private PopupWindow phoneBindPopup;
    /**
     * All six bind popups share the fysp_bindplatform_tip layout and the same two button ids. Only
     * the BindApi method, the flag and the label differ between them.
     */
    private PopupWindow qqBindPopup;
    private PopupWindow wechatBindPopup;
    private PopupWindow gpBindPopup;
    private PopupWindow fbBindPopup;
    private PopupWindow taptapBindPopup;

    // Unbind popups
    private PopupWindow phoneUnbindPopup;
    /**
     * onClick shows an unbind popup only while its row's flag reads exactly "1". Every other
     * value, null included, sends the tap to the bind popup instead.
     */
    private PopupWindow qqUnbindPopup;
    private PopupWindow wechatUnbindPopup;
    private PopupWindow gpUnbindPopup;
    private PopupWindow fbUnbindPopup;
    private PopupWindow taptapUnbindPopup;

    /** This dialog's own view, the anchor passed to showAtLocation. */
    private View platformLayout; // anchor view the popups are shown on

    /**
     * With no title and touches outside ignored, the dialog can be left only through the back
     * controls that onClick handles.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestWindowFeature has to be called before the dialog's content is set, so it is done
        // here, before the fragment attaches the view from onCreateView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);

        // The hardware back key is swallowed. Its ACTION_DOWN returns true, so the dialog's own
        // back handling never starts for that press. Other keys, and the back key's ACTION_UP,
        // return false and go on to the default handling.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Both conditions must hold to consume the event. For example, a volume key or the
                // back key's ACTION_UP falls through to return false.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                }
                return false;
            }
        });

        return dialog;
    }

    /**
     * Order matters here. initViews and buildPopups run before platformLayout is set, and all
     * three must be done before any click, because onClick passes platformLayout to
     * showAtLocation.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Starts from fysp_bind_pro_layuout and switches to fysp_bind_layout only when
        // ConfigHolder's orientation is exactly "0"; null or any other value keeps the first
        // layout. Both layouts must hold every id that initViews looks up.
        int resId = FYResUtils.getLayoutId("fysp_bind_pro_layuout");
        if ("0".equals(ConfigHolder.getInstance().getOrientation())) {
            resId = FYResUtils.getLayoutId("fysp_bind_layout");
        }

        // attachToRoot is false because the fragment attaches the returned view itself; attaching
        // it here as well would add it to the container twice.
        View view = inflater.inflate(resId, container, false);
        initViews(view);
        // The popups are rebuilt each time the view is created, and the new ones replace the old
        // ones in their fields. Their inflater comes from FYAPP's top activity, not from this
        // view's context.
        buildPopups();
        // The popups show on this dialog's own window, so they are anchored on its view.
        platformLayout = view;
        return view;
    }

    /**
     * Reports the page-shown event, binds the fields, picks which rows show and fills their
     * labels, then makes this fragment the click listener for every row and both back controls.
     */
    private void initViews(View view) {
        // This event is reported every time the view is created, not once per dialog, because
        // initViews runs from onCreateView.
        EventReporter.newBuilder().eventId("13008").desc("页面显示-三方绑定页面").report();

        // Ids are resolved at runtime by resource name. The names here must match the layouts
        // exactly, or the later setText and setOnClickListener calls have nothing to work on.
        backIcon = view.findViewById(FYResUtils.getId("iv_back"));
        backLayout = view.findViewById(FYResUtils.getId("iv_back_relayout"));
        phoneBindRow = view.findViewById(FYResUtils.getId("bind_phone_platform"));
        qqBindRow = view.findViewById(FYResUtils.getId("qq_bind_platform"));
        wechatBindRow = view.findViewById(FYResUtils.getId("bind_wetcat_platform"));
        fbBindRow = view.findViewById(FYResUtils.getId("fb_bind_platform"));
        gpBindRow = view.findViewById(FYResUtils.getId("gp_bind_platform"));
        taptapBindRow = view.findViewById(FYResUtils.getId("taptap_bind_platform"));

        phoneStatusText = view.findViewById(FYResUtils.getId("bind_phone_platform_status"));
        qqStatusText = view.findViewById(FYResUtils.getId("qq_account_status"));
        wechatStatusText = view.findViewById(FYResUtils.getId("wetcat_status"));
        gpStatusText = view.findViewById(FYResUtils.getId("gp_account_status"));
        fbStatusText = view.findViewById(FYResUtils.getId("fb_account_status"));
        taptapStatusText = view.findViewById(FYResUtils.getId("taptap_account_status"));

        // The game_issued extra chooses between two row sets. For exactly "2", only the fb and gp
        // rows show; for any other value, null included, the phone, qq, wechat and taptap rows
        // show. The labels of hidden rows are not set in either branch and keep whatever the
        // layout gives them.
        if ("2".equals(FYCoreConfigManager.getInstance().getGameExtra("game_issued"))) {
            qqBindRow.setVisibility(View.GONE);
            wechatBindRow.setVisibility(View.GONE);
            phoneBindRow.setVisibility(View.GONE);
            // fb and gp are set VISIBLE explicitly, so this branch does not depend on what
            // visibility the layout gives those rows.
            fbBindRow.setVisibility(View.VISIBLE);
            gpBindRow.setVisibility(View.VISIBLE);
            taptapBindRow.setVisibility(View.GONE);

            // The fb and gp rows show SdkConfig's FacebookBind and GoogleBind flags.
            // A value of exactly "1" reads as bound. Anything else, null included, reads as not
            // bound.
            if ("1".equals(SdkConfig.getInstance().getFacebookBind())) {
                fbStatusText.setText("已绑定");
            } else {
                fbStatusText.setText("未绑定");
            }
            // The gp label is read from GoogleBind here, and the gp bind and unbind handlers write
            // the same flag.
            if ("1".equals(SdkConfig.getInstance().getGoogleBind())) {
                gpStatusText.setText("已绑定");
            } else {
                gpStatusText.setText("未绑定");
            }
        } else {
            // GONE rows also give up their space, so the visible rows close up in the layout.
            qqBindRow.setVisibility(View.VISIBLE);
            wechatBindRow.setVisibility(View.VISIBLE);
            phoneBindRow.setVisibility(View.VISIBLE);
            fbBindRow.setVisibility(View.GONE);
            gpBindRow.setVisibility(View.GONE);
            taptapBindRow.setVisibility(View.VISIBLE);

            // These are the same flags that onClick reads to choose a popup and the response
            // handlers write.
            if ("1".equals(SdkConfig.getInstance().getMobileBind())) {
                phoneStatusText.setText("已绑定");
            } else {
                phoneStatusText.setText("未绑定");
            }
            if ("1".equals(SdkConfig.getInstance().getWechatBind())) {
                wechatStatusText.setText("已绑定");
            } else {
                wechatStatusText.setText("未绑定");
            }
            if ("1".equals(SdkConfig.getInstance().getQqBind())) {
                qqStatusText.setText("已绑定");
            } else {
                qqStatusText.setText("未绑定");
            }
            if ("1".equals(SdkConfig.getInstance().getTaptapBind())) {
                taptapStatusText.setText("已绑定");
            } else {
                taptapStatusText.setText("未绑定");
            }
        }

        // Listeners go on all eight views, hidden rows included. A GONE view gets no touches, so
        // only visible rows ever reach onClick.
        backIcon.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        phoneBindRow.setOnClickListener(this);
        gpBindRow.setOnClickListener(this);
        fbBindRow.setOnClickListener(this);
        wechatBindRow.setOnClickListener(this);
        qqBindRow.setOnClickListener(this);
        taptapBindRow.setOnClickListener(this);
    }

    /**
     * Builds all twelve popups eagerly, whichever row set initViews shows, so onClick only has to
     * choose among them. Each builder assigns its field before wiring listeners, and the listeners
     * read that field when tapped.
     */
    private void buildPopups() {
        // The order of these calls does not matter: each builder sets only its own field and
        // inflates its own view.
        buildPhoneBindPopup();
        buildQqBindPopup();
        buildWechatBindPopup();
        buildFbBindPopup();
        buildGpBindPopup();
        buildTaptapBindPopup();
        buildPhoneUnbindPopup();
        buildQqUnbindPopup();
        buildWechatUnbindPopup();
        buildFbUnbindPopup();
        buildGpUnbindPopup();
        buildTaptapUnbindPopup();
    }

    /**
     * Bind confirmation for the phone row. Confirm sends bindPhone with the session token and
     * dismisses the popup at once, before any response. Cancel sends no request and reports a
     * failed bind.
     */
    private void buildPhoneBindPopup() {
        // A null parent with attachToRoot false leaves the tip layout's root without parent layout
        // params; the PopupWindow constructor below sets its size instead.
        View popupView = LayoutInflater.from(FYAPP.getInstance().getTopActivity())
                .inflate(FYResUtils.getLayoutId("fysp_bindplatform_tip"), null, false);
        // MATCH_PARENT for width and height, so the tip layout covers the whole window.
        phoneBindPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // These two ids come from fysp_bindplatform_tip. If either name did not resolve in that
        // layout, the setOnClickListener calls below would have no view to work on.
        TextView confirmBtn = popupView.findViewById(FYResUtils.getId("fysp_sbind_su"));
        TextView cancelBtn = popupView.findViewById(FYResUtils.getId("fysp_sbind_cancel"));

        // Everything in this listener runs on the tap. The work inside onResponse runs later, once
        // the request completes.
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isShowing guard blocks duplicate requests. The popup is dismissed in the
                // same tap that queues the request, so a quick second tap finds it hidden and
                // sends nothing.
                if (phoneBindPopup != null && phoneBindPopup.isShowing()) {
                    SessionState session = SessionState.getInstance();
                    // The value from getToken is read at tap time and passed as the request's
                    // token.
                    String accessToken = session.getToken();

                    // success reports only whether the transport worked; when it is true, the
                    // parsed body still decides whether the bind succeeded.
                    BindApi.getInstance().bindPhone(accessToken, new FYVolley.FYVolleyResponse() {
                        @Override
                        public void onResponse(boolean success, String response, Map map) {
                            StatusResult statusResult;
                            if (success) {
                                // A successful response whose body does not parse into a JSON
                                // object counts as a failed bind. Code 320506 goes to the callback
                                // and the event is reported, but MobileBind and the label keep
                                // their values.
                                JSONObject json = FYJSONUtils.jsonToJSONObject(response);
                                if (json == null) {
                                    statusResult = new StatusResult();
                                    statusResult.setCode(320506);
                                    BindCallbackHolder.getInstance().getCallback().bindCallBack(statusResult);
                                    EventReporter.newBuilder().eventId("13002").desc("回调-bindCallBack").addJsonExtra("callbackInfo", statusResult.toJson()).report();
                                    return;
                                }
                                // optInt returns 0 when status is missing or cannot be read as a
                                // number, so those bodies pass this check too. For example,
                                // {"status":"0"} gives 0, which becomes "0" and passes, while
                                // {"status":3} gives "3" and takes the failure branch.
                                if ("0".equals(String.valueOf(json.optInt("status")))) {
                                    FYBaseToast.show("已触发绑定成功回调");
                                    statusResult = new StatusResult();
                                    // Code 0 is sent only from a bind response whose status reads
                                    // "0". Every other bindCallBack call in this class passes
                                    // 320506.
                                    statusResult.setCode(0);
                                    BindCallbackHolder.getInstance().getCallback().bindCallBack(statusResult);
                                    // This flag, not the label, makes onClick open
                                    // phoneUnbindPopup on the next tap of the phone row.
                                    SdkConfig.getInstance().setMobileBind("1");
                                    phoneStatusText.setText("已绑定");
                                    EventReporter.newBuilder().eventId("13002").desc("回调-bindCallBack").addJsonExtra("callbackInfo", statusResult.toJson()).report();
                                } else {
                                    // The server's message text goes both into the toast and into
                                    // the StatusResult that the caller receives.
                                    String errorMsg = json.optString("message");
                                    FYBaseToast.show("已触发绑定失败回调(" + errorMsg + ")");
                                    statusResult = new StatusResult();
                                    statusResult.setCode(320506);
                                    statusResult.setMessage(errorMsg);
                                    BindCallbackHolder.getInstance().getCallback().bindCallBack(statusResult);
                                    // Writing "0" here means the next tap on the phone row reopens
                                    // phoneBindPopup.
                                    SdkConfig.getInstance().setMobileBind("0");
                                    EventReporter.newBuilder().eventId("13002").desc("回调-bindCallBack").addJsonExtra("callbackInfo", statusResult.toJson()).report();
                                }
                            } else {
                                // On a transport failure the response map is wrapped in
                                // FYNetErrorResponse, and its getDataValue text becomes the toast
                                // detail. The StatusResult carries no message on this path.
                                FYNetErrorResponse errorResp = new FYNetErrorResponse(map, false);
                                statusResult = new StatusResult();
                                statusResult.setCode(320506);
                                BindCallbackHolder.getInstance().getCallback().bindCallBack(statusResult);
                                SdkConfig.getInstance().setMobileBind("0");
                                FYBaseToast.show("已触发绑定失败回调(" + errorResp.getDataValue() + ")");
                                EventReporter.newBuilder().eventId("13002").desc("回调-bindCallBack").addJsonExtra("callbackInfo", statusResult.toJson()).report();
                            }
                        }
                    });
                    // The popup closes before the response arrives, so the response handler only
                    // touches labels, flags and the callback, never the popup.
                    phoneBindPopup.dismiss();
                }
            }
        });

        // Cancelling a bind is reported to the caller as a failed bind with code 320506. No
        // request is sent and no flag changes.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In this handler the toast comes before the isShowing check, so it appears on
                // every tap. The dismiss, callback and event happen only while the popup is
                // showing.
                FYBaseToast.show("已触发绑定失败回调");
                if (phoneBindPopup != null && phoneBindPopup.isShowing()) {
                    phoneBindPopup.dismiss();
                    StatusResult statusResult = new StatusResult();
                    statusResult.setCode(320506);
                    BindCallbackHolder.getInstance().getCallback().bindCallBack(statusResult);
                    EventReporter.newBuilder().eventId("13002").desc("回调-bindCallBack").addJsonExtra("callbackInfo", statusResult.toJson()).report();
                }
            }
        });
    }

    /**
     * Same flow as the phone bind popup, with QqBind as the flag. Both failure paths also reset
     * the qq label to "未绑定".
     */
    private void buildQqBindPopup() {
        // Built from the same tip layout as the phone popup, so the same two button ids are looked
        // up below.
        View popupView = LayoutInflater.from(FYAPP.getInstance().getTopActivity())
                .inflate(FYResUtils.getLayoutId("fysp_bindplatform_tip"), null, false);
        qqBindPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TextView confirmBtn = popupView.findViewById(FYResUtils.getId("fysp_sbind_su"));
        TextView cancelBtn = popupView.findViewById(FYResUtils.getId("fysp_sbind_cancel"));

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard and the dismiss after the request work as in the phone popup, so one
                // showing of the popup sends at most one bindQq request.
                if (qqBindPopup != null && qqBindPopup.isShowing()) {
                    SessionState session = SessionState.getInstance();
                    String accessToken = session.getToken();

                    BindApi.getInstance().bindQq(accessToken, new FYVolley.FYVolleyResponse() {
                        @Override
                        public void onResponse(boolean success, String response, Map map) {
                            // Here the error wrapper is built before success is checked, so it is
                            // created for every response, successful ones included, though only
                            // the transport-failure branch reads it.
                            FYNetErrorResponse errorResp = new FYNetErrorResponse(map, false);
                            StatusResult statusResult;
                            if (success) {
                                JSONObject json = FYJSONUtils.jsonToJSONObject(response);
                                if (json == null) {
                                    statusResult = new StatusResult();
                                    statusResult.setCode(320506);
                                    BindCallbackHolder.getInstance().getCallback().bindCallBack(statusResult);
                                    EventReporter.newBuilder().eventId("13002").desc("回调-bindCallBack").addJsonExtra("callbackInfo", statusResult.toJson()).report();
                                    return;
                                }
                                if ("0".equals(String.valueOf(json.optInt("status")))) {
                                    FYBaseToast.show("已触发绑定成功回调");
                                    statusResult = new StatusResult();
                                    statusResult.setCode(0);
                                    BindCallbackHolder.getInstance().getCallback().bindCallBack(statusResult);
                                    // QqBind "1" switches the qq row to its unbind popup on the
                                    // next tap.
                                    SdkConfig.getInstance().setQqBind("1");
                                    qqStatusText.setText("已绑定");
                                    EventReporter.newBuilder().eventId("13002").desc("回调-bindCallBack").addJsonExtra("callbackInfo", statusResult.toJson()).report();
                                } else {
                                    String errorMsg = json.optString("message");
                                    FYBaseToast.show("已触发绑定失败回调(" + errorMsg + ")");
                                    statusResult = new StatusResult();
                                    statusResult.setCode(320506);
                                    statusResult.setMessage(errorMsg);
                                    BindCallbackHolder.getInstance().getCallback().bindCallBack(statusResult);
                                    // QqBind "0" keeps the qq row on qqBindPopup for its next tap.
                                    SdkConfig.getInstance().setQqBind("0");
                                    qqStatusText.setText("未绑定");
                                    EventReporter.newBuilder().eventId("13002").desc("回调-bindCallBack").addJsonExtra("callbackInfo", statusResult.toJson()).report();
                                }
                            } else {
                                statusResult = new StatusResult();
                                statusResult.setCode(320506);
                                BindCallbackHolder.getInstance().getCallback().bindCallBack(statusResult);
                                SdkConfig.getInstance().setQqBind("0");
                                qqStatusText.setText("未绑定");
                                FYBaseToast.show("已触发绑定失败回调(" + errorResp.getDataValue() + ")");
                                EventReporter.newBuilder().eventId("13002").desc("回调-bindCallBack").addJsonExtra("callbackInfo", statusResult.toJson()).report();
                            }
                        }
                    });
                    qqBindPopup.dismiss();
                }
            }
        });

        // Here the dismiss comes before the toast, and the toast only shows when the popup was
        // showing.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (qqBindPopup != null && qqBindPopup.isShowing()) {
                    qqBindPopup.dismiss();
                    StatusResult statusResult = new StatusResult();
                    statusResult.setCode(320506);
                    BindCallbackHolder.getInstance().getCallback().bindCallBack(statusResult);
                    FYBaseToast.show("已触发绑定失败回调");
                    EventReporter.newBuilder().eventId("13002").desc("回调-bindCallBack").addJsonExtra("callbackInfo", statusResult.toJson()).report();
                }
            }
        });
    }

    /**
     * Same flow as the qq bind popup, with WechatBind as the flag.
     */
    private void buildWechatBindPopup() {
        // The inflater's context is whatever FYAPP reports as the top activity while onCreateView
        // runs, not at the moment the popup is shown.
        View popupView = LayoutInflater.from(FYAPP.getInstance().getTopActivity())
                .inflate(FYResUtils.getLayoutId("fysp_bindplatform_tip"), null, false);
        wechatBindPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TextView confirmBtn = popupView.findViewById(FYResUtils.getId("fysp_sbind_su"));
        TextView cancelBtn = popupView.findViewById(FYResUtils.getId("fysp_sbind_cancel"));

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The access token is read from SessionState at tap time, so it is the session's
                // current token rather than the one held when the popup was built.
                if (wechatBindPopup != null && wechatBindPopup.isShowing()) {
                    SessionState session = SessionState.getInstance();
                    String accessToken = session.getToken();

                    // When this request returns, the wechat row's popup choice depends on
                    // WechatBind alone: "1" after status "0", otherwise "0".
                    BindApi.getInstance().bindWechat(accessToken, new FYVolley.FYVolleyResponse() {
                        @Override
                        public void onResponse(boolean success, String response, Map map) {
                            StatusResult statusResult;
                            if (success) {
                                JSONObject json = FYJSONUtils.jsonToJSONObject(response);
                                if (json == null) {
                                    statusResult = new StatusResult();
                                    statusResult.setCode(320506);
                                    BindCallbackHolder.getInstance().getCallback().bindCallBack(statusResult);
                                    EventReporter.newBuilder().eventId("13002").desc("回调-bindCallBack").addJsonExtra("callbackInfo", statusResult.toJson()).report();
                                    return;
                                }
                                if ("0".equals(String.valueOf(json.optInt("status")))) {
                                    FYBaseToast.show("已触发绑定成功回调");
                                    statusResult = new StatusResult();
                                    statusResult.setCode(0);
                                    BindCallbackHolder.getInstance().getCallback().bindCallBack(statusResult);
                                    // WechatBind "1" switches the wechat row to its unbind popup.
                                    SdkConfig.getInstance().setWechatBind("1");
                                    wechatStatusText.setText("已绑定");
                                    EventReporter.newBuilder().eventId("13002").desc("回调-bindCallBack").addJsonExtra("callbackInfo", statusResult.toJson()).report();
                                } else {
                                    String errorMsg = json.optString("message");
                                    FYBaseToast.show("已触发绑定失败回调(" + errorMsg + ")");
                                    statusResult = new StatusResult();
                                    statusResult.setCode(320506);
                                    statusResult.setMessage(errorMsg);
                                    BindCallbackHolder.getInstance().getCallback().bindCallBack(statusResult);
                                    SdkConfig.getInstance().setWechatBind("0");
                                    wechatStatusText.setText("未绑定");
                                    EventReporter.newBuilder().eventId("13002").desc("回调-bindCallBack").addJsonExtra("callbackInfo", statusResult.toJson()).report();
                                }
                            } else {
                                // On this path WechatBind is written as "0" even if it held
                                // another value before the tap.
                                FYNetErrorResponse errorResp = new FYNetErrorResponse(map, false);
                                statusResult = new StatusResult();
                                statusResult.setCode(320506);
                                BindCallbackHolder.getInstance().getCallback().bindCallBack(statusResult);
                                SdkConfig.getInstance().setWechatBind("0");
                                wechatStatusText.setText("未绑定");
                                FYBaseToast.show("已触发绑定失败回调(" + errorResp.getDataValue() + ")");
                                EventReporter.newBuilder().eventId("13002").desc("回调-bindCallBack").addJsonExtra("callbackInfo", statusResult.toJson()).report();
                            }
                        }
                    });
                    wechatBindPopup.dismiss();
                }
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toast, dismiss, callback and event all happen only while the popup is showing.
                if (wechatBindPopup != null && wechatBindPopup.isShowing()) {
                    FYBaseToast.show("已触发绑定失败回调");
                    wechatBindPopup.dismiss();
                    StatusResult statusResult = new StatusResult();
                    statusResult.setCode(320506);
                    BindCallbackHolder.getInstance().getCallback().bindCallBack(statusResult);
                    EventReporter.newBuilder().eventId("13002").desc("回调-bindCallBack").addJsonExtra("callbackInfo", statusResult.toJson()).report();
                }
            }
        });
    }

    /**
     * Same flow as the qq bind popup, with FacebookBind as the flag.
     */
    private void buildFbBindPopup() {
        // Same tip layout and ids as the other bind popups; only the BindApi call and the
        // FacebookBind flag differ.
        View popupView = LayoutInflater.from(FYAPP.getInstance().getTopActivity())
                .inflate(FYResUtils.getLayoutId("fysp_bindplatform_tip"), null, false);
        fbBindPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TextView confirmBtn = popupView.findViewById(FYResUtils.getId("fysp_sbind_su"));
        TextView cancelBtn = popupView.findViewById(FYResUtils.getId("fysp_sbind_cancel"));

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard is the only thing that blocks a double submit; the field is never set
                // back to null in this class.
                if (fbBindPopup != null && fbBindPopup.isShowing()) {
                    SessionState session = SessionState.getInstance();
                    String accessToken = session.getToken();

                    // Only fbBindRow opens this popup, and initViews shows that row only when
                    // game_issued is "2", so this request is only sent from that branch.
                    BindApi.getInstance().bindFb(accessToken, new FYVolley.FYVolleyResponse() {
                        @Override
                        public void onResponse(boolean success, String response, Map map) {
                            StatusResult statusResult;
                            if (success) {
                                JSONObject json = FYJSONUtils.jsonToJSONObject(response);
                                if (json == null) {
                                    statusResult = new StatusResult();
                                    statusResult.setCode(320506);
                                    BindCallbackHolder.getInstance().getCallback().bindCallBack(statusResult);
                                    EventReporter.newBuilder().eventId("13002").desc("回调-bindCallBack").addJsonExtra("callbackInfo", statusResult.toJson()).report();
                                    return;
                                }
                                if ("0".equals(String.valueOf(json.optInt("status")))) {
                                    FYBaseToast.show("已触发绑定成功回调");
                                    statusResult = new StatusResult();
                                    statusResult.setCode(0);
                                    BindCallbackHolder.getInstance().getCallback().bindCallBack(statusResult);
                                    // FacebookBind "1" switches the fb row to its unbind popup and is
                                    // also what initViews reads for the fb label.
                                    SdkConfig.getInstance().setFacebookBind("1");
                                    fbStatusText.setText("已绑定");
                                    EventReporter.newBuilder().eventId("13002").desc("回调-bindCallBack").addJsonExtra("callbackInfo", statusResult.toJson()).report();
                                } else {
                                    String errorMsg = json.optString("message");
                                    FYBaseToast.show("已触发绑定失败回调(" + errorMsg + ")");
                                    statusResult = new StatusResult();
                                    statusResult.setCode(320506);
                                    statusResult.setMessage(errorMsg);
                                    BindCallbackHolder.getInstance().getCallback().bindCallBack(statusResult);
                                    SdkConfig.getInstance().setFacebookBind("0");
                                    fbStatusText.setText("未绑定");
                                    EventReporter.newBuilder().eventId("13002").desc("回调-bindCallBack").addJsonExtra("callbackInfo", statusResult.toJson()).report();
                                }
                            } else {
                                FYNetErrorResponse errorResp = new FYNetErrorResponse(map, false);
                                statusResult = new StatusResult();
                                statusResult.setCode(320506);
                                BindCallbackHolder.getInstance().getCallback().bindCallBack(statusResult);
                                SdkConfig.getInstance().setFacebookBind("0");
                                fbStatusText.setText("未绑定");
                                FYBaseToast.show("已触发绑定失败回调(" + errorResp.getDataValue() + ")");
                                EventReporter.newBuilder().eventId("13002").desc("回调-bindCallBack").addJsonExtra("callbackInfo", statusResult.toJson()).report();
                            }
                        }
                    });
                    fbBindPopup.dismiss();
                }
            }
        });

        // Cancel reports 320506 with no message, the same as the phone, qq and wechat cancels.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fbBindPopup != null && fbBindPopup.isShowing()) {
                    FYBaseToast.show("已触发绑定失败回调");
                    fbBindPopup.dismiss();
                    StatusResult statusResult = new StatusResult();
                    statusResult.setCode(320506);
                    BindCallbackHolder.getInstance().getCallback().bindCallBack(statusResult);
                    EventReporter.newBuilder().eventId("13002").desc("回调-bindCallBack").addJsonExtra("callbackInfo", statusResult.toJson()).report();
                }
            }
        });
    }

    /**
     * Same flow as the qq bind popup, with GoogleBind as the flag.
     */
    private void buildGpBindPopup() {
        // Same tip layout and ids as the other bind popups; only the BindApi call and the
        // GoogleBind flag differ.
        View popupView = LayoutInflater.from(FYAPP.getInstance().getTopActivity())
                .inflate(FYResUtils.getLayoutId("fysp_bindplatform_tip"), null, false);
        gpBindPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TextView confirmBtn = popupView.findViewById(FYResUtils.getId("fysp_sbind_su"));
        TextView cancelBtn = popupView.findViewById(FYResUtils.getId("fysp_sbind_cancel"));

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gpBindPopup != null && gpBindPopup.isShowing()) {
                    SessionState session = SessionState.getInstance();
                    String accessToken = session.getToken();

                    // Only gpBindRow opens this popup, and that row is visible only when
                    // game_issued is "2".
                    BindApi.getInstance().bindGp(accessToken, new FYVolley.FYVolleyResponse() {
                        @Override
                        public void onResponse(boolean success, String response, Map map) {
                            StatusResult statusResult;
                            if (success) {
                                JSONObject json = FYJSONUtils.jsonToJSONObject(response);
                                if (json == null) {
                                    statusResult = new StatusResult();
                                    statusResult.setCode(320506);
                                    BindCallbackHolder.getInstance().getCallback().bindCallBack(statusResult);
                                    EventReporter.newBuilder().eventId("13002").desc("回调-bindCallBack").addJsonExtra("callbackInfo", statusResult.toJson()).report();
                                    return;
                                }
                                if ("0".equals(String.valueOf(json.optInt("status")))) {
                                    FYBaseToast.show("已触发绑定成功回调");
                                    statusResult = new StatusResult();
                                    statusResult.setCode(0);
                                    BindCallbackHolder.getInstance().getCallback().bindCallBack(statusResult);
                                    // GoogleBind "1" switches the gp row to its unbind popup and is
                                    // also what initViews reads for the gp label.
                                    SdkConfig.getInstance().setGoogleBind("1");
                                    gpStatusText.setText("已绑定");
                                    EventReporter.newBuilder().eventId("13002").desc("回调-bindCallBack").addJsonExtra("callbackInfo", statusResult.toJson()).report();
                                } else {
                                    String errorMsg = json.optString("message");
                                    FYBaseToast.show("已触发绑定失败回调(" + errorMsg + ")");
                                    statusResult = new StatusResult();
                                    statusResult.setCode(320506);
                                    statusResult.setMessage(errorMsg);
                                    BindCallbackHolder.getInstance().getCallback().bindCallBack(statusResult);
                                    SdkConfig.getInstance().setGoogleBind("0");
                                    gpStatusText.setText("未绑定");
                                    EventReporter.newBuilder().eventId("13002").desc("回调-bindCallBack").addJsonExtra("callbackInfo", statusResult.toJson()).report();
                                }
                            } else {
                                FYNetErrorResponse errorResp = new FYNetErrorResponse(map, false);
                                statusResult = new StatusResult();
                                statusResult.setCode(320506);
                                BindCallbackHolder.getInstance().getCallback().bindCallBack(statusResult);
                                SdkConfig.getInstance().setGoogleBind("0");
                                gpStatusText.setText("未绑定");
                                FYBaseToast.show("已触发绑定失败回调(" + errorResp.getDataValue() + ")");
                                EventReporter.newBuilder().eventId("13002").desc("回调-bindCallBack").addJsonExtra("callbackInfo", statusResult.toJson()).report();
                            }
                        }
                    });
                    gpBindPopup.dismiss();
                }
            }
        });

        // Cancel leaves GoogleBind unchanged, so the gp row opens this same popup again on the
        // next tap.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gpBindPopup != null && gpBindPopup.isShowing()) {
                    FYBaseToast.show("已触发绑定失败回调");
                    gpBindPopup.dismiss();
                    StatusResult statusResult = new StatusResult();
                    statusResult.setCode(320506);
                    BindCallbackHolder.getInstance().getCallback().bindCallBack(statusResult);
                    EventReporter.newBuilder().eventId("13002").desc("回调-bindCallBack").addJsonExtra("callbackInfo", statusResult.toJson()).report();
                }
            }
        });
    }

    /**
     * Same flow as the qq bind popup, with TaptapBind as the flag.
     */
    private void buildTaptapBindPopup() {
        // Same tip layout and ids as the other bind popups; only the BindApi call and the
        // TaptapBind flag differ.
        View popupView = LayoutInflater.from(FYAPP.getInstance().getTopActivity())
                .inflate(FYResUtils.getLayoutId("fysp_bindplatform_tip"), null, false);
        taptapBindPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TextView confirmBtn = popupView.findViewById(FYResUtils.getId("fysp_sbind_su"));
        TextView cancelBtn = popupView.findViewById(FYResUtils.getId("fysp_sbind_cancel"));

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (taptapBindPopup != null && taptapBindPopup.isShowing()) {
                    SessionState session = SessionState.getInstance();
                    String accessToken = session.getToken();

                    // Only taptapBindRow opens this popup, and initViews shows that row only when
                    // game_issued is anything other than "2".
                    BindApi.getInstance().bindTaptap(accessToken, new FYVolley.FYVolleyResponse() {
                        @Override
                        public void onResponse(boolean success, String response, Map map) {
                            StatusResult statusResult;
                            if (success) {
                                JSONObject json = FYJSONUtils.jsonToJSONObject(response);
                                if (json == null) {
                                    statusResult = new StatusResult();
                                    statusResult.setCode(320506);
                                    BindCallbackHolder.getInstance().getCallback().bindCallBack(statusResult);
                                    EventReporter.newBuilder().eventId("13002").desc("回调-bindCallBack").addJsonExtra("callbackInfo", statusResult.toJson()).report();
                                    return;
                                }
                                if ("0".equals(String.valueOf(json.optInt("status")))) {
                                    FYBaseToast.show("已触发绑定成功回调");
                                    statusResult = new StatusResult();
                                    statusResult.setCode(0);
                                    BindCallbackHolder.getInstance().getCallback().bindCallBack(statusResult);
                                    // TaptapBind "1" switches the taptap row to its unbind popup.
                                    SdkConfig.getInstance().setTaptapBind("1");
                                    taptapStatusText.setText("已绑定");
                                    EventReporter.newBuilder().eventId("13002").desc("回调-bindCallBack").addJsonExtra("callbackInfo", statusResult.toJson()).report();
                                } else {
                                    String errorMsg = json.optString("message");
                                    FYBaseToast.show("已触发绑定失败回调(" + errorMsg + ")");
                                    statusResult = new StatusResult();
                                    statusResult.setCode(320506);
                                    statusResult.setMessage(errorMsg);
                                    BindCallbackHolder.getInstance().getCallback().bindCallBack(statusResult);
                                    SdkConfig.getInstance().setTaptapBind("0");
                                    taptapStatusText.setText("未绑定");
                                    EventReporter.newBuilder().eventId("13002").desc("回调-bindCallBack").addJsonExtra("callbackInfo", statusResult.toJson()).report();
                                }
                            } else {
                                FYNetErrorResponse errorResp = new FYNetErrorResponse(map, false);
                                statusResult = new StatusResult();
                                statusResult.setCode(320506);
                                BindCallbackHolder.getInstance().getCallback().bindCallBack(statusResult);
                                SdkConfig.getInstance().setTaptapBind("0");
                                taptapStatusText.setText("未绑定");
                                FYBaseToast.show("已触发绑定失败回调(" + errorResp.getDataValue() + ")");
                                EventReporter.newBuilder().eventId("13002").desc("回调-bindCallBack").addJsonExtra("callbackInfo", statusResult.toJson()).report();
                            }
                        }
                    });
                    taptapBindPopup.dismiss();
                }
            }
        });

        // The callback and event carry code 320506 with no message, as in every other bind cancel.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (taptapBindPopup != null && taptapBindPopup.isShowing()) {
                    FYBaseToast.show("已触发绑定失败回调");
                    taptapBindPopup.dismiss();
                    StatusResult statusResult = new StatusResult();
                    statusResult.setCode(320506);
                    BindCallbackHolder.getInstance().getCallback().bindCallBack(statusResult);
                    EventReporter.newBuilder().eventId("13002").desc("回调-bindCallBack").addJsonExtra("callbackInfo", statusResult.toJson()).report();
                }
            }
        });
    }

    // --- Unbind popups ---

    private void buildPhoneUnbindPopup() {
        // Unbind popups use the fysp_bind_tip layout, with ids fysp_bind_status and cancel, not
        // the bind popups' layout and ids.
        View popupView = LayoutInflater.from(FYAPP.getInstance().getTopActivity())
                .inflate(FYResUtils.getLayoutId("fysp_bind_tip"), null, false);
        phoneUnbindPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The names must match fysp_bind_tip exactly; the same two names are used by all six
        // unbind popups.
        TextView confirmBtn = popupView.findViewById(FYResUtils.getId("fysp_bind_status"));
        TextView cancelBtn = popupView.findViewById(FYResUtils.getId("cancel"));

        // Unlike the bind popups, this handler dismisses first and sends the request second. The
        // isShowing guard still blocks a second request from a quick double tap.
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (phoneUnbindPopup != null && phoneUnbindPopup.isShowing()) {
                    // Dismissing first means no popup is on screen while the request is pending;
                    // the outcome shows only as a toast and, on success, the label.
                    phoneUnbindPopup.dismiss();
                    SessionState session = SessionState.getInstance();
                    String accessToken = session.getToken();

                    BindApi.getInstance().unbindPhone(accessToken, new FYVolley.FYVolleyResponse() {
                        @Override
                        public void onResponse(boolean success, String response, Map map) {
                            // Phone unbind sends nothing to BindCallbackHolder except when the
                            // body fails to parse, and it reports no EventReporter event on any
                            // path.
                            if (success) {
                                JSONObject json = FYJSONUtils.jsonToJSONObject(response);
                                // An unparseable body leaves MobileBind and the label as they
                                // were, so the row still opens phoneUnbindPopup.
                                if (json == null) {
                                    StatusResult statusResult = new StatusResult();
                                    statusResult.setCode(320506);
                                    BindCallbackHolder.getInstance().getCallback().bindCallBack(statusResult);
                                    return;
                                }
                                // Only this branch clears MobileBind. The next tap then opens the
                                // bind popup.
                                if ("0".equals(String.valueOf(json.optInt("status")))) {
                                    phoneStatusText.setText("未绑定");
                                    FYBaseToast.show("已解绑");
                                    SdkConfig.getInstance().setMobileBind("0");
                                } else {
                                    // A rejected unbind keeps MobileBind as it was, so the row still
                                    // opens the unbind popup.
                                    String errorMsg = json.optString("message");
                                    FYBaseToast.show("解绑失败(" + errorMsg + ")");
                                }
                            } else {
                                // A transport failure also leaves MobileBind untouched and only
                                // shows the wrapped error text.
                                FYNetErrorResponse errorResp = new FYNetErrorResponse(map, false);
                                FYBaseToast.show("解绑失败(" + errorResp.getDataValue() + ")");
                            }
                        }
                    });
                }
            }
        });

        // Cancel only closes the popup: no callback, event, toast or flag change.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (phoneUnbindPopup != null && phoneUnbindPopup.isShowing()) {
                    phoneUnbindPopup.dismiss();
                }
            }
        });
    }

    /**
     * Unbind popup for the qq row, with QqBind as the flag.
     */
    private void buildQqUnbindPopup() {
        // Same fysp_bind_tip layout and ids as the phone unbind popup; the request, flag and label
        // differ.
        View popupView = LayoutInflater.from(FYAPP.getInstance().getTopActivity())
                .inflate(FYResUtils.getLayoutId("fysp_bind_tip"), null, false);
        qqUnbindPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TextView confirmBtn = popupView.findViewById(FYResUtils.getId("fysp_bind_status"));
        TextView cancelBtn = popupView.findViewById(FYResUtils.getId("cancel"));

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (qqUnbindPopup != null && qqUnbindPopup.isShowing()) {
                    qqUnbindPopup.dismiss();
                    SessionState session = SessionState.getInstance();
                    String accessToken = session.getToken();

                    // The token is read when confirm is tapped, after the popup has already been
                    // dismissed.
                    BindApi.getInstance().unbindQq(accessToken, new FYVolley.FYVolleyResponse() {
                        @Override
                        public void onResponse(boolean success, String response, Map map) {
                            if (success) {
                                JSONObject json = FYJSONUtils.jsonToJSONObject(response);
                                if (json == null) {
                                    StatusResult statusResult = new StatusResult();
                                    statusResult.setCode(320506);
                                    BindCallbackHolder.getInstance().getCallback().bindCallBack(statusResult);
                                    return;
                                }
                                // Here the callback receives code 320506, the same value every
                                // failed bind uses, before the label and QqBind are cleared; no
                                // EventReporter event is sent.
                                if ("0".equals(String.valueOf(json.optInt("status")))) {
                                    StatusResult statusResult = new StatusResult();
                                    statusResult.setCode(320506);
                                    BindCallbackHolder.getInstance().getCallback().bindCallBack(statusResult);
                                    qqStatusText.setText("未绑定");
                                    FYBaseToast.show("已解绑");
                                    SdkConfig.getInstance().setQqBind("0");
                                } else {
                                    // A rejected unbind leaves the account bound: QqBind stays
                                    // "1", like the label, so the row still opens the unbind popup.
                                    String errorMsg = json.optString("message");
                                    FYBaseToast.show("解绑失败(" + errorMsg + ")");
                                    SdkConfig.getInstance().setQqBind("1");
                                }
                            } else {
                                // This popup opens only while QqBind reads "1", so writing "1" on
                                // a transport failure puts the flag back where it stood when the
                                // popup opened, unless another response changed it meanwhile.
                                FYNetErrorResponse errorResp = new FYNetErrorResponse(map, false);
                                FYBaseToast.show("解绑失败(" + errorResp.getDataValue() + ")");
                                SdkConfig.getInstance().setQqBind("1");
                            }
                        }
                    });
                }
            }
        });

        // Cancel leaves QqBind at "1", so the qq row keeps opening this unbind popup.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (qqUnbindPopup != null && qqUnbindPopup.isShowing()) {
                    qqUnbindPopup.dismiss();
                }
            }
        });
    }

    /**
     * Unbind popup for the wechat row, with WechatBind as the flag. It follows the same outcome rules as
     * the qq unbind.
     */
    private void buildWechatUnbindPopup() {
        // Same fysp_bind_tip layout and ids as the other unbind popups; the request, flag and
        // label differ.
        View popupView = LayoutInflater.from(FYAPP.getInstance().getTopActivity())
                .inflate(FYResUtils.getLayoutId("fysp_bind_tip"), null, false);
        wechatUnbindPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TextView confirmBtn = popupView.findViewById(FYResUtils.getId("fysp_bind_status"));
        TextView cancelBtn = popupView.findViewById(FYResUtils.getId("cancel"));

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wechatUnbindPopup != null && wechatUnbindPopup.isShowing()) {
                    wechatUnbindPopup.dismiss();
                    SessionState session = SessionState.getInstance();
                    String accessToken = session.getToken();

                    // Outcomes: status "0" sends a 320506 callback and clears WechatBind and the
                    // label; any other status or a transport failure writes "1"; an unparseable
                    // body only sends the callback.
                    BindApi.getInstance().unbindWechat(accessToken, new FYVolley.FYVolleyResponse() {
                        @Override
                        public void onResponse(boolean success, String response, Map map) {
                            if (success) {
                                JSONObject json = FYJSONUtils.jsonToJSONObject(response);
                                if (json == null) {
                                    StatusResult statusResult = new StatusResult();
                                    statusResult.setCode(320506);
                                    BindCallbackHolder.getInstance().getCallback().bindCallBack(statusResult);
                                    return;
                                }
                                // Only this branch makes the next tap on the wechat row open
                                // wechatBindPopup.
                                if ("0".equals(String.valueOf(json.optInt("status")))) {
                                    StatusResult statusResult = new StatusResult();
                                    statusResult.setCode(320506);
                                    BindCallbackHolder.getInstance().getCallback().bindCallBack(statusResult);
                                    wechatStatusText.setText("未绑定");
                                    FYBaseToast.show("已解绑");
                                    SdkConfig.getInstance().setWechatBind("0");
                                } else {
                                    String errorMsg = json.optString("message");
                                    FYBaseToast.show("解绑失败(" + errorMsg + ")");
                                    SdkConfig.getInstance().setWechatBind("1");
                                }
                            } else {
                                // The label is not touched on failure and keeps showing the bound
                                // text set earlier.
                                FYNetErrorResponse errorResp = new FYNetErrorResponse(map, false);
                                FYBaseToast.show("解绑失败(" + errorResp.getDataValue() + ")");
                                SdkConfig.getInstance().setWechatBind("1");
                            }
                        }
                    });
                }
            }
        });

        // Cancel sends nothing and changes nothing beyond closing the popup.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wechatUnbindPopup != null && wechatUnbindPopup.isShowing()) {
                    wechatUnbindPopup.dismiss();
                }
            }
        });
    }

    /**
     * Unbind popup for the fb row, with FacebookBind as the flag. It follows the same outcome rules
     * as the qq unbind.
     */
    private void buildFbUnbindPopup() {
        // Same fysp_bind_tip layout and ids as the other unbind popups; this one is reachable only
        // from the fb row.
        View popupView = LayoutInflater.from(FYAPP.getInstance().getTopActivity())
                .inflate(FYResUtils.getLayoutId("fysp_bind_tip"), null, false);
        fbUnbindPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TextView confirmBtn = popupView.findViewById(FYResUtils.getId("fysp_bind_status"));
        TextView cancelBtn = popupView.findViewById(FYResUtils.getId("cancel"));

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fbUnbindPopup != null && fbUnbindPopup.isShowing()) {
                    fbUnbindPopup.dismiss();
                    SessionState session = SessionState.getInstance();
                    String accessToken = session.getToken();

                    // The unbindFb request goes out after the dismiss, so closing the popup does
                    // not depend on the network.
                    BindApi.getInstance().unbindFb(accessToken, new FYVolley.FYVolleyResponse() {
                        @Override
                        public void onResponse(boolean success, String response, Map map) {
                            if (success) {
                                JSONObject json = FYJSONUtils.jsonToJSONObject(response);
                                if (json == null) {
                                    StatusResult statusResult = new StatusResult();
                                    statusResult.setCode(320506);
                                    BindCallbackHolder.getInstance().getCallback().bindCallBack(statusResult);
                                    return;
                                }
                                // Clearing FacebookBind also changes the fb label that initViews
                                // sets the next time the view is created.
                                if ("0".equals(String.valueOf(json.optInt("status")))) {
                                    StatusResult statusResult = new StatusResult();
                                    statusResult.setCode(320506);
                                    BindCallbackHolder.getInstance().getCallback().bindCallBack(statusResult);
                                    fbStatusText.setText("未绑定");
                                    FYBaseToast.show("已解绑");
                                    SdkConfig.getInstance().setFacebookBind("0");
                                } else {
                                    String errorMsg = json.optString("message");
                                    FYBaseToast.show("解绑失败(" + errorMsg + ")");
                                    SdkConfig.getInstance().setFacebookBind("1");
                                }
                            } else {
                                // Writing "1" keeps the fb row on fbUnbindPopup, so the user can
                                // try the unbind again.
                                FYNetErrorResponse errorResp = new FYNetErrorResponse(map, false);
                                FYBaseToast.show("解绑失败(" + errorResp.getDataValue() + ")");
                                SdkConfig.getInstance().setFacebookBind("1");
                            }
                        }
                    });
                }
            }
        });

        // Cancel leaves FacebookBind as it was.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fbUnbindPopup != null && fbUnbindPopup.isShowing()) {
                    fbUnbindPopup.dismiss();
                }
            }
        });
    }

    /**
     * Unbind popup for the gp row, with GoogleBind as the flag. It follows the same outcome rules as
     * the qq unbind.
     */
    private void buildGpUnbindPopup() {
        // Same fysp_bind_tip layout and ids as the other unbind popups; this one is reachable only
        // from the gp row.
        View popupView = LayoutInflater.from(FYAPP.getInstance().getTopActivity())
                .inflate(FYResUtils.getLayoutId("fysp_bind_tip"), null, false);
        gpUnbindPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TextView confirmBtn = popupView.findViewById(FYResUtils.getId("fysp_bind_status"));
        TextView cancelBtn = popupView.findViewById(FYResUtils.getId("cancel"));

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gpUnbindPopup != null && gpUnbindPopup.isShowing()) {
                    gpUnbindPopup.dismiss();
                    SessionState session = SessionState.getInstance();
                    String accessToken = session.getToken();

                    // The response handler below writes only GoogleBind and gpStatusText, besides
                    // the callback and toasts.
                    BindApi.getInstance().unbindGp(accessToken, new FYVolley.FYVolleyResponse() {
                        @Override
                        public void onResponse(boolean success, String response, Map map) {
                            if (success) {
                                JSONObject json = FYJSONUtils.jsonToJSONObject(response);
                                if (json == null) {
                                    StatusResult statusResult = new StatusResult();
                                    statusResult.setCode(320506);
                                    BindCallbackHolder.getInstance().getCallback().bindCallBack(statusResult);
                                    return;
                                }
                                // Clearing GoogleBind makes the next tap on the gp row open
                                // gpBindPopup, and initViews shows the unbound label the next time
                                // the view is created.
                                if ("0".equals(String.valueOf(json.optInt("status")))) {
                                    StatusResult statusResult = new StatusResult();
                                    statusResult.setCode(320506);
                                    BindCallbackHolder.getInstance().getCallback().bindCallBack(statusResult);
                                    gpStatusText.setText("未绑定");
                                    FYBaseToast.show("已解绑");
                                    SdkConfig.getInstance().setGoogleBind("0");
                                } else {
                                    String errorMsg = json.optString("message");
                                    FYBaseToast.show("解绑失败(" + errorMsg + ")");
                                    SdkConfig.getInstance().setGoogleBind("1");
                                }
                            } else {
                                // The error text comes from FYNetErrorResponse's getDataValue, as
                                // in every other transport-failure toast in the class.
                                FYNetErrorResponse errorResp = new FYNetErrorResponse(map, false);
                                FYBaseToast.show("解绑失败(" + errorResp.getDataValue() + ")");
                                SdkConfig.getInstance().setGoogleBind("1");
                            }
                        }
                    });
                }
            }
        });

        // Cancel only closes the popup.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gpUnbindPopup != null && gpUnbindPopup.isShowing()) {
                    gpUnbindPopup.dismiss();
                }
            }
        });
    }

    /**
     * Unbind popup for the taptap row. TaptapBind is cleared only on a successful unbind.
     */
    private void buildTaptapUnbindPopup() {
        // Same fysp_bind_tip layout and ids as the other unbind popups; this one is reachable only
        // from the taptap row.
        View popupView = LayoutInflater.from(FYAPP.getInstance().getTopActivity())
                .inflate(FYResUtils.getLayoutId("fysp_bind_tip"), null, false);
        taptapUnbindPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TextView confirmBtn = popupView.findViewById(FYResUtils.getId("fysp_bind_status"));
        TextView cancelBtn = popupView.findViewById(FYResUtils.getId("cancel"));

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (taptapUnbindPopup != null && taptapUnbindPopup.isShowing()) {
                    taptapUnbindPopup.dismiss();
                    SessionState session = SessionState.getInstance();
                    String accessToken = session.getToken();

                    // The handler follows the qq unbind outcomes, including a 320506 callback on a
                    // successful unbind.
                    BindApi.getInstance().unbindTaptap(accessToken, new FYVolley.FYVolleyResponse() {
                        @Override
                        public void onResponse(boolean success, String response, Map map) {
                            if (success) {
                                JSONObject json = FYJSONUtils.jsonToJSONObject(response);
                                if (json == null) {
                                    StatusResult statusResult = new StatusResult();
                                    statusResult.setCode(320506);
                                    BindCallbackHolder.getInstance().getCallback().bindCallBack(statusResult);
                                    return;
                                }
                                // After this branch the taptap label and flag both read unbound,
                                // so the next tap opens taptapBindPopup.
                                if ("0".equals(String.valueOf(json.optInt("status")))) {
                                    StatusResult statusResult = new StatusResult();
                                    statusResult.setCode(320506);
                                    BindCallbackHolder.getInstance().getCallback().bindCallBack(statusResult);
                                    taptapStatusText.setText("未绑定");
                                    FYBaseToast.show("已解绑");
                                    SdkConfig.getInstance().setTaptapBind("0");
                                } else {
                                    // A rejected unbind writes "1" and leaves the label alone, so
                                    // the row stays on the unbind popup.
                                    String errorMsg = json.optString("message");
                                    FYBaseToast.show("解绑失败(" + errorMsg + ")");
                                    SdkConfig.getInstance().setTaptapBind("1");
                                }
                            } else {
                                // A transport failure is handled like a rejection: toast,
                                // TaptapBind "1" and no callback.
                                FYNetErrorResponse errorResp = new FYNetErrorResponse(map, false);
                                FYBaseToast.show("解绑失败(" + errorResp.getDataValue() + ")");
                                SdkConfig.getInstance().setTaptapBind("1");
                            }
                        }
                    });
                }
            }
        });

        // Cancel only closes the popup.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (taptapUnbindPopup != null && taptapUnbindPopup.isShowing()) {
                    taptapUnbindPopup.dismiss();
                }
            }
        });
    }

    /**
     * Routes every registered click. The back controls navigate away, and each platform row shows
     * one of its two popups based on its SdkConfig flag as read now, so a flag rewritten by a
     * response since the last tap is honoured.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Ids are looked up by name on every click, so these names must match the ones initViews
        // used when it registered the listeners.
        if ((id == FYResUtils.getId("iv_back")) || (id == FYResUtils.getId("iv_back_relayout"))) {
            // Back hands Navigator's handler a Bundle whose bindType is "RealBackPortraitCenter";
            // this method does not dismiss the dialog itself.
            Bundle data = new Bundle();
            data.putString("bindType", "RealBackPortraitCenter");
            Navigator.getInstance().getHandler().navigate(data);
            return;
        }

        // popup stays null for an id that matches none of the rows, and then nothing is shown.
        PopupWindow popup = null;

        if (id == FYResUtils.getId("bind_phone_platform")) {
            // The flag is compared with "1" exactly, as in initViews, so the popup choice matches
            // the label: null, "0" or any other value opens the bind popup.
            if ("1".equals(SdkConfig.getInstance().getMobileBind())) {
                popup = phoneUnbindPopup;
            } else {
                popup = phoneBindPopup;
            }
        } else if (id == FYResUtils.getId("qq_bind_platform")) {
            // Example: QqBind "0" opens qqBindPopup; confirming with a response body of
            // {"status":0} sets QqBind "1", so the next tap opens qqUnbindPopup; a successful
            // unbind then sets QqBind "0" and the cycle starts again.
            if ("1".equals(SdkConfig.getInstance().getQqBind())) {
                popup = qqUnbindPopup;
            } else {
                popup = qqBindPopup;
            }
        } else if (id == FYResUtils.getId("bind_wetcat_platform")) {
            if ("1".equals(SdkConfig.getInstance().getWechatBind())) {
                popup = wechatUnbindPopup;
            } else {
                popup = wechatBindPopup;
            }
        } else if (id == FYResUtils.getId("fb_bind_platform")) {
            if ("1".equals(SdkConfig.getInstance().getFacebookBind())) {
                popup = fbUnbindPopup;
            } else {
                popup = fbBindPopup;
            }
        } else if (id == FYResUtils.getId("gp_bind_platform")) {
            if ("1".equals(SdkConfig.getInstance().getGoogleBind())) {
                popup = gpUnbindPopup;
            } else {
                popup = gpBindPopup;
            }
        } else if (id == FYResUtils.getId("taptap_bind_platform")) {
            if ("1".equals(SdkConfig.getInstance().getTaptapBind())) {
                popup = taptapUnbindPopup;
            } else {
                popup = taptapBindPopup;
            }
        }

        // A null popup can only come from an unmatched id, since buildPopups fills all twelve
        // fields before any click can arrive.
        if (popup != null) {
            // Because the popups are MATCH_PARENT in both directions, the gravity does not change
            // their size.
            popup.showAtLocation(platformLayout, Gravity.BOTTOM, 0, 0);
        }
    }
}
