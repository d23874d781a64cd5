// Stand-in for the Facebook SDK's FacebookCallback (com.facebook, not available here).
package com.facebook;

public interface FacebookCallback<RESULT> {
    /** Success. */
    void a(RESULT result);

    /** Cancelled. */
    void a();

    /** Error. */
    void a(FacebookException error);
}
