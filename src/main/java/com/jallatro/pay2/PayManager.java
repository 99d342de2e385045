/*
 * Coordinates the game's purchases as a singleton: it collects item names and prices from native
 * requests, picks a payment route for each purchase, and reports results back through
 * NativeBindings messages and Analytics events. pay() is the entry point: it builds the payExtra
 * JSON and routes to payH5, payBySms, payByNetwork or a choice dialog. Each route checks an order
 * id with CheckPayOrderId before posting work to the shared static handler. Results arrive in
 * onBillingFinish, which parses payExtra again to find the item. getInstance must run before the
 * static price methods that read purchaseItems, and init must run before any payment that posts to
 * handler.
 */
package com.jallatro.pay2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.StrictMode;

import com.privera.android.horque.NativeBindings;
import com.jallatro.billing.PayApi;
import com.jallatro.free.rawsniper.qihu.R;
import com.jallatro.event.GameSdk;
import com.jallatro.analytics.Analytics;
import com.jallatro.pay.Payment;
import com.jallatro.pay.util.CheckPayOrderId;
import com.jallatro.pay.util.PubUtils;
import com.jallatro.pay.util.RechargeTypePay;
import com.jallatro.pay.util.update.UpdateGame;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayManager {
   /**
    * The one shared instance; it is created on the first getInstance call and is never replaced
    * afterwards.
    */
   private static PayManager instance = null;
   private Context context = null;
   PayChoiceDialog payDialog = null;
   private WaitDialog progressDialog = null;
   /**
    * One-shot per-product overrides. Each entry is a String[3] of productId, payMode and amount;
    * addPaySetting adds them and pay removes each one after use.
    */
   private ArrayList paySettings = new ArrayList();
   /**
    * Display labels for the pay types, loaded from resources in the constructor; they stay empty
    * strings until getInstance has run.
    */
   public static String payTypeMessage = "";
   public static String payTypeWeixin = "";
   public static String payTypeAlpay = "";
   public static String payTypeBankcard = "";
   public static String payTypeRechargeCard = "";
   public static String payTypeSdk = "";
   private static boolean payEnabled = false;
   private static boolean noticeEnabled = true;
   private static boolean smsEnabled = true;
   /**
    * ProductInfo entries in request order. The list is null until the constructor creates it, so
    * every static method that reads it needs getInstance to have run first.
    */
   private static ArrayList purchaseItems = null;
   /**
    * Created by init() on the calling thread's Looper. Payment tasks and result callbacks are
    * posted here, so init must run before any payment.
    */
   static Handler handler;
   /**
    * Request code for payH5, post-incremented on each call, so the first H5 payment uses 0.
    */
   static int requestCounter = 0;

   private PayManager(Context context) {
      this.context = context;
      // The context must be an Activity, because it is cast here for QihooSdk and PayApi.
      QihooSdk.getInstance((Activity)context);
      PayApi.init((Activity)context);
      PayConfig.getInstance(context).startFetch();
      purchaseItems = new ArrayList();
      payTypeMessage = context.getResources().getString(R.string.pay_type_message);
      payTypeWeixin = context.getResources().getString(R.string.pay_type_weixin);
      payTypeAlpay = context.getResources().getString(R.string.pay_type_alpay);
      payTypeBankcard = context.getResources().getString(R.string.pay_type_bankcard);
      payTypeRechargeCard = context.getResources().getString(R.string.pay_type_rechargeCard);
      payTypeSdk = context.getResources().getString(R.string.pay_type_sdk);
      // On API level 16 and above, all StrictMode thread checks are turned off for the calling
      // thread, so disk or network work on that thread is not flagged.
      if (Build.VERSION.SDK_INT > 15) {
         StrictMode.ThreadPolicy threadPolicy = (new StrictMode.ThreadPolicy.Builder()).permitAll().build();
         StrictMode.setThreadPolicy(threadPolicy);
      }

   }

   /**
    * After the first call this returns the existing instance and ignores the argument. On the
    * first call, a null activity falls back to GameSdk.getActivity().
    */
   public static PayManager getInstance(Activity activity) {
      if(instance != null) {
         return instance;
      } else {
         if(activity == null){
        	 instance = new PayManager(GameSdk.getActivity());
         }else{
        	 instance = new PayManager(activity);
         }
         return instance;
      }
   }

   /**
    * Builds the order's payExtra JSON string; pay passes requestKey as receiptId and the local
    * product id as itemId. Each key goes once into a fresh object, so accumulate stores plain
    * values rather than arrays. A JSON failure is logged and rethrown, which makes pay cancel the
    * purchase.
    */
   private static String getPayExtraInfo(String itemId, String receiptId) throws JSONException {
      JSONObject json = new JSONObject();

      try {
         json.accumulate("receiptId", receiptId);
         json.accumulate("gameId", GameSdk.getGameId());
         json.accumulate("channel", GameSdk.getChannelId());
         json.accumulate("version", GameSdk.getAndroidVersion());
         json.accumulate("itemId", itemId);
         json.accumulate("TeamID", GameSdk.getTeamId());
      } catch (JSONException e) {
         GameSdk.verify("KK", "getPayExtraInfo json=" + json.toString());
         e.printStackTrace();
         GameSdk.logString("getPayExtraInfo error");
         throw e;
      }

      return json.toString();
   }

   /**
    * Status 0 reports the purchase as completed. Status 5 means a payment is already running and
    * cancels with the last flag true. Statuses 1 and 3, and any other value (including the 2
    * passed after failed order checks), cancel with both flags false. If payExtra is not valid
    * JSON or lacks either key, the method returns before sending any message.
    */
   public static void onBillingFinish(int status, String payExtra, String tradeId, int payType) {
      GameSdk.verify("KK", "billing finish, status result = " + status + " payExtra=" + payExtra + " tradeID=" + tradeId + " payType=" + payType);

      String itemId;
      String receiptId;
      try {
         JSONObject json = new JSONObject(payExtra);
         // The local itemId takes the JSON receiptId field and receiptId takes the itemId field.
         // The completion message sends receiptId and then itemId, while cancel messages carry
         // itemId.
         itemId = json.getString("receiptId");
         receiptId = json.getString("itemId");
         GameSdk.verify("KK", " itemId=" + receiptId + " key=" + itemId + " payType=" + payType);
      } catch (JSONException e) {
         e.printStackTrace();
         return;
      }

      switch (status) {
         case 0:
            GameSdk.showToast("订单已提交");
            NativeBindings.SendNativeMessage("COMMERCE_PURCHASE_COMPLETED", receiptId, itemId, payExtra, "newpay");
            break;
         case 1:
        	 GameSdk.showToast("支付失败");
            NativeBindings.SendNativeMessage("COMMERCE_PURCHASE_CANCELED", itemId, false, false);
            break;
         case 3:
        	 GameSdk.showToast("取消支付");
            NativeBindings.SendNativeMessage("COMMERCE_PURCHASE_CANCELED", itemId, false, false);
            break;
         case 5:
        	 GameSdk.showToast("已有支付进行中");
            NativeBindings.SendNativeMessage("COMMERCE_PURCHASE_CANCELED", itemId, false, true);
            break;
         default:
        	 GameSdk.showToast("支付失败");
            NativeBindings.SendNativeMessage("COMMERCE_PURCHASE_CANCELED", itemId, false, false);
      }

      // The Analytics event repeats the result as a label, then adds the item and pay type; status
      // 2 and other unknown codes are labelled as failure.
      Analytics.beginEvent("onBillingFinish");
      String label;
      switch (status) {
         case 0:
            label = "成功";
            break;
         case 1:
            label = "失败";
            break;
         case 3:
            label = "取消";
            break;
         case 5:
            label = "支付中";
            break;
         default:
            label = "失败";
      }

      Analytics.addParam("result", label);
      Analytics.addParam("itemId", receiptId);
      // Pay type 3 and unknown values share the fixed SMS label, while 0, 1, 2, 4 and 5 use
      // localized resource strings.
      switch (payType) {
         case 0:
            label = GameSdk.getActivity().getString(R.string.pay_type_message);
            break;
         case 1:
            label = GameSdk.getActivity().getString(R.string.pay_type_alpay);
            break;
         case 2:
            label = GameSdk.getActivity().getString(R.string.pay_type_weixin);
            break;
         case 3:
         default:
            label = "短信";
            break;
         case 4:
            label = GameSdk.getActivity().getString(R.string.pay_type_bankcard);
            break;
         case 5:
            label = GameSdk.getActivity().getString(R.string.pay_type_rechargeCard);
      }

      Analytics.addParam("payType", label);
      Analytics.addParam("scene", GameSdk.getInstance().getCurrentScene());
      Analytics.addParam("lastMission", GameSdk.getInstance().getMissionKey());
      Analytics.commit();
   }
   /**
    * Checks the order id from getUUIDOrderId(32) with CheckPayOrderId. On success it opens the
    * Payment choice dialog with a new request code and a PayResultListener that reports back
    * through the handler. Otherwise it ends the order at once as status 2, which is shown as a
    * failure.
    */
   private void payH5(Activity activity, String productId, int amount, String itemName, String payExtra) {
	      GameSdk.logString("H5支付: " + itemName + "=" + amount);
	      String teamID = GameSdk.getTeamId();
	      String uuidOrderId = CheckPayOrderId.getInstance().getUUIDOrderId(32);
	      boolean flag = CheckPayOrderId.getInstance().getCheckResult(activity, teamID, productId, "1", payExtra, uuidOrderId);
	      if(flag) {
	         Payment.instance.payByChooseDialog(requestCounter++, amount, productId, PubUtils.getAppID(activity), true, true, false, new PayResultListener(this, activity, payExtra, uuidOrderId), uuidOrderId);
	      } else {
	         onBillingFinish(2, payExtra, uuidOrderId, 3);
	      }

	   }

   /**
    * Updates every entry with this name, keeping the old description when the new one is empty and
    * the old price when the new one is empty or "0". The list is published only when the matched
    * entry is the last one in purchaseItems, whatever state the other entries are in.
    */
   public static void updateProductInfo(String productName, String description, String price) {
      for (int i = 0; i < purchaseItems.size(); i++) {
         ProductInfo item = (ProductInfo) purchaseItems.get(i);
         if (item.productName.equals(productName)) {
            if (!"".equals(description)) {
               item.description = description;
            }

            if (!price.equals("0") && !"".equals(price)) {
               item.price = price;
            }

            if (i == purchaseItems.size() - 1) {
               List productList = new ArrayList(purchaseItems.size());

               // Builds a flat array that alternates name and price text, so two items give four
               // strings.
               for (ProductInfo product : (ArrayList<ProductInfo>) purchaseItems) {
                  productList.add(product.productName);
                  // Each stored price must parse as an int, or NumberFormatException escapes to
                  // the caller. For example, 650 gives 650/100 = 6, so "6元", and 50 gives 0.5F, so
                  // "0.5元".
                  int priceFen = Integer.parseInt(product.price);
                  // 价格以分为单位，满一元时显示整数元
                  String priceText = priceFen >= 100 ? String.valueOf(priceFen / 100) : String.valueOf(priceFen / 100.0F);
                  productList.add(priceText + "元");

               }

               if (productList.size() > 0) {
                  NativeBindings.SendNativeMessage("COMMERCE_PRODUCT_INFO_REQUEST_COMPLETED", (String[]) productList.toArray(new String[]{}));
               }

               productList.clear();
            }
         }
      }

   }

   public static void setPayFlags(boolean payFlag, boolean noticeFlag, boolean smsFlag) {
      payEnabled = payFlag;
      noticeEnabled = noticeFlag;
      smsEnabled = smsFlag;
   }
   public static boolean isNetworkAvailable(Context context) {
	      boolean available = false;
	      GameSdk.logString("checkNetWitNotice");
	      if(PubUtils.IsHaveInternet(context)) {
	         available = true;
	      }

	      return available;
	   }
   /**
    * True only when the item costs at most 3000 fen, the id is in the fixed SMS list, the pay type
    * is 1 or 2 and GameSdk.getImsi() is not 0. Unknown items cost 999999 here, so they always
    * fail.
    */
   public static boolean isCanPayByMessage(String productId) {
	      boolean canPay = false;
	      if(getItemCost(productId) <= 3000) {
	         // When the pay type is not 3, the config is reparsed from RechargeTypePay's JSON
	         // before the pay type is read again below.
	         if(PayConfig.getInstance(GameSdk.getActivity()).getPayType() != 3) {
	            GameSdk.logString("updatePayConfig");
	            PayConfig.getInstance(GameSdk.getActivity()).parseConfigString(RechargeTypePay.getJson());
	         }

	         // The ternary yields true for the first id and otherwise the OR of the rest, so the
	         // whole expression is true when productId equals any listed id.
	         boolean isSmsProduct = productId.equals("com.jallatro.google.free.rawsniper.gold1")?true:false || productId.equals("com.jallatro.google.free.rawsniper.gold2") || productId.equals("com.jallatro.google.free.rawsniper.gold3") || productId.equals("com.jallatro.google.free.rawsniper.bucks1") || productId.equals("com.jallatro.google.free.rawsniper.bucks2") || productId.equals("com.jallatro.google.free.rawsniper.bucks3") || productId.equals("com.jallatro.google.free.rawsniper.powerupbundle4") || productId.equals("com.jallatro.google.free.rawsniper.gold7") || productId.equals("com.jallatro.google.free.rawsniper.currencybundle1") || productId.equals("com.jallatro.google.free.rawsniper.currencybundle2") || productId.equals("com.jallatro.google.free.rawsniper.currencybundle3") || productId.equals("com.jallatro.google.free.rawsniper.currencybundle4") || productId.equals("com.jallatro.google.free.rawsniper.currencybundle6") || productId.equals("com.jallatro.google.free.rawsniper.weaponbundle21") || productId.equals("com.jallatro.google.free.rawsniper.weaponbundle22") || productId.equals("com.jallatro.google.free.rawsniper.weaponbundle11") || productId.equals("com.jallatro.google.free.rawsniper.weaponbundle12") || productId.equals("com.jallatro.google.free.rawsniper.weaponbundle13") || productId.equals("com.jallatro.google.free.rawsniper.bucks7");
	         int imsi = GameSdk.getImsi();
	         int payType = PayConfig.getInstance(GameSdk.getActivity()).getPayType();
	         if((1 == payType || 2 == payType) && isSmsProduct && imsi != 0) {
	            canPay = true;
	         }
	      }

	      GameSdk.logString("DemoPay---->isCanPayByMessage=" + canPay);
	      return canPay;
	   }
   /**
    * Must be called on a thread that has a Looper, because Handler() binds to the current thread's
    * Looper.
    */
   public static void init() {
	      handler = new Handler();
  }

   public static void onCreate(Activity activity) {
	      QihooSdk.onRestart(activity);
   }

   public static void onStartup() {
   }

   public static void onResume(Activity activity) {
	      QihooSdk.onStart(activity);
   }

   /**
    * Reverses the mapping in pay by replacing every "android" with "google.free":
    * com.jallatro.android.rawsniper.gold1 becomes com.jallatro.google.free.rawsniper.gold1.
    */
   public static String toLocalProductId(String productId) {
	      return productId.replace("android", "google.free");
   }
   
   public static void onExit() {
	      QihooSdk.destroy();
	   }
   
   public static void onDestroy(Activity activity) {
	      QihooSdk.onStop(activity);
   }
   public static void onSetup() {
	   }
   public static void onPause(Activity activity) {
	      QihooSdk.onPause(activity);
   }

   /**
    * Adds a ProductInfo before asking the native side, so updateProductInfo has an entry to match;
    * calling this twice for one name adds two entries.
    */
   public static void requestPayItemInfo(String productName) {
	      purchaseItems.add(new ProductInfo(productName));
	      NativeBindings.SendNativeMessage("GET_PAY_ITEM_INFO", productName);
  }

   /**
    * Returns the parsed price of the first entry with that name, or 999999 when none matches; a
    * non-numeric price throws NumberFormatException.
    */
   public static int getItemCost(String productName) {
      Iterator iterator = purchaseItems.iterator();

      ProductInfo item;
      do {
         if (!iterator.hasNext()) {
            return 999999;
         }

         item = (ProductInfo) iterator.next();
      } while (!item.productName.equals(productName));

      return Integer.parseInt(item.price);
   }
   public static void onTick() {
	   }
   public static void onStop(Activity activity) {
	      QihooSdk.onResume(activity);
   }

   /**
    * Returns the description of the first matching entry, or an empty string when no entry
    * matches.
    */
   public static String getItemName(String productName) {
      Iterator iterator = purchaseItems.iterator();

      ProductInfo item;
      do {
         if (!iterator.hasNext()) {
            return "";
         }

         item = (ProductInfo) iterator.next();
      } while (!item.productName.equals(productName));

      return item.description;
   }

   public static void onKeyBack() {
	      GameSdk.logString("onKeyBack");
	      QihooSdk.getInstance(GameSdk.getActivity()).openUserCenter();
   }

   /**
    * Returns the first setting whose productId matches, or null; the outer loop always exits after
    * one pass.
    */
   private String[] findPaySetting(String productId) {
      Iterator iterator = this.paySettings.iterator();
      String[] result  = null;
      while(true) {
           while(iterator.hasNext()) {
              String[] setting = (String[])iterator.next();
              if(!productId.equals(setting[0])) {
                 continue;
              }
              result  = setting;
              break;
           }
           break;
      }
      return result;
   }

   /**
    * Does nothing when no progress dialog is showing; clearing the field lets showProgress start
    * fresh.
    */
   public final void dismissDialog() {
      if(this.progressDialog != null) {
         this.progressDialog.dismiss();
         this.progressDialog = null;
      }

   }

   /**
    * A null or empty product id, or no network, cancels the purchase with requestKey and the last
    * flag true; with no network, CheckNetDialog is also shown. Any exception during routing, such
    * as a JSON error or a non-numeric price, leads to the same cancel message.
    */
   public final void pay(Activity activity, String str, String requestKey) {
	      boolean flag;
	      if(str != null && !str.equals("")) {
	         GameSdk.logString("checkNetWitNotice");
	         flag = true;
	         if(!PubUtils.IsHaveInternet(activity)) {
	            flag = false;
	            (new CheckNetDialog(activity)).show();
	         }
	      } else {
	         flag = false;
	      }
	      if(flag) {
	         try {
	            // Local ids use "google.free" and payment ids use "android", so
	            // com.jallatro.google.free.rawsniper.gold1 is paid as
	            // com.jallatro.android.rawsniper.gold1.
	            String androidProductId = str.replace("google.free", "android");
	            String itemName = getItemName(str);
	            int cost = getItemCost(str);
	            GameSdk.logString("DemoPay->order: purchaseId=" + str + " cost=" + cost + " name=" + itemName);
	            String payExtra = getPayExtraInfo(str, requestKey);
	            String[] setting = this.findPaySetting(str);
	            // A stored setting overrides the route and the amount. An amount of 0 means the
	            // item's cost; payMode 0 means SMS and any other mode means network, while buy
	            // type 2 still forces H5.
	            if(setting != null) {
	               int setNum = Integer.parseInt(setting[2]);
	               if(setNum == 0) {
	                  setNum = getItemCost(str);
	               }

	               if(UpdateGame.getBuyType() == 2) {
	                  this.payH5(activity, androidProductId, setNum, itemName, payExtra);
	               } else if(Integer.parseInt(setting[1]) == 0) {
	                  this.payBySms(activity, androidProductId, requestKey, setNum, itemName, payExtra);
	               } else {
	                  this.payByNetwork(activity, androidProductId, requestKey, setNum, itemName, payExtra);
	               }

	               GameSdk.logString("paySet: size=" + this.paySettings.size());
	               // The setting is removed after one use, so the next purchase of this item goes
	               // through the default routing.
	               this.paySettings.remove(setting);
	               GameSdk.logString("paySet: size=" + this.paySettings.size());
	            } else if(UpdateGame.getBuyType() == 2) {
	               this.payH5(activity, androidProductId, cost, itemName, payExtra);
	            } else if(PayConfig.getInstance(activity).getPayType() == 1 && isCanPayByMessage(str)) {
	               this.payBySms(activity, androidProductId, requestKey, cost, itemName, payExtra);
	            } else if(PayConfig.getInstance(activity).getPayType() != 3 && isCanPayByMessage(str)) {
	               // payDialog is stored so that either click listener can close it; both
	               // listeners capture the same order data.
	               this.payDialog = (new PayConfirmDialog(this, activity, new OtherPayClickListener(this, activity,
	            		   androidProductId, requestKey, cost, itemName, payExtra), new MessagePayClickListener(this, activity,
	                        androidProductId, requestKey, cost, itemName, payExtra), payExtra));
	               this.payDialog.show();
	            } else {
	               this.payByNetwork(activity, androidProductId, requestKey, cost, itemName, payExtra);
	            }
	         } catch (Exception e) {
	            NativeBindings.SendNativeMessage("COMMERCE_PURCHASE_CANCELED", requestKey, false, true);
	            e.printStackTrace();
	         }
	      } else {
	         GameSdk.logString("order purchaseId error = " + str);
	         NativeBindings.SendNativeMessage("COMMERCE_PURCHASE_CANCELED", requestKey, false, true);
	      }

	   }
   public final void payBySms(Activity activity, String productId, String requestKey, int amount, String itemName, String payExtra) {
	      // Records the charge in yuan (amount 600 gives 6.0) before any check. When
	      // PubUtils.getIMSI returns 2, a PayTask is posted without order verification. Otherwise
	      // a CardPayTask is posted only after the order id from getUUIDOrderId(16) passes the
	      // check, and a failed check ends the order as status 2.
	      GameSdk.logString("短信支付: " + itemName + "=" + amount);
	      Analytics.chargeRequest(requestKey, itemName, amount / 100.0D, payTypeMessage);
	      String teamID = GameSdk.getTeamId();
	      String uuidOrderId = CheckPayOrderId.getInstance().getUUIDOrderId(16);
	      boolean flag = false;
	      if(PubUtils.getIMSI(activity) == 2) {
	         handler.post(new PayTask(this, activity, amount, productId, teamID, productId, payExtra, payExtra));
	      } else {
	         if(CheckPayOrderId.getInstance().getCheckResult(activity, teamID, productId, "1", payExtra, uuidOrderId)) {
	            flag = true;
	         }

	         if(flag) {
	            handler.post(new CardPayTask(this, activity, amount, productId, uuidOrderId, teamID, productId, payExtra, payExtra));
	         } else {
	            onBillingFinish(2, payExtra, uuidOrderId, 3);
	         }
	      }

	   }

   //网络支付的接口，调用支付sdk
   public final void payByNetwork(Activity activity, String productId, String requestKey, int amount, String itemName, String payExtra) {
	      // With no network, an EmptyTask is posted and onBillingFinish is not called here. A
	      // passed order check posts OrderPayTask. A failed check, or any exception, ends the
	      // order as status 2, which the user sees as a failure.
	      String orderId = CheckPayOrderId.getInstance().getUUIDOrderId(32);

	      try {
	         String teamID = GameSdk.getTeamId();
	         if(!PubUtils.IsHaveInternet(activity)) {
	            handler.post(new EmptyTask(this));
	         } else if(CheckPayOrderId.getInstance().
	                  getCheckResult(activity, teamID, productId, "1", payExtra, orderId)) {
	            handler.post(new OrderPayTask(this, requestKey, itemName, amount, activity, productId, orderId, payExtra));
	         } else {
	            handler.post(new NoopTask(this));
	            onBillingFinish(2, payExtra, orderId, 3);
	         }
	      } catch (Exception e) {
	         onBillingFinish(2, payExtra, orderId, 3);
	      }

	}

   /**
    * The confirm button's listener does nothing, so pressing it only closes the dialog.
    */
   public final void showMessage(String message) {
      (new AlertDialog.Builder(this.context)).setMessage(message).setPositiveButton("确定", new DismissClickListener(this)).show();
   }

   /**
    * payMode and amount are parsed with Integer.parseInt when pay uses them, so a non-numeric
    * value makes pay cancel the purchase.
    */
   public final void addPaySetting(String productId, String payMode, String amount) {
      this.paySettings.add(new String[]{productId, payMode, amount});
   }

   /**
    * Dismisses any progress dialog already showing, so at most one WaitDialog is held at a time.
    */
   public final void showProgress(String message) {
      if(this.progressDialog != null) {
         this.progressDialog.dismiss();
         this.progressDialog = null;
      }

      this.progressDialog = new WaitDialog(this.context, message);
      this.progressDialog.show();
   }
}
