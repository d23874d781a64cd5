// Stand-in for TakePhoto's TImage (org.devio.takephoto, not served here).
package org.a.a.c;

public class h {

    private final String originalPath;

    public h(String originalPath) {
        this.originalPath = originalPath;
    }

    public String a() {
        return originalPath;
    }
}
