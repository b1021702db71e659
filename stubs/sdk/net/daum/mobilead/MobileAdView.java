// Stand-in for the Daum Mobile Ad (Adam) SDK's MobileAdView: a plain placeholder banner ("AD" on a
// solid colour) that reports a downloaded ad on the main looper once its listener is set, or a failed
// download when a test sets MobileAdView.fail = true. Nothing is fetched.
package net.daum.mobilead;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class MobileAdView extends View {
    /** Set by a test to make the next downloads fail. */
    public static boolean fail;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AdHttpListener listener;

    public MobileAdView(Context context) {
        super(context);
    }

    public void setAdListener(AdHttpListener l) {
        listener = l;
        new Handler(Looper.getMainLooper()).post(() -> {
            AdHttpListener current = listener;
            if (current == null) {
                return;
            }
            if (fail) {
                current.failedDownloadAd_AdListener(-1, "no ad (stand-in)");
            } else {
                current.didDownloadAd_AdListener();
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        listener = null;
    }

    @Override
    protected void onDraw(Canvas c) {
        paint.setColor(Color.rgb(40, 60, 140));
        c.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(getHeight() / 2f);
        c.drawText("AD", getWidth() / 2f, getHeight() * 0.68f, paint);
    }
}
