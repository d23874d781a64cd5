// Stand-in for TakePhoto's TResult (org.devio.takephoto, not served here).
package org.a.a.c;

public class j {

    private final h image;

    public j(h image) {
        this.image = image;
    }

    public h b() {
        return image;
    }
}
