/*
 * Builds and fires the app's HTTP calls to its PHP backend, one static method per server action,
 * with no state of its own. Most methods issue an OkGo GET to AppConfig.MAIN_URL plus
 * "/index.php?g=appApi", naming the server module in "m" and the action in "a" as query
 * parameters. Logins, registration, password reset and every call that carries a File use POST
 * instead, with m and a already written into the URL. Each request runs asynchronously and hands
 * the raw response text to the caller's StringCallback; parsing and error handling belong to the
 * caller. Nearly every request gets a string tag, so a caller can cancel it through OkGo by that
 * tag.
 */
package com.fendenix.mu.api;

import com.fendenix.mu.AppConfig;
import com.fendenix.mu.bean.DynamicBean;
import com.fendenix.mu.fragment.IndexFragment;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.pizidea.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * Stateless holder of static request builders. The only outside values read at call time are
 * AppConfig.MAIN_URL and, for the list calls of a guest user, IndexFragment.SEX.
 */
public class Api {
    /**
     * Registers an account by POSTing the mobile number as username, the verification code, a
     * referrer phone and the marital state chosen by its index. The single pwd is sent as both
     * pass1 and pass2, so any check on the server that the two match always passes.
     */
    public static void requestReg(String mobile, String pwd, String code, int selectType, String phone, StringCallback stringCallback) {
        // Unlike the GET calls below, m and a sit in the URL query while the form fields go in the
        // POST body.
        OkGo.<String>post(AppConfig.MAIN_URL + "/index.php?g=appApi&m=Login&a=appRegister")
                .params("username", mobile)
                .params("pass1", pwd)
                .params("pass2", pwd)
                .params("code", code)
                .params("matchmaker_phone", phone)
                .params("marry_state", selectType)
                .tag("requestReg")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Sends the profile filled in after registration as GET query parameters. choicesex and
     * yearIncomeIndex go out as integers under "sex" and "income", so the server must share the
     * app's index mapping for them.
     */
    public static void requestPerfectInfo(String uid, String token, String name, String province, String city, String birthday, int choicesex, int yearIncomeIndex, StringCallback stringCallback) {
        OkGo.<String>get(AppConfig.MAIN_URL + "/index.php?g=appApi")
                .params("m", "User")
                .params("a", "requestPerfectInfo")
                .params("name", name)
                .params("province", province)
                .params("city", city)
                .params("uid", uid)
                .params("token", token)
                .params("birthday", birthday)
                .params("sex", choicesex)
                .params("income", yearIncomeIndex)
                .tag("requestPerfectInfo")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Logs in by POSTing the mobile and password as "mobile" and "user_pass". The session data
     * needed by later calls, such as uid and token, comes back only inside the response string.
     */
    public static void requestLog(String mobile, String pwd, StringCallback stringCallback) {
        OkGo.<String>post(AppConfig.MAIN_URL + "/index.php?g=appApi&m=Login&a=appUserLogin")
                .params("mobile", mobile)
                .params("user_pass", pwd)
                .tag("requestLog")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Loads one page of the home user list. The page number goes out as "p", and any screening
     * filters are merged into the same query.
     */
    public static void requestGetIndexDataList(String uid, Map<String, String> screenParams, int page, StringCallback stringCallback) {
        // An HttpParams object is built first because the parameter set varies: sex is added only
        // for a guest, and the filter keys are only known at run time.
        HttpParams params = new HttpParams();
        params.put("m", "PageData");
        params.put("a", "requestGetIndexDataList");
        params.put("uid", uid);
        params.put("p", page);
        // A uid of "0" marks a user who is not logged in. In that case the sex filter is read from
        // IndexFragment.SEX at the moment of the call. uid must not be null here, because equals
        // is called on it.
        if (uid.equals("0")) {
            params.put("sex", IndexFragment.SEX);
        }
        // A null or empty filter map adds nothing. Otherwise every entry is copied after the fixed
        // parameters, e.g. {"age":"25"} adds age=25 to the query.
        if (screenParams != null && screenParams.size() > 0) {
            for (String key : screenParams.keySet()) {
                params.put(key, screenParams.get(key));
            }
        }
        // The prepared HttpParams are attached in one step. The tag lets callers cancel a list
        // load that is still running, for example on refresh.
        OkGo.<String>get(AppConfig.MAIN_URL + "/index.php?g=appApi")
                .params(params)
                .tag("requestGetIndexDataList")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Loads one page of users in the category given by cid. It sends the same action as the home
     * list, with an extra "cid", so the server tells the two requests apart only by that field.
     */
    public static void requestGetUserClassDataList(String uid, String cid, int page, StringCallback stringCallback) {
        HttpParams params = new HttpParams();
        params.put("m", "PageData");
        params.put("a", "requestGetIndexDataList");
        params.put("uid", uid);
        params.put("p", page);
        params.put("cid", cid);
        // As in the home list, a uid of "0" also sends the guest sex filter. A null uid throws
        // before any request is made.
        if (uid.equals("0")) {
            params.put("sex", IndexFragment.SEX);
        }
        // This request uses the tag "requestGetIndexDataList", the same as the home list, so
        // cancelling that tag stops both kinds of list load.
        OkGo.<String>get(AppConfig.MAIN_URL + "/index.php?g=appApi")
                .params(params)
                .tag("requestGetIndexDataList")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Fetches the home-screen summary for the logged-in user. It is authenticated by the uid/token
     * pair that most user calls in this class carry.
     */
    public static void requestGetHomeInfo(String uid, String token, StringCallback stringCallback) {
        OkGo.<String>get(AppConfig.MAIN_URL + "/index.php?g=appApi")
                .params("m", "User")
                .params("a", "requestGetHomeInfo")
                .params("uid", uid)
                .params("token", token)
                .tag("requestGetHomeInfo")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Saves edited basic profile fields. All changes travel as one pre-built string under
     * "params", so the caller must format it the way the server expects.
     */
    public static void requestEditUserInfo(String uid, String token, String param, StringCallback stringCallback) {
        OkGo.<String>get(AppConfig.MAIN_URL + "/index.php?g=appApi")
                .params("m", "User")
                .params("a", "requestEditUserInfo")
                .params("uid", uid)
                .params("token",token)
                .params("params",param)
                .tag("requestEditUserInfo")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Fetches the logged-in user's own profile. The overload below adds a touid, which names the
     * profile to read.
     */
    public static void requestGetUserInfo(String uid, String token, StringCallback stringCallback) {
        OkGo.<String>get(AppConfig.MAIN_URL + "/index.php?g=appApi")
                .params("m", "User")
                .params("a", "requestGetUserInfo")
                .params("uid", uid)
                .params("token", token)
                .tag("requestGetUserInfo")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Same action and tag as the two-argument version plus "touid", so a caller can read someone
     * else's profile while still identifying itself with uid and token.
     */
    public static void requestGetUserInfo(String uid, String token,String touid, StringCallback stringCallback) {
        OkGo.<String>get(AppConfig.MAIN_URL + "/index.php?g=appApi")
                .params("m", "User")
                .params("a", "requestGetUserInfo")
                .params("uid", uid)
                .params("touid", touid)
                .params("token", token)
                .tag("requestGetUserInfo")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Fetches the logged-in user's partner requirements. The overload below reads them for the
     * user named by touid.
     */
    public static void requestGetSelectObjectInfo(String uid, String token, StringCallback stringCallback) {
        OkGo.<String>get(AppConfig.MAIN_URL + "/index.php?g=appApi")
                .params("m", "User")
                .params("a", "requestGetSelectObjectInfo")
                .params("uid", uid)
                .params("token", token)
                .tag("requestGetSelectObjectInfo")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Same action as the overload above, with "touid" added to choose whose requirements are
     * returned.
     */
    public static void requestGetSelectObjectInfo(String uid, String token,String touid, StringCallback stringCallback) {
        OkGo.<String>get(AppConfig.MAIN_URL + "/index.php?g=appApi")
                .params("m", "User")
                .params("a", "requestGetSelectObjectInfo")
                .params("uid", uid)
                .params("touid", touid)
                .params("token", token)
                .tag("requestGetSelectObjectInfo")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Saves edited partner requirements, packed by the caller into the single "params" string,
     * just as requestEditUserInfo does for the profile.
     */
    public static void requestEditSelectObjectInfo(String uid, String token, String param, StringCallback stringCallback) {
        OkGo.<String>get(AppConfig.MAIN_URL + "/index.php?g=appApi")
                .params("m", "User")
                .params("a", "requestEditSelectObjectInfo")
                .params("uid", uid)
                .params("token",token)
                .params("params",param)
                .tag("requestEditSelectObjectInfo")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Updates one detail field of the profile. The field name goes under "key" and its new value
     * under "val", so each call changes a single pair.
     */
    public static void requestEditUserDetailInfo(String uid, String token, String key, String val, StringCallback stringCallback) {
        OkGo.<String>get(AppConfig.MAIN_URL + "/index.php?g=appApi")
                .params("m", "User")
                .params("a", "requestEditUserDetailInfo")
                .params("uid", uid)
                .params("token", token)
                .params("key", key)
                .params("val", val)
                .tag("requestEditUserDetailInfo")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Fetches the activity list. It sends no user parameters, so the response cannot depend on who
     * is logged in.
     */
    public static void requestGetActivityList(StringCallback stringCallback) {
        OkGo.<String>get(AppConfig.MAIN_URL + "/index.php?g=appApi")
                .params("m", "PageData")
                .params("a", "requestGetActivityList")
                .tag("requestGetActivityList")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Uploads a new avatar. The File parameter makes OkGo send a multipart POST. No tag or cache
     * mode is set, so this upload cannot be cancelled by tag.
     */
    public static void requestUploadAvatar(File protraitFile, String uid, String token, StringCallback stringCallback) {
        OkGo.<String>post(AppConfig.MAIN_URL + "/index.php?g=appApi&m=User&a=requestUploadAvatar")
                .params("uid", uid)
                .params("token", token)
                .params("avatar", protraitFile)
                .execute(stringCallback);
    }

    /**
     * Fetches the data for another user's home page, named by touid, on behalf of the uid/token
     * user.
     */
    public static void requestHomePageUserInfo(String uid, String token, String touid, StringCallback stringCallback) {
        OkGo.<String>get(AppConfig.MAIN_URL + "/index.php?g=appApi")
                .params("m", "User")
                .params("a", "requestHomePageUserInfo")
                .params("uid", uid)
                .params("token", token)
                .params("touid", touid)
                .tag("requestHomePageUserInfo")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Submits identity verification: the name and ID number as fields, plus two image files under
     * "file1" and "file2". Both files are added without a null check, so callers must supply both.
     */
    public static void requestSubmitIdAuth(String uid, String token, String name, String idcard, File pic1, File pic2, StringCallback stringCallback) {
        OkGo.<String>post(AppConfig.MAIN_URL + "/index.php?g=appApi&m=User&a=requestSubmitIdAuth")
                .params("uid", uid)
                .params("token", token)
                .params("file1", pic1)
                .params("file2", pic2)
                .params("id_name",name)
                .params("id_number",idcard)
                .tag("requestSubmitIdAuth")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Reads back the current identity verification record from the Auth module. It is the read
     * side of requestSubmitIdAuth.
     */
    public static void requestGetIdAuthInfo(String uid, String token, StringCallback stringCallback) {
        OkGo.<String>get(AppConfig.MAIN_URL + "/index.php?g=appApi")
                .params("m", "Auth")
                .params("a", "requestGetIdAuthInfo")
                .params("uid", uid)
                .params("token", token)
                .tag("requestGetIdAuthInfo")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Submits car verification through an HttpParams object, because the second photo is optional.
     * car_situation is an integer code sent under its own name.
     */
    public static void requestCarAuth(String uid, String token, int car_situation,String car_number,File file1,File file2,String car_name,String car_describe, StringCallback stringCallback) {
        HttpParams params = new HttpParams();
        params.put("uid",uid);
        params.put("token",token);
        params.put("file1",file1);
        // file2 is added only when it is non-null, so a single-photo submission sends just
        // "file1". file1 is added without a check.
        if(file2!=null){
            params.put("file2",file2);
        }
        params.put("car_name",car_name);
        params.put("car_situation",car_situation);
        params.put("car_number",car_number);
        params.put("car_describe",car_describe);
        OkGo.<String>post(AppConfig.MAIN_URL + "/index.php?g=appApi&m=User&a=requestCarAuth")
                .params(params)
                .tag("requestCarAuth")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Reads back the car verification record from the Auth module. It is the read side of
     * requestCarAuth.
     */
    public static void requestGetCarAuthInfo(String uid, String token, StringCallback stringCallback) {
        OkGo.<String>get(AppConfig.MAIN_URL + "/index.php?g=appApi")
                .params("m", "Auth")
                .params("a", "requestGetCarAuthInfo")
                .params("uid", uid)
                .params("token", token)
                .tag("requestGetCarAuthInfo")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Reads back the house verification record from the Auth module. It is the read side of
     * requestHouseAuth.
     */
    public static void requestGetHouseAuthInfo(String uid, String token, StringCallback stringCallback) {
        OkGo.<String>get(AppConfig.MAIN_URL + "/index.php?g=appApi")
                .params("m", "Auth")
                .params("a", "requestGetHouseAuthInfo")
                .params("uid", uid)
                .params("token", token)
                .tag("requestGetHouseAuthInfo")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Submits house verification, including the property's province and city, in the same shape as
     * requestCarAuth.
     */
    public static void requestHouseAuth(String uid, String token, int house_situation,String house_number,File file1,File file2,String house_describe,String house_province,String house_city,StringCallback stringCallback) {
        HttpParams params = new HttpParams();
        params.put("uid",uid);
        params.put("token",token);
        params.put("file1",file1);
        // As with the car form, a null second photo is left out entirely rather than sent as an
        // empty part.
        if(file2!=null){
            params.put("file2",file2);
        }
        params.put("house_province",house_province);
        params.put("house_city",house_city);
        params.put("house_situation",house_situation);
        params.put("house_number",house_number);
        params.put("house_describe",house_describe);
        OkGo.<String>post(AppConfig.MAIN_URL + "/index.php?g=appApi&m=User&a=requestHouseAuth")
                .params(params)
                .tag("requestHouseAuth")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Submits education verification: the education level as an integer code, the school name, and
     * one certificate image under "file1".
     */
    public static void requestEducationAuth(String uid, String token, int education, String school, File pic1, StringCallback stringCallback) {
        OkGo.<String>post(AppConfig.MAIN_URL + "/index.php?g=appApi&m=User&a=requestEducationAuth")
                .params("uid", uid)
                .params("token", token)
                .params("file1", pic1)
                .params("education",education)
                .params("school",school)
                .tag("requestEducationAuth")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Reads back the education verification record. It is the read side of requestEducationAuth.
     */
    public static void requestGetEducationAuthInfo(String uid, String token, StringCallback stringCallback) {
        OkGo.<String>get(AppConfig.MAIN_URL + "/index.php?g=appApi")
                .params("m", "Auth")
                .params("a", "requestGetEducationAuthInfo")
                .params("uid", uid)
                .params("token", token)
                .tag("requestGetEducationAuthInfo")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Fetches one named detail field of the user touid. The field name goes out under the key
     * "filed", spelled exactly as the server expects.
     */
    public static void requestGetUserDetailFiled(String uid, String token, String touid, String filed, StringCallback stringCallback) {
        OkGo.<String>get(AppConfig.MAIN_URL + "/index.php?g=appApi")
                .params("m", "User")
                .params("a", "requestGetUserDetailFiled")
                .params("uid", uid)
                .params("touid", touid)
                .params("filed", filed)
                .params("token", token)
                .tag("requestGetUserDetailFiled")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Sends a "beckoning" from uid to touid. requestGetBeckoningState can be called afterwards to
     * read whether one exists between the two users.
     */
    public static void requestBeckoning(String uid, String token, String touid, StringCallback stringCallback) {
        OkGo.<String>get(AppConfig.MAIN_URL + "/index.php?g=appApi")
                .params("m", "User")
                .params("a", "requestBeckoning")
                .params("uid", uid)
                .params("token", token)
                .params("touid", touid)
                .tag("requestBeckoning")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Uploads album photos with a message as one multipart POST. Each selected ImageItem path
     * becomes a File. The list must not be null, because size() is called on it.
     */
    public static void requestUploadPhoto(String uid, String token, ArrayList<ImageItem> selImageList, String msg, StringCallback stringCallback) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("m", "User");
        httpParams.put("a", "requestUploadPhoto");
        httpParams.put("uid", uid);
        httpParams.put("token", token);
        httpParams.put("msg", msg);
        // The list index becomes part of the part name, so three items give "0file", "1file" and
        // "2file". An empty list sends the form with no files at all.
        for (int i = 0; i < selImageList.size(); i++) {
            File file = new File(selImageList.get(i).path);
            // A path with no file on disk is skipped without error, and its index is not reused.
            // If the middle of three is gone, only "0file" and "2file" are sent, so the server
            // cannot expect consecutive names.
            if (file.exists()) {
                httpParams.put(i + "file", file);
            }
        }
        // m and a also appear in the POST body because of the puts above, so the server receives
        // them twice.
        OkGo.<String>post(AppConfig.MAIN_URL + "/index.php?g=appApi&m=User&a=requestUploadPhoto")
                .params(httpParams)
                .tag("requestUploadPhoto")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Fetches the photo album of the given user. touid is sent under the key "uid", and the page
     * is fixed at 0, so this call only ever asks for that page.
     */
    public static void requestGetPhoto(String touid, StringCallback stringCallback) {
        OkGo.<String>get(AppConfig.MAIN_URL + "/index.php?g=appApi")
                .params("m", "User")
                .params("a", "requestGetPhoto")
                .params("uid", touid)
                .params("p", 0)
                .tag("requestGetPhoto")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Fetches the list of goods for sale. Each gid used by the purchase calls further down comes
     * from this list.
     */
    public static void requestGetGoodsList(StringCallback stringCallback) {
        OkGo.<String>get(AppConfig.MAIN_URL + "/index.php?g=appApi")
                .params("m", "PageData")
                .params("a", "requestGetGoodsList")
                .tag("requestGetGoodsList")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Fetches the profile data of a chat partner for display in a conversation. It sends touid
     * only, with no caller uid or token.
     */
    public static void requestGetConversationUserInfo(String touid, StringCallback stringCallback) {
        OkGo.<String>get(AppConfig.MAIN_URL + "/index.php?g=appApi")
                .params("m", "PageData")
                .params("a", "requestGetConversationUserInfo")
                .params("touid",touid)
                .tag("requestGetConversationUserInfo")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Asks the server whether uid may start a chat with touid. The answer comes only in the
     * response string.
     */
    public static void requestChat(String uid, String touid, StringCallback stringCallback) {
        OkGo.<String>get(AppConfig.MAIN_URL + "/index.php?g=appApi")
                .params("m", "User")
                .params("a", "requestChat")
                .params("uid",uid)
                .params("touid",touid)
                .tag("requestChat")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Checks the VIP state of uid. Both the action and the tag are "requestCheckIsVip", which
     * differs from the method's name.
     */
    public static void requestCheckVip(String uid, StringCallback stringCallback) {
        OkGo.<String>get(AppConfig.MAIN_URL + "/index.php?g=appApi")
                .params("m", "User")
                .params("a", "requestCheckIsVip")
                .params("uid",uid)
                .tag("requestCheckIsVip")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Resets the password by POSTing the mobile, the new password and an SMS code. The code is
     * expected to come from appSendMessageCodeFind rather than the registration code call.
     */
    public static void requestFindPwd(String mobile,String pwd, String code, StringCallback stringCallback) {
        OkGo.<String>post(AppConfig.MAIN_URL + "/index.php?g=appApi&m=Login&a=requestFindPwd")
                .params("mobile",mobile)
                .params("pwd",pwd)
                .params("code",code)
                .tag("requestFindPwd")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Adds the user id to the caller's block list. The parameter id is sent under "touid",
     * matching the other calls that name a second user.
     */
    public static void requestBlack(String uid, String token, String id, StringCallback stringCallback) {
        OkGo.<String>get(AppConfig.MAIN_URL + "/index.php?g=appApi")
                .params("m", "User")
                .params("a", "requestBlack")
                .params("uid",uid)
                .params("token",token)
                .params("touid",id)
                .tag("requestBlack")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Files a report against user id with a type, a text body and optional evidence images, all in
     * one multipart POST.
     */
    public static void requestReport(String uid, String token, String id, String type, String body, ArrayList<ImageItem> selImageList, StringCallback stringCallback) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("uid",uid);
        httpParams.put("token",token);
        httpParams.put("touid",id);
        httpParams.put("body",body);
        httpParams.put("type",type);
        // The same indexed-name loop as the photo upload: missing files are skipped, keeping gaps
        // in the "Nfile" numbering, and a null list throws.
        for (int i = 0; i < selImageList.size(); i++) {
            File file = new File(selImageList.get(i).path);
            if (file.exists()) {
                httpParams.put(i + "file", file);
            }
        }
        OkGo.<String>post(AppConfig.MAIN_URL + "/index.php?g=appApi&m=User&a=requestReport")
                .params(httpParams)
                .tag("requestReport")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Fetches the caller's block list using uid alone, without a token.
     */
    public static void requestGetBlackList(String uid, StringCallback stringCallback) {
        OkGo.<String>get(AppConfig.MAIN_URL + "/index.php?g=appApi")
                .params("m", "User")
                .params("a", "requestGetBlackList")
                .params("uid",uid)
                .tag("requestGetBlackList")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Removes users from the block list. Several users go in the single "ids" string, so the
     * caller must join them in the format the server expects.
     */
    public static void requestRelieveBlack(String uid, String token, String ids, StringCallback stringCallback) {
        OkGo.<String>get(AppConfig.MAIN_URL + "/index.php?g=appApi")
                .params("m", "User")
                .params("a", "requestRelieveBlack")
                .params("uid",uid)
                .params("token",token)
                .params("ids",ids)
                .tag("requestRelieveBlack")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Sends the installed version string and asks whether a newer Android build exists.
     * requestDownNewApk is then given the download URL taken from the reply.
     */
    public static void requestCheckNew_Android(String version, StringCallback stringCallback) {
        OkGo.<String>get(AppConfig.MAIN_URL + "/index.php?g=appApi")
                .params("m", "Client")
                .params("a", "requestCheckNew_Android")
                .params("version", version)
                .tag("requestCheckNew_Android")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Downloads from an absolute URL as given, not from MAIN_URL. The FileCallback receives the
     * file; where it is stored is decided by how the caller built that callback. No tag is set, so
     * this download cannot be cancelled by tag.
     */
    public static void requestDownNewApk(String url, FileCallback fileCallback) {
        OkGo.<File>get(url).execute(fileCallback);
    }

    /**
     * Reads whether a beckoning exists between uid and touid, without a token.
     */
    public static void requestGetBeckoningState(String uid, String touid, StringCallback stringCallback) {
        OkGo.<String>get(AppConfig.MAIN_URL + "/index.php?g=appApi")
                .params("m", "User")
                .params("a", "requestGetBeckoningState")
                .params("uid",uid)
                .params("touid",touid)
                .tag("requestGetBeckoningState")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Fetches the users whom uid has beckoned. requestGetBeckoningList returns the other
     * direction.
     */
    public static void requestGetBeckoningFromMeList(String uid, String token, StringCallback stringCallback) {
        OkGo.<String>get(AppConfig.MAIN_URL + "/index.php?g=appApi")
                .params("m", "User")
                .params("a", "requestGetBeckoningFromMeList")
                .params("uid",uid)
                .params("token",token)
                .tag("requestGetBeckoningFromMeList")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Fetches the list of beckonings received by uid, authenticated with the token.
     */
    public static void requestGetBeckoningList(String uid, String token, StringCallback stringCallback) {
        OkGo.<String>get(AppConfig.MAIN_URL + "/index.php?g=appApi")
                .params("m", "User")
                .params("a", "requestGetBeckoningList")
                .params("uid",uid)
                .params("token",token)
                .tag("requestGetBeckoningList")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Deletes one album photo by its pid. The caller's uid and token are sent along so the server
     * can check that the photo is theirs.
     */
    public static void requestRemovePhoto(String pid, String uid, String token, StringCallback stringCallback) {
        OkGo.<String>get(AppConfig.MAIN_URL + "/index.php?g=appApi")
                .params("m", "User")
                .params("a", "requestRemovePhoto")
                .params("uid",uid)
                .params("token",token)
                .params("pid",pid)
                .tag("requestRemovePhoto")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Sends an SMS verification code to the mobile number for registration. The code the user
     * receives is then passed to requestReg.
     */
    public static void appSendMessageCode(String mobile, StringCallback stringCallback) {
        OkGo.<String>get(AppConfig.MAIN_URL + "/index.php?g=appApi")
                .params("m", "Login")
                .params("a", "appSendMessageCode")
                .params("mobile",mobile)
                .tag("appSendMessageCode")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }
    /**
     * Sends an SMS code through a separate action used for password recovery. That code is then
     * given to requestFindPwd.
     */
    public static void appSendMessageCodeFind(String mobile, StringCallback stringCallback) {
        OkGo.<String>get(AppConfig.MAIN_URL + "/index.php?g=appApi")
                .params("m", "Login")
                .params("a", "appSendMessageCodeFind")
                .params("mobile",mobile)
                .tag("appSendMessageCodeFind")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Fetches page p of the user's home records. The caller advances p to page through the
     * results.
     */
    public static void requestGetHomeRecord(String uid, String token, int p, StringCallback stringCallback) {
        OkGo.<String>get(AppConfig.MAIN_URL + "/index.php?g=appApi")
                .params("m", "PageData")
                .params("a", "requestGetHomeRecord")
                .params("uid",uid)
                .params("p",p)
                .params("token",token)
                .tag("requestGetHomeRecord")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Posts user feedback with contact info, app version, device model, OS and optional
     * screenshots. It sends uid but no token.
     */
    public static void requestFeedBack(String uid, String body, String contact, String version, String model, String os, ArrayList<ImageItem> selImageList, StringCallback stringCallback) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("uid",uid);
        httpParams.put("body",body);
        httpParams.put("contact",contact);
        httpParams.put("version",version);
        httpParams.put("model",model);
        httpParams.put("os",os);
        // Screenshots follow the same indexed "Nfile" naming as the other multi-image uploads.
        // Missing files leave gaps, and a null list throws before the request starts.
        for (int i = 0; i < selImageList.size(); i++) {
            File file = new File(selImageList.get(i).path);
            if (file.exists()) {
                httpParams.put(i + "file", file);
            }
        }
        OkGo.<String>post(AppConfig.MAIN_URL + "/index.php?g=appApi&m=Client&a=requestFeedBack")
                .params(httpParams)
                .tag("requestFeedBack")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Triggers the server action that opens home-visit visibility for the user. The result shows
     * only in the response.
     */
    public static void requestOpenVisibleVisitHome(String uid, String token, StringCallback stringCallback) {
        OkGo.<String>get(AppConfig.MAIN_URL + "/index.php?g=appApi")
                .params("m", "User")
                .params("a", "requestOpenVisibleVisitHome")
                .params("uid",uid)
                .params("token",token)
                .tag("requestOpenVisibleVisitHome")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Fetches the user's settings using uid alone.
     */
    public static void requestGetUserSettingInfo(String uid, StringCallback stringCallback) {
        OkGo.<String>get(AppConfig.MAIN_URL + "/index.php?g=appApi")
                .params("m", "User")
                .params("a", "requestGetUserSettingInfo")
                .params("uid",uid)
                .tag("requestGetUserSettingInfo")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Fetches data for the main activity screen. It sends no user parameters.
     */
    public static void requestGetMainActivityInfo(StringCallback stringCallback) {
        OkGo.<String>get(AppConfig.MAIN_URL + "/index.php?g=appApi")
                .params("m", "PageData")
                .params("a", "requestGetMainActivityInfo")
                .tag("requestGetMainActivityInfo")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Fetches the labels of uid. requestGetClassLabel narrows them to one category.
     */
    public static void requestGetLabels(String uid, StringCallback stringCallback) {
        OkGo.<String>get(AppConfig.MAIN_URL + "/index.php?g=appApi")
                .params("m", "User")
                .params("a", "requestGetLabels")
                .params("uid",uid)
                .tag("requestGetLabels")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Fetches labels for uid within the category cid.
     */
    public static void requestGetClassLabel(String uid, String cid,StringCallback stringCallback) {
        OkGo.<String>get(AppConfig.MAIN_URL + "/index.php?g=appApi")
                .params("m", "User")
                .params("a", "requestGetClassLabel")
                .params("uid",uid)
                .params("cid",cid)
                .tag("requestGetClassLabel")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Adds custom labels under category cid. Several labels share the one "labels" string, so the
     * caller sets their format.
     */
    public static void requestAddCustomLabel(String uid, String token,String cid,String labels,StringCallback stringCallback) {
        OkGo.<String>get(AppConfig.MAIN_URL + "/index.php?g=appApi")
                .params("m", "User")
                .params("a", "requestAddCustomLabel")
                .params("uid",uid)
                .params("cid",cid)
                .params("token",token)
                .params("labels",labels)
                .tag("requestAddCustomLabel")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Publishes a dynamic post with a text body and optional images as a multipart POST to the
     * Dynamic module.
     */
    public static void requestAddDynamic(String uid, String token, String body, ArrayList<ImageItem> selImageList, StringCallback stringCallback) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("uid",uid);
        httpParams.put("token",token);
        httpParams.put("body",body);
        // Images are named "0file", "1file" and so on by list position. Missing paths are skipped
        // without renumbering, so the indexes can have gaps.
        for (int i = 0; i < selImageList.size(); i++) {
            File file = new File(selImageList.get(i).path);
            if (file.exists()) {
                httpParams.put(i + "file", file);
            }
        }
        OkGo.<String>post(AppConfig.MAIN_URL + "/index.php?g=appApi&m=Dynamic&a=requestAddDynamic")
                .params(httpParams)
                .tag("requestAddDynamic")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Fetches one page of dynamic posts. p is a String here, unlike the int pages elsewhere. type
     * goes out as "action_type", and touid selects whose posts to read.
     */
    public static void requestGetDynamicList(String p,String type, String uid, String toUid, StringCallback stringCallback) {
        OkGo.<String>get(AppConfig.MAIN_URL + "/index.php?g=appApi")
                .params("m", "Dynamic")
                .params("a", "requestGetDynamicList")
                .params("uid",uid)
                .params("p",p)
                .params("action_type",type)
                .params("touid",toUid)
                .tag("requestGetDynamicList")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Fetches the replies to the post did. It sends no user identity.
     */
    public static void requestGetDynamicReply(String did, StringCallback stringCallback) {
        OkGo.<String>get(AppConfig.MAIN_URL + "/index.php?g=appApi")
                .params("m", "Dynamic")
                .params("a", "requestGetDynamicReply")
                .params("did",did)
                .tag("requestGetDynamicReply")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Adds a reply with the given body to the post did. This GET carries the text in the query
     * string, not in a body.
     */
    public static void requestAddReply(String uid, String token, String body, String did, StringCallback stringCallback) {
        OkGo.<String>get(AppConfig.MAIN_URL + "/index.php?g=appApi")
                .params("m", "Dynamic")
                .params("a", "requestAddReply")
                .params("uid",uid)
                .params("token",token)
                .params("body",body)
                .params("did",did)
                .tag("requestAddReply")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Follows a post or a reply; the int type tells the server which one. Only obj.id is read from
     * the bean and sent as "drid", so obj must not be null.
     */
    public static void requestFollowDynamicOrReply(DynamicBean obj, String uid, String token, int type, StringCallback stringCallback) {
        OkGo.<String>get(AppConfig.MAIN_URL + "/index.php?g=appApi")
                .params("m", "Dynamic")
                .params("a", "requestFollowDynamicOrReply")
                .params("uid",uid)
                .params("token",token)
                .params("type",type)
                .params("drid",obj.id)
                .tag("requestFollowDynamicOrReply")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Fetches the category list. Its ids are what cid means in requestGetUserClassDataList and the
     * label calls.
     */
    public static void requestGetClass(StringCallback stringCallback) {
        OkGo.<String>get(AppConfig.MAIN_URL + "/index.php?g=appApi")
                .params("m", "PageData")
                .params("a", "requestGetClass")
                .tag("requestGetClass")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Reads back the occupation verification record. It is the read side of
     * requestSubmitOccupationAuth.
     */
    public static void requestGetOccupationAuthInfo(String uid,String token, StringCallback stringCallback) {
        OkGo.<String>get(AppConfig.MAIN_URL + "/index.php?g=appApi")
                .params("m", "Auth")
                .params("a", "requestGetOccupationAuthInfo")
                .params("uid",uid)
                .params("token",token)
                .tag("requestGetOccupationAuthInfo")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Submits a household verification with a name, number, relation field and one image as a
     * multipart POST. Both m and a are in the URL.
     */
    public static void requestSubmitHerderAuth(String uid, String token,String herder_name,String herder_number,String herder_nexus,File file1, StringCallback stringCallback) {
        OkGo.<String>post(AppConfig.MAIN_URL + "/index.php?g=appApi&m=Auth&a=requestSubmitHerderAuth")
                .params("uid",uid)
                .params("token",token)
                .params("file1",file1)
                .params("herder_name",herder_name)
                .params("herder_number",herder_number)
                .params("herder_nexus",herder_nexus)
                .tag("requestSubmitHerderAuth")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Submits occupation verification with company, address, position and one image under "file1"
     * as a multipart POST.
     */
    public static void requestSubmitOccupationAuth(String uid,String token, String occupation_company,String occupation_address,String occupation_position,File file1, StringCallback stringCallback) {
        OkGo.<String>post(AppConfig.MAIN_URL + "/index.php?g=appApi&m=Auth&a=requestSubmitOccupationAuth")
                .params("uid",uid)
                .params("token",token)
                .params("file1",file1)
                .params("occupation_company",occupation_company)
                .params("occupation_address",occupation_address)
                .params("occupation_position",occupation_position)
                .tag("requestSubmitOccupationAuth")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Fetches page p of matchmakers. This is the one GET here whose m and a are written into the
     * URL rather than added as parameters.
     */
    public static void requestGetMatchmakerList(int p,String uid, StringCallback stringCallback) {
        OkGo.<String>get(AppConfig.MAIN_URL + "/index.php?g=appApi&m=Matchmaker&a=requestGetMatchmakerList")
                .params("p",p)
                .params("uid",uid)
                .tag("requestGetMatchmakerList")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Posts a user information entry to the Matchmaker module with a text body and optional
     * images, as a multipart POST.
     */
    public static void requestAddUserInfo(String uid,String token, String body, ArrayList<ImageItem> selImageList, StringCallback stringCallback) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("uid",uid);
        httpParams.put("token",token);
        httpParams.put("body",body);
        // Images use the same "Nfile" naming as the other uploads. A missing file leaves a gap,
        // and a null list throws.
        for (int i = 0; i < selImageList.size(); i++) {
            File file = new File(selImageList.get(i).path);
            if (file.exists()) {
                httpParams.put(i + "file", file);
            }
        }
        OkGo.<String>post(AppConfig.MAIN_URL + "/index.php?g=appApi&m=Matchmaker&a=requestAddUserInfo")
                .params(httpParams)
                .tag("requestAddUserInfo")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Fetches page p of the entries pushed by the matchmaker mid.
     */
    public static void requestGetMatchmakerPushInfoList(int p,String uid,String mid, StringCallback stringCallback) {
        OkGo.<String>get(AppConfig.MAIN_URL + "/index.php?g=appApi")
                .params("m", "Matchmaker")
                .params("a", "requestGetMatchmakerPushInfoList")
                .params("uid",uid)
                .params("p",p)
                .params("mid",mid)
                .tag("requestGetMatchmakerPushInfoList")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Deletes the dynamic post did on behalf of uid, who is identified by the token as well.
     */
    public static void requestDelDynamic(String uid,String token, String did, StringCallback stringCallback) {
        OkGo.<String>get(AppConfig.MAIN_URL + "/index.php?g=appApi")
                .params("m", "Dynamic")
                .params("a", "requestDelDynamic")
                .params("uid",uid)
                .params("did",did)
                .params("token",token)
                .tag("requestDelDynamic")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Deletes a matchmaker entry. The did argument is sent under the key "mid", not "did".
     */
    public static void requestDelMatchmakerInfo(String uid,String token, String did, StringCallback stringCallback) {
        OkGo.<String>get(AppConfig.MAIN_URL + "/index.php?g=appApi")
                .params("m", "Matchmaker")
                .params("a", "requestDelMatchmakerInfo")
                .params("uid",uid)
                .params("mid",did)
                .params("token",token)
                .tag("requestDelMatchmakerInfo")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }
    /**
     * Asks whether uid is a matchmaker. The answer is only in the response string.
     */
    public static void requestCheckIsMatchmaker(String uid,String token, StringCallback stringCallback) {
        OkGo.<String>get(AppConfig.MAIN_URL + "/index.php?g=appApi")
                .params("m", "Matchmaker")
                .params("a", "requestCheckIsMatchmaker")
                .params("uid",uid)
                .params("token",token)
                .tag("requestCheckIsMatchmaker")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }
    /**
     * Books the matchmaker mid for the uid/token user. requestAboutMatchmakerPay is the paid step
     * of the same process.
     */
    public static void requestAboutMatchmaker(String uid,String token, String mid, StringCallback stringCallback) {
        OkGo.<String>get(AppConfig.MAIN_URL + "/index.php?g=appApi")
                .params("m", "Matchmaker")
                .params("a", "requestAboutMatchmaker")
                .params("uid",uid)
                .params("mid",mid)
                .params("token",token)
                .tag("requestAboutMatchmaker")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }
    /**
     * Same parameters as requestAboutMatchmaker, but calls the pay action for the booking of the
     * matchmaker mid.
     */
    public static void requestAboutMatchmakerPay(String uid,String token, String mid, StringCallback stringCallback) {
        OkGo.<String>get(AppConfig.MAIN_URL + "/index.php?g=appApi")
                .params("m", "Matchmaker")
                .params("a", "requestAboutMatchmakerPay")
                .params("uid",uid)
                .params("mid",mid)
                .params("token",token)
                .tag("requestAboutMatchmakerPay")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Fetches start-up data for uid. The action and the tag are both "requestAPPInitInfoNew",
     * which differs from the method's name.
     */
    public static void requestAPPInitInfo(String uid, StringCallback stringCallback) {
        OkGo.<String>get(AppConfig.MAIN_URL + "/index.php?g=appApi")
                .params("m", "Client")
                .params("a", "requestAPPInitInfoNew")
                .params("uid",uid)
                .tag("requestAPPInitInfoNew")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Fetches the preset reasons that requestNotLikeUserAdd can send. It takes no user parameters.
     */
    public static void requestGetNoLikeLabel(StringCallback stringCallback) {
        OkGo.<String>get(AppConfig.MAIN_URL + "/index.php?g=appApi")
                .params("m", "PageData")
                .params("a", "requestGetNoLikeLabel")
                .tag("requestGetNoLikeLabel")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * reason is sent alongside the target's touid.
     */
    public static void requestNotLikeUserAdd(String uid,String token,String touid, String reason, StringCallback stringCallback) {
        // Marks touid as disliked by uid, authenticated by the token, through the User module.
        OkGo.<String>get(AppConfig.MAIN_URL + "/index.php?g=appApi")
                .params("m", "User")
                .params("a", "requestNotLikeUserAdd")
                .params("uid",uid)
                .params("token",token)
                .params("reason",reason)
                .params("touid",touid)
                .tag("requestNotLikeUserAdd")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Submits a matchmaker application with time, city and church. The module name is sent as
     * lowercase "matchmaker", unlike the other Matchmaker calls.
     */
    public static void requestApplyMatchmaker(String uid, String token, String time, String city, String church, StringCallback stringCallback) {
        OkGo.<String>get(AppConfig.MAIN_URL + "/index.php?g=appApi")
                .params("m", "matchmaker")
                .params("a", "requestApplyMatchmaker")
                .params("uid",uid)
                .params("token",token)
                .params("time",time)
                .params("city",city)
                .params("church",church)
                .tag("requestApplyMatchmaker")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Reads the status of uid's matchmaker application, without a token.
     */
    public static void requestApplyMatchmakerInfo(String uid, StringCallback stringCallback) {
        OkGo.<String>get(AppConfig.MAIN_URL + "/index.php?g=appApi")
                .params("m", "matchmaker")
                .params("a", "requestApplyMatchmakerInfo")
                .params("uid",uid)
                .tag("requestApplyMatchmakerInfo")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Asks the Buy module for an Alipay order for the goods gid. The response string must carry
     * whatever the client needs to start the payment.
     */
    public static void requestBuyGoodsAliPay(String uid,String token, String gid, StringCallback stringCallback) {
        OkGo.<String>get(AppConfig.MAIN_URL + "/index.php?g=appApi")
                .params("m", "Buy")
                .params("a", "requestBuyGoodsAliPay")
                .params("uid",uid)
                .params("gid",gid)
                .params("token",token)
                .tag("requestBuyGoodsAliPay")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Asks for a WeChat Pay order for gid. Its tag is "requestBuyGoodsAliPay", the same as the
     * Alipay call, so cancelling that tag affects both.
     */
    public static void requestBuyGoodsWxPay(String uid,String token, String gid, StringCallback stringCallback) {
        OkGo.<String>get(AppConfig.MAIN_URL + "/index.php?g=appApi")
                .params("m", "Buy")
                .params("a", "requestBuyGoodsWxPay")
                .params("uid",uid)
                .params("gid",gid)
                .params("token",token)
                .tag("requestBuyGoodsAliPay")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Starts a payment in the Buy module: m_type is sent as "type", price as "money" and m_id
     * under its own name. The amount is passed as a String, exactly as the caller formats it.
     */
    public static void requestPayEleven(int m_type,String uid,String token, String price,String m_id, StringCallback stringCallback) {
        OkGo.<String>get(AppConfig.MAIN_URL + "/index.php?g=appApi")
                .params("m", "Buy")
                .params("a", "requestPayEleven")
                .params("uid",uid)
                .params("type",m_type)
                .params("token",token)
                .params("money",price)
                .params("m_id",m_id)
                .tag("requestPayEleven")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Fetches the home tab configuration through the snake_case action "request_get_index".
     */
    public static void requestGetIndexTabData(StringCallback stringCallback) {
        OkGo.<String>get(AppConfig.MAIN_URL + "/index.php?g=appApi")
                .params("m", "PageData")
                .params("a", "request_get_index")
                .tag("request_get_index")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Fetches page p of the VIP and verified user area for uid.
     */
    public static void requestGetVipAreaUserList(String uid, int p, StringCallback stringCallback) {
        OkGo.<String>get(AppConfig.MAIN_URL + "/index.php?g=appApi")
                .params("m", "PageData")
                .params("a", "request_vip_auth_area")
                .params("p", p)
                .params("uid",uid)
                .tag("request_vip_auth_area")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }


    /**
     * Fetches the index of the "given" area for the uid/token user.
     */
    public static void requestGetGivenIndex(String uid, String token, StringCallback stringCallback) {
        OkGo.<String>get(AppConfig.MAIN_URL + "/index.php?g=appApi")
                .params("m", "PageData")
                .params("a", "request_get_given_index")
                .params("token",token)
                .params("uid", uid)
                .tag("request_get_given_index")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Fetches page p of users in the given area, filtered by occupation_cid.
     */
    public static void requestGetGivenAreaUser(String occupation_cid, int p,String uid,String token,StringCallback stringCallback) {
        OkGo.<String>get(AppConfig.MAIN_URL + "/index.php?g=appApi")
                .params("m", "PageData")
                .params("a", "request_get_given_area_user")
                .params("p", p)
                .params("token", token)
                .params("uid", uid)
                .params("occupation_cid", occupation_cid)
                .tag("request_get_given_area_user")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Fetches all clubs. The club_id values used by the club calls below come from this list.
     */
    public static void requestGetClubList(StringCallback stringCallback) {
        OkGo.<String>get(AppConfig.MAIN_URL + "/index.php?g=appApi")
                .params("m", "PageData")
                .params("a", "request_get_all_club")
                .tag("request_get_all_club")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Fetches activities of club_id. The page is fixed at 1, so a caller that needs more pages
     * must use requestGetClubActivityList.
     */
    public static void requestGetClubActivity(String club_id,String uid,String token, StringCallback stringCallback) {
        OkGo.<String>get(AppConfig.MAIN_URL + "/index.php?g=appApi")
                .params("m", "PageData")
                .params("a", "request_get_club_activity")
                .params("p", 1)
                .params("token", token)
                .params("uid", uid)
                .params("club_id", club_id)
                .tag("request_get_club_activity")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Fetches page p of a club's activities. The int type goes out as "status", which filters the
     * activities by state.
     */
    public static void requestGetClubActivityList(int type, int p, String club_id,String uid,String token, StringCallback stringCallback) {
        OkGo.<String>get(AppConfig.MAIN_URL + "/index.php?g=appApi")
                .params("m", "PageData")
                .params("a", "request_get_club_activity_list")
                .params("p", p)
                .params("token", token)
                .params("status", type)
                .params("uid", uid)
                .params("club_id", club_id)
                .tag("request_get_club_activity_list")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Fetches the details of club_id as seen by the uid/token user.
     */
    public static void requestGetClubDetailInfo(String club_id,String uid,String token, StringCallback stringCallback) {
        OkGo.<String>get(AppConfig.MAIN_URL + "/index.php?g=appApi")
                .params("m", "PageData")
                .params("a", "request_get_club_detail_info")
                .params("token", token)
                .params("uid", uid)
                .params("club_id", club_id)
                .tag("request_get_club_detail_info")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Joins club_id for the uid/token user. Only the response string shows whether the join
     * succeeded.
     */
    public static void requestJoinClub(String club_id,String uid,String token, StringCallback stringCallback) {
        OkGo.<String>get(AppConfig.MAIN_URL + "/index.php?g=appApi")
                .params("m", "PageData")
                .params("a", "request_join_club")
                .params("token", token)
                .params("uid", uid)
                .params("club_id", club_id)
                .tag("request_join_club")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Fetches the members of club_id. is_all is sent as an int flag to choose between the full
     * list and a partial one.
     */
    public static void requestGetClubUserList(int is_all, String club_id, String uid, String token, StringCallback stringCallback) {
        OkGo.<String>get(AppConfig.MAIN_URL + "/index.php?g=appApi")
                .params("m", "PageData")
                .params("a", "request_get_club_user")
                .params("token", token)
                .params("is_all", is_all)
                .params("uid", uid)
                .params("club_id", club_id)
                .tag("request_get_club_user")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Follows the activity activity_id for the uid/token user.
     */
    public static void requestFollowActivity(String activity_id, String uid, String token, StringCallback stringCallback) {
        OkGo.<String>get(AppConfig.MAIN_URL + "/index.php?g=appApi")
                .params("m", "PageData")
                .params("a", "request_follow_activity")
                .params("token", token)
                .params("uid", uid)
                .params("activity_id", activity_id)
                .tag("request_follow_activity")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Signs the uid/token user up for the club activity activity_id.
     */
    public static void requestJoinClubActivity(String uid, String token, String activity_id, StringCallback stringCallback) {
        OkGo.<String>get(AppConfig.MAIN_URL + "/index.php?g=appApi")
                .params("m", "PageData")
                .params("a", "request_join_activity")
                .params("token", token)
                .params("uid", uid)
                .params("activity_id", activity_id)
                .tag("request_join_activity")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }

    /**
     * Starts a paid vote for an activity. m_type is sent as "type", just as in requestPayEleven,
     * but with no amount, so the server sets the price.
     */
    public static void requestPayActivityVotes(int m_type, String uid, String token, String activityId, StringCallback stringCallback) {
        OkGo.<String>get(AppConfig.MAIN_URL + "/index.php?g=appApi")
                .params("m", "Buy")
                .params("a", "requestPayActivityVotes")
                .params("uid",uid)
                .params("type",m_type)
                .params("token",token)
                .params("activity_id",activityId)
                .tag("requestPayActivityVotes")
                .cacheMode(CacheMode.DEFAULT)
                .execute(stringCallback);
    }
}
