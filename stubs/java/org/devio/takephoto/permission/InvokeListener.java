// Stand-in for TakePhoto's InvokeListener (org.devio.takephoto, not served here).
package org.a.a.d;

public interface a_2 {
    b.b_2 a(org.a.a.c.b invokeParam);
}
