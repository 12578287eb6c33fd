package app.ui;

import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.math.MathUtils;

/**
 * Runnable that shows one download progress update in a progress bar and a status label, using the
 * bytes downloaded and the total size.
 */
public final class DownloadProgressRunnable implements Runnable {
   public final long total;
   public final ProgressBar progressBar;
   public final long downloaded;
   public final TextView statusText;

   public DownloadProgressRunnable(long total, ProgressBar progressBar, long downloaded, TextView statusText) {
      this.total = total;
      this.progressBar = progressBar;
      this.downloaded = downloaded;
      this.statusText = statusText;
   }

   @Override
   public final void run() {
      // Without a known total size only the downloaded amount is shown
      if (total > 0L) {
         // Multiplying before dividing keeps precision: 512000 of 1024000 gives 50, and 999 of
         // 1000 truncates to 99. Clamping then caps overshoot, so 1100 of 1000 shows 100.
         int percent = (int)(downloaded * 100L / total);
         progressBar.setIndeterminate(false);
         int clamped = MathUtils.clamp(percent, 0, 100);
         progressBar.setProgress(clamped);
         statusText.setText("下载中 " + clamped + '%');
      } else {
         progressBar.setIndeterminate(true);
         // Shown in whole kilobytes, so 1536000 bytes displays as 1500.
         statusText.setText("下载中 " + downloaded / 1024L + "KB");
      }

   }
}
