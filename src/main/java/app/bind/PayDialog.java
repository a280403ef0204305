/*
 * Shows an order's amount, product name and product id from the fragment arguments and lets the
 * user confirm or cancel the payment. onCreateView binds the views, then fills them from the
 * arguments and stores the amount, orderId and notifyUrl in fields. The confirm click packs those
 * fields into a ThirdPartyInfo for PayService, and handlePayResult deals with the reply. Cancel
 * and close report a fixed code to the callback held by BindCallbackHolder. The dialog swallows
 * back presses and outside touches, and onStart sizes it to 320 by 224 dp.
 */
package app.bind;

import app.sdk.data.CodeResult;
import app.sdk.data.LocalizedResponse;
import app.sdk.data.ThirdPartyInfo;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYDisplayUtil;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStringUtils;

import java.text.DecimalFormat;

import analytics.EventReporter;
import listener.BindCallbackHolder;
import listener.PayListener;
import privacy.account.PayService;
import ui.DialogHelper;

public class PayDialog extends DialogFragment implements View.OnClickListener {
    private TextView amountView;
    private TextView productNameView;
    private TextView productIdView;
    private Button cancelButton;
    private Button confirmButton;
    private ImageView closeImage;
    private RelativeLayout closeLayout;
    /**
     * The three order fields hold empty strings only until showOrderInfo replaces them with the
     * argument values that the confirm click reads.
     */
    private String orderId = "";
    private String amount = "";
    private String notifyUrl = "";

    /**
     * The fragment must be created with arguments, since every read here calls getArguments()
     * without a null check.
     */
    private void showOrderInfo() {
        amount = getArguments().getString("amount");
        // The amount argument is divided by 100 and shown with two decimals, so "1999" becomes
        // "19.99元" and "5" becomes "0.05元". A non-numeric value makes Float.valueOf throw
        // NumberFormatException.
        float money = FYStringUtils.isEmpty(amount) ? 0 : Float.valueOf(amount)/100;
        DecimalFormat df = new DecimalFormat("##0.00"); //保留两位小数点
        // When an argument is empty, its label keeps the text from the layout instead of showing a
        // default such as 0.00.
        if (!FYStringUtils.isEmpty(amount)) {
            amountView.setText(df.format(money) + "元");
        }
        String productName = getArguments().getString("productName");
        if (!FYStringUtils.isEmpty(productName)) {
            productNameView.setText(productName);
        }
        String productId = getArguments().getString("productId");
        if (!FYStringUtils.isEmpty(productId)) {
            productIdView.setText("商品ID:" + productId);
        }
        orderId = getArguments().getString("orderId");
        notifyUrl = getArguments().getString("notifyUrl");
    }

    private void bindViews(View view) {
        EventReporter.newBuilder().eventId("13008").desc("页面显示-支付页面").report();
        amountView = view.findViewById(FYResUtils.getId("amoutlabel"));
        productNameView = view.findViewById(FYResUtils.getId("productnamelabel"));
        productIdView = view.findViewById(FYResUtils.getId("productidlabel"));
        cancelButton = view.findViewById(FYResUtils.getId("cancel"));
        confirmButton = view.findViewById(FYResUtils.getId("sure"));
        closeImage = view.findViewById(FYResUtils.getId("fysp_pay_close"));
        closeLayout = view.findViewById(FYResUtils.getId("fysp_pay_close_relayout"));

        closeImage.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
    }

    /**
     * Status 0 tells DialogHelper the payment finished and closes the dialog without a callback.
     * Any other status sends code -1 to the held callback and leaves the dialog open for another
     * try.
     */
    private void handlePayResult(LocalizedResponse response) {
        int status = response.getStatus();
        CodeResult responseResult = new CodeResult();
        if ("0".equals(String.valueOf(status))) {
            DialogHelper.onPayFinished();
            dismissAllowingStateLoss();
        } else {
            responseResult.setCode(-1);
            BindCallbackHolder.getInstance().getCallback().payCallback(responseResult);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The dialog is dismissed first. The cancel code 310405 goes to the callback only if one
        // is registered.
        if (viewId == FYResUtils.getId("cancel")) {
            dismissAllowingStateLoss();
            if (BindCallbackHolder.getInstance().getCallback() != null) {
                CodeResult responseResult = new CodeResult();
                responseResult.setCode(310405);
                BindCallbackHolder.getInstance().getCallback().payCallback(responseResult);
            }
        } else if (viewId == FYResUtils.getId("sure")) {
            EventReporter.newBuilder().eventId("13005").desc("支付业务-点击支付按钮").report();
            ThirdPartyInfo thirdPartyInfo = new ThirdPartyInfo();
            // The order fields travel in ThirdPartyInfo as they stand, the amount still in fen.
            thirdPartyInfo.setOrderId(orderId);
            thirdPartyInfo.setAmount(amount);
            thirdPartyInfo.setNotifyUrl(notifyUrl);
            // Confirm stays disabled until PayService answers, so one tap sends one payment
            // request. The listener re-enables it before handling the result.
            confirmButton.setEnabled(false);
            PayService.getInstance().pay(thirdPartyInfo, new PayListener() {
                @Override
                public void onResult(LocalizedResponse response) {
                    confirmButton.setEnabled(true);
                    handlePayResult(response);
                }
            });
        } else if (viewId == FYResUtils.getId("fysp_pay_close_relayout") || viewId == FYResUtils.getId("fysp_pay_close")) {
            // The close icon and its area cancel the order as the cancel button does.
            onClick(cancelButton);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bindViews must run before showOrderInfo, which writes into the views that bindViews
        // finds. The page-shown event is reported each time the view is created.
        View view = inflater.inflate(FYResUtils.getLayoutId("fysp_pay"), container, false);
        bindViews(view);
        showOrderInfo();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window dialogWindow = getDialog().getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        FYAPP.getInstance().getTopActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // The width and height are set to 320 by 224 dp, converted to pixels with the top
        // activity's metrics, and the window is centred.
        layoutParams.width = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(), 320);
        layoutParams.height = FYDisplayUtil.dpToPxInt(FYAPP.getInstance().getTopActivity(), 224);
        dialogWindow.setAttributes(layoutParams);
    }

}
