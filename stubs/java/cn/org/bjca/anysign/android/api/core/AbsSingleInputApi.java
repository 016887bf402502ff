// Stand-in for BJCA AnySign's AbsSingleInputApi (proprietary SDK, not served): a drawing pad; confirm() hands the drawing to the SignatureAPI.
package cn.org.bjca.anysign.android.api.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.ByteArrayOutputStream;

public abstract class AbsSingleInputApi {
    private final SignatureObj signatureObj;
    private final Pad pad;

    public AbsSingleInputApi(Activity activity, Object signatureObj) throws Throwable {
        this.signatureObj = (SignatureObj) signatureObj;
        pad = new Pad(activity);
    }

    public View getDoodleView() {
        return pad;
    }

    /** Puts the pad on screen; called by SignatureAPI.showSignatureDialog. */
    public abstract void a() throws Throwable;

    /** Sends the drawing, fitted into single_width x single_height, as PNG; nothing happens while the pad is empty. */
    public void confirm() {
        if (pad.empty || signatureObj.api == null) {
            return;
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        pad.toBitmap(signatureObj.single_width, signatureObj.single_height).compress(Bitmap.CompressFormat.PNG, 100, png);
        signatureObj.api.onSigned(signatureObj, png.toByteArray());
    }

    public void clearDrawing() {
        pad.path.reset();
        pad.empty = true;
        pad.invalidate();
    }

    private static final class Pad extends View {
        final Path path = new Path();
        boolean empty = true;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Pad(Context context) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                path.moveTo(event.getX(), event.getY());
                empty = false;
            }
            path.lineTo(event.getX(), event.getY());
            invalidate();
            return true;
        }

        /** The strokes cropped to their bounds and scaled to fit maxWidth x maxHeight (when both are set). */
        Bitmap toBitmap(int maxWidth, int maxHeight) {
            RectF bounds = new RectF();
            path.computeBounds(bounds, true);
            bounds.inset(-paint.getStrokeWidth(), -paint.getStrokeWidth());
            float scale = maxWidth > 0 && maxHeight > 0 ? Math.min(maxWidth / bounds.width(), maxHeight / bounds.height()) : 1f;
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, Math.round(bounds.width() * scale)),
                    Math.max(1, Math.round(bounds.height() * scale)), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.scale(scale, scale);
            canvas.translate(-bounds.left, -bounds.top);
            canvas.drawPath(path, paint);
            return bitmap;
        }
    }
}
