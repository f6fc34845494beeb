// Stand-in for the Unity engine's holder of one open camera: the fields the BrasaLix plug-in reads
// by reflection, under the names it reads them by.
package com.unity3d.player;

import android.hardware.Camera;

class CameraContainer {
    final Camera a;
    final int h;    // camera id
    final int d;    // requested width
    final int i;    // requested height
    final int j;    // requested frame rate
    final String k; // device name

    CameraContainer(Camera camera, int cameraId, int width, int height, int frameRate) {
        a = camera;
        h = cameraId;
        d = width;
        i = height;
        j = frameRate;
        k = "Camera " + cameraId;
    }
}
