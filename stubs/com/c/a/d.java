// Stand-in for RxPermissions (obfuscated com.c.a.d in the release build; the RxJava-1 RxPermissions is not
// served). Permissions already held are answered at once; the others are asked for through a headless fragment
// added to the activity, and answered from its onRequestPermissionsResult.
// request(..) and its release-build name c(..) emit one Boolean: every permission granted.
// d(..) (requestEach) emits one b_2 per permission, in the order asked.
package com.c.a;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * Each subscription checks every permission again. Only the missing ones go to the system, through
 * one shared fragment that files the callback under the next request code (kept within 0..255) and
 * removes it when the answer arrives. That answer then overwrites the refused entries in the map
 * before all entries are emitted.
 */
public class d {
    private static final String FRAGMENT_TAG = "com.c.a.d.RequestFragment";
    private static final int REQUEST_CODE = 42;

    private final Activity activity;

    public d(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(String... permissions) {
        return d(permissions).toList().map(new Func1<List<b_2>, Boolean>() {
            @Override
            public Boolean call(List<b_2> results) {
                for (b_2 p : results) {
                    if (!p.b) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    public Observable<Boolean> c(String... permissions) {
        return request(permissions);
    }

    public Observable<b_2> d(final String... permissions) {
        return Observable.create(new Observable.OnSubscribe<b_2>() {
            @Override
            public void call(final Subscriber<? super b_2> subscriber) {
                final Map<String, b_2> results = new LinkedHashMap<>();
                List<String> missing = new ArrayList<>();
                for (String p : permissions) {
                    if (ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED) {
                        results.put(p, new b_2(p, true, false));
                    } else {
                        results.put(p, new b_2(p, false, false));
                        missing.add(p);
                    }
                }
                // Below API 23 each permission is reported as checkSelfPermission answers, whereas
                // RxPermissions reports every permission there as granted without checking.
                if (missing.isEmpty() || Build.VERSION.SDK_INT < 23) {
                    emit(subscriber, results);
                    return;
                }
                requestFragment().ask(missing.toArray(new String[0]), new Answer() {
                    @Override
                    public void onAnswer(String[] asked, int[] grants) {
                        for (int i = 0; i < asked.length; i++) {
                            boolean granted = i < grants.length && grants[i] == PackageManager.PERMISSION_GRANTED;
                            results.put(asked[i], new b_2(asked[i], granted, !granted
                                    && ActivityCompat.shouldShowRequestPermissionRationale(activity, asked[i])));
                        }
                        emit(subscriber, results);
                    }
                });
            }
        });
    }

    private static void emit(Subscriber<? super b_2> subscriber, Map<String, b_2> results) {
        for (b_2 p : results.values()) {
            if (subscriber.isUnsubscribed()) {
                return;
            }
            subscriber.onNext(p);
        }
        subscriber.onCompleted();
    }

    private RequestFragment requestFragment() {
        FragmentManager fm = activity.getFragmentManager();
        RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        return fragment;
    }

    interface Answer {
        void onAnswer(String[] permissions, int[] grantResults);
    }

    /** Headless fragment that asks the system and hands the answers back. */
    public static class RequestFragment extends Fragment {
        private final Map<Integer, Answer> answers = new LinkedHashMap<>();
        private final Map<Integer, String[]> asked = new LinkedHashMap<>();
        private int nextCode = REQUEST_CODE;

        void ask(String[] permissions, Answer answer) {
            int code = nextCode++ & 0xff;
            answers.put(code, answer);
            asked.put(code, permissions);
            requestPermissions(permissions, code);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            Answer answer = answers.remove(requestCode);
            String[] names = asked.remove(requestCode);
            if (answer != null) {
                // An interrupted request comes back with empty arrays: every permission counts as refused.
                answer.onAnswer(permissions.length == 0 ? names : permissions, grantResults);
            }
        }
    }
}
