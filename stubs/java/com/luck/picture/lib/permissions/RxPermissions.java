// Stands in for the RxPermissions copy in PictureSelector (com.luck.picture.lib.permissions). A stand-in: shows no
// permission dialog; every request emits true (granted), then completes.
package com.luck.picture.lib.permissions;

import android.app.Activity;

import io.reactivex.Observable;

public class RxPermissions {

    public RxPermissions(Activity activity) {
    }

    public Observable<Boolean> request(String... permissions) {
        // RxPermissions itself emits false when any permission is refused.
        return Observable.just(true);
    }
}
