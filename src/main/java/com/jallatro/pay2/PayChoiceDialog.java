/*
 * Full-screen dialog with two optional choice rows and a close button. Each row is shown and wired
 * to its listener only when that listener is non-null. Dismissing it, by the close button or by
 * closeDialog, also asks the VM for a garbage collection.
 */
package com.jallatro.pay2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jallatro.free.rawsniper.qihu.R;

class PayChoiceDialog extends Dialog {

  private TextView otherView = null;
  private TextView messageView = null;
  private View.OnClickListener otherListener = null;
  private View.OnClickListener messageListener = null;
  /**
   * Both enabled flags are set true only, here and in the constructor, so each row's visibility
   * depends on its listener alone.
   */
  private boolean otherEnabled = true;
  private boolean messageEnabled = true;

  protected PayChoiceDialog(Context context,
                            android.view.View.OnClickListener otherListener,
                            android.view.View.OnClickListener messageListener) {
    super(context, R.style.FullScreenDialog);
    this.otherEnabled = true;
    this.otherListener = otherListener;
    this.messageEnabled = true;
    this.messageListener = messageListener;
  }

  /**
   * Calls the base Dialog.dismiss directly, so a subclass override of dismiss is not run.
   */
  public final void closeDialog() {
    super.dismiss();
    System.gc();
  }

  @Override
  public void dismiss() {
    super.dismiss();
    System.gc();
  }

  /**
   * Views exist only after setContentView, so listeners are attached here and not in the
   * constructor; the layout must contain both choice ids and the close id, or findViewById returns
   * null and the next call throws.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.pay_choose_list);
    this.otherView = (TextView) this.findViewById(R.id.pay_choose_list_other);
    if (this.otherEnabled && otherListener != null) {
      this.otherView.setOnClickListener(otherListener);
    } else {
      // INVISIBLE keeps this row's space in the layout, while the message row below uses GONE and
      // collapses.
      this.otherView.setVisibility(View.INVISIBLE);
    }

    this.messageView = (TextView) this.findViewById(R.id.pay_choose_list_message);
    if (this.messageEnabled && messageListener != null) {
      this.messageView.setOnClickListener(messageListener);
    } else {
      this.messageView.setVisibility(View.GONE);
    }

    Button closeBtn = (Button) this.findViewById(R.id.pay_choose_close);
    closeBtn.setOnClickListener(new DialogCloseListener(this));
  }

}
