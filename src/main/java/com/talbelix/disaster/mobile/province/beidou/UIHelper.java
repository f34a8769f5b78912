/*
 * Static helpers that either open the BeiDou text screen with a card number already filled in or
 * place a phone call.
 */
package com.talbelix.disaster.mobile.province.beidou;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Screen and phone actions of the BeiDou phone book.
 */
public class UIHelper {

    /**
     * 打开北斗电文发送界面，卡号预填
     */
    public static void showBdTextActivity(Context context, String bdCard) {
        Intent intent = new Intent(context, BdTextActivity.class);
        // The card number travels under the key bd_card, and the receiving screen must read it
        // with that same key.
        intent.putExtra("bd_card", bdCard);
        context.startActivity(intent);
    }

    /**
     * 拨打电话
     */
    public static void showPhone(Context context, String phone) {
        // ACTION_CALL dials right away without showing the dialer, and it needs the CALL_PHONE
        // permission.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        context.startActivity(intent);
    }
}
