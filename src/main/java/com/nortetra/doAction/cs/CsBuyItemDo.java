/*
 * Single callback that is given a code, itemId, itemCount, price and username.
 */
package com.nortetra.doAction.cs;

/**
 * csGameBuyItem DO 接口调用
 */
public interface CsBuyItemDo {
    void doBuyItem(String code,int itemId,int itemCount,int price,String username);
}
