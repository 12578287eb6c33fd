/*
 * Application subclass that forces light mode, runs NxGuard.verify once per process and keeps the
 * result for activities to read; a TAMPERED result also posts a long toast on the main looper.
 */
package com.evsario.launcher

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.appcompat.app.AppCompatDelegate
import com.evsario.launcher.security.NxGuard

class NexusXApp : Application() {

    /**
     * Volatile so any thread reads the value written in onCreate; it stays OK until verify
     * returns.
     */
    @Volatile
    var guardResult: NxGuard.Result = NxGuard.Result.OK
        private set

    override fun onCreate() {
        super.onCreate()

        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)

        // 运行时完整性校验
        guardResult = NxGuard.verify(this)
        if (guardResult == NxGuard.Result.TAMPERED) {
            // 在主线程提示安装包已被篡改
            Handler(Looper.getMainLooper()).post {
                Toast.makeText(this, getString(R.string.tamper_warning), Toast.LENGTH_LONG).show()
            }
        }
    }
}
