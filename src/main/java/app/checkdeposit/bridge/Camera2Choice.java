package app.checkdeposit.bridge;

import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.util.Size;

import java.nio.ByteBuffer;

/** The Camera2 steps of the check camera (CameraFragment) and app.account.DocumentCameraFragment. */
public final class Camera2Choice {

    /** The first back-facing camera (else the first one), its flash, its largest JPEG size (1600x1200 when it lists none). */
    public final String cameraId;
    public final boolean flash;
    public final Size size;

    private Camera2Choice(String cameraId, boolean flash, Size size) {
        this.cameraId = cameraId;
        this.flash = flash;
        this.size = size;
    }

    /** The camera to open, or null when the device has none. */
    public static Camera2Choice choose(CameraManager manager) throws CameraAccessException {
        String[] ids = manager.getCameraIdList();
        if (ids.length == 0) {
            return null;
        }
        String cameraId = ids[0];
        for (String id : ids) {
            Integer facing = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
            if (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
                cameraId = id;
                break;
            }
        }
        CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
        Boolean flash = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
        Size size = null;
        StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        if (map != null && map.getOutputSizes(ImageFormat.JPEG) != null) {
            for (Size s : map.getOutputSizes(ImageFormat.JPEG)) {
                if (size == null || (long) s.getWidth() * s.getHeight() > (long) size.getWidth() * size.getHeight()) {
                    size = s;
                }
            }
        }
        if (size == null) {
            size = new Size(1600, 1200);
        }
        return new Camera2Choice(cameraId, flash != null && flash, size);
    }

    /** A JPEG reader of two images at this camera's size. */
    public ImageReader newReader() {
        return ImageReader.newInstance(size.getWidth(), size.getHeight(), ImageFormat.JPEG, 2);
    }

    /** The bytes of a JPEG image. */
    public static byte[] jpegBytes(Image image) {
        ByteBuffer buffer = image.getPlanes()[0].getBuffer();
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        return bytes;
    }

    /** Hands the opened camera to setDevice, and null once it disconnects or fails (it is closed then). */
    public abstract static class DeviceCallback extends CameraDevice.StateCallback {
        public abstract void setDevice(CameraDevice device);

        @Override
        public void onOpened(CameraDevice device) {
            setDevice(device);
        }

        @Override
        public void onDisconnected(CameraDevice device) {
            device.close();
            setDevice(null);
        }

        @Override
        public void onError(CameraDevice device, int error) {
            onDisconnected(device);
        }
    }

    /** Closes the session, the camera and the reader, those that are open, in that order. */
    public static void close(CameraCaptureSession session, CameraDevice device, ImageReader reader) {
        if (session != null) {
            session.close();
        }
        if (device != null) {
            device.close();
        }
        if (reader != null) {
            reader.close();
        }
    }
}
