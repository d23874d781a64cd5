// Stand-in for TakePhoto's TImage (org.devio.takephoto, not served here).
package org.devio.takephoto.model;

/**
 * TakePhoto's TImage also holds a compressed path and crop state.
 */
public class TImage {

    private final String originalPath;

    public TImage(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }
}
