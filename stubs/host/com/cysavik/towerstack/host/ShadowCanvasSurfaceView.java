// Host stand-in: the display behind a SurfaceView. Robolectric's SurfaceHolder gives no canvas
// (lockCanvas returns null, so a view's own draw thread stops at once); this one gives each frame
// a canvas over a bitmap that keeps no pixels (Robolectric's canvas can't copy scaled RGB_565
// bitmaps into pixels), so what is drawn is only described: `frame` holds the last posted. The phone
// reports the surface's callbacks (see Phone). GLSurfaceView (libGDX's view) keeps Robolectric's
// no-op onPause/onResume through Gl.
package com.cysavik.towerstack.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

@Implements(SurfaceView.class)
public class ShadowCanvasSurfaceView extends ShadowSurfaceView {
	/** The last frame posted; Shadows.shadowOf(frame).getDescription() tells what was drawn. */
	public volatile Bitmap frame;

	private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
		private Bitmap drawing;

		@Override
		public Canvas lockCanvas() {
			drawing = ReflectionHelpers.callConstructor(Bitmap.class);
			return new Canvas(drawing);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			frame = drawing;
		}
	};

	@Override
	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}

	@Implements(GLSurfaceView.class)
	public static class Gl extends ShadowCanvasSurfaceView {
		/**
		 * Empty, where Android's GLSurfaceView pauses its render thread and releases its EGL
		 * surface; onResume likewise does nothing here.
		 */
		@Implementation
		protected void onPause() {
		}

		@Implementation
		protected void onResume() {
		}
	}
}
