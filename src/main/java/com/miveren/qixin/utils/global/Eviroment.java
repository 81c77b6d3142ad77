/*
 * Turns AppConfig.EVIROMENT into string resources for the recommendstring_url value and the
 * forget- and modify-password pages. The code is read at each call, and each resource is looked up
 * through the given Context.
 */
package com.miveren.qixin.utils.global;

import android.content.Context;

import com.miveren.qixin.R;

public class Eviroment {

    public static String getEviroment(Context context) {
        // Any code without a case, such as 0 or 5, falls to default and gets the same production
        // resource as EVIROMENT_PROD.
        switch (AppConfig.EVIROMENT) {
            case AppConfig.EVIROMENT_PROD:
                return context.getString(R.string.recommendstring_url);
            case AppConfig.EVIROMENT_STAGE:
                return context.getString(R.string.recommendstring_url_stage);
            case AppConfig.EVIROMENT_TRIAL:
                return context.getString(R.string.recommendstring_url_training);
            case AppConfig.EVIROMENT_SIT:
                return context.getString(R.string.recommendstring_url_sit);
            case AppConfig.EVIROMENT_UAT:
                return context.getString(R.string.recommendstring_url_uat);
            default:
                return context.getString(R.string.recommendstring_url);
        }
    }

    //显示忘记密码界面
    public static String getForgetPassWord(Context context){
        // Only PROD and TRIAL have a page. STAGE, SIT, UAT and unknown codes get an empty string
        // without touching context.
        switch (AppConfig.EVIROMENT) {
            case AppConfig.EVIROMENT_PROD:
                return context.getString(R.string.forget_password_h5_prod);
            case AppConfig.EVIROMENT_TRIAL:
                return context.getString(R.string.forget_password_h5_training);
            default:
                return "";
        }
    }

    //显示修改密码界面
    public static String getModifyPassWord(Context context){
        // PROD, STAGE, SIT, UAT and unknown codes all use the production resource; only TRIAL gets
        // its own.
        switch (AppConfig.EVIROMENT) {
            case AppConfig.EVIROMENT_PROD:
            case AppConfig.EVIROMENT_STAGE:
            case AppConfig.EVIROMENT_SIT:
                return context.getString(R.string.modify_password_h5_prod);
            case AppConfig.EVIROMENT_TRIAL:
                return context.getString(R.string.modify_password_h5_training);
            default:
                return context.getString(R.string.modify_password_h5_prod);
        }
    }
}
