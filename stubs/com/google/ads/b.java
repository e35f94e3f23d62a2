package com.google.ads;

/**
 * Stand-in for the ad library's listener (its shortened name kept); b() is the failed-ad call.
 */
public interface b {
    void a();

    void b();

    void c();

    void d();

    void e();
}
