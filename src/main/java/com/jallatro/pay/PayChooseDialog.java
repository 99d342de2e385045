/*
 * Full-screen dialog that lets the user pick a payment channel for one product and shows its name
 * and price. The constructor stores the order data and channel switches; onCreate inflates one of
 * two layouts, publishes itself as the static instance, hides disabled channel rows and wires the
 * listeners, which read the package-visible fields webView, productId, orderNo, price, productName
 * and callback. The close icon goes through showExitConfirm, whose buttons either keep the dialog
 * or report a cancel and close it.
 */
package com.jallatro.pay;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallatro.pay.util.CheckPayOrderId;
import com.jallatro.pay.util.PubUtils;

final class PayChooseDialog extends Dialog {
    private Context context;
    /**
     * Set in onCreate and used by PayWebChromeClient to close the dialog once the payment page has
     * loaded; it holds the most recently created dialog.
     */
    public static PayChooseDialog instance;
    private LinearLayout weixinButton, alipayButton, smsButton;

    private TextView productNameView, productPriceView;

    private boolean weixinEnabled;
    private boolean alipayEnabled;
    private boolean smsEnabled;

    String productName;
    /**
     * price is in hundredths of a yuan: onCreate shows price / 100.0, so 1200 displays as 12.0 元.
     */
    int price, reserved;
    PayCallback callback;
    WebView webView;
    String orderNo;
    String productId;
    /**
     * Set only when a limited price applies; otherwise it stays 0 and is never shown.
     */
    private int originalPrice;
    private ImageView closeButton;

    private ImageView weixinLine, alipayLine, smsLine;
    private String remark;

    public PayChooseDialog(Context context, String productId, String orderNo, String productName, int price,
            boolean weixinEnabled, boolean alipayEnabled, boolean smsEnabled, PayCallback callback,
             String paramsRemark) {
        // The theme is resolved by resource name through PubUtils.getIdentifier, as are the
        // layouts and view ids below.
        super(context, PubUtils.getIdentifier(context, "FullScreenDialog_new", "style"));
        this.context = context;

        this.weixinEnabled = weixinEnabled;
        this.alipayEnabled = alipayEnabled;
        this.smsEnabled = smsEnabled;

        this.productName = productName;
        // a non-empty limited price replaces the given price, which is kept as the original one
        if ("".equals(CheckPayOrderId.getInstance().price)) {
            this.price = price;
        } else {
            originalPrice = price;
            // Integer.valueOf throws NumberFormatException on a non-numeric limited price; a
            // limited "600" with a given price of 1000 yields price 600 and originalPrice 1000.
            this.price = Integer.valueOf(CheckPayOrderId.getInstance().price);
        }
        this.callback = callback;
        this.orderNo = orderNo;
        this.productId = paramsRemark;
    }

    /**
     * Shows a non-cancelable alert so the user must choose: ContinuePayListener dismisses only the
     * alert, CancelPayListener reports the cancel and closes this dialog as well.
     */
    public final void showExitConfirm() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage("支付未完成，您确定放弃？");
        builder.setPositiveButton("继续支付", new ContinuePayListener(this));
        builder.setNegativeButton("退出支付", new CancelPayListener(this));
        builder.setCancelable(false);
        builder.create().show();
    }

    public final void close() {
        dismiss();
    }

    @Override

    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Whichever layout is picked must contain every id looked up below, since a missing view
        // leaves a null field and the later setVisibility or setText call throws
        // NullPointerException.
        if (PubUtils.isScreenChange(context))
            setContentView(PubUtils.getIdentifier(context, "pay_choose_dialog_l", "layout"));
        else
            setContentView(PubUtils.getIdentifier(context, "pay_choose_dialog_p", "layout"));
        // Assigned only here, so instance stays null until a dialog has been created and shown.
        instance = this;

        weixinButton = (LinearLayout) findViewById(PubUtils.getIdentifier(context, "weixin_button", "id"));
        alipayButton = (LinearLayout) findViewById(PubUtils.getIdentifier(context, "alipay_button", "id"));
        smsButton = (LinearLayout) findViewById(PubUtils.getIdentifier(context, "sms_button", "id"));

        weixinLine = (ImageView) findViewById(PubUtils.getIdentifier(context, "wx_line", "id"));
        alipayLine = (ImageView) findViewById(PubUtils.getIdentifier(context, "ali_line", "id"));
        smsLine = (ImageView) findViewById(PubUtils.getIdentifier(context, "sms_line", "id"));

        // set the button and line visibility by channel switch
        if (weixinEnabled == false) {
            weixinButton.setVisibility(View.GONE);
            weixinLine.setVisibility(View.GONE);
        } else {
            weixinButton.setVisibility(View.VISIBLE);
            weixinLine.setVisibility(View.VISIBLE);
        }

        if (alipayEnabled == false) {
            alipayButton.setVisibility(View.GONE);
            alipayLine.setVisibility(View.GONE);
        } else {
            alipayButton.setVisibility(View.VISIBLE);
            alipayLine.setVisibility(View.VISIBLE);
        }

        if (smsEnabled == false) {
            smsButton.setVisibility(View.GONE);
            smsLine.setVisibility(View.GONE);
        } else {
            smsButton.setVisibility(View.VISIBLE);
            smsLine.setVisibility(View.VISIBLE);
        }

        /**
         * 关闭按钮
         */
        closeButton = ((ImageView) findViewById(PubUtils.getIdentifier(
                context, "xo_buy_close", "id")));

        productNameView = ((TextView) findViewById(PubUtils.getIdentifier(
                context, "productN", "id")));
        productPriceView = ((TextView) findViewById(PubUtils.getIdentifier(
                context, "productP", "id")));

        webView = (WebView) findViewById(PubUtils.getIdentifier(context, "webView", "id"));

        if (!PubUtils.isEmpty(productName)) {
            productNameView.setText("商品名称：" + productName);
        }
        // No price text is set for zero or negative prices; a limited price is shown in red beside
        // the original, e.g. 600 and 1000 read 限价6.0 元(原价10.0元).
        if (price > 0) {
            if ("".equals(CheckPayOrderId.getInstance().price)) {
                productPriceView.setText("商品金额：" + price / 100.0 + " 元");
            } else {
                productPriceView.setText("商品金额：限价" + price / 100.0 + " 元(原价" + originalPrice / 100.0 + "元)");
                productPriceView.setTextColor(Color.parseColor("#FF0000"));
            }

        }

        weixinButton.setOnClickListener(new WeixinPayClickListener(this));
        alipayButton.setOnClickListener(new AlipayClickListener(this));
        // The SMS row starts no payment here; it only closes the dialog.
        smsButton.setOnClickListener(new CloseDialogListener(this));

        closeButton.setOnClickListener(new ExitConfirmListener(this));

    }
}
