/*
 * Stores the signed-in user's token, then starts two independent background requests with it: a
 * shared-preferences fetch and a chapter-percentage fetch. Each request's parameters are built
 * from a fresh CommonParams.Builder. Each result goes to its own observer, which is given the
 * activity held by the LoginActivityHolder. The two requests run in parallel, and nothing fixes
 * which one finishes first.
 */
package com.valmerix.signin_signup.ui;

import com.valmerix.datamodels.LoginUserData;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.CommonUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class LoginSyncRunnable implements Runnable {
    /**
     * Only run() reads this holder, and it does so to get the activity that is passed to the save
     * call and to both observers.
     */
    public final LoginActivityHolder loginHolder;
    public final LoginUserData userData;

    public LoginSyncRunnable(LoginActivityHolder loginActivityHolder, LoginUserData userData) {
        this.loginHolder = loginActivityHolder;
        this.userData = userData;
    }

    @Override
    public final void run() {
        LoginActivity loginActivity = loginHolder.loginActivity;
        String token = userData.getToken();
        // The token is stored before either request starts, but the requests send the value taken
        // from userData rather than reading it back from storage.
        CommonUtil.Companion.saveUserToken(loginActivity, token);
        CommonParams.Builder sharedPrefsBuilder = new CommonParams.Builder();
        sharedPrefsBuilder.add(token, "token");
        sharedPrefsBuilder.add("YOUR_API_KEY", "apiKey");
        CommonParams sharedPrefsParams = new CommonParams(sharedPrefsBuilder);
        // Both requests subscribe on the io scheduler and observe on the Android main thread, so
        // SharedPrefsObserver and ChapterPercentageObserver receive their callbacks on the UI
        // thread.
        RestClient.getService().getSharedPreferences(sharedPrefsParams.getParams()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SharedPrefsObserver(loginActivity));
        CommonParams.Builder chapterBuilder = new CommonParams.Builder();
        chapterBuilder.add(token, "token");
        chapterBuilder.add("YOUR_API_KEY", "apiKey");
        // The chapter request carries the same token and apiKey entries as the first request, plus
        // a chapterdata entry that is always empty.
        chapterBuilder.add("", "chapterdata");
        CommonParams chapterParams = new CommonParams(chapterBuilder);
        RestClient.getService().getChapterPercentage(chapterParams.getParams()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ChapterPercentageObserver(loginActivity));
    }
}
