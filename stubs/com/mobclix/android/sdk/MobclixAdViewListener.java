package com.mobclix.android.sdk;

/**
 * Stand-in for the second ad library's listener (its shortened names kept); b() is the failed-ad
 * call.
 */
public interface MobclixAdViewListener {
    void a();

    void b();

    boolean c();

    void d();

    void e();

    String f();

    String g();
}
