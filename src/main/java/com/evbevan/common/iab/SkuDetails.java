/*
 * Parses one product-details JSON string into fields that do not change afterwards, except the
 * numeric price. The constructor parses that price from its micros string, converts it, scales it
 * and stores it back as a string. The raw JSON is kept for toString.
 */
package com.evbevan.common.iab;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final String mItemType;
    private final String mSku;
    private final String mType;
    private final String mPrice;
    private String mNumPrice;
    private final String mCurrency;
    private final String mTitle;
    private final String mDescription;
    private final String mJson;

    /**
     * Uses "inapp" as the item type when none is given.
     */
    public SkuDetails(String jsonSkuDetails) throws JSONException {
        this("inapp", jsonSkuDetails);
    }

    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
        mItemType = itemType;
        mJson = jsonSkuDetails;
        JSONObject o = new JSONObject(mJson);
        // optString gives "" for any missing key, so absent fields become empty strings and do not
        // fail. Only malformed JSON makes the JSONObject constructor throw.
        mSku = o.optString("productId");
        mType = o.optString("type");
        mPrice = o.optString("price");
        mNumPrice = o.optString("price_amount_micros");
        mCurrency = o.optString("price_currency_code");
        mTitle = o.optString("title");
        mDescription = o.optString("description");
        float price = 0f;
        try {
            // Example: "1990000" parses to 1990000 and ends as about 2.189 after the step below. A
            // missing value is "", which fails to parse, so the stored price becomes "0.0".
            price = Float.parseFloat(mNumPrice);
        }  catch (NumberFormatException e) { /* 오류나면 price 0.0f로 설정 */ }

        // micros to units, scaled by 1.1
        mNumPrice = price / 1000000 * 1.1f + "";
    }

    public String getSku() { return mSku; }
    public String getType() { return mType; }
    public String getPrice() { return mPrice; }
    public String getNumPrice() { return mNumPrice; }
    public String getCurrency() { return mCurrency; }
    public String getTitle() { return mTitle; }
    public String getDescription() { return mDescription; }

    @Override
    public String toString() {
        return "SkuDetails:" + mJson;
    }
}
