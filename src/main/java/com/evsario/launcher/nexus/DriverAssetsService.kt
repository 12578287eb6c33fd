package com.evsario.launcher.nexus

/** Cloud driver assets; the app so far names only their file type (Variant.file). */
object DriverAssetsService {
    class DriverFile
}
