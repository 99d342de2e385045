package com.jallatro.pay2;

/** An item the engine asked the price of; price in fen, "0" until the engine answers. */
final class ProductInfo {
   String productName;
   /**
    * Empty rather than null, so readers need no null check.
    */
   String description = "";
   String price = "0";

   ProductInfo(String productName) {
      this.productName = productName;
   }
}
