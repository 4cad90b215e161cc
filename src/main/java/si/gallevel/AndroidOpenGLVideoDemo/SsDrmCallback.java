package si.gallevel.AndroidOpenGLVideoDemo;

/**
 * DRM callback for SmoothStreaming: the license server the stream names, with no extra request
 * property.
 */
class SsDrmCallback extends DrmCallback {
    SsDrmCallback() {
        super(null, null);
    }
}
