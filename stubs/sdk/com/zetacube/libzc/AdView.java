// Stand-in for the Zetacube Adcube SDK's AdView: a plain placeholder banner ("AD" on a solid colour)
// that reports a received ad on the main looper when started. Nothing is fetched.
package com.zetacube.libzc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
    public interface OnAdViewListener {
        void receiveAdError(int errorCode, String description, String failingUrl);

        void receiveAd(String url);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnAdViewListener listener;
    private boolean running;

    public AdView(Context context) {
        super(context);
    }

    public void loadAd(String adId, String extra, boolean test) {
    }

    public void setOnAdViewListener(OnAdViewListener l) {
        listener = l;
    }

    public void startAd() {
        running = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            OnAdViewListener current = listener;
            if (running && current != null) {
                current.receiveAd("");
            }
        });
    }

    public void stopAd() {
        running = false;
    }

    public void destroy() {
        running = false;
        listener = null;
    }

    @Override
    protected void onDraw(Canvas c) {
        paint.setColor(Color.rgb(30, 120, 60));
        c.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(getHeight() / 2f);
        c.drawText("AD", getWidth() / 2f, getHeight() * 0.68f, paint);
    }
}
