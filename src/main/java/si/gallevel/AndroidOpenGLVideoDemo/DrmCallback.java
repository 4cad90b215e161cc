package si.gallevel.AndroidOpenGLVideoDemo;

import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.drm.MediaDrmCallback;
import com.google.android.exoplayer2.drm.MediaDrmCallbackException;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import java.util.UUID;

/**
 * Sends DRM provisioning and key requests to the license server the stream names, with one extra
 * request property (key: value) when a key is given.
 */
class DrmCallback implements MediaDrmCallback {
    private final HttpMediaDrmCallback httpCallback;

    DrmCallback(String key, String value) {
        httpCallback = new HttpMediaDrmCallback(null, new DefaultHttpDataSource.Factory());
        if (key != null) {
            httpCallback.setKeyRequestProperty(key, value);
        }
    }

    @Override
    public byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request) throws MediaDrmCallbackException {
        return httpCallback.executeProvisionRequest(uuid, request);
    }

    @Override
    public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) throws MediaDrmCallbackException {
        return httpCallback.executeKeyRequest(uuid, request);
    }
}
